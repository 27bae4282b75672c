// Stand-in for the XXPermissions library's permission-name constants (com.hjq.permissions.Permission),
// which Maven Central does not serve. Only the names the app uses.
package com.hjq.permissions;

public final class Permission {
    private Permission() {}

    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
}

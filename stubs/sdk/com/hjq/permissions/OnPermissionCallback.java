// Stand-in for the XXPermissions library's result callback (com.hjq.permissions.OnPermissionCallback).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all permissions were granted; {@code allGranted} is true when every requested one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some permissions were denied; {@code doNotAskAgain} is true when the system will no longer ask. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}

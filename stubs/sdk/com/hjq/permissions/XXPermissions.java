// Stand-in for the XXPermissions library (com.hjq.permissions.XXPermissions), which Maven Central does not
// serve. Written from the app's calls only: isGranted, with(..).permission(..).request(..) and
// startPermissionActivity. It does the real work: runtime permissions are asked through a headless
// fragment (Fragment.requestPermissions); special permissions (overlay, usage access, all-files access,
// battery optimisation, write settings, notifications before API 33) open their settings screen and are
// checked again on return.
package com.hjq.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class XXPermissions {

    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String IGNORE_BATTERY = "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS";
    private static final String PACKAGE_USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS";
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private final Context context;
    private final LinkedHashSet<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    /**
     * No check is made that the requested permissions are declared in the manifest, unlike the
     * library, which in its debug check mode throws when one is missing.
     */
    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            if (callback != null) callback.onDenied(all, false);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = all;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    public static boolean isGranted(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!isGranted(context, group)) return false;
        }
        return true;
    }

    /** Opens the settings screen of the first special permission still missing, else the app's details page. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = null;
        for (String p : permissions) {
            if (isSpecial(p) && !isGranted(context, p)) {
                intent = settingsIntent(context, p);
                break;
            }
        }
        if (intent == null) intent = appDetailsIntent(context);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Intent details = appDetailsIntent(context);
            if (!(context instanceof Activity)) details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case MANAGE_EXTERNAL_STORAGE:
                return sdk >= 30 ? Environment.isExternalStorageManager()
                        : isGranted(context, READ_EXTERNAL_STORAGE) && isGranted(context, WRITE_EXTERNAL_STORAGE);
            case IGNORE_BATTERY: {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
            case PACKAGE_USAGE_STATS: {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
            case Permission.POST_NOTIFICATIONS:
                if (sdk < 33) return NotificationManagerCompat.from(context).areNotificationsEnabled();
                break;
            case WRITE_EXTERNAL_STORAGE:
                // Scoped storage: from API 30 the grant no longer exists and writing to shared media needs none.
                if (sdk >= 30) return true;
                break;
            default:
                if (sdk < 33 && permission.startsWith("android.permission.READ_MEDIA_")) {
                    return isGranted(context, READ_EXTERNAL_STORAGE);
                }
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isSpecial(String permission) {
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
            case WRITE_SETTINGS:
            case MANAGE_EXTERNAL_STORAGE:
            case IGNORE_BATTERY:
            case PACKAGE_USAGE_STATS:
                return true;
            case Permission.POST_NOTIFICATIONS:
                return Build.VERSION.SDK_INT < 33;
            default:
                return false;
        }
    }

    /** The name to ask the system for at run time (older systems know other names). */
    static String runtimeName(String permission) {
        if (Build.VERSION.SDK_INT < 33 && permission.startsWith("android.permission.READ_MEDIA_")) {
            return READ_EXTERNAL_STORAGE;
        }
        return permission;
    }

    static Intent settingsIntent(Context context, String permission) {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
            case WRITE_SETTINGS:
                return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg);
            case MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT >= 30
                        ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, pkg) : appDetailsIntent(context);
            case IGNORE_BATTERY:
                return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg);
            case PACKAGE_USAGE_STATS:
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            case Permission.POST_NOTIFICATIONS:
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            default:
                return appDetailsIntent(context);
        }
    }

    static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment: asks the runtime permissions, then opens each missing special one's settings screen. */
    public static final class PermissionFragment extends Fragment {
        static final String TAG = "XXPermissions.PermissionFragment";
        private static final int REQUEST_RUNTIME = 1024;
        private static final int REQUEST_SPECIAL = 1025;

        List<String> permissions;
        OnPermissionCallback callback;
        private final List<String> pendingSpecial = new ArrayList<>();
        private boolean started;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {  // re-created by the system without its request: nothing to answer
                detach();
                return;
            }
            if (started) return;
            started = true;
            LinkedHashSet<String> runtime = new LinkedHashSet<>();
            for (String p : permissions) {
                if (isGranted(requireContext(), p)) continue;
                if (isSpecial(p)) pendingSpecial.add(p);
                else runtime.add(runtimeName(p));
            }
            if (!runtime.isEmpty()) {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
            } else {
                nextSpecial();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode == REQUEST_RUNTIME) nextSpecial();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_SPECIAL) nextSpecial();
        }

        private void nextSpecial() {
            if (!pendingSpecial.isEmpty()) {
                String p = pendingSpecial.remove(0);
                try {
                    startActivityForResult(settingsIntent(requireContext(), p), REQUEST_SPECIAL);
                    return;
                } catch (RuntimeException e) {
                    nextSpecial();
                    return;
                }
            }
            finishRequest();
        }

        private void finishRequest() {
            Activity activity = getActivity();
            OnPermissionCallback cb = callback;
            callback = null;
            detach();
            if (cb == null || activity == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean neverAsk = false;
            for (String p : permissions) {
                if (isGranted(activity, p)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    if (!isSpecial(p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, runtimeName(p))) {
                        neverAsk = true;
                    }
                }
            }
            if (!granted.isEmpty()) cb.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) cb.onDenied(denied, neverAsk);
        }

        private void detach() {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

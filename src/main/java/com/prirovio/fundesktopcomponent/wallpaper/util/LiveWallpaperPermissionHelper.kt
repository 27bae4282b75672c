/*
 * Checks and requests what a live wallpaper needs to keep running: storage access and exemption
 * from battery optimization. Both permission types can be queried, and countPendingPermissions
 * reports how many are still missing, for a badge. Vendor wallpaper-service and auto-start states
 * cannot be queried, so those methods only open settings screens, each trying a vendor component
 * first and falling back to the app's details page.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.hjq.permissions.XXPermissions

/**
 * 动态壁纸稳定运行所需的权限：存储、忽略电池优化，小米另有壁纸服务与自启动设置（状态无法读取，只能打开设置页）。
 */
object LiveWallpaperPermissionHelper {

    enum class PermissionType { STORAGE, BATTERY }

    fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /**
     * From API 33 the media read permissions replace the legacy external storage pair.
     */
    fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    fun isPermissionGranted(context: Context, type: PermissionType): Boolean = when (type) {
        PermissionType.STORAGE -> XXPermissions.isGranted(context, storagePermissions())
        // Battery counts as granted only when the system reports this package as exempt from
        // battery optimizations.
        PermissionType.BATTERY -> (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)
    }

    /** 未开启的权限数（存储、电池），设置页入口显示红点数字。 */
    fun countPendingPermissions(context: Context): Int =
        PermissionType.values().count { !isPermissionGranted(context, it) }

    @SuppressLint("BatteryLife")
    fun requestBatteryOptimization(activity: Activity) {
        // Tries the direct per-app request dialog first and falls back to the general battery
        // optimization list.
        startFirst(
            activity,
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}")),
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        )
    }

    fun openXiaomiWallpaperServiceSettings(activity: Activity) {
        startFirst(
            activity,
            Intent().setComponent(ComponentName("com.android.thememanager", "com.android.thememanager.settings.WallpaperSettingsActivity")),
            appDetails(activity)
        )
    }

    fun openAutoStartSettings(activity: Activity) {
        startFirst(
            activity,
            Intent().setComponent(ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            appDetails(activity)
        )
    }

    private fun appDetails(activity: Activity) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))

    /** 依次尝试，打开第一个能处理的设置页。 */
    private fun startFirst(activity: Activity, vararg intents: Intent) {
        // Stops at the first intent that starts. ActivityNotFoundException and SecurityException
        // move on to the next intent; if all fail, nothing opens and no error reaches the caller.
        for (intent in intents) {
            try {
                activity.startActivity(intent)
                return
            } catch (_: ActivityNotFoundException) {
            } catch (_: SecurityException) {
            }
        }
    }
}

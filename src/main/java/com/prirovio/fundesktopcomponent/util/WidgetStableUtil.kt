/*
 * Opens the system screens where the user can exempt this app from battery optimization or allow
 * it to start by itself, and reports whether the exemption is already granted. Each opener hands
 * its target intent to startSafely with the app-details settings page as the fallback. A screen
 * that cannot be opened therefore still leaves the user on a related settings page.
 */
package com.prirovio.fundesktopcomponent.util

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * 桌面组件保活相关设置：电池优化白名单、自启动
 */
object WidgetStableUtil {

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations(context: Context) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        startSafely(context, intent, appDetails(context))
    }

    /**
     * 打开厂商自启动管理页，找不到时打开应用详情页
     */
    fun openAutoStartSettings(context: Context) {
        // The manufacturer string is lowercased before matching, and five names map to four vendor
        // screens. Any other device goes straight to the app-details page.
        val component = when (Build.MANUFACTURER.lowercase()) {
            "xiaomi" -> ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            "huawei", "honor" -> ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            "oppo" -> ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            "vivo" -> ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
            else -> null
        }
        val intent = component?.let { Intent().setComponent(it) } ?: appDetails(context)
        startSafely(context, intent, appDetails(context))
    }

    private fun appDetails(context: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))

    private fun startSafely(context: Context, intent: Intent, fallback: Intent) {
        // NEW_TASK is added to both intents because the caller may pass an application context
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from the first launch, such as a missing activity, switches to the
            // fallback intent.
            context.startActivity(fallback)
        }
    }
}

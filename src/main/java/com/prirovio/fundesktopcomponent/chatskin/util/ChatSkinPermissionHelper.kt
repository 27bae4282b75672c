/*
 * Checks, and opens the settings for, the two permissions the chat skin overlay needs: drawing
 * over other apps and usage access. Usage access is read through AppOpsManager for this app's uid
 * and package.
 */
package com.prirovio.fundesktopcomponent.chatskin.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings

/**
 * 聊天皮肤所需权限：悬浮窗 + 使用情况访问。
 */
object ChatSkinPermissionHelper {

    fun hasOverlayPermission(ctx: Context): Boolean = Settings.canDrawOverlays(ctx)

    fun hasUsageStatsPermission(ctx: Context): Boolean {
        val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts as granted; a default or errored mode is treated as missing.
        return appOps.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    fun openOverlaySettings(activity: Activity) {
        // The package URI points the settings screen at this app's own overlay toggle.
        open(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}")))
    }

    fun openUsageAccessSettings(activity: Activity) {
        open(activity, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }

    private fun open(activity: Activity, intent: Intent) {
        // 部分机型没有对应页面时退回到系统设置首页
        runCatching { activity.startActivity(intent) }
            .onFailure { activity.startActivity(Intent(Settings.ACTION_SETTINGS)) }
    }
}

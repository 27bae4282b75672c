package com.prirovio.fundesktopcomponent.charginganimation.util

import android.content.Context
import android.os.PowerManager
import android.provider.Settings

/**
 * 充电动画需要的权限：悬浮窗（锁屏上显示）与忽略电池优化（后台常驻）
 */
object ChargingAnimationPermissionHelper {
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun countPendingPermissions(context: Context): Int =
        listOf(hasOverlayPermission(context), isIgnoringBatteryOptimizations(context)).count { !it }
}

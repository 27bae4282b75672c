/*
 * Counts how many of two permissions are still missing, returning 0, 1 or 2: drawing over other
 * apps, and being exempt from battery optimization.
 */
package com.prirovio.fundesktopcomponent.charginganimation.util

import android.content.Context
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.util.WidgetStableUtil

/**
 * 充电动画需要的权限：悬浮窗（锁屏上显示）与忽略电池优化（后台常驻）
 */
object ChargingAnimationPermissionHelper {
    fun countPendingPermissions(context: Context): Int =
        listOf(
            ChatSkinPermissionHelper.hasOverlayPermission(context),
            WidgetStableUtil.isIgnoringBatteryOptimizations(context),
        ).count { !it }
}

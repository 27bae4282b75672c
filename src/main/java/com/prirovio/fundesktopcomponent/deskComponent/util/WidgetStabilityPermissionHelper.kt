/*
 * Counts which of two widget-stability permissions are still missing: ignoring battery
 * optimisation and posting notifications.
 */
package com.prirovio.fundesktopcomponent.deskComponent.util

import android.content.Context
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.util.WidgetStableUtil

/**
 * 组件稳定性权限：省电限制（忽略电池优化）+ 通知栏权限，自启动无法查询不计入。
 */
object WidgetStabilityPermissionHelper {

    fun isBatteryGranted(ctx: Context): Boolean = WidgetStableUtil.isIgnoringBatteryOptimizations(ctx)

    fun isNotificationGranted(ctx: Context): Boolean =
        XXPermissions.isGranted(ctx, arrayOf(Permission.POST_NOTIFICATIONS))

    /**
     * Returns 0, 1 or 2; both checks run on every call.
     */
    fun countPendingPermissions(ctx: Context): Int =
        listOf(isBatteryGranted(ctx), isNotificationGranted(ctx)).count { !it }
}

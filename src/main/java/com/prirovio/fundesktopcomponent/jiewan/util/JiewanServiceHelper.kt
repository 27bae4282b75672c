/*
 * Single sync point for the floating service. It starts the service when the switch is on and
 * overlay permission is granted, and stops it otherwise. restoreIfNeeded is an alias for the same
 * check.
 */
package com.prirovio.fundesktopcomponent.jiewan.util

import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.jiewan.service.JiewanFloatService
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore

/**
 * 按开关与悬浮窗权限启动 / 停止借碗悬浮服务。
 */
object JiewanServiceHelper {

    fun restoreIfNeeded(ctx: Context) = syncAfterConfigChange(ctx)

    fun syncAfterConfigChange(ctx: Context) {
        val intent = Intent(ctx, JiewanFloatService::class.java)
        try {
            // Both conditions are re-read on every call, so turning the switch off or losing the
            // permission stops the service at the next sync.
            if (JiewanConfigStore.isEnabled(ctx) && ChatSkinPermissionHelper.hasOverlayPermission(ctx)) {
                ctx.startService(intent)
            } else {
                ctx.stopService(intent)
            }
        } catch (_: Exception) {
            // 后台启动服务受限时忽略，下次进入应用再恢复
        }
    }
}

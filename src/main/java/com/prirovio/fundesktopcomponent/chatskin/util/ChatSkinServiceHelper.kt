/*
 * Starts the chat skin overlay service in the foreground only when at least one target is active
 * and both overlay and usage access are granted, and stops it otherwise. restoreIfNeeded runs the
 * same check, and exceptions from starting or stopping are swallowed.
 */
package com.prirovio.fundesktopcomponent.chatskin.util

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.chatskin.service.ChatSkinOverlayService
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore

/**
 * 按配置与权限启动 / 停止聊天皮肤覆盖服务。
 */
object ChatSkinServiceHelper {

    fun restoreIfNeeded(ctx: Context) = syncAfterConfigChange(ctx)

    fun syncAfterConfigChange(ctx: Context) {
        val intent = Intent(ctx, ChatSkinOverlayService::class.java)
        val canRun = ChatSkinConfigStore.activeTargets(ctx).isNotEmpty() &&
            ChatSkinPermissionHelper.hasOverlayPermission(ctx) &&
            ChatSkinPermissionHelper.hasUsageStatsPermission(ctx)
        try {
            if (canRun) ContextCompat.startForegroundService(ctx, intent) else ctx.stopService(intent)
        } catch (_: Exception) {
            // 后台启动服务受限时忽略（进程因组件更新等广播在后台启动），下次进入应用再恢复
        }
    }
}

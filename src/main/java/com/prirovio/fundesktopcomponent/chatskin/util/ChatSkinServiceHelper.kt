package com.prirovio.fundesktopcomponent.chatskin.util

import android.content.Context
import android.content.Intent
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
        if (canRun) ctx.startService(intent) else ctx.stopService(intent)
    }
}

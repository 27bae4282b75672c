/*
 * Receives the broadcast that the pin request's PendingIntent sends after the user confirms the
 * shortcut, and passes it to the installer so its queue moves on.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 接收系统桌面固定快捷方式请求的结果（用户确认添加后触发）
 *
 * 没有「添加失败」回调；未收到广播时只能认为用户未完成确认
 */
class ThemeIconShortcutPinReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ACTION_PIN_SUCCESS) return
        ThemeIconShortcutInstaller.onPinSuccess()
    }

    companion object {
        const val ACTION_PIN_SUCCESS = "com.prirovio.fundesktopcomponent.ACTION_THEME_ICON_PIN_SUCCESS"
    }
}

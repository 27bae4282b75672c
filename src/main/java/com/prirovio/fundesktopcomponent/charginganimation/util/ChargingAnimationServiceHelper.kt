/*
 * Starts the charging animation service in the foreground when the stored enabled flag is on, and
 * stops it otherwise. restoreIfNeeded performs the same sync. Any exception from starting or
 * stopping is swallowed, so the call never throws.
 */
package com.prirovio.fundesktopcomponent.charginganimation.util

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationService
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore

/**
 * 按开关启动或停止充电动画服务
 */
object ChargingAnimationServiceHelper {
    fun restoreIfNeeded(context: Context) = syncAfterConfigChange(context)

    fun syncAfterConfigChange(context: Context) {
        val intent = Intent(context, ChargingAnimationService::class.java)
        try {
            if (ChargingAnimationConfigStore.isEnabled(context)) ContextCompat.startForegroundService(context, intent) else context.stopService(intent)
        } catch (_: Exception) {
            // 后台启动服务受限时忽略，下次进入应用再恢复
        }
    }
}

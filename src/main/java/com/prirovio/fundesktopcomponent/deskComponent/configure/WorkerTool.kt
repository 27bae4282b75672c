/*
 * Starts AppForegroundService only when no instance exists yet and the cached widget list holds a
 * placed widget (widgetId above 0) whose type is in WidgetConfig.battery_Array; a failed start is
 * printed and swallowed, and runStartForegroundServiceWorker runs the same checks.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * 启动组件的前台服务（电量监听）；只在有电量组件时启动，后台限制下启动失败则忽略
 */
object WorkerTool {
    fun oneTimeStartForegroundServiceWorker(context: Context) {
        if (AppForegroundService.getInstance() != null) return
        val hasBattery = CacheConfig.readWidgetList(context)
            .any { it.widgetId > 0 && WidgetConfig.battery_Array.contains(it.widgetType) }
        if (!hasBattery) return
        try {
            ContextCompat.startForegroundService(context, Intent(context, AppForegroundService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun runStartForegroundServiceWorker(context: Context) = oneTimeStartForegroundServiceWorker(context)
}

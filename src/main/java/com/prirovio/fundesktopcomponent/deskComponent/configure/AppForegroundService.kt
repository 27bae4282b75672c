/*
 * Foreground service that keeps a battery receiver registered for its lifetime and redraws placed
 * battery widgets when the level changes. onCreate publishes the instance and registers the
 * receiver; onDestroy unregisters it and clears the instance. refreshBatteryWidgets reads the
 * saved widget list to find which ids to redraw.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.prirovio.fundesktopcomponent.util.runInForeground

/**
 * 组件前台服务：监听电量变化，刷新桌面上的电量组件
 */
class AppForegroundService : Service() {
    private var batteryReceiver: BroadcastReceiver? = null
    private var lastLevel = -1

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        runInForeground(NOTIFICATION_ID, "桌面组件运行中")
        registerBatteryReceiver()
    }

    fun registerBatteryReceiver() {
        // Calling this again while a receiver is registered does nothing.
        if (batteryReceiver != null) return
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val level = intent.getIntExtra("level", -1)
                // Battery broadcasts also arrive for other changes, so only a new level triggers a
                // redraw. lastLevel starting at -1 lets the first real reading through.
                if (level == lastLevel) return
                lastLevel = level
                refreshBatteryWidgets(context)
            }
        }
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun unRegisterBatteryReceiver() {
        batteryReceiver?.let { unregisterReceiver(it) }
        batteryReceiver = null
    }

    override fun onDestroy() {
        unRegisterBatteryReceiver()
        instance = null
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 1207
        private var instance: AppForegroundService? = null

        fun getInstance(): AppForegroundService? = instance

        /**
         * 让已放置的电量组件重画
         */
        fun refreshBatteryWidgets(context: Context) {
            // Only entries placed on the home screen (id above 0) with a battery style are kept.
            val ids = CacheConfig.readWidgetList(context)
                .filter { it.widgetId > 0 && WidgetConfig.battery_Array.contains(it.widgetType) }
                .map { it.widgetId }.toIntArray()
            if (ids.isEmpty()) return
            // No battery style appears in WidgetConfig's 2x4 list, so all of them are handled by
            // the 2x2 provider.
            context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(context, PROVIDER_2X2)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        }
    }
}

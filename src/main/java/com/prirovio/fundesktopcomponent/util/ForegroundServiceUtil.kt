package com.prirovio.fundesktopcomponent.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import com.prirovio.fundesktopcomponent.R

/**
 * 让服务以前台服务运行（常驻通知）：普通后台服务在应用进入后台约一分钟后会被系统停止
 */
fun Service.runInForeground(notificationId: Int, title: String) {
    val channelId = "app_service_channel"
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel(channelId, "常驻服务", NotificationManager.IMPORTANCE_MIN))
    }
    try {
        startForeground(notificationId, NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).build())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Sets up the high-importance channel "bzw_channel_id" and posts the membership-expiry
 * notification on it. On API 26 and above, createHighPriorityChannel must run before
 * sendOpenVipNotification, because a notification posted to a channel that was never created is
 * not displayed. Tapping the notification opens HomePageActivity.
 */
package com.prirovio.fundesktopcomponent.util

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity

fun createHighPriorityChannel(context: Context) {
    // Channels exist only from API 26, and older versions use the builder's priority instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            "bzw_channel_id",
            "辰光壁纸通知",
            NotificationManager.IMPORTANCE_HIGH //设置为高优先级
        )
        channel.description = "弹窗通知渠道"
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)

        val manager = context.getSystemService(NotificationManager::class.java)
        // Creating the channel again with the same id does not change the importance an existing
        // channel already has.
        manager?.createNotificationChannel(channel)

    }
}

/**
 * 发送开通 vip 的通知 (高优先级)
 */
fun sendOpenVipNotification(context: Context) {
    val intent = Intent(context, HomePageActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // FLAG_IMMUTABLE meets the rule that a PendingIntent must declare its mutability on API 31 and
    // above, and request code 0 means every call reuses the same PendingIntent.
    val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_IMMUTABLE
    )
    val builder = NotificationCompat.Builder(context, "bzw_channel_id")  //要和通知渠道id相同
        .setContentTitle("辰光壁纸会员到期")
        .setContentText("点击进入应用，解锁我的组件")
        .setSmallIcon(R.mipmap.ic_logo)
        .setPriority(NotificationCompat.PRIORITY_MAX)      // Android 7.1 及以下使用
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true) //点击后自动取消

    // If the permission is not granted, a toast is shown and nothing is posted.
    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) !=
        PackageManager.PERMISSION_GRANTED
    ) {
        Toast.makeText(
            context,
            "请打开应用通知权限，保证功能的正常使用",
            Toast.LENGTH_LONG
        ).show()
        return
    }
    // The fixed id 1 replaces an earlier expiry notification instead of stacking a new one.
    NotificationManagerCompat.from(context).notify(1, builder.build())

}

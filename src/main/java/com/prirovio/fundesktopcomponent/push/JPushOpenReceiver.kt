/*
 * Handles a tap on a push notification by storing its target route first, then starting the app's
 * launch activity in a new task so the home page can consume that route. If the package has no
 * launch intent, the route is still stored but nothing is started.
 */
package com.prirovio.fundesktopcomponent.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

/** 用户点击推送通知：暂存目标路由，再把应用带到前台，由首页消费 */
class JPushOpenReceiver : JPushMessageReceiver() {
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        JPushHelper.savePendingOpen(context, message.notificationExtras)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED))
    }
}

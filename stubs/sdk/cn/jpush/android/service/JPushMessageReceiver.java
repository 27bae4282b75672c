// Stand-in for the JPush Android client's callback receiver (cn.jpush.android.service.JPushMessageReceiver); see
// JPushInterface for why. The app declares its subclass for the action "cn.jpush.android.intent.RECEIVER_MESSAGE"
// with its package as category; a tapped notification arrives as that broadcast with the extra "event" =
// "notification_opened" and the notification's extras JSON in "cn.jpush.android.EXTRA".
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"notification_opened".equals(intent.getStringExtra("event"))) return;
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        onNotifyMessageOpened(context, message);
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
}

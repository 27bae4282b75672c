/*
 * Receives the pin-widget success callback and shows a toast only when the intent carries ACTION;
 * other intents are ignored.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 桌面添加组件成功的回调（requestPinAppWidget 的 successCallback）
 */
class WidgetPinResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION) {
            MyToast(context, "组件已添加到桌面").show()
        }
    }

    companion object {
        const val ACTION = "add_widget_action"
    }
}

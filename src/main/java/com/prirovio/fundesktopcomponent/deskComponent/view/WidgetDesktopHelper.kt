/*
 * Adds a customised widget to the home screen, or only redraws an existing one when the shared
 * flag singleWidgetUpdate is set.
 */
package com.prirovio.fundesktopcomponent.deskComponent.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetPinResultReceiver
import com.prirovio.fundesktopcomponent.deskComponent.configure.providerOf
import com.prirovio.fundesktopcomponent.deskComponent.configure.sendWidgetCustomChange

// 编辑已有组件时为 true：保存后只让桌面上的组件重画，不再请求添加
var singleWidgetUpdate = false

/**
 * 把组件添加到桌面：记下待绑定的组件，按样式选 provider 请求固定到桌面；编辑已有组件时只通知重画
 */
fun createWidgetToDesktop(context: Context, bean: WidgetCustomBean): Boolean {
    if (singleWidgetUpdate) {
        // The flag is cleared before use so it serves a single save; the next call asks to pin
        // again.
        singleWidgetUpdate = false
        sendWidgetCustomChange(context, bean)
        return true
    }
    val manager = AppWidgetManager.getInstance(context) ?: return false
    // Returns false without stashing the bean when the launcher cannot pin widgets.
    if (!manager.isRequestPinAppWidgetSupported) return false
    // The bean is held in the WidgetData singleton until the pin completes, so the configuration
    // to bind can be found once a widget id exists.
    WidgetData.getInstance().widgetCustomBean = bean
    // The intent is mutable so the system can add the new widget's id to the callback intent.
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across requests.
    val callback = PendingIntent.getBroadcast(
        context, 0, Intent(WidgetPinResultReceiver.ACTION).setPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    return manager.requestPinAppWidget(ComponentName(context, providerOf(bean.widgetType)), null, callback)
}

package com.prirovio.fundesktopcomponent.deskComponent.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetPinResultReceiver
import com.prirovio.fundesktopcomponent.deskComponent.configure.providerOf
import com.prirovio.fundesktopcomponent.deskComponent.configure.sendWidgetCustomChange
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.widget.BackgroundPopUpsDialog
import com.prirovio.fundesktopcomponent.widget.ShowAddWidgetToDesktopExplainDialog

// 编辑已有组件时为 true：保存后只让桌面上的组件重画，不再请求添加
var singleWidgetUpdate = false

/**
 * 把组件添加到桌面：记下待绑定的组件，按样式选 provider 请求固定到桌面；编辑已有组件时只通知重画
 */
fun createWidgetToDesktop(context: Context, bean: WidgetCustomBean): Boolean {
    if (singleWidgetUpdate) {
        singleWidgetUpdate = false
        sendWidgetCustomChange(context, bean)
        return true
    }
    val manager = AppWidgetManager.getInstance(context) ?: return false
    if (!manager.isRequestPinAppWidgetSupported) return false
    WidgetData.getInstance().widgetCustomBean = bean
    val callback = PendingIntent.getBroadcast(
        context, 0, Intent(WidgetPinResultReceiver.ACTION).setPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    return manager.requestPinAppWidget(ComponentName(context, providerOf(bean.widgetType)), null, callback)
}

/**
 * 小米手机需要“桌面快捷方式”权限才能添加组件：提示并跳到应用权限设置
 */
fun BaseActivity.showDesktopShortcutsDialog() {
    val dialog = BackgroundPopUpsDialog(this, "开启桌面快捷方式权限", "添加组件需要开启“桌面快捷方式”权限，请到应用权限中开启")
    dialog.binding.confirmTv.setOnClickListener {
        dialog.dismiss()
        startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(android.net.Uri.fromParts("package", packageName, null)))
    }
    dialog.show()
}

/**
 * 添加组件到桌面的视频教程
 */
fun BaseActivity.showAddWidgetToDesktopExplainTutorial() {
    ShowAddWidgetToDesktopExplainDialog(this, "${Constant.apiBaseUrl}media/video.mp4").show()
}

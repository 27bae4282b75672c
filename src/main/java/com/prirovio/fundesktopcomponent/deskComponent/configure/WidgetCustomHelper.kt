/*
 * Decides whether a widget config counts as customised, and sends update broadcasts to the
 * home-screen providers, naming each provider class by string. Style 024 is sent a custom action
 * per widget id. Every other style gets the standard update with an id array.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * 是否做过自定义：选过图片、背景图、文案、日期或城市
 */
fun isHaveCustom(bean: WidgetCustomBean): Boolean =
    !bean.bgImagePath.isNullOrEmpty() || !bean.resourceImgPathMap.isNullOrEmpty() ||
        !bean.copy.isNullOrEmpty() || !bean.date.isNullOrEmpty() || !bean.citycode.isNullOrEmpty()

/**
 * 会员状态变化后让桌面上的组件重画（会员过期遮罩随之显示或去掉）
 */
fun sendMemberStateChangeBroadcast(context: Context) {
    val manager = AppWidgetManager.getInstance(context) ?: return
    // Every placed 2x2 and 2x4 widget is redrawn, with one broadcast per provider carrying all of
    // its ids.
    for (name in listOf(PROVIDER_2X2, PROVIDER_2X4)) {
        val ids = manager.getAppWidgetIds(ComponentName(context, name))
        if (ids.isEmpty()) continue
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(context, name)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }
    for (id in manager.getAppWidgetIds(ComponentName(context, PROVIDER_024))) {
        context.sendBroadcast(Intent("com.prirovio.USER_INFO_CHANGE").setClassName(context, PROVIDER_024)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
    }
}

/**
 * 组件配置修改后让对应的桌面组件重画
 */
fun sendWidgetCustomChange(context: Context, bean: WidgetCustomBean) {
    // Configs not yet on the home screen (id 0 or -1) have nothing to redraw.
    if (bean.widgetId <= 0) return
    val intent = if (bean.widgetType == "024") {
        Intent("com.prirovio.WIDGET_CUSTOM_CHANGE").setClassName(context, PROVIDER_024)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, bean.widgetId)
    } else {
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClassName(context, providerOf(bean.widgetType))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(bean.widgetId))
    }
    context.sendBroadcast(intent)
}

// 桌面组件的 provider（按类名引用，配置层不依赖 provider 类）
private const val COMPONENT = "com.prirovio.fundesktopcomponent.deskComponent.component."
const val PROVIDER_2X2 = COMPONENT + "AppWidget2x2"
const val PROVIDER_2X4 = COMPONENT + "AppWidget2x4"
const val PROVIDER_024 = COMPONENT + "MorePhoto02CarouselWidget"

/**
 * 样式对应的 provider：024 多图轮播，其他 2x4 样式，2x2 样式
 */
fun providerOf(widgetType: String): String = when {
    // Checked first because 024 is also in the 2x4 list and would otherwise map to PROVIDER_2X4.
    widgetType == "024" -> PROVIDER_024
    // Example: "003" maps to 2x4 and PROVIDER_2X4, while "049" has no entry and falls to
    // PROVIDER_2X2.
    WidgetConfig.widgetStyleMap[widgetType] == "2x4" -> PROVIDER_2X4
    else -> PROVIDER_2X2
}

/*
 * Provider for 2x4 widgets that draws through a new AppWidget2x2 instance, so both sizes share one
 * update path.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

import android.appwidget.AppWidgetManager
import android.content.Context
import com.prirovio.fundesktopcomponent.base.BaseAppWidgetProvider

/**
 * 2x4 尺寸的桌面组件，绑定与绘制与 2x2 相同
 */
class AppWidget2x4 : BaseAppWidgetProvider() {
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        AppWidget2x2().updateWidget(context, appWidgetManager, appWidgetId)
    }
}

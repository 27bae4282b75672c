/*
 * Redraws a 2x2 home-screen widget using a JSON list cached in "my_widget_list.json" that maps
 * placed widget ids to their chosen configuration. Each update sets the shared WidgetData size to
 * "2x2" and reads that list. It then redraws the cached entry for the id, or, when a configuration
 * is waiting in WidgetData, binds it to this id, saves the list, draws it, reports it and clears
 * it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

import android.appwidget.AppWidgetManager
import android.content.Context
import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.base.BaseAppWidgetProvider
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.update2X2WidgetByType
import com.prirovio.fundesktopcomponent.util.FileCache
import com.prirovio.fundesktopcomponent.util.GsonUtil

class AppWidget2x2 : BaseAppWidgetProvider() {
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        WidgetData.getInstance().sizeType = "2x2"
        super.updateWidget(context, appWidgetManager, appWidgetId)
        var customBeans: ArrayList<WidgetCustomBean>? = null
        if (CacheConfig.isHaveCache(context, "my_widget_list.json")) {
            val str = FileCache.readData(context, "my_widget_list.json")
            customBeans = if (str.isNotEmpty()) {
                GsonUtil.getGson().fromJson(str, object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type)
            } else null
        }

        // 待添加的组件只绑给新放置的 id：已放置的组件（电量刷新、定时更新）仍按缓存重画
        val updateBean = WidgetData.getInstance().widgetCustomBean?.takeIf { customBeans.orEmpty().none { it.widgetId == appWidgetId } }
        if (updateBean == null) {
            // When nothing is pending and no cached entry has this id, nothing is drawn beyond
            // what the base class does.
            if (!customBeans.isNullOrEmpty()) {
                for (item in customBeans) {
                    if (item.widgetId == appWidgetId) {
                        update2X2WidgetByType(item, context, appWidgetManager, appWidgetId)
                        return
                    }
                }
            }
        } else {
            val bean = WidgetData.getInstance().widgetCustomBean!!
            if (customBeans == null) customBeans = ArrayList()
            // With an empty cache only a new entry (id 0) is stored, and a pending entry with id
            // -1 is then just drawn.
            if (customBeans.isNotEmpty() || bean.widgetId == 0) {
                // -1 marks an entry already saved without an id, and the first cached entry with
                // the same name and id -1 takes this appWidgetId.
                if (bean.widgetId == -1) {
                    for (j in customBeans.indices) {
                        if (customBeans[j].widgetName == bean.widgetName && customBeans[j].widgetId == -1) {
                            customBeans[j].widgetId = appWidgetId
                            break
                        }
                    }
                } else if (bean.widgetId == 0) {
                    // 0 marks a new entry, which takes this id. When its name is "x#n", the
                    // counter goes up, e.g. "a#1" becomes "a#2", while a non-numeric n or a name
                    // without exactly one '#' leaves the name as it is.
                    bean.widgetId = appWidgetId
                    try {
                        val widgetNames = bean.widgetName.split("#")
                        if (widgetNames.size == 2) {
                            bean.widgetName =
                                widgetNames[0] + "#" + (widgetNames[1].toInt() + 1)
                        }
                    } catch (e: Throwable) {
                    }
                    customBeans.add(bean)
                }
                // The list is written back when the cache already held entries or a new entry was added.
                CacheConfig.cache(context, "my_widget_list.json", customBeans)
            }

            update2X2WidgetByType(bean, context, appWidgetManager, appWidgetId)
            // 事件上报
            addWidgetInsertCodeEvent(
                context,
                WidgetData.getInstance().widgetCustomBean,
                AppWidget2x2::class.java
            )
            // It is cleared only after the event report, which reads it, so later updates of other
            // ids fall back to the cache instead of binding this configuration again.
            WidgetData.getInstance().widgetCustomBean = null
        }

    }
}

/*
 * Stores widget data as JSON files. cache serializes any value with the shared Gson, and
 * readWidgetList reads back the saved widget list.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.util.FileCache
import com.prirovio.fundesktopcomponent.util.GsonUtil
import java.io.File

/**
 * 组件数据的文件缓存（应用私有目录下，内容为 JSON）
 */
object CacheConfig {
    fun isHaveCache(context: Context, fileName: String): Boolean = File(context.filesDir, fileName).exists()

    fun <T> cache(context: Context, fileName: String, data: T) {
        FileCache.saveData(context, fileName, GsonUtil.gson.toJson(data))
    }

    // 读取“我的组件”列表，没有缓存时为空列表
    fun readWidgetList(context: Context): ArrayList<WidgetCustomBean> {
        val json = FileCache.readData(context, MY_WIDGET_LIST)
        // No file or empty content yields an empty list, and a JSON null also falls back to one.
        if (json.isEmpty()) return ArrayList()
        // The TypeToken keeps the element type, so the list holds WidgetCustomBean objects.
        return GsonUtil.gson.fromJson(json, object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type) ?: ArrayList()
    }

    const val MY_WIDGET_LIST = "my_widget_list.json"
}

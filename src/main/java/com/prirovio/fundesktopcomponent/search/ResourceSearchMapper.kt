/*
 * Turns a search response into typed results. Each resource page's records carry raw JSON in
 * resourceData, which Gson parses into WallpaperBean for dynamic and static wallpapers and into
 * WidgetsBean for desktop components; features are passed through as they are. The original pages
 * are kept next to the parsed beans, so their paging data stays available to callers.
 */
package com.prirovio.fundesktopcomponent.search

import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchItem
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchResponse
import com.prirovio.fundesktopcomponent.search.bean.ResourceSearchPage
import com.prirovio.fundesktopcomponent.search.bean.SearchMappedResult
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 把搜索接口的通用条目（resourceData 为资源原始 JSON）转成壁纸 / 组件 Bean。
 */
object ResourceSearchMapper {

    fun map(response: AppResourceSearchResponse): SearchMappedResult = SearchMappedResult(
        keyword = response.keyword,
        tab = response.tab,
        dynamic = beansOf(response.dynamicWallpaper, WallpaperBean::class.java),
        staticWallpapers = beansOf(response.staticWallpaper, WallpaperBean::class.java),
        widgets = beansOf(response.desktopComponent, WidgetsBean::class.java),
        features = response.relatedFunctions.records.orEmpty(),
        dynamicPage = response.dynamicWallpaper,
        staticPage = response.staticWallpaper,
        widgetPage = response.desktopComponent,
        featurePage = response.relatedFunctions
    )

    /** resourceData 为空或解析失败的条目跳过 */
    private fun <T> beansOf(page: ResourceSearchPage<AppResourceSearchItem>, type: Class<T>): List<T> =
        page.records.orEmpty().mapNotNull { item ->
            item.resourceData?.let { data -> runCatching { GsonUtil.gson.fromJson(data, type) }.getOrNull() }
        }
}

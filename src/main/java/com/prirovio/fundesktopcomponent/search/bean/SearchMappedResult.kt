/*
 * Holds the outcome of one search for a keyword and tab as a data class, so equality and copy
 * cover every field.
 */
package com.prirovio.fundesktopcomponent.search.bean

import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * The dynamic, static and widget pages share one item type; only featurePage carries
 * AppSearchFeature items.
 */
data class SearchMappedResult(
    val keyword: String,
    val tab: String,
    val dynamic: List<WallpaperBean>,
    val staticWallpapers: List<WallpaperBean>,
    val widgets: List<WidgetsBean>,
    val features: List<AppSearchFeature>,
    val dynamicPage: ResourceSearchPage<AppResourceSearchItem>,
    val staticPage: ResourceSearchPage<AppResourceSearchItem>,
    val widgetPage: ResourceSearchPage<AppResourceSearchItem>,
    val featurePage: ResourceSearchPage<AppSearchFeature>
)

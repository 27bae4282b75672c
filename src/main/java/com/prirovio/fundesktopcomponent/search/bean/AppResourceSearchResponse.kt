package com.prirovio.fundesktopcomponent.search.bean

/**
 * Search reply with one page for each resource group plus a page of related functions. Keyword
 * defaults to empty and tab to "ALL", and every page field defaults to a ResourceSearchPage built
 * with no arguments.
 */
data class AppResourceSearchResponse(
    val keyword: String = "",
    val tab: String = "ALL",
    val dynamicWallpaper: ResourceSearchPage<AppResourceSearchItem> = ResourceSearchPage(),
    val staticWallpaper: ResourceSearchPage<AppResourceSearchItem> = ResourceSearchPage(),
    val desktopComponent: ResourceSearchPage<AppResourceSearchItem> = ResourceSearchPage(),
    val relatedFunctions: ResourceSearchPage<AppSearchFeature> =
        ResourceSearchPage()
)

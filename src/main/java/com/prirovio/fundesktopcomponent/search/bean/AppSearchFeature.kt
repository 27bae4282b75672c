package com.prirovio.fundesktopcomponent.search.bean

/**
 * App 功能搜索结果。
 */
data class AppSearchFeature(
    val id: String? = "",
    val appCode: String? = "",
    val featureName: String? = "",
    val iconUrl: String? = "",
    val description: String? = "",
    val jumpRoute: String? = ""
)

package com.prirovio.fundesktopcomponent.theme.bean

/**
 * 当前类用作ThemeBean的服务器结构
 */
data class ThemeResult(
    val id: String? = null,
    val name: String? = null,
    val pages: Int = 0,
    val pageNum: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0,
    var records: MutableList<ThemeBean>? = null,
)

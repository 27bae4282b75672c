package com.prirovio.fundesktopcomponent.wallpaper.bean

/**
 * 目录查询结果：分类列表、顶部标签与 banner 均以 childrenList 返回
 */
data class CatalogResult<T>(
    val childrenList: MutableList<T> = mutableListOf(),
)

package com.prirovio.fundesktopcomponent.search.bean

/**
 * 关键词配置条目。
 */
data class SearchKeywordItem(
    val id: String = "",
    val keyword: String = ""
)

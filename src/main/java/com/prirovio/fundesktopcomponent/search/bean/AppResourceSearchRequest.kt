package com.prirovio.fundesktopcomponent.search.bean

/**
 * Search query; tab defaults to "ALL" and both paging fields stay null unless set.
 */
data class AppResourceSearchRequest(
    val appCode: String,
    val keyword: String,
    val tab: String = "ALL",
    val pageNo: Int? = null,
    val pageSize: Int? = null
)

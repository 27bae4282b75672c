/*
 * Wraps one page of search records and their paging counters, and decides whether another page can
 * be requested.
 */
package com.prirovio.fundesktopcomponent.search.bean

data class ResourceSearchPage<T>(
    val records: List<T>? = emptyList(),
    val total: Int = 0,
    val pageNum: Int = 1,
    val pageSize: Int = 0,
    val pages: Int = 0
) {
    fun recordCount(): Int = (records ?: emptyList()).size

    fun hasMore(fallbackPageSize: Int = 0): Boolean {
        if (pageNum > 0 && pages > 0 && pageNum < pages) return true

        val effectivePageSize = if (pageSize > 0) pageSize else fallbackPageSize
        // Example: pageNum 2, pageSize 0, fallback 20, total 50 gives 40 < 50, so true; otherwise
        // a full page implies more.
        if (pageNum > 0 && total > 0 && effectivePageSize > 0 && pageNum * effectivePageSize < total) return true

        return effectivePageSize > 0 && recordCount() >= effectivePageSize
    }
}

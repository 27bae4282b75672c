/*
 * Provides pure helpers that decide when a paged list should request its next page and whether
 * more pages remain.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

/**
 * 分页列表是否加载更多：有可见数据下标时按数据尾判断
 * （最后一个可见 data 下标 >= dataCount - prefetch），否则按适配器尾判断。
 */
object WallpaperListPaging {
    fun shouldLoadMore(
        lastVisibleAdapterPosition: Int,
        adapterCount: Int,
        lastVisibleDataIndex: Int,
        dataCount: Int,
        prefetch: Int = 1,
    ): Boolean {
        if (adapterCount <= 0 || dataCount <= 0 || lastVisibleAdapterPosition < 0) return false
        // For example, with dataCount 20 and prefetch 0, pf becomes 1, so loading starts once data
        // index 19 is visible.
        val pf = prefetch.coerceAtLeast(1)
        if (lastVisibleDataIndex >= 0) {
            return lastVisibleDataIndex >= dataCount - pf
        }
        return lastVisibleAdapterPosition >= adapterCount - pf
    }

    /**
     * pageNum must be positive. For example, page 2 of 3 gives true, and page 3 of 3 gives false.
     */
    fun hasMorePages(pageNum: Int, pages: Int): Boolean =
        pageNum > 0 && pages > 0 && pageNum < pages
}

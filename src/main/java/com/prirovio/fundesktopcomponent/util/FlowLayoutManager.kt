/*
 * Lays out every adapter item from position 0 on each pass, placing items left to right. It starts
 * a new row when an item would pass the right padding, and stops once a row beyond maxLines would
 * be needed. Row height is the tallest item in that row. Items after the cut-off get no view.
 */
package com.prirovio.fundesktopcomponent.util

import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局：子项按行从左到右排，放不下换行，最多 maxLines 行，超出的不显示（搜索历史标签用）
 */
class FlowLayoutManager(private val maxLines: Int) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * Lets RecyclerView size a wrap_content list from where this pass placed the children.
     */
    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Each pass starts over: attached views are scrapped and then fetched again by position.
        detachAndScrapAttachedViews(recycler)
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        var line = 1
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // A row wraps only if it already holds an item. An item wider than the row then sits
            // alone on its line instead of leaving an empty line above it.
            if (left + w > maxRight && left > paddingLeft) {
                // Example: with maxLines 2, the item that needs a third row is recycled unattached
                // and the loop ends, so it and every later item stay hidden.
                if (++line > maxLines) {
                    recycler.recycleView(view)
                    break
                }
                left = paddingLeft
                // The next row starts below the tallest item of the row just finished.
                top += lineHeight
                lineHeight = 0
            }
            addView(view)
            layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            left += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}

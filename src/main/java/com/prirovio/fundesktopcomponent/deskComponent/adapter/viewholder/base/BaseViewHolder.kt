/*
 * Base holder that exposes its runtime class name as TAG, plus a no-op bind for subclasses to
 * override.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 编辑页面板与预览组件的基类，数据在 bind 中刷新
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val TAG: String = javaClass.simpleName

    fun getTAG(): String = TAG

    open fun bind() {}
}

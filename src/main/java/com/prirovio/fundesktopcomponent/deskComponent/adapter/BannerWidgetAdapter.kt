/*
 * Adapts ready-made widget holders to a banner, one page per holder.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.view.ViewGroup
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.youth.banner.adapter.BannerAdapter

/**
 * 编辑页预览画廊：每页是预先建好的预览组件（画廊不循环，位置即 viewType）
 */
class BannerWidgetAdapter(list: List<BaseWidgetVH>) : BannerAdapter<BaseWidgetVH, BaseWidgetVH>(list) {
    /**
     * Each real position is its own view type, so onCreateHolder hands back the holder stored at
     * that index instead of creating one.
     */
    override fun getItemViewType(position: Int): Int = getRealPosition(position)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseWidgetVH = mDatas[viewType]

    override fun onBindView(holder: BaseWidgetVH, data: BaseWidgetVH, position: Int, size: Int) {
        holder.bind()
    }
}

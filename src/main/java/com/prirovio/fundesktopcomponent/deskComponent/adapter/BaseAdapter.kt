/*
 * Feeds a fixed list of prebuilt holders to a RecyclerView, one holder per position.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 面板列表：每个位置使用预先建好的 ViewHolder
 */
class BaseAdapter(private val list: ArrayList<BaseViewHolder>) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Using the position as the view type makes every row its own type, so onCreateViewHolder
     * returns the holder at that index.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = list[viewType]

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int = list.size
}

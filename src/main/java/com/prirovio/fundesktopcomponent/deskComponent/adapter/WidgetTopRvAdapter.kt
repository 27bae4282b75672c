/*
 * Shows each TitleItem as a row with its cover image, loaded through Glide, and its name. A tap on
 * a row goes to the optional listener with that row's adapter position.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetTopBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem

class WidgetTopRvAdapter(private val context: Context, private val list: List<TitleItem>) :
    RecyclerView.Adapter<WidgetTopRvAdapter.ViewHolder>() {
    /**
     * This stays null until a caller assigns it. While it is null, row taps do nothing.
     */
    var listener: OnItemClickChangeListener? = null

    interface OnItemClickChangeListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemWidgetTopBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //加载图片
        Glide.with(context).load(list[position].coverUrl).into(holder.binding.imageView)
        //加载文本
        holder.binding.textView.text = list[position].name
        //设置监听事件
        holder.binding.root.setOnClickListener {
            // The position passed here is the one captured when this row was bound.
            listener?.onItemClick(position)
        }
    }

    inner class ViewHolder(val binding: ItemWidgetTopBinding) :
        RecyclerView.ViewHolder(binding.root)
}

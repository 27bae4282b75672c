/*
 * Renders tab headers from TitleItem entries, each shown as a Glide-loaded cover when coverUrl is
 * non-empty and as its name text otherwise. The selected tab is the one at currentPosition; it
 * gets its own view type and a highlight background. Taps only report their position to listener,
 * because this adapter never changes currentPosition itself. The highlight therefore moves only
 * after currentPosition is updated elsewhere and the rows are bound again.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetTabBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem

class WidgetTabRvAdapter(private val context: Context, private val list: List<TitleItem>) : RecyclerView.Adapter<WidgetTabRvAdapter.ViewHolder>() {

    inner class ViewHolder(val binding : ItemWidgetTabBinding): RecyclerView.ViewHolder(binding.root)

    // Item类型值
    private val TYPE_SELECTED = 1
    private val TYPE_NORMAL = 2

    // 记录当前位置
    var currentPosition = 0

    interface OnItemClickChangeListener{
        fun onItemClickChange(position: Int)
    }

    /**
     * While this is null, taps on tabs are ignored.
     */
    var listener:OnItemClickChangeListener? = null

    // 创建一个ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {

        val binding = ItemWidgetTabBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    // 绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding

        // A null and an empty coverUrl both fall back to the text label; only a non-empty URL
        // shows the image.
        if (list[position].coverUrl == null){
            binding.tabImage.visibility = View.GONE
            binding.textView.visibility = View.VISIBLE
            binding.textView.text = list[position].name
        }else{
            if (list[position].coverUrl?.isNotEmpty() == true){
                binding.tabImage.visibility = View.VISIBLE
                binding.textView.visibility = View.GONE
                Glide.with(context)
                    .load(list[position].coverUrl)
                    .into(binding.tabImage)
            }else{
                binding.tabImage.visibility = View.GONE
                binding.textView.visibility = View.VISIBLE
                binding.textView.text = list[position].name
            }
        }

        // Background 0 clears a highlight that a recycled view may still carry from a previously
        // selected tab.
        if (getItemViewType(position) == TYPE_SELECTED) {
            holder.binding.itemLayout.setBackgroundResource(R.drawable.shape_widget_tab_selected)
        }else{
            holder.binding.itemLayout.setBackgroundResource(0)
        }

        holder.binding.root.setOnClickListener {
            // Reports the position captured at bind time.
            listener?.onItemClickChange(position)
        }
    }

    override fun getItemCount() = list.size

    /**
     * With currentPosition 2, only position 2 returns TYPE_SELECTED, so RecyclerView keeps
     * selected and normal tabs in separate holder pools.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == currentPosition) { // 当前位置
            TYPE_SELECTED
        } else { // 其他位置
            TYPE_NORMAL
        }
    }


}

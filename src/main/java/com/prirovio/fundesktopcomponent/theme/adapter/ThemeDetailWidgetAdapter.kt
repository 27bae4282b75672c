/*
 * Lists a theme's widgets in a RecyclerView, sizing each cover from dimension resources before
 * loading it with Glide. Every bind sets the width and height anew, because one holder can be
 * reused for both wide and normal items. The name is capped at the cover width so it never runs
 * wider than its picture. An empty URL or a failed load shows a gray color.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeDetailWidgetBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeWidgetUi

class ThemeDetailWidgetAdapter(private val dataList: List<ThemeWidgetUi>) :
    RecyclerView.Adapter<ThemeDetailWidgetAdapter.VH>() {

    class VH(val binding: ItemThemeDetailWidgetBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeDetailWidgetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ui = dataList[position]
        val context = holder.itemView.context
        
        // 宽组件使用 2x4 宽度，其余使用 2x2 宽度；高度统一为 2x2
        val widthPx = if (ui.isWide) context.resources.getDimensionPixelSize(R.dimen.theme_detail_widget_2x4) else context.resources.getDimensionPixelSize(R.dimen.theme_detail_widget_2x2)
        val heightPx = context.resources.getDimensionPixelSize(R.dimen.theme_detail_widget_2x2)
        
        // Assigning both sizes on every bind means a holder first bound to a wide item shrinks
        // back when it is rebound to a normal one.
        holder.binding.ivCover.updateLayoutParams<ViewGroup.LayoutParams> {
            width = widthPx
            height = heightPx
        }
        // maxWidth is in pixels, the same unit getDimensionPixelSize returns, so the name wraps or
        // clips at the cover's edge.
        holder.binding.tvName.maxWidth = widthPx
        holder.binding.tvName.text = ui.name
        
        if (ui.coverUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivCover)
                .load(ui.coverUrl)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivCover)
        } else {
            // Setting the gray directly replaces a recycled holder's earlier cover when this item
            // has no URL.
            holder.binding.ivCover.setImageResource(R.color.gray_f3)
        }
    }

    override fun getItemCount(): Int = dataList.size
}

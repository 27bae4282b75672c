/*
 * Lists widgets, each with a cover, a name, a size label and an install button. A widget counts as
 * wide when WidgetConfig.widgetStyleMap maps its componentStyleCode to "2x4". The same test sets
 * both the cover height and the label in onBindViewHolder. It is also exposed through isWideAt and
 * the companion isWideWidget for callers outside the adapter.
 */
package com.prirovio.fundesktopcomponent.theme.apply.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeApplyWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig

/**
 * 主题应用页 - 组件列表 Adapter
 *
 * - 封面 + 名称 + 尺寸文字（小号 / 大号）+「安装」按钮
 * - 根据 [WidgetConfig.widgetStyleMap] 判断大/小号：2x4 为大号，其余（含未知，按 2x2 处理）为小号
 */
class ThemeApplyWidgetAdapter(
    private val dataList: List<WidgetsBean>,
    private val onInstallClick: (WidgetsBean) -> Unit = {}
) : RecyclerView.Adapter<ThemeApplyWidgetAdapter.VH>() {

    class VH(val binding: ItemThemeApplyWidgetBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeApplyWidgetBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = dataList[position]
        val isWide = isWideWidget(bean)
        val context = holder.itemView.resources
        // 封面高度按大小号区分
        val coverHeight = if (isWide) {
            context.getDimensionPixelSize(R.dimen.theme_apply_widget_wide_height)
        } else {
            context.getDimensionPixelSize(R.dimen.theme_apply_widget_small_height)
        }
        // The height is set on every bind because a recycled holder may come from the other size.
        // Assigning layoutParams back makes the view request a new layout.
        holder.binding.ivCover.layoutParams = holder.binding.ivCover.layoutParams.apply {
            height = coverHeight
        }
        if (bean.coverUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivCover)
                .load(bean.coverUrl)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivCover)
        } else {
            holder.binding.ivCover.setImageResource(R.color.gray_f3)
        }
        // An empty name shows a fixed fallback label.
        holder.binding.tvName.text = bean.name.ifEmpty { "组件" }
        holder.binding.tvSize.text = if (isWide) "大号组件" else "小号组件"
        holder.binding.btnInstall.setOnClickListener { onInstallClick(bean) }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * 判断指定位置是否为大号（2x4）组件；越界时返回 false。
     */
    fun isWideAt(position: Int): Boolean {
        // Out-of-range positions, including negative ones, return false instead of throwing.
        val bean = dataList.getOrNull(position) ?: return false
        return isWideWidget(bean)
    }

    companion object {
        fun isWideWidget(bean: WidgetsBean): Boolean {
            // A code missing from the map gives null, which is not "2x4", so unknown styles count
            // as small.
            return WidgetConfig.widgetStyleMap[bean.componentStyleCode] == "2x4"
        }
    }
}

/*
 * Lists wallpapers, and each row has a cover image, a name and a set button that hands its
 * WallpaperBean to onSetClick. Every bind rebuilds the row in full, with no payload path and no
 * selection state.
 */
package com.prirovio.fundesktopcomponent.theme.apply.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeApplyWallpaperBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import androidx.recyclerview.widget.RecyclerView

/**
 * 主题应用页 - 壁纸列表 Adapter
 *
 * - 封面
 * - 名称（为空时显示「壁纸」）
 * - 「设置」按钮，点击回调 [onSetClick]
 *
 * 注意：本 Adapter 仅负责列表呈现与按钮点击回调，不做选中/选择语义。
 */
class ThemeApplyWallpaperAdapter(
    private val dataList: List<WallpaperBean>,
    private val onSetClick: (WallpaperBean) -> Unit = {}
) : RecyclerView.Adapter<ThemeApplyWallpaperAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeApplyWallpaperBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = dataList[position]
        val cover = bean.displayCoverUrl()
        // With no cover url, the gray color is shown directly and no Glide request is made.
        if (cover.isNotEmpty()) {
            Glide.with(holder.binding.ivCover)
                .load(cover)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivCover)
        } else {
            holder.binding.ivCover.setImageResource(R.color.gray_f3)
        }
        // A null name and an empty name both fall back to the fixed label.
        holder.binding.tvName.text = bean.name?.takeIf { it.isNotEmpty() } ?: "壁纸"
        // The listener captures the bean from this bind and is replaced on every rebind, so a
        // recycled row reports its current item.
        holder.binding.btnSet.setOnClickListener { onSetClick(bean) }
    }

    override fun getItemCount(): Int = dataList.size

    class VH(val binding: ItemThemeApplyWallpaperBinding) : RecyclerView.ViewHolder(binding.root)
}

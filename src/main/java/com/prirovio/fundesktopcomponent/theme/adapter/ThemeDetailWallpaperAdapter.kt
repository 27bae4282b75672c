/*
 * Shows a list of theme wallpaper covers in a RecyclerView, loading each image with Glide. The
 * list is taken at construction and never changed here, so the item count and positions stay
 * fixed. An empty cover URL or a failed load shows a gray color instead.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeDetailWallpaperBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeWallpaperUi

class ThemeDetailWallpaperAdapter(private val dataList: List<ThemeWallpaperUi>) :
    RecyclerView.Adapter<ThemeDetailWallpaperAdapter.VH>() {

    class VH(val binding: ItemThemeDetailWallpaperBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeDetailWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ui = dataList[position]
        if (ui.coverUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivCover)
                .load(ui.coverUrl)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivCover)
        } else {
            // Setting the gray directly also replaces the cover a recycled holder showed for an
            // earlier position.
            holder.binding.ivCover.setImageResource(R.color.gray_f3)
        }
    }

    override fun getItemCount(): Int = dataList.size
}

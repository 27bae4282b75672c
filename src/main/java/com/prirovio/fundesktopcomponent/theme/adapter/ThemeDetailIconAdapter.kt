/*
 * Shows a list of theme icons in a RecyclerView, each with its name and an image loaded by Glide.
 * The list is taken at construction and never changed here, so the item count and positions stay
 * fixed. An empty icon URL or a failed load shows a gray color instead.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeDetailIconBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconUi

class ThemeDetailIconAdapter(private val dataList: List<ThemeIconUi>) :
    RecyclerView.Adapter<ThemeDetailIconAdapter.VH>() {

    class VH(val binding: ItemThemeDetailIconBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThemeDetailIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ui = dataList[position]
        holder.binding.tvName.text = ui.name
        if (ui.iconUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivIcon)
                .load(ui.iconUrl)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivIcon)
        } else {
            // Setting the gray directly also replaces whatever image a recycled holder showed for
            // an earlier position.
            holder.binding.ivIcon.setImageResource(R.color.gray_f3)
        }
    }

    override fun getItemCount(): Int = dataList.size
}

/*
 * Shows a ranked list of hot search keywords in a RecyclerView: each row gets its 1-based rank, a
 * rank color and the keyword, and a tap on the row reports that keyword through onClick. submit
 * replaces the whole list and redraws every row.
 */
package com.prirovio.fundesktopcomponent.search.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.ItemSearchHotBinding

/**
 * 热门关键词：前 3 名依次标红、橙、黄，其余为灰。
 */
class SearchHotKeywordAdapter(
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SearchHotKeywordAdapter.VH>() {

    /**
     * Owned by the adapter; submit copies the caller's items in, so later changes to the caller's
     * list do not show until submit runs again.
     */
    private val data = mutableListOf<String>()
    var highlightQuery: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun submit(list: List<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemSearchHotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val s = data[position]
        // Rank is the position plus one, so position 0 shows "1".
        holder.binding.tvRank.text = (position + 1).toString()
        holder.binding.tvRank.setTextColor(rankColor(position))
        holder.binding.tvKeyword.text = s
        // The lambda captures s from this bind, so a recycled row always reports the keyword it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(s) }
    }

    private fun rankColor(position: Int): Int = when (position) {
        0 -> Color.parseColor("#FF5050") // 红
        1 -> Color.parseColor("#FF7D38") // 橙
        2 -> Color.parseColor("#FFC250") // 黄
        else -> Color.parseColor("#9090A0") // 灰
    }

    override fun getItemCount(): Int = data.size

    class VH(val binding: ItemSearchHotBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows a plain list of search keywords and reports taps with the tapped string; submit replaces
 * the whole list and redraws every row.
 */
package com.prirovio.fundesktopcomponent.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.ItemSearchKeywordBinding

class SearchKeywordAdapter(
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SearchKeywordAdapter.VH>() {

    private val data = mutableListOf<String>()
    var highlightQuery: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Clears and refills the adapter's own list, then redraws all rows; an empty list leaves the
     * view empty.
     */
    fun submit(list: List<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemSearchKeywordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val s = data[position]
        holder.binding.tvKeyword.text = s
        // The listener sits on tvKeyword, not the whole row, so only taps on the text view call
        // onClick.
        holder.binding.tvKeyword.setOnClickListener { onClick(s) }
    }

    override fun getItemCount(): Int = data.size

    class VH(val binding: ItemSearchKeywordBinding) : RecyclerView.ViewHolder(binding.root)
}

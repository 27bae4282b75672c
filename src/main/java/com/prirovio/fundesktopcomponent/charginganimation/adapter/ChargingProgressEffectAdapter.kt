/*
 * Shows charging progress effects as a single-choice list, where one item id is marked as
 * selected. submitList replaces the whole list and repairs the selection, appendList adds only
 * items with new ids, and select moves the mark. onBindViewHolder compares each item's id with
 * selectedId and passes the result to VH.bind, which draws the cover, the check mark and the
 * ivFree badge. Taps are forwarded to onItemClick and do not change the selection here, so the
 * caller must call select to move the check mark.
 */
package com.prirovio.fundesktopcomponent.charginganimation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.databinding.ItemChargingProgressEffectBinding
import androidx.recyclerview.widget.RecyclerView

class ChargingProgressEffectAdapter(
    private var selectedId: String,
    private val onItemClick: (ChargingProgressEffectItem) -> Unit
) : RecyclerView.Adapter<ChargingProgressEffectAdapter.VH>() {

    /**
     * Backing list owned by the adapter; it is changed only through submitList and appendList.
     */
    private val items = mutableListOf<ChargingProgressEffectItem>()

    fun submitList(list: List<ChargingProgressEffectItem>) {
        items.clear()
        items.addAll(list)
        // If the kept id is not in the new list, the selection falls to the first item, or to an
        // empty id when the list is empty, so at most one row can match.
        val hasSelected = items.any { it.id == selectedId }
        if (!hasSelected) {
            selectedId = items.firstOrNull()?.id ?: ""
        }
        notifyDataSetChanged()
    }

    fun appendList(list: List<ChargingProgressEffectItem>) {
        if (list.isEmpty()) return
        // Only ids not already present are added, and selectedId is not re-checked. For example,
        // with ids [a, b] and an appended [b, c], only c is added at index 2 and the notification
        // is (2, 1). Duplicate ids inside the appended list itself are not filtered.
        val existingIds = items.map { it.id }.toHashSet()
        val toAdd = list.filter { it.id !in existingIds }
        if (toAdd.isEmpty()) return
        val startIndex = items.size
        items.addAll(toAdd)
        notifyItemRangeInserted(startIndex, toAdd.size)
    }

    fun select(id: String) {
        // Re-selecting the current id does nothing, which avoids a full rebind.
        if (selectedId == id) return
        selectedId = id
        notifyDataSetChanged()
    }

    fun selectedId(): String = selectedId

    inner class VH(private val binding: ItemChargingProgressEffectBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChargingProgressEffectItem, isSelected: Boolean) {
            binding.tvName.text = item.name
            if (item.isNone) {
                // Clearing the Glide request first stops a load started for a recycled row from
                // replacing the local placeholder image later.
                Glide.with(binding.ivCover).clear(binding.ivCover)
                binding.ivCover.setImageResource(R.mipmap.ic_charging_no_texiao)
                binding.ivFree.visibility = View.GONE
            } else {
                Glide.with(binding.ivCover)
                    .load(item.coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.ivCover)
                // userRange 2 hides the ivFree badge; any other value shows it.
                binding.ivFree.visibility = if (item.userRange == 2) View.GONE else View.VISIBLE
            }

            // A "none" item never shows the check mark, even when it holds the selected id.
            binding.ivCheck.visibility = if (isSelected && !item.isNone) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so it always captures the item currently
            // shown in this recycled holder.
            binding.layout2.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemChargingProgressEffectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], items[position].id == selectedId)
    }
}

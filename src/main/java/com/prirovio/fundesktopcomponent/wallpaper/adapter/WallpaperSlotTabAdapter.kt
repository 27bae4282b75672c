/*
 * Shows a row of slot labels with one highlighted index. submit replaces all items and clamps the
 * selection. select moves the highlight by refreshing only the old row and the new row. When
 * clickEnabled is set, a row click selects that row and calls onSlotClick, but only if the item's
 * videoUrl is not blank.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperSlotTabBinding

/** 壁纸时段标签条适配器。 */
class WallpaperSlotTabAdapter(
    private val clickEnabled: Boolean,
    private val onSlotClick: (position: Int, item: WallpaperSlotTabItem) -> Unit,
) : RecyclerView.Adapter<WallpaperSlotTabAdapter.SlotViewHolder>() {

    private val items = mutableListOf<WallpaperSlotTabItem>()
    private var selectedIndex = 0

    fun submit(newItems: List<WallpaperSlotTabItem>, selected: Int) {
        items.clear()
        items.addAll(newItems)
        // For example, 5 items with selected 9 give index 4. An empty list gives 0, which no row
        // uses.
        selectedIndex = selected.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        notifyDataSetChanged()
    }

    fun select(index: Int) {
        // Out-of-range or unchanged indexes are ignored, so no redundant row refresh is issued.
        if (index !in items.indices || index == selectedIndex) return
        val old = selectedIndex
        selectedIndex = index
        if (old in items.indices) notifyItemChanged(old)
        notifyItemChanged(selectedIndex)
    }

    fun selectedIndex(): Int = selectedIndex

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val binding = ItemWallpaperSlotTabBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )
        return SlotViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        holder.bind(items[position], position == selectedIndex)
    }

    override fun getItemCount(): Int = items.size

    inner class SlotViewHolder(
        private val binding: ItemWallpaperSlotTabBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder, so the position is read at click time through
            // bindingAdapterPosition instead of being captured at bind.
            binding.root.isClickable = clickEnabled
            binding.root.setOnClickListener {
                if (!clickEnabled) return@setOnClickListener
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION || pos !in items.indices) return@setOnClickListener
                val item = items[pos]
                // Slots with a blank videoUrl neither change the selection nor reach onSlotClick.
                if (item.videoUrl.isBlank()) return@setOnClickListener
                select(pos)
                onSlotClick(pos, item)
            }
        }

        fun bind(item: WallpaperSlotTabItem, selected: Boolean) {
            binding.tvSlot.text = item.label
            if (selected) {
                binding.tvSlot.setBackgroundResource(R.drawable.shape_time_slot_selected)
            } else {
                // The background is cleared because a reused holder may still show the selected
                // drawable.
                binding.tvSlot.background = null
            }
        }
    }
}

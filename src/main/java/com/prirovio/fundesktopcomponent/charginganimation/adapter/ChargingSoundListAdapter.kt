/*
 * Shows charging sounds as a mixed list of Combo rows and Single rows, each with a set button and
 * a preview or play control. getItemViewType chooses the layout from the item's subtype, and
 * onBindViewHolder casts the holder back to match it. The selected and playing states come
 * entirely from the item fields, so after the caller changes that state it must submit new items.
 * Clicks are only forwarded to the three callbacks passed to the constructor.
 */
package com.prirovio.fundesktopcomponent.charginganimation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundUiItem
import com.prirovio.fundesktopcomponent.databinding.ItemChargingSoundComboBinding
import com.prirovio.fundesktopcomponent.databinding.ItemChargingSoundSingleBinding

class ChargingSoundListAdapter(
    private val onSetClick: (ChargingSoundUiItem) -> Unit,
    private val onPreviewClick: (ChargingSoundUiItem.Combo, ChargingSoundUiItem.PreviewType) -> Unit,
    private val onPlayClick: (ChargingSoundUiItem.Single) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder reads.
     */
    companion object {
        private const val TYPE_COMBO = 1
        private const val TYPE_SINGLE = 2
    }

    private val items = mutableListOf<ChargingSoundUiItem>()

    /**
     * Replaces all rows and rebinds every row; unlike the effect adapter, it does no selection
     * handling.
     */
    fun submitList(list: List<ChargingSoundUiItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendList(list: List<ChargingSoundUiItem>) {
        if (list.isEmpty()) return
        // Same rule as the effect adapter: only rows whose id is not yet present are added at the
        // end, and only that range is announced.
        val existingIds = items.map { it.id }.toHashSet()
        val toAdd = list.filter { it.id !in existingIds }
        if (toAdd.isEmpty()) return
        val startIndex = items.size
        items.addAll(toAdd)
        notifyItemRangeInserted(startIndex, toAdd.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Written as a when expression with exactly two type branches, so the compiler requires
        // these to be the only two subtypes; adding a subtype would break this until a branch is
        // added.
        return when (items[position]) {
            is ChargingSoundUiItem.Combo -> TYPE_COMBO
            is ChargingSoundUiItem.Single -> TYPE_SINGLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_COMBO gets the single layout.
        return if (viewType == TYPE_COMBO) {
            ComboVH(ItemChargingSoundComboBinding.inflate(inflater, parent, false))
        } else {
            SingleVH(ItemChargingSoundSingleBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts are valid only because getItemViewType gives each subtype its own holder type.
        when (val item = items[position]) {
            is ChargingSoundUiItem.Combo -> (holder as ComboVH).bind(item)
            is ChargingSoundUiItem.Single -> (holder as SingleVH).bind(item)
        }
    }

    /**
     * A selected row shows the outlined style with a cancel label, and an unselected row shows the
     * filled style with a set label. The label text differs between combo and single rows, but the
     * styling does not.
     */
    private fun bindSetButton(button: TextView, selected: Boolean, isCombo: Boolean) {
        if (selected) {
            button.text = if (isCombo) "取消设置" else "取消"
            button.setBackgroundResource(R.drawable.shape_bg_main_stroke)
            button.setTextColor(button.context.getColor(R.color.main_color))
        } else {
            button.text = if (isCombo) "一键设置" else "设置"
            button.setBackgroundResource(R.drawable.shape_bg_main)
            button.setTextColor(button.context.getColor(R.color.white))
        }
    }

    /**
     * The playing state shows ic_charging_sound_play, and the idle state shows
     * ic_charging_sound_stop.
     */
    private fun bindPreviewIcon(imageView: ImageView, playing: Boolean) {
        imageView.setImageResource(
            if (playing) R.mipmap.ic_charging_sound_play else R.mipmap.ic_charging_sound_stop
        )
    }

    inner class ComboVH(private val binding: ItemChargingSoundComboBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChargingSoundUiItem.Combo) {
            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc
            bindSetButton(binding.tvSet, item.selected, isCombo = true)
            // Each of the three icons is compared against one playingPreview value, so at most one
            // combo preview icon is shown as playing.
            bindPreviewIcon(binding.ivPreviewCharge, item.playingPreview == ChargingSoundUiItem.PreviewType.CHARGE)
            bindPreviewIcon(binding.ivPreviewDisconnect, item.playingPreview == ChargingSoundUiItem.PreviewType.DISCONNECT)
            bindPreviewIcon(binding.ivPreviewFull, item.playingPreview == ChargingSoundUiItem.PreviewType.FULL)

            // The preview listeners send the tapped PreviewType with the item, so the caller can
            // tell which of the three sounds was requested.
            binding.tvSet.setOnClickListener { onSetClick(item) }
            binding.llPreviewCharge.setOnClickListener { onPreviewClick(item, ChargingSoundUiItem.PreviewType.CHARGE) }
            binding.llPreviewDisconnect.setOnClickListener { onPreviewClick(item, ChargingSoundUiItem.PreviewType.DISCONNECT) }
            binding.llPreviewFull.setOnClickListener { onPreviewClick(item, ChargingSoundUiItem.PreviewType.FULL) }

            // userRange 2 hides ivFree; any other value shows it, the same rule as in the single
            // row and the effect adapter.
            binding.ivFree.visibility = if (item.userRange == 2) View.GONE else View.VISIBLE
        }
    }

    inner class SingleVH(private val binding: ItemChargingSoundSingleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChargingSoundUiItem.Single) {
            binding.tvTitle.text = item.title
            bindSetButton(binding.tvSet, item.selected, isCombo = false)
            // A single row has one play control, driven by its playing flag instead of a
            // PreviewType.
            bindPreviewIcon(binding.ivPlay, item.playing)

            binding.tvSet.setOnClickListener { onSetClick(item) }
            binding.ivPlay.setOnClickListener { onPlayClick(item) }

            binding.ivFree.visibility = if (item.userRange == 2) View.GONE else View.VISIBLE
        }
    }
}

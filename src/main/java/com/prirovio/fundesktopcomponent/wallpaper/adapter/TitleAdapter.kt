/*
 * Renders a list of title tabs in which only the row at currentPosition is drawn as selected, with
 * bold white text and the selected background, while every other row uses regular black text.
 * Selection is carried through the view type. A click sets currentPosition, rebinds all rows with
 * notifyDataSetChanged and then reports the new index through onItemClickChange.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemSmallTitleViewBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem

class TitleAdapter(private val titleList: List<TitleItem>) :
    RecyclerView.Adapter<TitleAdapter.SmallTitleVH>() {

    private val selectedType = 1
    val normalType = 2

    /**
     * Starts at 0, so the first title begins selected. Assigning it from outside does not refresh
     * any rows by itself.
     */
    var currentPosition = 0

    var onItemClickChange: ((Int) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallTitleVH {

        val binding = ItemSmallTitleViewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return SmallTitleVH(binding)
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    /**
     * Returns 1 for the selected row and 2 for the rest. bind checks only for normalType, so any
     * other value gets the selected style.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == currentPosition) {
            selectedType
        } else {
            normalType
        }
    }

    override fun onBindViewHolder(holder: SmallTitleVH, position: Int) {
        holder.bind(position, getItemViewType(position))
    }


    inner class SmallTitleVH(
        private val binding: ItemSmallTitleViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, type: Int) {
            binding.tvTitle.text = (titleList[position].name)

            if (type == normalType) {
                //未选中时使用常规字体
                binding.tvTitle.typeface = Typeface.DEFAULT
                binding.tvTitle.setTextColor(binding.root.context.getColor(R.color.main_black))
                binding.tvTitle.setBackgroundResource(R.drawable.shape_bg_tab_selected_no)
            } else {
                //选中时加粗
                binding.tvTitle.typeface = Typeface.DEFAULT_BOLD

                binding.tvTitle.setTextColor(binding.root.context.getColor(R.color.white))
                binding.tvTitle.setBackgroundResource(R.drawable.shape_bg_tab_selected)

            }


            // The listener captures the position from bind time. Each click rebinds every row, so
            // both the old and the new selection are restyled.
            binding.llItem.setOnClickListener {

                currentPosition = position
                notifyDataSetChanged()

                // The callback runs after the rebind is requested, so it receives the position
                // that was just set.
                onItemClickChange?.invoke(currentPosition)

            }


        }
    }


}

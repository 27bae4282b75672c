/*
 * Shows a selectable list of air-condition style images, where position 0 is a fixed default entry
 * and each later position shows the drawable resource at the same index of array. Both holder
 * kinds write the shared selectedPosition, call onItemClick with the tapped position, then call
 * notifyDataSetChanged so every row is rebound and only the row whose position equals
 * selectedPosition shows its mark. Tapping the default row resets the selection to -1.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.AirConditionDefaultBinding
import com.prirovio.fundesktopcomponent.databinding.AirConditionStyleItemBinding

/**
 * 样式选择adapter
 */
class AirConditionStyleAdapter(val array: IntArray) :
    RecyclerView.Adapter<AirConditionStyleAdapter.AirConditionBaseVH>() {
    // 当前选中项位置
    var selectedPosition = -1

    // 点击事件
    var onItemClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirConditionBaseVH {
        return if (0 == viewType) {
            DefaultVH(
                AirConditionDefaultBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            AirConditionStyleItemVH(
                AirConditionStyleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount() = array.size

    override fun onBindViewHolder(holder: AirConditionBaseVH, position: Int) {
        //防止布局错乱
        holder.setIsRecyclable(false)
        // The cast relies on getItemViewType giving type 0 only to position 0, so the two methods
        // must change together.
        if (0 == position) {
            (holder as DefaultVH).bind(position)
        } else {
            (holder as AirConditionStyleItemVH).bind(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (0 == position) {0} else {1}
    }

    inner class AirConditionStyleItemVH(val binding: AirConditionStyleItemBinding) : AirConditionBaseVH(binding.root) {
        override fun bind(position: Int) {
            // array[0] is never drawn because position 0 is the default row; position 3 shows
            // array[3].
            binding.ivStyleImg.setImageResource(array[position])
            if (selectedPosition == position) {
                binding.ivSelectState.visibility = View.VISIBLE
            } else {
                binding.ivSelectState.visibility = View.GONE
            }
            binding.ivStyleImg.setOnClickListener {
                selectedPosition = position
                onItemClick?.invoke(position)
                // A full refresh is needed because the previously marked row must also hide its
                // mark.
                notifyDataSetChanged()
            }
        }
    }

    inner class DefaultVH(val binding: AirConditionDefaultBinding) : AirConditionBaseVH(binding.root) {
        override fun bind(position: Int) {
            binding.ivDefaultStyle.setOnClickListener {
                selectedPosition = -1
                // Reports position 0, so callers tell the default choice apart from styles by that
                // index.
                onItemClick?.invoke(position)
                notifyDataSetChanged()
            }
        }
    }

    abstract class AirConditionBaseVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }
}

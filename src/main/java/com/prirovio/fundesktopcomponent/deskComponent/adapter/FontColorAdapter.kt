/*
 * Shows font color choices as array.size + 2 rows. Position 0 is a default swatch, position 1
 * opens a color picker dialog, and positions from 2 onward show array[position - 2]. Every choice
 * reaches onItemClick as an ARGB int. selectedPosition, shared by both holder kinds, decides which
 * swatch shows its check mark after notifyDataSetChanged rebinds the list.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.FontColorGradientItemBinding
import com.prirovio.fundesktopcomponent.databinding.FontColorItemBinding
import com.prirovio.fundesktopcomponent.widget.ColorPickerDialog

/**
 * 字体颜色adapter
 */
class FontColorAdapter(
    val context: Context,
    val array: IntArray
) : RecyclerView.Adapter<FontColorAdapter.FontColorBaseVH>() {
    // 点击事件
    var onItemClick: ((Int) -> Unit)? = null
    // 当前选中项位置
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontColorBaseVH {
        return if (viewType == 1) {
            FontColorGradientItemVH(
                FontColorGradientItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            FontColorItemVH(
                FontColorItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Two leading rows come before the colors, so 4 colors give 6 rows.
     */
    override fun getItemCount() = array.size + 2

    override fun onBindViewHolder(holder: FontColorBaseVH, position: Int) {
        //防止布局错乱
        holder.setIsRecyclable(false)
        // The cast relies on getItemViewType giving type 1 only to position 1, so the two position
        // tests must agree.
        if (1 == position) {
            (holder as FontColorGradientItemVH).bind(position)
        } else {
            (holder as FontColorItemVH).bind(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (1 == position) {1} else {0}
    }

    inner class FontColorGradientItemVH(val binding: FontColorGradientItemBinding) : FontColorBaseVH(binding.root)  {
        override fun bind(position: Int) {
            binding.colorGradientView.setOnClickListener {
                // A new dialog is built on each tap. The chosen color arrives through pickColor,
                // which clears the selection so no swatch stays checked.
                ColorPickerDialog(context).apply {
                    pickColor = {
                        selectedPosition = -1  // 点击后不显示选中效果
                        onItemClick?.invoke(it)
                        notifyDataSetChanged()
                    }
                    show()
                }
            }
        }
    }

    inner class FontColorItemVH(val binding: FontColorItemBinding) : FontColorBaseVH(binding.root)  {
        override fun bind(position: Int) {
            //设置item颜色
            if (position == 0) {
                // 默认颜色
                binding.cardViewColor.setBackgroundResource(R.mipmap.default_font_color)
            } else {
                // Skips the two leading rows: position 2 reads array[0] and position 3 reads
                // array[1].
                binding.cardViewColor.setCardBackgroundColor(array[position - 2])
            }
            // The default row never shows the check mark, even though tapping it sets
            // selectedPosition to 0.
            if (selectedPosition == position && position != 0) {
                binding.ivChecked.visibility = View.VISIBLE
            } else {
                binding.ivChecked.visibility = View.GONE
            }
            binding.cardViewColor.setOnClickListener{
                selectedPosition = position
                // 获取颜色值，如果是默认颜色则为白色
                val colorValue = if (position == 0) -1 else array[position - 2]
                onItemClick?.invoke(colorValue)
                notifyDataSetChanged()
            }
        }
    }

    abstract class FontColorBaseVH(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }
}

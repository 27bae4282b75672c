/*
 * Shows the carousel interval as a label and lets the user change it through TimePickerDialog.
 * carouseTimeValue holds the interval in milliseconds. Bind maps it to one of ten labels and a
 * 1-based choice. The click handler maps the dialog's 1-based pick back to milliseconds, updates
 * the label and field, and passes the value to timeChangeListener.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import com.prirovio.fundesktopcomponent.databinding.CustomItemCarouselTimeBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.widget.TimePickerDialog

class CarouselTimeVH(
    val context: Context,
    var binding: CustomItemCarouselTimeBinding
) : BaseViewHolder(binding.root) {
    var carouseTimeValue = -1
    var timeChangeListener: ((Int) -> Unit)? = null
    private val timeList = arrayOf("1分钟", "5分钟", "10分钟", "20分钟", "30分钟", "1小时", "2小时", "6小时", "12小时", "24小时")
    override fun bind() {
        // 1-based to match the dialog. An interval outside the ten values leaves the label as it
        // is and preselects the first choice.
        var selected = 1
        // Values are milliseconds. For example, 60 * 5 * 1000 = 300000 shows timeList[1], "5分钟",
        // and sets choice 2.
        when (carouseTimeValue) {
            60 * 1000 -> {
                binding.tvTime.text = timeList[0]
                selected = 1
            }
            60 * 5 * 1000 -> {
                binding.tvTime.text = timeList[1]
                selected = 2
            }
            60 * 10 * 1000 -> {
                binding.tvTime.text = timeList[2]
                selected = 3
            }
            60 * 20 * 1000 -> {
                binding.tvTime.text = timeList[3]
                selected = 4
            }
            60 * 30 * 1000 -> {
                binding.tvTime.text = timeList[4]
                selected = 5
            }
            60 * 60 * 1000 -> {
                binding.tvTime.text = timeList[5]
                selected = 6
            }
            60 * 60 * 2 * 1000 -> {
                binding.tvTime.text = timeList[6]
                selected = 7
            }
            60 * 60 * 6 * 1000 -> {
                binding.tvTime.text = timeList[7]
                selected = 8
            }
            60 * 60 * 12 * 1000 -> {
                binding.tvTime.text = timeList[8]
                selected = 9
            }
            60 * 60 * 24 * 1000 -> {
                binding.tvTime.text = timeList[9]
                selected = 10
            }
        }
        // Each click builds a new dialog from the local selected, which the pick handler updates,
        // so reopening preselects the last pick.
        binding.tvTime.setOnClickListener {
            val dialog = TimePickerDialog(
                context,
                timeList,
                selected
            )
            // The pick is 1-based, so the label is timeList[it - 1]. A pick of 7 shows timeList[6]
            // and yields 60 * 60 * 2 * 1000 = 7200000 ms.
            dialog.pickCarouselTime = {
                binding.tvTime.text = timeList[it - 1]
                val mtime = when (it) {
                    1 -> 60 * 1000
                    2 -> 60 * 5 * 1000
                    3 -> 60 * 10 * 1000
                    4 -> 60 * 20 * 1000
                    5 -> 60 * 30 * 1000
                    6 -> 60 * 60 * 1000
                    7 -> 60 * 60 * 2 * 1000
                    8 -> 60 * 60 * 6 * 1000
                    9 -> 60 * 60 * 12 * 1000
                    10 -> 60 * 60 * 24 * 1000
                    else -> -1
                }
                carouseTimeValue = mtime
                selected = it
                timeChangeListener?.invoke(mtime)
            }
            dialog.show()
        }
    }
}

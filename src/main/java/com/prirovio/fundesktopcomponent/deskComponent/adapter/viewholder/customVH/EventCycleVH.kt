/*
 * Shows an event's repeat type, where 0 means no repeat, 1 monthly and 2 yearly, and opens a
 * dialog to change it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventCycleBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.widget.EventCycleTypeDialog

class EventCycleVH(val context: Context, var binding: CustomItemEventCycleBinding) : BaseViewHolder(binding.root){
    var defaultCycleType: Int = 0
    var selectCycleType: ((Int) -> Unit)? = null

    override fun bind() {
        binding.clCycleType.setOnClickListener {
            //选择重复类型Dialog
            val eventCycleTypeDialog = EventCycleTypeDialog(context, defaultCycleType)
            // A pick updates the label and is forwarded to the owner, but defaultCycleType is not
            // changed, so the dialog opens again at the default.
            eventCycleTypeDialog.selectCycleType = {
                binding.tvCycleType.text = when (it) {
                    0 -> "不重复"
                    1 -> "每月"
                    2 -> "每年"
                    else -> ""
                }
                selectCycleType?.invoke(it)
            }
            eventCycleTypeDialog.show()
        }
        // Any code outside 0 to 2 shows an empty label.
        binding.tvCycleType.text = when (defaultCycleType) {
            0 -> "不重复"
            1 -> "每月"
            2 -> "每年"
            else -> ""
        }
        // Every bind reports the default to the owner, even if the user has made no choice.
        selectCycleType?.invoke(defaultCycleType)
    }
}

/*
 * Shows the event date on a row and opens a date picker dialog when the row is tapped. The result
 * comes back to the owner through selectDate. The configuration fields are read twice: once during
 * bind, to report and show the default date, and again on each tap, to set up a new dialog. A date
 * returned from the dialog updates isContentSelectDay, so the next dialog opens with that value.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventDateBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.widget.SelectDateDialog

class EventDateVH(val context: Context, var binding: CustomItemEventDateBinding) :
    BaseViewHolder(binding.root) {
    var isContentSelectDay = false
    var defaultDateStr: String? = null
    var isLunarDate: Boolean = false
    var justShowBefore = false
    var justShowAfter = false

    var selectDate: ((isLunarDate: Boolean, gregorianDate: String, lunarDate: String, isContentSelectDay: Boolean) -> Unit)? =
        null

    override fun bind() {
        binding.clSelectTime.setOnClickListener {
            Log.e(TAG, "bind: defaultDateStr = $defaultDateStr")
            // A new dialog is built on every tap, so changing the fields after bind still affects
            // the next dialog.
            val dialog = SelectDateDialog(
                context,
                isContentSelectDay,
                justShowBefore,
                justShowAfter,
                defaultDateStr
            )
            // The row shows the lunar or the gregorian text, chosen by the flag the dialog
            // returns, and then forwards all four values unchanged.
            dialog.selectDate = { isLunarDate, gregorianDate, lunarDate, isContentSelectDay ->
                if (isLunarDate) {
                    binding.tvEventDate.text = lunarDate
                } else {
                    binding.tvEventDate.text = gregorianDate
                }
                this.isContentSelectDay = isContentSelectDay
                selectDate?.invoke(isLunarDate, gregorianDate, lunarDate, isContentSelectDay)
            }
            dialog.show()
        }

        // When a default exists, it is reported at once with the same string as both dates. When
        // it is null, nothing is reported and the text is cleared.
        defaultDateStr?.let {
            selectDate?.invoke(isLunarDate, it, it, isContentSelectDay)
        }
        binding.tvEventDate.text = defaultDateStr
    }
}

/*
 * Shows a bottom-anchored wheel for choosing one entry of timeList, and reports the 1-based
 * position of that entry through pickCarouselTime. Scrolling only updates pickTime. The value is
 * delivered when Finish is tapped, and Cancel closes the dialog without calling back.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import com.prirovio.fundesktopcomponent.databinding.DialogTimePickerBinding

class TimePickerDialog(
    context: Context,
    timeList: Array<String>,
    defaultTime: Int
) : Dialog(context) {


    /**
     * Receives the 1-based index of the chosen entry. When it is null, Finish only dismisses.
     */
    var pickCarouselTime: ((Int) -> Unit)? = null
    private val binding = DialogTimePickerBinding.inflate(layoutInflater)
    /**
     * Starts at defaultTime, which must lie in 1..timeList.size to match the picker range.
     */
    private var pickTime = defaultTime

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)

        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.tvFinish.setOnClickListener {
            pickCarouselTime?.invoke(pickTime)
            dismiss()
        }

        binding.numberPicker.displayedValues = timeList
        // Values run from 1 to size, so value v shows timeList[v-1]. For example, with three
        // entries, value 2 shows timeList[1].
        binding.numberPicker.minValue = 1
        binding.numberPicker.maxValue = timeList.size
        binding.numberPicker.value = pickTime
        Log.e("TAG", "pickTime: ${pickTime}", )
        // Scrolling stops at the first and last entries instead of cycling around.
        binding.numberPicker.wrapSelectorWheel = false

        // Blocking descendant focus keeps the picker's inner text field from taking keyboard
        // input, so selection happens only by scrolling.
        binding.numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        binding.numberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            pickTime = newVal
        }

    }
}

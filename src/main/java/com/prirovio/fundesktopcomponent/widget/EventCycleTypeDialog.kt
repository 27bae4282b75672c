package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import com.prirovio.fundesktopcomponent.databinding.DialogEventCycleTypeBinding

/**
 * 事件重复类型：0 不重复，1 每月，2 每年
 */
class EventCycleTypeDialog(context: Context, defaultCycleType: Int) : Dialog(context) {
    var selectCycleType: ((Int) -> Unit)? = null
    private val binding = DialogEventCycleTypeBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp
        }
        binding.numberPicker.displayedValues = arrayOf("不重复", "每月", "每年")
        binding.numberPicker.minValue = 0
        binding.numberPicker.maxValue = 2
        binding.numberPicker.value = defaultCycleType.coerceIn(0, 2)
        binding.numberPicker.wrapSelectorWheel = false
        binding.numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            selectCycleType?.invoke(binding.numberPicker.value)
            dismiss()
        }
    }
}

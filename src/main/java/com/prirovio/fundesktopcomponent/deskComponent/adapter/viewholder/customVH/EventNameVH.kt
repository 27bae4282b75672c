/*
 * Edit-text holder for an event name capped at maxLength, where defaultText doubles as the last
 * reported value.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.text.InputFilter
import androidx.core.widget.doAfterTextChanged
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventNameBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 事件名称输入，限制字数
 */
class EventNameVH(val binding: CustomItemEventNameBinding) : BaseViewHolder(binding.root) {
    @JvmField
    var maxLength = 6

    @JvmField
    var defaultText = ""

    @JvmField
    var copyChange: ((String) -> Unit)? = null

    init {
        binding.edtEventName.doAfterTextChanged {
            val text = it?.toString() ?: ""
            binding.tvTextCount.text = "${text.length}/$maxLength"
            // Reporting only on a change keeps the setText in bind from echoing back a value the
            // owner already set.
            if (text != defaultText) {
                defaultText = text
                copyChange?.invoke(text)
            }
        }
    }

    fun setMaxLength(length: Int) {
        maxLength = length
    }

    fun setDefaultText(text: String) {
        defaultText = text
    }

    fun setCopyChange(listener: (String) -> Unit) {
        copyChange = listener
    }

    override fun bind() {
        binding.edtEventName.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        // For example, with maxLength 6 and defaultText "Birthday", text becomes "Birthd" and the
        // counter shows 6/6. setText then fires the listener, which stores and reports "Birthd".
        val text = defaultText.take(maxLength)
        if (binding.edtEventName.text.toString() != text) {
            binding.edtEventName.setText(text)
        }
        binding.tvTextCount.text = "${text.length}/$maxLength"
    }
}

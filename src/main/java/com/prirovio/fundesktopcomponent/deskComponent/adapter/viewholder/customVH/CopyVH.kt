/*
 * Edit-text holder that reports the current copy through copyChange, falling back to the default
 * copy when the field is empty.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import androidx.core.widget.doAfterTextChanged
import com.prirovio.fundesktopcomponent.databinding.CustomItemCopyBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 文案输入：提示为默认文案，内容为当前文案
 */
class CopyVH(val binding: CustomItemCopyBinding) : BaseViewHolder(binding.root) {
    private var defaultText = ""
    private var nowText: String? = null
    private var copyChange: ((String) -> Unit)? = null

    init {
        binding.edtCopy.doAfterTextChanged {
            val text = it?.toString() ?: ""
            nowText = text
            binding.tvTextCount.text = "${text.length}"
            // An empty field reports defaultText, so clearing the input sends the default copy,
            // never an empty string.
            copyChange?.invoke(text.ifEmpty { defaultText })
        }
    }

    fun setDefaultText(text: String) {
        defaultText = text
    }

    fun setNowText(text: String?) {
        nowText = text
    }

    fun setCopyChange(listener: (String) -> Unit) {
        copyChange = listener
    }

    override fun bind() {
        binding.edtCopy.hint = defaultText
        // setText runs only when the text differs, since it would fire the listener again, resend
        // the copy and reset the cursor.
        if (binding.edtCopy.text.toString() != (nowText ?: "")) {
            binding.edtCopy.setText(nowText ?: "")
        }
    }
}

/*
 * Shows a full-width message dialog with a title and an optional body. The cancel and confirm
 * buttons both just dismiss. Callers can set other listeners on them through the public binding.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogTipsBinding

class TipsDialog(
    context: Context,
    title: String,
    content: String,
) : Dialog(context) {

    val binding = DialogTipsBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        binding.title.text = title
        // An empty content string hides the body with GONE, so no blank gap is left under the
        // title.
        if (content.isEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.visibility = View.VISIBLE
            binding.content.text = content
        }

        // Cancel and confirm behave the same here; each one only closes the dialog.
        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        binding.confirmTv.setOnClickListener {
            dismiss()
        }
    }
}

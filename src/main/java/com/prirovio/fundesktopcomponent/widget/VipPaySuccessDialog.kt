/*
 * Shows a non-cancelable, full-width, content-height dialog on a transparent window; confirmTv is
 * its only built-in way to close, and callers reach its views through binding.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogVipPaySuccessBinding

class VipPaySuccessDialog(context: Context) : Dialog(context) {

    val binding: DialogVipPaySuccessBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVipPaySuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = this
        }

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The back key and outside taps are ignored, so the dialog closes only through confirmTv
        // or a caller's dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.confirmTv.setOnClickListener {
            dismiss()
        }
    }
}

/*
 * Shows a full-width dialog whose cancel and confirm buttons both just dismiss it, and touches
 * outside do not close it. The binding is public, so callers can fill in content or set their own
 * click handlers, which replace the ones set here.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager

import com.prirovio.fundesktopcomponent.databinding.DialogNewVersionBinding

class NewVersionDialog(context: Context) : Dialog(context) {
    val binding:DialogNewVersionBinding = DialogNewVersionBinding.inflate(layoutInflater)
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val lp = window!!.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        binding.cancelTv.setOnClickListener { dismiss() }
        binding.confirmTv.setOnClickListener {
            dismiss() }

    }
}

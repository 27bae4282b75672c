/*
 * Shows a full-width, transparent-backed dialog that neither the back key nor an outside tap can
 * close. It attaches no listeners, so every action, including closing, must be wired by callers
 * through the public binding.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogUpdateSuccessBinding

class UpdateSuccessDialog(context: Context) : Dialog(context) {

    val binding = DialogUpdateSuccessBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Back-key and outside-tap cancelling are both off, so the dialog stays up until code
        // calls dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}

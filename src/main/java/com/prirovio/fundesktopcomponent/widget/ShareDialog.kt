/*
 * Shows a full-width share panel anchored to the bottom of the screen with a transparent window
 * background; the cancel button is the only control wired here, and it dismisses the panel.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogShareBinding

class ShareDialog(activity: Activity, shareUrl: String) : Dialog(activity) {
    val binding: DialogShareBinding

    init {
        // Requested before setContentView, as the platform requires, so the dialog has no title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.cancel.setOnClickListener { dismiss() }
    }

}

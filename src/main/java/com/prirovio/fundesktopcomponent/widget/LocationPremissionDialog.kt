/*
 * Displays a full-width dialog with a title and an optional message, built on the
 * desktop-shortcuts layout binding. Cancel and confirm both only dismiss the dialog. The binding
 * is public, so callers can reach the views after construction.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.prirovio.fundesktopcomponent.databinding.DialogDesktopShortcutsBinding

class LocationPremissionDialog(context: Context, title:String,content:String) : Dialog(context) {
    val binding:DialogDesktopShortcutsBinding = DialogDesktopShortcutsBinding.inflate(layoutInflater)
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val lp = window!!.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        binding.title.text = title

        // Only an empty string hides the message; unlike the isBlank check in LoadingDialog, a
        // whitespace-only message stays visible.
        if (content.isEmpty()){
            binding.content.visibility = View.GONE
        }else{
            binding.content.visibility = View.VISIBLE
            binding.content.text = content
        }

        binding.cancelTv.setOnClickListener { dismiss() }
        binding.confirmTv.setOnClickListener {
            dismiss()
        }

    }
}

/*
 * Shows a small wrap-content dialog, without dimming behind it, holding a loading indicator and an
 * optional caption. The indicator avi is started after super.show and hidden after super.dismiss,
 * so its animation follows the dialog's visibility.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.prirovio.fundesktopcomponent.databinding.DialogLoadingBinding

class LoadingDialog(context: Context, content:String) : Dialog(context) {
    private val binding:DialogLoadingBinding = DialogLoadingBinding.inflate(layoutInflater)
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val lp = window!!.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Whitespace-only captions count as blank, so for example "  " hides the title view rather
        // than leaving empty space.
        if (!content.isBlank()){
            binding.title.visibility = View.VISIBLE
            binding.title.text = content
        }else{
            binding.title.visibility = View.GONE
        }
    }

    override fun show() {
        super.show()
        binding.avi.show()
    }

    override fun dismiss() {
        super.dismiss()
        binding.avi.hide()
    }
}

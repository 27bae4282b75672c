/*
 * Shows a title-less, full-width reminder dialog with a caller-supplied title and optional body
 * text; both action views only dismiss it.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import com.prirovio.fundesktopcomponent.databinding.DialogDesktopShortcutsBinding

/**
 * desc   :桌面快捷方式提醒
 */
class BackgroundPopUpsDialog(context: Context,title:String,content:String) : Dialog(context) {

    val binding = DialogDesktopShortcutsBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // 设置window属性
        val window = window!!
        val lp = window.attributes
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)

        binding.title.text = title
        // An empty body string hides the content view with GONE, so the layout collapses instead
        // of leaving a blank gap. Any non-empty string, even whitespace, is shown.
        if (content.isEmpty()){
            binding.content.visibility = View.GONE
        }else{
            binding.content.visibility = View.VISIBLE
            binding.content.text = content
        }


        binding.cancelTv.setOnClickListener { dismiss() }
        binding.confirmTv.setOnClickListener { dismiss() }
    }
}

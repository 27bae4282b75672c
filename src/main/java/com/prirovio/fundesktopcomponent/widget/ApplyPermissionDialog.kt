/*
 * Shows a title-less dialog that spans the screen width and wraps its height. It puts the caller's
 * text into the content view and closes when the cancel view is tapped. The transparent window
 * background leaves the layout's own drawable as the visible frame.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import com.prirovio.fundesktopcomponent.databinding.DialogPermissionNoBinding

/**
 * desc   :申请无限制权限
 */
class ApplyPermissionDialog(context: Context, text:String) : Dialog(context) {

    val binding = DialogPermissionNoBinding.inflate(layoutInflater)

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

        binding.content.text = text

        binding.cancelTv.setOnClickListener { dismiss() }
    }
}

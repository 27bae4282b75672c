/*
 * Shows a full-width, title-less success dialog that back press and outside touches cannot close,
 * so the confirm view is its only dismissing control.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import com.prirovio.fundesktopcomponent.databinding.DialogDaikouSuccessBinding

/**
 * desc   :代扣成功弹窗
 */
class DaikouSuccessDialog(context: Context) : Dialog(context) {

    val binding = DialogDaikouSuccessBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // 设置window属性
        val window = window!!
        val lp = window.attributes
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        window.attributes = lp

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Without this listener the non-cancelable dialog could only be closed from code.
        binding.confirmTv.setOnClickListener { dismiss() }
    }
}

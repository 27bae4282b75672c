/*
 * Shows a title-less, full-width confirmation dialog with a transparent window background, whose
 * cancel and confirm views both just close it.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import com.prirovio.fundesktopcomponent.databinding.DialogCancelCollectBinding

/**
 * desc   :取消收藏
 */
class CancelCollectDialog(context: Context) : Dialog(context) {

    val binding = DialogCancelCollectBinding.inflate(layoutInflater)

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

        binding.cancelTv.setOnClickListener { dismiss() }
        // Confirm does nothing but dismiss here. A caller that needs an action must set its own
        // listener on binding.confirmTv, which replaces this one.
        binding.confirmTv.setOnClickListener { dismiss() }
    }
}

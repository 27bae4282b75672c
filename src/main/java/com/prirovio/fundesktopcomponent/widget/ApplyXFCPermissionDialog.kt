/*
 * Shows a permission-guide dialog whose hand icon slides back and forth across the slide button in
 * an endless one-second reverse loop. The animator is built only after layout and kept in
 * handAnimator. It is restarted in onStart and cancelled in onStop, so it runs only while the
 * dialog is visible.
 */
package com.prirovio.fundesktopcomponent.widget

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.LinearLayout
import com.prirovio.fundesktopcomponent.databinding.DialogPermissionXfcBinding

/**
 * desc   :悬浮窗权限申请
 */
class ApplyXFCPermissionDialog(context: Context) : Dialog(context) {

    val binding = DialogPermissionXfcBinding.inflate(layoutInflater)

    private var handAnimator: ObjectAnimator? = null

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

        // Deferred with post because view widths are zero until the first layout pass. For
        // example, a 600 px button and an 80 px hand give an end offset of 560 px.
        binding.slideButton1.post {
            //获取SlideButton的宽度
            val slideButtonWidth = binding.slideButton1.width
            //设置手指图标滑动范围为SlideButton宽度减去图标宽度的一半
            val translationX = ObjectAnimator.ofFloat(binding.handIv, "translationX", 0f, (slideButtonWidth - binding.handIv.width.toFloat() / 2).toFloat())
            translationX.duration = 1000
            translationX.repeatCount = ObjectAnimator.INFINITE
            translationX.repeatMode = ObjectAnimator.REVERSE
            translationX.start()
            handAnimator = translationX
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first show this is still null, because the posted block has not run yet and
        // starts the animator itself later.
        handAnimator?.start()
    }

    override fun onStop() {
        super.onStop()
        handAnimator?.cancel()
    }
}

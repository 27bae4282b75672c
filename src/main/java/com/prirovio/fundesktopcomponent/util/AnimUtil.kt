/*
 * Two view animations. One is an endless scale pulse that stops and restarts with the view's
 * window attachment. The other is a one-shot pop-in from zero scale.
 */
package com.prirovio.fundesktopcomponent.util

import android.animation.ValueAnimator
import android.view.View

/**
 * 通用动画
 */
object AnimUtil {

    /**
     * 呼吸动画：0.96 ↔ 1.0 缩放，800ms 一个周期，无限循环
     */
    fun startBreathAnimation(view: View) {
        // The values run 0.96 to 1.0 and back. Each 800 ms cycle therefore ends where the next
        // begins, and the infinite loop has no jump.
        val animator = ValueAnimator.ofFloat(0.96f, 1.0f, 0.96f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }
        }
        animator.start()
        // The animator is cancelled on detach and restarted on reattach. isStarted prevents a
        // second start, since the animator is already running before any attach event.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!animator.isStarted) animator.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                animator.cancel()
            }
        })
    }

    /**
     * 显示并由小放大弹出
     */
    fun showWithAnim(view: View) {
        view.visibility = View.VISIBLE
        // Scale is reset to 0 first, so the pop always grows from nothing even if the view was
        // already visible.
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}

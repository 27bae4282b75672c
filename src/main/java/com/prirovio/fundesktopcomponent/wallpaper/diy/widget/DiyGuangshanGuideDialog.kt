/*
 * Shows a full-screen guide dialog that, after a delay of MASK_DURATION_MS (1500 ms) from show,
 * hides a mask and a hint and then loops an animation. The loop tilts the tip container left and
 * right while crossfading two tip images. A main-thread Handler holds the delayed start,
 * tiltAnimatorSet holds the running loop, and currentTilt holds the latest tilt value. show posts
 * the start. Any dismissal, whether from the confirm button, back or a touch outside, runs
 * releaseAnimation and then onDismissed.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.prirovio.fundesktopcomponent.databinding.DialogDiyGuangshanGuideBinding
import kotlin.math.abs

/**
 * 光闪自定义规则说明弹窗：延迟后隐藏遮罩，循环播放左右倾斜与提示图交叉淡化动画。
 */
class DiyGuangshanGuideDialog(
    context: Context,
    private val onDismissed: (() -> Unit)? = null
) : Dialog(context) {

    private val binding = DialogDiyGuangshanGuideBinding.inflate(layoutInflater)
    /**
     * Bound to the main looper so the delayed start touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var tiltAnimatorSet: AnimatorSet? = null
    private var currentTilt = 0f

    /**
     * Kept as one instance so removeCallbacks can find and cancel the posted start.
     */
    private val startAnimRunnable = Runnable { startTiltCrossfadeAnimation() }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.55f)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Sets the resting state: no rotation, first tip fully visible and second hidden.
        applyTilt(0f)
        binding.btnConfirm.setOnClickListener { dismiss() }
        // Covers the button, back and outside touches, since a cancel also ends in dismiss.
        setOnDismissListener {
            releaseAnimation()
            onDismissed?.invoke()
        }
    }

    override fun show() {
        super.show()
        // Removing first keeps a repeated show from queueing two starts.
        handler.removeCallbacks(startAnimRunnable)
        handler.postDelayed(startAnimRunnable, MASK_DURATION_MS)
    }

    private fun startTiltCrossfadeAnimation() {
        // Skips the start if the dialog was dismissed before the delay ran out.
        if (!isShowing) return
        binding.ivMask.visibility = View.GONE
        binding.tvShakeHint.visibility = View.GONE
        playTiltCycle()
    }

    private fun playTiltCycle() {
        if (!isShowing) return
        // Cancelling the old set sets its own canceled flag, so its end callback cannot start a
        // second loop.
        tiltAnimatorSet?.cancel()
        currentTilt = 0f
        applyTilt(0f)

        // One cycle runs 800 + 800 + 1000 + 800 + 800 + 1000 = 5200 ms: left and back, pause,
        // right and back, pause.
        tiltAnimatorSet = AnimatorSet().apply {
            playSequentially(
                tiltAnimator(0f, -1f, TILT_MS, DecelerateInterpolator()),
                tiltAnimator(-1f, 0f, TILT_MS, AccelerateInterpolator()),
                holdAnimator(HOLD_MS),
                tiltAnimator(0f, 1f, TILT_MS, DecelerateInterpolator()),
                tiltAnimator(1f, 0f, TILT_MS, AccelerateInterpolator()),
                holdAnimator(HOLD_MS)
            )
            // Restart the cycle when it finishes normally
            addListener(object : AnimatorListenerAdapter() {
                // Per-set flag, because AnimatorSet.cancel calls onAnimationCancel before
                // onAnimationEnd and only natural ends should restart.
                private var canceled = false

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled && isShowing) {
                        playTiltCycle()
                    }
                }
            })
        }
        tiltAnimatorSet?.start()
    }

    private fun tiltAnimator(
        from: Float,
        to: Float,
        durationMs: Long,
        interpolator: Interpolator
    ) = ValueAnimator.ofFloat(from, to).apply {
        duration = durationMs
        this.interpolator = interpolator
        addUpdateListener { animation ->
            currentTilt = animation.animatedValue as Float
            applyTilt(currentTilt)
        }
    }

    /**
     * Animating from 0 to 0 acts as a timed pause that keeps the tip upright.
     */
    private fun holdAnimator(durationMs: Long) = ValueAnimator.ofFloat(0f, 0f).apply {
        duration = durationMs
        addUpdateListener { applyTilt(0f) }
    }

    private fun applyTilt(tilt: Float) {
        // Tilt -0.5 gives -6° rotation and both images at alpha 0.5, while ±1 gives ±12° with only
        // the second image visible.
        val clamped = tilt.coerceIn(-1f, 1f)
        binding.flTip.rotation = MAX_TILT_DEG * clamped
        val progress = abs(clamped).coerceIn(0f, 1f)
        binding.ivTip1.alpha = 1f - progress
        binding.ivTip2.alpha = progress
    }

    private fun releaseAnimation() {
        handler.removeCallbacks(startAnimRunnable)
        // Stops any property animation still running on the mask view.
        binding.ivMask.animate().cancel()
        tiltAnimatorSet?.cancel()
        tiltAnimatorSet = null
        binding.flTip.rotation = 0f
        currentTilt = 0f
        applyTilt(0f)
    }

    companion object {
        private const val MASK_DURATION_MS = 1500L
        private const val HOLD_MS = 1000L
        private const val TILT_MS = 800L
        private const val RETURN_MS = 800L
        private const val MAX_TILT_DEG = 12f
    }
}

/*
 * Shows a non-cancelable dialog that counts down a shared timer and animates a price from the
 * original value down to the daily value. The countdown reads and writes Constant.vipCountdown
 * each second, so the remaining time carries over between dialogs. Meanwhile the confirm view
 * pulses in an endless scale loop. dismiss stops the timer and the pulse; the price animation ends
 * on its own after three seconds.
 */
package com.prirovio.fundesktopcomponent.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import com.prirovio.fundesktopcomponent.databinding.DialogDaikouBackBinding
import com.prirovio.fundesktopcomponent.util.Constant
import kotlin.math.exp

/**
 * desc   :代扣即将扣款
 */
class DaiKouBackDialog(
    private val activity: Activity,
    originalPrice: String,
    dayPrice: String
) : Dialog(activity) {

    private var countDownTimer: CountDownTimer? = null
    private var scaleAnimatorSet: AnimatorSet? = null
    /**
     * Timestamp of the last price text update; starting at 0 lets the first animation frame
     * through the throttle.
     */
    private var lastUpdateTime: Long = 0L
    val binding: DialogDaikouBackBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDaikouBackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 设置window属性
        val window = window!!
        val lp = window.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)

        // Back press and outside touches cannot close it, so the close icon is the user's exit
        // here.
        setCancelable(false)

        binding.closeIv.setOnClickListener { dismiss() }

        initCountDown()
        binding.dayPriceTv.text = originalPrice
        startPriceAnimation(originalPrice.toDouble(), dayPrice.toDouble(), 3000)

        binding.confirmTv.post {
            startScaleAnimation(binding.confirmTv, 0.9f, 1f)
        }
    }

    /**
     * @param startValue         初始值
     * @param endValue           结束值
     * @param duration           总时长
     * @param updateIntervalMs   更新时间间隔(ms), 默认 40 ms
     */
    private fun startPriceAnimation(
        startValue: Double,
        endValue: Double,
        duration: Long,
        updateIntervalMs: Long = 40L
    ) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val currentTime = System.currentTimeMillis()
                // Throttles text updates to at most one per updateIntervalMs, about 25 per second
                // at the default 40 ms, using wall-clock time.
                if (currentTime - lastUpdateTime >= updateIntervalMs) {
                    val progress = animation.animatedFraction
                    // 非线性插值
                    val interpolatedProgress = 1 - exp((-5 * progress).toDouble())
                    val value =
                        startValue - (startValue - endValue) * interpolatedProgress
                    binding.dayPriceTv.text = String.format("%.2f", value)
                    lastUpdateTime = currentTime
                }
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The curve never quite reaches 1, so the final value is written here to make the
                // text end exactly on endValue.
                binding.dayPriceTv.text = String.format("%.2f", endValue)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        animator.start()
    }

    /**
     * 缩放动画
     *
     * @param view         view
     * @param startF       起始值
     * @param endF         结束值
     */
    private fun startScaleAnimation(view: View, startF: Float, endF: Float) {
        // Scales both axes together between startF and endF, 300 ms each way, reversing until
        // dismiss cancels the set.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", startF, endF)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", startF, endF)
        scaleX.duration = 300
        scaleY.duration = 300
        scaleX.interpolator = AccelerateDecelerateInterpolator()
        scaleY.interpolator = AccelerateDecelerateInterpolator()
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleX.repeatMode = ObjectAnimator.REVERSE
        scaleY.repeatMode = ObjectAnimator.REVERSE
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
        scaleAnimatorSet = animatorSet
    }


    private fun initCountDown() {
        // Remaining seconds from the shared store, or 600 seconds (ten minutes) when none is
        // stored.
        val countdown = Constant.vipCountdown ?: 60 * 10L

        // Splits the seconds into two-digit fields; for example, 3725 seconds gives 01, 02 and 05.
        // More than 99 hours would give three hour digits.
        val hours = (countdown / 3600).toString().padStart(2, '0')
        val minutes = (countdown % 3600 / 60).toString().padStart(2, '0')
        val seconds = (countdown % 60).toString().padStart(2, '0')
        binding.hourTv.text = hours
        binding.minuteTv.text = minutes
        binding.secondTv.text = seconds

        // Ticks every second for countdown seconds; onTick receives milliseconds, so its divisors
        // are 1000 times larger than above.
        countDownTimer = object : CountDownTimer(countdown * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val hours = (millisUntilFinished / 3600000).toString().padStart(2, '0')
                val minutes = (millisUntilFinished % 3600000 / 60000).toString().padStart(2, '0')
                val seconds = (millisUntilFinished % 60000 / 1000).toString().padStart(2, '0')
                // Stores the remaining whole seconds so a later dialog resumes from here instead
                // of restarting.
                Constant.vipCountdown = millisUntilFinished / 1000

                binding.hourTv.text = hours
                binding.minuteTv.text = minutes
                binding.secondTv.text = seconds
            }

            override fun onFinish() {
                binding.hourTv.text = "00"
                binding.minuteTv.text = "00"
                binding.secondTv.text = "00"
            }
        }.start()
    }

    /**
     * Stops the timer and the pulse so they no longer write to this dialog's views after it
     * closes.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        scaleAnimatorSet?.cancel()
    }

}

/*
 * Shows a non-cancelable, full-width dialog with either a per-day price or a remaining count from
 * a VipPriceBean, and counts the shown price down from the original price to the target price. The
 * constructor picks a branch by serviceType and foreverStatus. It then posts two looping
 * animations that start once the views are laid out: a pulse on confirmTv and a grow-and-fade on
 * guangquanIv. Their animators are kept in fields so that onStart can restart them and onStop can
 * cancel them while the dialog is hidden. Only closeIv dismisses the dialog from inside; callers
 * reach the other views through binding.
 */
package com.prirovio.fundesktopcomponent.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import com.prirovio.fundesktopcomponent.databinding.DialogVipPayBackBinding
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.exp

class VipPayBackDialog(context: Context, vipPriceBean: VipPriceBean) : Dialog(context) {

    val binding: DialogVipPayBackBinding
    /**
     * Wall-clock time of the last price text write; because it starts at 0, the first update frame
     * always passes the throttle in startPriceAnimation.
     */
    private var lastUpdateTime = 0L
    /**
     * Set by startScaleAnimation from a posted callback, so it stays null until that callback
     * runs, and onStart has nothing to restart before then.
     */
    private var scaleAnimatorSet: AnimatorSet? = null
    private var bgAnimator: ValueAnimator? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVipPayBackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Full width, with height fitting the content; assigning the edited attributes back to the
        // window is what applies them.
        window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = this
        }

        // A transparent window background means only the layout's own drawn shape shows around the
        // content.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The back key and outside taps do nothing, so only closeIv or a caller can dismiss the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Trims a trailing ".00", so "99.00" becomes "99" and "99.50" is kept; the parsed start
        // value is the same either way.
        var originalPriceStr = vipPriceBean.originalPrice
        if (originalPriceStr != null && originalPriceStr.endsWith(".00")) {
            originalPriceStr = originalPriceStr.substring(0, originalPriceStr.length - 3)
        }
        // Types 0 and 3 show a per-day price and type 1 shows a count with the suffix; any other
        // type leaves dayPriceTv and ivOneDay as the layout set them.
        if (vipPriceBean.serviceType == 0 || vipPriceBean.serviceType == 3) {
            binding.ivOneDay.visibility = View.VISIBLE
            // With foreverStatus 1 the target is fixed at 0.01; the start is the original price,
            // else the current price, and with neither no animation runs.
            if (vipPriceBean.foreverStatus == 1) {
                if (originalPriceStr != null) {
                    startPriceAnimation(
                        originalPriceStr.toDouble(),
                        0.01, 3000,
                    )
                } else if (vipPriceBean.price != null) {
                    startPriceAnimation(vipPriceBean.price!!.toDouble(), 0.01, 3000)
                } else {
                    binding.dayPriceTv.text = BigDecimal.valueOf(0.01).toString()
                }

            } else {
                // Per-day price, truncated to two decimals: price "30" over quantity 31 gives
                // 0.96. A missing price counts as 0.
                var priceValue = BigDecimal(vipPriceBean.price ?: "0")
                    .divide(
                        BigDecimal(vipPriceBean.quantity),
                        2,
                        RoundingMode.DOWN
                    )
                // A result that truncates to zero, such as "0.10" over 30 giving 0.00, is shown as
                // 0.01 instead.
                if (priceValue.compareTo(BigDecimal.ZERO) == 0) {
                    priceValue = BigDecimal.valueOf(0.01)
                }
                if (originalPriceStr != null) {
                    startPriceAnimation(
                        originalPriceStr.toDouble(),
                        priceValue.toDouble(), 3000,
                    )
                } else if (vipPriceBean.price != null) {
                    startPriceAnimation(
                        vipPriceBean.price!!.toDouble(),
                        priceValue.toDouble(), 3000,
                    )
                } else {
                    binding.dayPriceTv.text = priceValue.toString()
                }

            }
        } else if (vipPriceBean.serviceType == 1) {
            binding.dayPriceTv.text = "${vipPriceBean.availableCount}次"
            binding.ivOneDay.visibility = View.INVISIBLE
        }

        binding.closeIv.setOnClickListener {
            dismiss()
        }

        // 启动缩放动画
        binding.confirmTv.post {
            startScaleAnimation(binding.confirmTv)
        }

        binding.guangquanIv.post {
            startScaleAnimationBg(binding.guangquanIv)
        }
    }

    /**
     * Restarts animators that onStop cancelled; those still running or not yet created are left
     * alone.
     */
    override fun onStart() {
        super.onStart()
        scaleAnimatorSet?.let { if (!it.isStarted) it.start() }
        bgAnimator?.let { if (!it.isStarted) it.start() }
    }

    /**
     * Cancelling before super.onStop keeps the endless animators from running while the dialog is
     * not visible.
     */
    override fun onStop() {
        scaleAnimatorSet?.cancel()
        bgAnimator?.cancel()
        super.onStop()
    }

    /**
     * Animates dayPriceTv from startValue toward endValue over duration ms, writing the text at
     * most once per updateIntervalMs.
     */
    private fun startPriceAnimation(
        startValue: Double,
        endValue: Double,
        duration: Long,
        updateIntervalMs: Long = 40L // 默认更新间隔稍微长一点，约25帧/秒
    ) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = duration
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()

        valueAnimator.addUpdateListener { animation ->
            val currentTime = System.currentTimeMillis()

            // 如果距离上次更新的时间超过了我们设定的间隔，才更新UI
            if (currentTime - lastUpdateTime >= updateIntervalMs) {
                val fraction = animation.animatedFraction
                // Applies an exponential ease on top of the interpolated fraction. At fraction 1
                // the factor 1 - e^-5 is about 0.993, so going from 99 toward 0.01 stops near 0.68
                // rather than at the target.
                val calculatedValue = startValue - (startValue - endValue) * (1 - exp((-5 * fraction).toDouble()))
                val displayValue = String.format("%.2f", calculatedValue)
                binding.dayPriceTv.text = displayValue

                // 更新最后更新时间
                lastUpdateTime = currentTime
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Writes the exact endValue, because the eased curve and the throttle both leave the
            // last frame short of it.
            override fun onAnimationEnd(animation: Animator) {
                val finalValue = String.format("%.2f", endValue)
                binding.dayPriceTv.text = finalValue
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    /**
     * Pulses the view between scale 1.0 and 1.3, 300 ms each way, forever, and stores the set for
     * onStart and onStop.
     */
    private fun startScaleAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f)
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
        scaleAnimatorSet = animatorSet
        animatorSet.start()
    }

    private fun startScaleAnimationBg(view: View) {
        // Resets the view so the first frame starts from full size and full opacity.
        view.scaleX = 1.0f
        view.scaleY = 1.0f
        view.alpha = 1.0f

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1000 // 设置动画持续时间
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            // Each 1 s cycle grows the view from 1.0 to 1.5 while alpha falls as 1 - v²; for
            // example, v 0.5 gives scale 1.25 and alpha 0.75. RESTART then snaps it back to full
            // size and opacity.
            val scale = 1.0f + value * 0.5f
            view.scaleX = scale
            view.scaleY = scale
            view.alpha = 1.0f - value * value
        }
        bgAnimator = animator
        animator.start()
    }
}

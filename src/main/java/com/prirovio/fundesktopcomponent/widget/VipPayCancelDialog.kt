/*
 * Shows a non-cancelable, full-width dialog with either a per-day price or a remaining count from
 * a VipPriceBean, plus two views that pulse in a loop. Both pulses are created from posted
 * callbacks and kept in animatorSets; onStart restarts them and onStop cancels them. refuseTv and
 * closeIv both dismiss the dialog, and other views are reached through binding.
 */
package com.prirovio.fundesktopcomponent.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import com.prirovio.fundesktopcomponent.databinding.DialogVipPayCancelBinding
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import java.math.BigDecimal
import java.math.RoundingMode

class VipPayCancelDialog(context: Context, vipPriceBean: VipPriceBean) : Dialog(context) {

    val binding: DialogVipPayCancelBinding

    /**
     * Filled by startScaleAnimation with one entry per pulsing view; it stays empty until the
     * posted callbacks run.
     */
    private val animatorSets = mutableListOf<AnimatorSet>()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVipPayCancelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window!!.attributes.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = this
        }

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Only type 0 shows a per-day price and only type 1 shows a count. Other types keep the
        // layout's text, as does type 0 when there is no price and foreverStatus is not 1.
        if(vipPriceBean.serviceType == 0) {
            if (vipPriceBean.foreverStatus == 1) {
                binding.dayPriceTv.text = "0.01/天"
            } else if (vipPriceBean.price != null) {
                // Truncates to two decimals with no floor: "30" over 31 shows 0.96, and "0.10"
                // over 30 shows 0.00.
                val priceValue = BigDecimal(vipPriceBean.price)
                    .divide(
                        BigDecimal(vipPriceBean.quantity),
                        2,
                        RoundingMode.DOWN
                    )
                binding.dayPriceTv.text = "${priceValue}/天"
            }
        } else if(vipPriceBean.serviceType == 1){
            binding.dayPriceTv.text = "${vipPriceBean.availableCount}次"
        }
        binding.refuseTv.setOnClickListener {
            dismiss()
        }
        binding.closeIv.setOnClickListener {
            dismiss()
        }

        // 启动缩放动画
        binding.handIv.post {
            startScaleAnimation(binding.handIv)
        }

        binding.confirmTv.post {
            startScaleAnimation(binding.confirmTv)
        }
    }

    /**
     * Pulses the view between scale 1.0 and 1.3, 300 ms each way, forever, and records the set for
     * the lifecycle methods.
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
        animatorSets.add(animatorSet)
        animatorSet.start()
    }

    override fun onStart() {
        super.onStart()
        // Restarts only the sets that onStop cancelled; sets that are still running are left as
        // they are.
        animatorSets.forEach { if (!it.isStarted) it.start() }
    }

    override fun onStop() {
        // Cancels before super.onStop so the endless pulses stop while the dialog is hidden;
        // onStart starts them again.
        animatorSets.forEach { it.cancel() }
        super.onStop()
    }



}

/*
 * Shows a non-cancelable retention offer with the price reduction and a countdown to the offer's
 * end, saved per offer id in SharedPreferences as an end time in epoch seconds. The constructor
 * sets up the window, works out the remaining seconds and starts a three-round card flip. As the
 * second flip begins, the top area with the timer appears and the CountDownTimer starts. After the
 * third flip, a bubble slides across the confirm button without end. The flip chain checks
 * isShowing, and dismiss cancels the timer and the bubble animator.
 */
package com.prirovio.fundesktopcomponent.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogPayReduceBinding
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.util.AnimUtil
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.util.stripTrailingZeros
import java.math.BigDecimal

class PayReduceDialog(private val context: Context,private val vipPriceBean: VipPriceBean) : Dialog(context) {

    /**
     * Number of flip rounds started, 1 to 3; it indexes both angle arrays and decides when the top
     * area and the bubble appear.
     */
    private var flipCount = 0
    /**
     * Seconds left in the offer, set in the constructor from the saved end time or by saveEndTime;
     * initCountDown reads it later.
     */
    private var countdown = 0L
    val binding: DialogPayReduceBinding
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPayReduceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val attributes = window!!.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Outside touches and back do nothing, so only the close and confirm buttons, both through
        // dismiss, end the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Amount saved is the list price minus the retained price.
        val subtract = BigDecimal(vipPriceBean.price).subtract(BigDecimal(vipPriceBean.retainPrice))
        binding.reducePriceTv.text = subtract.toString().stripTrailingZeros()
        binding.closeIv.setOnClickListener {
            dismiss()
        }
        binding.confirmTv.setOnClickListener {
            dismiss()
        }
        // A camera distance of 16000 scaled by screen density keeps the rotationY flips from
        // looking stretched; it is set before the first flip starts.
        setCameraDistance(binding.layout)
        startWaveAnimation(binding.layout,1000)

        showRepeatedFlipAnimation(binding.layout)
        val helper = SharedPreferencesHelper(context)
        val endTime = helper.getLong(vipPriceBean.id)
        // A stored 0 means no end time is saved for this offer id, so a new countdown window
        // starts.
        if (endTime==0L){
            //没有保存到副本,说明第一次进入
            binding.image.setImageResource(R.mipmap.ic_title_pay_reduce)
            saveEndTime()
        }else{
            // Remaining seconds: for example, a 1800 s window reopened 600 s later leaves 1200;
            // zero or less means the window lapsed and a new one starts.
            val l = endTime - System.currentTimeMillis() / 1000
            if (l >0){
                binding.image.setImageResource(R.mipmap.ic_title_pay_reduce2)
                countdown=l

            }else{
                binding.image.setImageResource(R.mipmap.ic_title_pay_reduce)
                saveEndTime()
            }
        }
    }

    private fun saveEndTime() {
        val timestamp = System.currentTimeMillis() / 1000
        // retainCountdown is in minutes, so 30 gives 1800 seconds; saving the end time lets a
        // reopened dialog resume the same countdown.
        val duration = (vipPriceBean.retainCountdown.toLong()*60)//秒
        val endTime = timestamp + duration
        val helper = SharedPreferencesHelper(context)
        helper.putLong(vipPriceBean.id,endTime)
        countdown = duration
    }

    /**
     * 重复执行翻转动画
     */
    private fun showRepeatedFlipAnimation(view: View) {
        //翻面
        val degreeArr1 = arrayOf(180f,60f,30f)
        // Round i turns the card to degreeArr1[i] and then back to degreeArr2[i], giving swings of
        // 180/-60, 60/-30 and 30/0 degrees that die down.
        val degreeArr2 = arrayOf(-60f,-30f,-0f)
        flipCount++
        view.animate()
            .rotationY(degreeArr1[flipCount-1])
            .setDuration(500)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                //从后面翻回
                view.animate()
                    .rotationY(degreeArr2[flipCount-1])
                    .setDuration(500)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        // Stops the recursive chain once the dialog is gone.
                        if (!isShowing) return@withEndAction
                        if (flipCount<3){
                            // The recursive call increments flipCount before the when below reads
                            // it, so the timer appears as round two starts and the bubble after
                            // round three ends.
                            showRepeatedFlipAnimation(view)
                            when(flipCount){
                                2->{
                                    binding.topLayout.visibility= View.VISIBLE
                                    startWaveAnimation(binding.topLayout,1000)
                                    initCountDown()
                                }
                            }
                        }else{
                            startQipaoAnimation()
                        }
                    }
                    .start()
            }
            .start()
    }

    private fun setCameraDistance(view: View) {
        val scale = context.resources.displayMetrics.density
        view.cameraDistance = (16000 * scale)
    }
    private fun startWaveAnimation(view: View, delay: Long) {
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatCount = 0
        val animationSet = AnimationSet(true)
        // The set's duration is pushed to its child, so the scale from 0 to 1 about the centre
        // runs for the delay value, not 500 ms.
        animationSet.duration = delay
        animationSet.addAnimation(scaleAnimation)
        view.startAnimation(animationSet)
    }

    /** 倒计时*/
    private var countDownTimer: CountDownTimer? = null
    private fun initCountDown() {
        val minutes = (countdown % 3600 / 60).toString()
            .padStart(2, '0')
        val seconds = (countdown % 60).toString()
            .padStart(2, '0')
        val millisecond = (countdown % 60 / 100).toString()
            .padStart(2, '0')
        binding.minuteTv.text = minutes
        binding.secondTv.text = seconds
        binding.millisecondTv.text = millisecond
        L.e("TAG","-----------------minutes=$minutes   seconds$seconds   millisecondTv$millisecond")

        countDownTimer =
            object : CountDownTimer(countdown * 1000, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    val minutes = (millisUntilFinished % 3600000 / 60000).toString()
                        .padStart(2, '0')
                    val seconds = ((millisUntilFinished % 60000) / 1000).toString()
                        .padStart(2, '0')
                    // Example: 83456 ms left gives minutes 1, seconds 23456 / 1000 = 23 and here
                    // 23456 / 10 = 2345, whose last two digits 45 show as hundredths.
                    val millisecond = ((millisUntilFinished % 60000) / 10).toString()
                        .padStart(2, '0')
                    // Publishes the remaining whole seconds in shared Constant state.
                    Constant.vipReduceCountdown = millisUntilFinished/1000
                    val millisecondTv = millisecond.substring(millisecond.length - 2)
                    L.e("TAG","minutes=$minutes   seconds$seconds   millisecondTv$millisecond")
                    binding.minuteTv.text = minutes
                    binding.secondTv.text = seconds
                    binding.millisecondTv.text = millisecondTv
                }

                override fun onFinish() {
                    binding.minuteTv.text = "00"
                    binding.secondTv.text = "00"
                    binding.millisecondTv.text = "00"
                }
            }.start()
    }

    private var qipaoAnimator: ObjectAnimator? = null
    private fun startQipaoAnimation() {
        AnimUtil.showWithAnim(binding.qipaoIv)
        // Posted so both views are measured; the bubble slides from 0 until its right edge meets
        // the confirm button's width, every 900 ms until dismiss cancels it.
        binding.qipaoIv.post {
            val translationEnd = binding.confirmTv.width.toFloat() - binding.qipaoIv.width
            val qipaoAnim = ObjectAnimator.ofFloat(binding.qipaoIv, "translationX", 0f, translationEnd)
            qipaoAnim.duration = 900
            qipaoAnim.repeatCount = ValueAnimator.INFINITE
            qipaoAnimator = qipaoAnim
            qipaoAnim.start()
        }
    }

    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        qipaoAnimator?.cancel()
    }
}

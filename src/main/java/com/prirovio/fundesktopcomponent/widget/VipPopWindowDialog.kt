/*
 * Shows a full-screen, non-cancelable promotional dialog built from a PopWindowBean. It has a
 * background image and a cover image loaded with Glide, and an optional countdown that ticks once
 * per second. The constructor binds the images and the countdown, then wires closeIv to dismiss
 * and the cover to dismiss and pass the bean to onCoverClick. The running CountDownTimer is held
 * in a field so that dismiss can cancel it.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.DialogVipPopwindowBinding
import com.prirovio.fundesktopcomponent.mine.bean.PopWindowBean

class VipPopWindowDialog(
    context: Context,
    private val bean: PopWindowBean,
    private val onCoverClick: ((PopWindowBean) -> Unit)? = null
) : Dialog(context) {

    val binding: DialogVipPopwindowBinding
    private var countDownTimer: CountDownTimer? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogVipPopwindowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window!!.attributes.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = this
        }

        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // 设置背景遮罩不透明度
        window!!.setDimAmount(0.6f)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        bindImages()
        bindCountdown()

        binding.closeIv.setOnClickListener {
            dismiss()
        }

        // Dismisses before invoking the callback, so the callback runs with the dialog already
        // closing.
        binding.popWindowIv.setOnClickListener {
            dismiss()
            onCoverClick?.invoke(bean)
        }
    }

    /**
     * Each image view is hidden when its URL is null or blank, so a missing cover also removes the
     * click target.
     */
    private fun bindImages() {
        val backgroundUrl = bean.backgroundUrl
        if (!backgroundUrl.isNullOrBlank()) {
            binding.backgroundIv.visibility = View.VISIBLE
            Glide.with(context)
                .load(backgroundUrl)
                .into(binding.backgroundIv)
        } else {
            binding.backgroundIv.visibility = View.GONE
        }

        val coverUrl = bean.coverUrl
        if (!coverUrl.isNullOrBlank()) {
            binding.popWindowIv.visibility = View.VISIBLE
            Glide.with(context)
                .load(coverUrl)
                .into(binding.popWindowIv)
        } else {
            binding.popWindowIv.visibility = View.GONE
        }
    }

    private fun bindCountdown() {
        // A missing countdown time counts as 0. The text shows only when countdownStatus is 1 and
        // the time is positive; otherwise it is hidden.
        val countDownSeconds = bean.countdownTime?.toInt() ?: 0
        val canShowCountdown = bean.countdownStatus == 1 && countDownSeconds > 0

        if (!canShowCountdown) {
            binding.endTimeTv.visibility = View.GONE
            return
        }

        binding.endTimeTv.visibility = View.VISIBLE
        startCountDown(countDownSeconds.toLong())
    }

    private fun startCountDown(seconds: Long) {
        // Writes the start value straight away, and cancels any earlier timer before a new one
        // replaces it.
        binding.endTimeTv.text = formatCountdown(seconds)
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are truncated: 3,599,500 ms left shows 00:59:59.
                binding.endTimeTv.text = formatCountdown(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                binding.endTimeTv.text = formatCountdown(0)
            }
        }.start()
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS followed by the suffix, with bold over the time part
     * only. 3725 gives 01:02:05, and hours do not wrap, so 90000 gives 25:00:00.
     */
    private fun formatCountdown(seconds: Long): CharSequence {
        val hours = (seconds / 3600).toString().padStart(2, '0')
        val minutes = ((seconds % 3600) / 60).toString().padStart(2, '0')
        val secs = (seconds % 60).toString().padStart(2, '0')
        val timePart = "$hours:$minutes:$secs"
        val fullText = "$timePart 失效"
        val spannable = SpannableString(fullText)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            timePart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    override fun dismiss() {
        // Cancels the timer so it stops writing to endTimeTv once the dialog is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.dismiss()
    }
}

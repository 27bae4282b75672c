/*
 * Shows one self-owned ad material as a full-screen dialog that cannot be cancelled. The init
 * block sizes the window, then picks video playback or Glide image loading by materialType and
 * starts the skip countdown. The countdown timer also acts as the skip lock: while countDownTimer
 * is non-null, the skip button does nothing. Tapping the material dismisses the dialog and passes
 * the ad and material to clickCallback only when both jumpType and jumpSource are set. onDismiss
 * runs only from the skip button. Any call to dismiss frees the timer and player first.
 */
package com.prirovio.fundesktopcomponent.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.DialogFullScreenAdBinding
import com.prirovio.fundesktopcomponent.util.L

/**
 * 自有广告全屏弹窗（AdType.FULL_SCREEN_INSERTION），InterstitialAdDialog 的全屏版：
 *  1. 素材铺满全屏：图片 / GIF / 视频（ExoPlayer 静音循环）
 *  2. 右上角跳过按钮：skipDuration 秒倒计时结束后才可点击关闭
 *  3. 点击素材 → 有跳转目标时关闭弹窗并回调 clickCallback
 */
class FullScreenAdDialog(
    context: Context,
    private val adResponse: AdResponse,
    private val selfAdInfo: SelfAdMaterial,
    private val clickCallback: FullScreenAdTapCallback? = null,
    private val onDismiss: (() -> Unit)? = null
) : Dialog(context) {

    private val binding: DialogFullScreenAdBinding
    private var exoPlayer: ExoPlayer? = null
    private var countDownTimer: CountDownTimer? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogFullScreenAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            // Width and height are set to MATCH_PARENT and the attributes written back, so the
            // dialog fills the screen instead of wrapping its content.
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
            setBackgroundDrawableResource(android.R.color.transparent)
            // This flag is needed for the transparent status and navigation bar colors below to
            // take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
        // 只能通过跳过按钮或点击素材结束
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.middleContainer.setOnClickListener { onAdTapInternal() }
        // Only the exact string "video" selects the player; null, "gif", "image" or any other type
        // goes to the image path.
        if (selfAdInfo.materialType == "video") initVideo(selfAdInfo.materialUrl) else initImage()
        initSkipButton()
    }

    private fun initImage() {
        binding.middlePlayerView.visibility = View.GONE
        binding.middleImageView.visibility = View.VISIBLE
        binding.middleLoading.visibility = View.GONE
        // "gif" loads through asGif so the animation plays; every other type loads as a still
        // image.
        if (selfAdInfo.materialType == "gif") {
            Glide.with(context).asGif().load(selfAdInfo.materialUrl).into(binding.middleImageView)
        } else {
            Glide.with(context).load(selfAdInfo.materialUrl).into(binding.middleImageView)
        }
    }

    private fun initVideo(url: String?) {
        binding.middleImageView.visibility = View.GONE
        binding.middlePlayerView.visibility = View.VISIBLE
        // The spinner stays until the player reports STATE_READY or an error.
        binding.middleLoading.visibility = View.VISIBLE
        try {
            val player = ExoPlayer.Builder(context).build().apply {
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f  // 静音
                playWhenReady = true
                // A null url becomes an empty string, so fromUri always gets a non-null value.
                setMediaItem(MediaItem.fromUri(url.orEmpty()))
                prepare()
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) binding.middleLoading.visibility = View.GONE
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        binding.middleLoading.visibility = View.GONE
                        L.e("FullScreenAdDialog", "Video error: ${error.message}")
                    }
                })
            }
            binding.middlePlayerView.player = player
            binding.middlePlayerView.useController = false
            exoPlayer = player
        } catch (e: Exception) {
            binding.middleLoading.visibility = View.GONE
            L.e("FullScreenAdDialog", "Video init failed: ${e.message}")
        }
    }

    // 跳过按钮：倒计时期间不可点，结束后显示“跳过”并可关闭
    private fun initSkipButton() {
        // The listener reads countDownTimer at click time. With no countdown running it calls
        // onDismiss and then dismiss; during the countdown a click is ignored.
        binding.skipBtnTv.setOnClickListener {
            if (countDownTimer == null) {
                onDismiss?.invoke()
                dismiss()
            }
        }
        val seconds = selfAdInfo.skipDuration
        // A skipDuration of 0 or less skips the countdown and leaves countDownTimer null, so the
        // button works at once.
        if (seconds <= 0) {
            binding.skipBtnTv.text = "跳过"
            return
        }
        binding.skipBtnTv.text = "${seconds}s"
        // Ticks once a second over seconds × 1000 ms; for example, 5 gives 5000 ms.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Adds one to the whole seconds so the label never shows 0s: with 4,999 ms left it
                // shows 5s, and with 999 ms it shows 1s.
                binding.skipBtnTv.text = "${(millisUntilFinished / 1000).toInt() + 1}s"
            }

            override fun onFinish() {
                // Clearing the field is what unlocks the skip button.
                countDownTimer = null
                binding.skipBtnTv.text = "跳过"
            }
        }.start()
    }

    private fun onAdTapInternal() {
        // 没有跳转目标时点击无效，弹窗保持
        if (selfAdInfo.jumpType.isNullOrEmpty() || selfAdInfo.jumpSource.isNullOrEmpty()) return
        // Dismisses before the callback, so the player and timer are released before the click
        // target is handled; onDismiss is not called on this path.
        dismiss()
        clickCallback?.onAdTap(adResponse, selfAdInfo)
    }

    /**
     * Cancels the countdown and stops and releases the player, nulling both so a repeated dismiss
     * finds nothing left to free.
     */
    override fun dismiss() {
        countDownTimer?.cancel()
        countDownTimer = null
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        super.dismiss()
    }
}

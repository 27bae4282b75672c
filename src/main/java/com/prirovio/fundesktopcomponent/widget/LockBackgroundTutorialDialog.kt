/*
 * Shows a full-screen, non-cancelable dialog with a title and a tutorial video played through
 * TutorialVideoPlayerHelper. The dismiss listener is the common exit path: it releases the player
 * first and then runs the optional onConfirmed callback.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.media3.exoplayer.ExoPlayer

import com.prirovio.fundesktopcomponent.databinding.DialogLockBackgroundTutorialBinding

class LockBackgroundTutorialDialog(
    context: Context,
    private val videoUrl: String,
    title: String = "设置成功",
    private val onConfirmed: (() -> Unit)? = null
) : Dialog(context) {
    private val binding: DialogLockBackgroundTutorialBinding =
        DialogLockBackgroundTutorialBinding.inflate(layoutInflater)
    private var itemPlayer: ExoPlayer? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // With back presses and outside touches disabled, only the confirm button or a dismiss
        // call from code closes the dialog, so onConfirmed runs only after one of those.
        setCancelable(false)

        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.55f)

        binding.tvTitle.text = title
        binding.btnConfirm.setOnClickListener { dismiss() }
        // A Dialog holds one dismiss listener, so a caller that sets its own replaces this one,
        // and the player would then no longer be released here.
        setOnDismissListener {
            release()
            onConfirmed?.invoke()
        }

        itemPlayer = TutorialVideoPlayerHelper.bind(
            context,
            binding.playerView,
            videoUrl,
            binding.videoLoading
        )
    }

    private fun release() {
        TutorialVideoPlayerHelper.release(itemPlayer, binding.playerView)
        itemPlayer = null
    }
}

/*
 * Shows a bottom-anchored dialog that plays the skin explanation video at explainPath while it is
 * visible. Each show builds a new ExoPlayer over a progressive source and starts it at once.
 * dismiss releases that player, and both close controls only call dismiss.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.prirovio.fundesktopcomponent.databinding.DialogSkinExplainBinding

class ShowSkinExplainDialog(context: Context, private val explainPath: String) : Dialog(context) {
    val binding: DialogSkinExplainBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogSkinExplainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Taps outside do not close the dialog, so it closes only through its buttons or other
        // dismiss and cancel calls.
        setCanceledOnTouchOutside(false)
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding.llSaveWidget.setOnClickListener {
            dismiss()
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Holds the player from the latest show; release does not null it, so after dismiss it still
     * refers to a released player.
     */
    private var itemPlayer: ExoPlayer? = null
    override fun show() {
        super.show()
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            context, Util.getUserAgent(
                context, "fundesktopcomponent"
            )
        )
        // A progressive source reads one container file such as an MP4 from start to end, with no
        // adaptive streaming manifest.
        val videoSource = ProgressiveMediaSource.Factory(
            dataSourceFactory
        )
        itemPlayer = ExoPlayer.Builder(context).build()
        itemPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        binding.playerView.player = itemPlayer
        itemPlayer?.playWhenReady = true
        itemPlayer?.addListener(object : Player.Listener {})
        val mediaSource = videoSource.createMediaSource(MediaItem.fromUri(explainPath))
        itemPlayer?.setMediaSource(mediaSource, true)
        itemPlayer?.prepare()
    }

    /**
     * Releasing after super.dismiss frees the decoder and stops loading each time the dialog
     * closes; without it the player would keep running after the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        release()
    }

    private fun release() {
        itemPlayer?.release()
    }
}

/*
 * Shows a bottom-anchored dialog that explains how to add a widget to the desktop and plays the
 * video at explainPath. The constructor only builds the UI and click handlers. show creates and
 * prepares a new ExoPlayer each time it runs, and dismiss releases that player, so calls to show
 * and dismiss should come in pairs. One button opens the home screen, and a row toggles the stored
 * isShowExplainDialog flag.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogAddWidgetExplainBinding
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

class ShowAddWidgetToDesktopExplainDialog(context: Context, private val explainPath: String) :
    Dialog(context) {
    val binding: DialogAddWidgetExplainBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAddWidgetExplainBinding.inflate(layoutInflater)
        setContentView(binding.root)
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

            // Brings up the home screen; FLAG_ACTIVITY_NEW_TASK is needed because context may not
            // be an Activity. The dismiss call that follows also releases the player.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)

            dismiss()
        }
        binding.tvKnow.setOnClickListener {
            dismiss()
        }

        // The stored value defaults to true. A tap while it is true shows the checked icon and
        // writes false; a tap while it is false shows the unchecked icon and writes true. So
        // checked means the flag now reads false.
        binding.llNoMoreTips.setOnClickListener {
            val sharedPreferencesHelper = SharedPreferencesHelper(context)
            val flag = sharedPreferencesHelper.getBoolean("isShowExplainDialog",true)
            if (flag){
                binding.ivChecked.setImageResource(R.mipmap.checked_ring)
            }else{
                binding.ivChecked.setImageResource(R.mipmap.no_check_ring)
            }
            sharedPreferencesHelper.putBoolean("isShowExplainDialog",!flag)
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Replaced on every show and released in dismiss, but never set back to null.
     */
    private var itemPlayer: ExoPlayer? = null
    override fun show() {
        super.show()
        // The data source factory handles both local and network URIs and sends the given user
        // agent with HTTP requests.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            context, Util.getUserAgent(
                context,
                "fundesktopcomponent"
            )
        )
        val videoSource = ProgressiveMediaSource.Factory(
            dataSourceFactory
        )
        itemPlayer = ExoPlayer.Builder(context).build()
        // The clip plays once without looping and starts as soon as preparation finishes.
        itemPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        binding.playerView.player = itemPlayer
        itemPlayer?.playWhenReady = true
        itemPlayer?.addListener(object: Player.Listener{})
        val mediaSource = videoSource.createMediaSource(MediaItem.fromUri(explainPath))
        // Passing true resets playback to the start of the new source before prepare begins
        // loading it.
        itemPlayer?.setMediaSource(mediaSource, true)
        itemPlayer?.prepare()
    }

    override fun dismiss() {
        super.dismiss()
        release()
    }

    private fun release(){
        itemPlayer?.release()
    }
}

/*
 * Plays a tutorial video in a PlayerView, looping and muted, and shows a loading view until the
 * first frame is ready or an error occurs. The ExoPlayer that bind returns must be passed back to
 * release, which detaches it from the view and frees it. For a blank URL no player is made, bind
 * returns null and the loading view is hidden; release accepts that null.
 */
package com.prirovio.fundesktopcomponent.widget

import android.content.Context
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * 教程弹窗里的视频：循环静音播放，加载中显示 loadingView
 */
object TutorialVideoPlayerHelper {

    fun bind(context: Context, playerView: PlayerView, videoUrl: String, loadingView: View): ExoPlayer? {
        // Empty or whitespace-only URLs count as blank.
        if (videoUrl.isBlank()) {
            loadingView.visibility = View.GONE
            return null
        }
        loadingView.visibility = View.VISIBLE
        val player = ExoPlayer.Builder(context).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.volume = 0f
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only the first READY state matters in practice; later buffering does not show
                // the loading view again.
                if (playbackState == Player.STATE_READY) loadingView.visibility = View.GONE
            }

            override fun onPlayerError(error: PlaybackException) {
                loadingView.visibility = View.GONE
            }
        })
        playerView.player = player
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.playWhenReady = true
        player.prepare()
        return player
    }

    fun release(player: ExoPlayer?, playerView: PlayerView) {
        // Detaches the player first so the view does not keep a released player.
        playerView.player = null
        player?.release()
    }
}

/*
 * Streams a remote sound URL for preview, using a fresh MediaPlayer for each play call and
 * starting it once asynchronous preparation finishes. Each play first releases the previous
 * player. Completion, a player error or a setup exception each release the player before the
 * matching callback runs, so the callbacks run with no player held.
 */
package com.prirovio.fundesktopcomponent.charginganimation.util

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * 提示音试听：直接播放远程地址（ChargingSoundPlayer 是本地文件版本）
 */
class ChargingSoundPreviewPlayer {
    private var mediaPlayer: MediaPlayer? = null
    private var onCompleted: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null

    fun setOnCompleted(listener: () -> Unit) {
        onCompleted = listener
    }

    fun setOnError(listener: () -> Unit) {
        onError = listener
    }

    fun play(url: String) {
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            )
            player.setDataSource(url)
            player.setOnPreparedListener { it.start() }
            player.setOnCompletionListener {
                stop()
                onCompleted?.invoke()
            }
            player.setOnErrorListener { _, _, _ ->
                stop()
                onError?.invoke()
                // Returning true marks the error as handled, so the completion listener is not
                // invoked as well.
                true
            }
            player.prepareAsync()
        } catch (_: Exception) {
            stop()
            onError?.invoke()
        }
    }

    fun stop() {
        // Clearing the field first means a second stop, for example from a callback after play
        // failed, returns here at once.
        val player = mediaPlayer ?: return
        mediaPlayer = null
        try {
            player.reset()
            player.release()
        } catch (_: Exception) {
        }
    }
}

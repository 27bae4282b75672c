/*
 * Plays a short sound for a charging event: the settings store decides whether to play, the
 * active-animation store gives a file path for each event type, and one MediaPlayer at a time
 * plays it. The checks run on the caller's thread. All work on the player field is posted to the
 * main looper, so play, stop and release run in the order they were called. Each new sound stops
 * and releases the previous one first, and a player frees itself when it finishes or reports an
 * error.
 */
package com.prirovio.fundesktopcomponent.charginganimation.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import java.io.File

class ChargingSoundPlayer(context: Context) {

    enum class Type {
        CHARGE,
        DISCONNECT,
        FULL
    }

    private val appContext = context.applicationContext
    /**
     * Holds only a player that has started, and it is cleared on every release, so null means
     * nothing is playing.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun play(type: Type) {
        if (!ChargingAnimationConfigStore.isSoundEnabled(appContext)) {
            return
        }
        val muteNoSound = ChargingAnimationConfigStore.isMuteNoSound(appContext)
        // With the mute option on, a silent or vibrate ringer, or a notification volume of 0,
        // skips the sound entirely.
        if (muteNoSound && shouldSkipForMute()) {
            return
        }
        // If there is no active animation or no path for this type, no sound plays.
        val path = resolvePath(type) ?: return
        if (!File(path).exists()) {
            return
        }
        mainHandler.post {
            stopInternal()
            var created: MediaPlayer? = null
            try {
                val attrs = buildAudioAttributes(muteNoSound)
                // created keeps a handle so that a player failing in setDataSource, prepare or
                // start can still be released, because mediaPlayer is only assigned after start
                // succeeds.
                val player = MediaPlayer().also { created = it }.apply {
                    setAudioAttributes(attrs)
                    setDataSource(path)
                    setOnCompletionListener { releaseInternal() }
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called.
                    setOnErrorListener { _, _, _ ->
                        releaseInternal()
                        true
                    }
                    // prepare is synchronous and runs on the main thread.
                    prepare()
                    start()
                }
                mediaPlayer = player
            } catch (_: Throwable) {
                runCatching { created?.release() }
                releaseInternal()
            }
        }
    }

    fun stop() {
        mainHandler.post { stopInternal() }
    }

    fun release() {
        mainHandler.post { releaseInternal() }
    }

    /**
     * Returns false whenever the mute option is off, whatever the ringer state.
     */
    private fun shouldSkipForMute(): Boolean {
        if (!ChargingAnimationConfigStore.isMuteNoSound(appContext)) {
            return false
        }
        val am = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val noSound = am.ringerMode == AudioManager.RINGER_MODE_SILENT ||
            am.ringerMode == AudioManager.RINGER_MODE_VIBRATE
        if (noSound) {
            return true
        }
        val notificationVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        return notificationVolume <= 0
    }

    private fun resolvePath(type: Type): String? {
        val active = ChargingAnimationActiveStore.load(appContext) ?: return null
        return when (type) {
            Type.CHARGE -> active.soundChargePath
            Type.DISCONNECT -> active.soundDisconnectPath
            Type.FULL -> active.soundFullPath
        }
    }

    /**
     * Playback that respects mute uses notification usage. Otherwise it uses alarm usage, so the
     * sound is not tied to the notification volume checked above.
     */
    private fun buildAudioAttributes(respectMute: Boolean): AudioAttributes {
        return if (respectMute) {
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        } else {
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        }
    }

    private fun stopInternal() {
        try {
            mediaPlayer?.stop()
        } catch (_: Throwable) {
        }
        releaseInternal()
    }

    private fun releaseInternal() {
        // Errors from stop, reset or release are swallowed, so the field is always cleared
        // afterwards.
        try {
            mediaPlayer?.reset()
            mediaPlayer?.release()
        } catch (_: Throwable) {
        }
        mediaPlayer = null
    }
}

/*
 * Drives one ExoPlayer per wallpaper surface. Creating the surface builds a muted, looping player
 * and forces a fresh load. Visibility changes and an optional timer call refreshSource, which
 * resolves the subclass's source on the IO dispatcher and swaps the media item only when it
 * differs. Losing the surface releases the player, and destroying the engine also cancels the
 * coroutine scope.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 播放视频的动态壁纸公共部分：可见时在 IO 线程取当前视频（本地路径或地址），
 * 变化才重新加载，静音循环播放到壁纸 Surface 上；refreshIntervalMs 大于 0 时可见期间定时重新判断。
 */
abstract class VideoSourceWallpaperService : WallpaperService() {

    /** 当前应播放的视频，null 表示没有可播放的素材。 */
    abstract suspend fun resolveSource(): String?

    protected open val refreshIntervalMs: Long = 0L

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private val handler = Handler(Looper.getMainLooper())
        private var player: ExoPlayer? = null
        private var visible = false

        /** 正在播放的视频。 */
        var source: String? = null
            private set

        private val refreshRunnable = Runnable { refreshSource() }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = ExoPlayer.Builder(this@VideoSourceWallpaperService).build().apply {
                setVideoSurface(holder.surface)
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
            }
            // Clearing source makes refreshSource load into the new player even when the source is
            // unchanged.
            source = null
            refreshSource()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            if (visible) {
                refreshSource()
                player?.play()
            } else {
                handler.removeCallbacks(refreshRunnable)
                player?.pause()
            }
        }

        fun refreshSource() {
            // Dropping the pending refresh first keeps at most one timer queued.
            handler.removeCallbacks(refreshRunnable)
            scope.launch {
                val next = withContext(Dispatchers.IO) { resolveSource() }
                // A null result keeps the current video, and an equal result avoids restarting it.
                if (next != null && next != source) {
                    source = next
                    player?.apply {
                        setMediaItem(MediaItem.fromUri(next))
                        prepare()
                        // Starts playing at once only while visible. Otherwise it stays prepared
                        // until onVisibilityChanged calls play().
                        playWhenReady = visible
                    }
                }
                // The timer is reposted only while visible and with a positive interval, so a
                // hidden wallpaper stops re-resolving.
                if (visible && refreshIntervalMs > 0) handler.postDelayed(refreshRunnable, refreshIntervalMs)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            release()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            release()
            scope.cancel()
            super.onDestroy()
        }

        private fun release() {
            handler.removeCallbacks(refreshRunnable)
            player?.release()
            // With player null, later coroutine results skip the player until a new surface builds
            // one.
            player = null
        }
    }
}

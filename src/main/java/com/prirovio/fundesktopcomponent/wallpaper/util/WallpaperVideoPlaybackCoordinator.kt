/*
 * Drives video previews on a page of wallpaper items with one main ExoPlayer and one preload
 * player. playItem finds the holder for a position and gets a player from playerFor, which reuses
 * the current player, promotes the preloaded one or builds a new one. It then attaches that player
 * to the holder's PlayerView. Each instance registers in a companion list of weak references, so
 * notifyEnteringLiveWallpaperPreview can pause them all; release removes the instance and frees
 * both players.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import java.lang.ref.WeakReference

/**
 * 详情页视频预览：整页只用一个 ExoPlayer，挂到当前停留条目的 PlayerView 上；
 * 另用一个播放器预先准备下一条视频，滑到时直接接上。
 *
 * @param loop 是否循环播放
 */
class WallpaperVideoPlaybackCoordinator(context: Context, private val loop: Boolean) {
    private val appContext = context.applicationContext
    private var player: ExoPlayer? = null
    private var preloadPlayer: ExoPlayer? = null
    private var preloadUrl: String? = null
    private var currentUrl: String? = null
    private var currentHolder: WallpaperVideoPreviewHolder? = null
    private var playingPosition = RecyclerView.NO_POSITION

    /**
     * Shared by every player this class builds. Cover hiding reacts to any player, while the
     * loading indicator is hidden only for the current main player.
     */
    private val listener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            currentHolder?.hideCover()
        }

        override fun onEvents(p: Player, events: Player.Events) {
            // Events from the preload player are ignored, so its buffering does not clear the
            // current item's loading state.
            if (p !== player) return
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) && p.playbackState == Player.STATE_READY) currentHolder?.hideLoading()
        }
    }

    init {
        instances.add(WeakReference(this))
    }

    fun isPlayingAt(adapterPosition: Int): Boolean =
        adapterPosition == playingPosition && player?.playWhenReady == true

    /** 播放该位置条目的视频；静态壁纸或无视频地址时只断开旧条目。 */
    fun playItem(recyclerView: RecyclerView, adapterPosition: Int, bean: WallpaperBean) {
        val holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition) as? WallpaperVideoPreviewHolder
        // An item with resType 3 or a blank address is treated as having no video.
        val url = bean.videoUrl?.takeIf { it.isNotBlank() && bean.resType != 3 }
        if (holder == null || url == null) {
            detachCurrent()
            player?.pause()
            return
        }
        // Switching to another holder first detaches and covers the old one, so only one
        // PlayerView shows the player at a time.
        if (holder !== currentHolder) detachCurrent()
        currentHolder = holder
        playingPosition = adapterPosition
        val p = playerFor(url)
        holder.previewPlayerView.player = p
        // A promoted preload player may already be READY; in that case the cover and loading
        // indicator are hidden at once.
        if (p.playbackState != Player.STATE_READY) {
            holder.showCover()
            holder.showLoadingIfDynamic()
        } else {
            holder.hideCover()
            holder.hideLoading()
        }
        p.playWhenReady = true
    }

    private fun playerFor(url: String): ExoPlayer {
        if (url == currentUrl) return player ?: newPlayer(url).also { player = it }
        // Ownership of the preload player moves to player, and the old main player is released.
        val next = if (url == preloadUrl) preloadPlayer!!.also { preloadPlayer = null; preloadUrl = null } else newPlayer(url)
        player?.release()
        player = next
        currentUrl = url
        return next
    }

    private fun newPlayer(url: String): ExoPlayer = ExoPlayer.Builder(appContext).build().apply {
        // Players are muted, and REPEAT_MODE_ONE loops the single item when loop is true.
        repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        volume = 0f
        addListener(listener)
        setMediaItem(MediaItem.fromUri(url))
        prepare()
    }

    /** 预先缓冲下一条视频（不播放）。 */
    fun preloadVideo(url: String?) {
        // Skips addresses already playing or preloading. A new address releases the previous
        // preload player.
        if (url.isNullOrBlank() || url == currentUrl || url == preloadUrl) return
        preloadPlayer?.release()
        preloadPlayer = newPlayer(url)
        preloadUrl = url
    }

    fun onHolderRecycled(holder: RecyclerView.ViewHolder) {
        if (holder === currentHolder) {
            detachCurrent()
            player?.pause()
        }
    }

    fun pauseForScroll() {
        player?.pause()
    }

    fun pause() {
        player?.pause()
    }

    fun release() {
        detachCurrent()
        player?.release()
        preloadPlayer?.release()
        player = null
        preloadPlayer = null
        currentUrl = null
        preloadUrl = null
        // Also prunes references whose coordinators were already collected.
        instances.removeAll { it.get() == null || it.get() === this }
    }

    private fun detachCurrent() {
        currentHolder?.detachPlayerView()
        currentHolder?.showCover()
        currentHolder = null
        playingPosition = RecyclerView.NO_POSITION
    }

    companion object {
        private val instances = mutableListOf<WeakReference<WallpaperVideoPlaybackCoordinator>>()

        /** 打开系统动态壁纸预览前暂停所有预览播放，把解码器让给壁纸服务。 */
        fun notifyEnteringLiveWallpaperPreview() {
            instances.mapNotNull { it.get() }.forEach { it.pause() }
        }
    }
}

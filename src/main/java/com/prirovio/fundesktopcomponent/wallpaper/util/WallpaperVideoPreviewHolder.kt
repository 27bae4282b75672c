/*
 * The contract an item view implements so the playback coordinator can attach its player and
 * toggle the cover and loading indicator.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import androidx.media3.ui.PlayerView

/** 可由 WallpaperVideoPlaybackCoordinator 挂载播放器的详情页条目。 */
interface WallpaperVideoPreviewHolder {
    val previewPlayerView: PlayerView
    fun showCover()
    fun hideCover()
    fun showLoadingIfDynamic()
    fun hideLoading()
    fun detachPlayerView()
}

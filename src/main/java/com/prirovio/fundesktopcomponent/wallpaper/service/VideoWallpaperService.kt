/*
 * Plays the saved video file when LiveWallpaperStore has one, otherwise streams the recorded
 * address if it is not blank.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore

/** 视频动态壁纸：播放已保存的视频文件；只按地址设置时直接播放该地址。 */
class VideoWallpaperService : VideoSourceWallpaperService() {
    override suspend fun resolveSource(): String? =
        LiveWallpaperStore.ensurePlayablePath(this) ?: LiveWallpaperStore.getFileUrl(this)?.takeIf { it.isNotBlank() }
}

/*
 * Plays the selected emotion video. When that slot is not recorded or its file is invalid, this
 * resolves to null and the current video is kept.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import com.prirovio.fundesktopcomponent.wallpaper.store.EmotionWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper

/** 情绪壁纸：播放设置时选中的情绪视频。 */
class EmotionWallpaperService : VideoSourceWallpaperService() {
    override suspend fun resolveSource(): String? =
        EmotionWallpaperStore.selectedVideoPath(this)?.takeIf { WallpaperFileHelper.isValidFile(it) }
}

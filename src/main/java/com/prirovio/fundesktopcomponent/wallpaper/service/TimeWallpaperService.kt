/*
 * Plays the video of the rule that TimeWallpaperResolver reports as current, rechecking every
 * minute while visible. With no current rule it falls back to video 0. An invalid file resolves to
 * null, so the old video keeps playing.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import com.prirovio.fundesktopcomponent.wallpaper.store.TimeWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.TimeWallpaperResolver

/** 时间壁纸：播放当前时段的视频，每分钟检查一次是否进入下一时段。 */
class TimeWallpaperService : VideoSourceWallpaperService() {
    override val refreshIntervalMs: Long = 60_000L

    override suspend fun resolveSource(): String? {
        val rules = TimeWallpaperStore.loadRules(this)
        val index = TimeWallpaperResolver.resolveCurrentRule(rules)?.let { rules.indexOf(it) } ?: 0
        return TimeWallpaperStore.videoPath(this, index).takeIf { WallpaperFileHelper.isValidFile(it) }
    }
}

/*
 * Caches a lens sticker wallpaper's frame URLs through LensStickerWallpaperStore, keyed by the
 * wallpaper's id.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.LensStickerWallpaperStore

internal suspend fun WallpaperDetailActivity.applyLensStickerWallpaperCached(
    wallpaperBean: WallpaperBean,
    frameUrls: List<String>
): Boolean {
    // The Boolean comes straight from cacheFrames.
    return LensStickerWallpaperStore.cacheFrames(mContext, wallpaperBean.id, frameUrls)
}

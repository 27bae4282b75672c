/*
 * Caches an audio wallpaper's image and audio items through AudioWallpaperStore, keyed by the
 * wallpaper's id.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.AudioWallpaperStore

internal suspend fun WallpaperDetailActivity.applyAudioWallpaperCached(
    wallpaperBean: WallpaperBean,
    imageUrl: String,
    items: List<AudioWallpaperItem>
): Boolean {
    // Returns AudioWallpaperStore.cacheAssets' result unchanged, using the activity's mContext.
    return AudioWallpaperStore.cacheAssets(mContext, wallpaperBean.id, imageUrl, items)
}

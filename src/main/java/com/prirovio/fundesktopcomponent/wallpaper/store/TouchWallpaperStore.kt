/*
 * Caches the two image layers of the touch wallpaper under the fixed names upper and lower; the
 * public constants let readers look up the same names.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context

/**
 * 交互壁纸：上层图（upper）与触摸露出的下层图（lower）。
 */
object TouchWallpaperStore : CachedAssetStore("touch_wallpaper", "touch_wallpaper") {
    const val LAYER_UPPER = "upper"
    const val LAYER_LOWER = "lower"

    fun cacheAssets(context: Context, wallpaperId: String, upperUrl: String, lowerUrl: String): Boolean =
        cacheAssets(context, wallpaperId, listOf(LAYER_UPPER to upperUrl, LAYER_LOWER to lowerUrl))
}

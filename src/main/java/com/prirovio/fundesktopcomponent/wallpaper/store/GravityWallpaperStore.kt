/*
 * Caches the layer images under fixed names for ThreeDWallpaperService.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.bean.GravityWallpaperConfig

/**
 * 重力（3D）壁纸：背景、可选中景、前景三层图片。
 */
object GravityWallpaperStore : CachedAssetStore("gravity_wallpaper", "gravity_wallpaper") {
    const val LAYER_BACKGROUND = "background"
    const val LAYER_MIDGROUND = "midground"
    const val LAYER_FOREGROUND = "foreground"

    /**
     * A null or blank midground url is left out, so that layer is optional. A blank background or
     * foreground url makes cacheAssets reject the whole set.
     */
    fun cacheAssets(context: Context, wallpaperId: String, config: GravityWallpaperConfig): Boolean =
        cacheAssets(
            context, wallpaperId,
            listOfNotNull(
                config.backgroundUrl?.let { LAYER_BACKGROUND to it },
                config.midgroundUrl?.takeIf { it.isNotBlank() }?.let { LAYER_MIDGROUND to it },
                config.foregroundUrl?.let { LAYER_FOREGROUND to it },
            )
        )
}

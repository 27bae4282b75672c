/*
 * Recognises audio wallpapers (functionType 9) and reads their cover image and audio list from the
 * bean's audio config, treating blank strings as absent so lookups and the validity check agree.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

object AudioWallpaperUiHelper {
    const val FUNCTION_TYPE = 9

    fun isAudioWallpaper(bean: WallpaperBean) = bean.functionType == FUNCTION_TYPE

    fun configOf(bean: WallpaperBean): AudioWallpaperConfig? = bean.audioWallpaperConfig

    /**
     * The config image wins; if it is null or blank, coverUrl is tried, and null comes back when
     * both are blank.
     */
    fun imageUrl(bean: WallpaperBean): String? =
        configOf(bean)?.imageUrl?.takeIf { it.isNotBlank() } ?: bean.coverUrl?.takeIf { it.isNotBlank() }

    fun audioItems(bean: WallpaperBean): List<AudioWallpaperItem> =
        configOf(bean)?.audioItem.orEmpty().filter { !it.audioUrl.isNullOrBlank() }

    fun isConfigValid(bean: WallpaperBean): Boolean =
        !imageUrl(bean).isNullOrBlank() && audioItems(bean).isNotEmpty()

    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        if (!isAudioWallpaper(bean)) return bean
        return bean.copy(
            resType = 3,
        )
    }
}

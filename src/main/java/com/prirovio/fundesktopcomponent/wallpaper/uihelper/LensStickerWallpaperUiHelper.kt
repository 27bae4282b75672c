/*
 * Recognises lens sticker wallpapers (functionType 10) and turns their material URL list into the
 * frames to show; a bean is valid exactly when that list yields frames.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 透镜动态贴纸壁纸（functionType=10）。
 */
object LensStickerWallpaperUiHelper {
    const val FUNCTION_TYPE = 10
    const val MIN_FRAME_COUNT = 2
    const val MAX_FRAME_COUNT = 40

    fun isLensStickerWallpaper(bean: WallpaperBean) = bean.functionType == FUNCTION_TYPE

    /**
     * Trims entries, drops blank ones and keeps the first 40; fewer than 2 gives null, e.g. 45
     * URLs with 3 blank yields 40 frames.
     */
    fun frameUrls(bean: WallpaperBean): List<String>? {
        val urlList = bean.lensStickerMaterialUrlList ?: return null
        val valid = urlList
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .take(MAX_FRAME_COUNT)
        if (valid.size < MIN_FRAME_COUNT) return null
        return valid
    }

    fun isConfigValid(bean: WallpaperBean): Boolean = frameUrls(bean) != null

    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        if (!isLensStickerWallpaper(bean)) return bean
        return bean.copy(resType = 3)
    }
}

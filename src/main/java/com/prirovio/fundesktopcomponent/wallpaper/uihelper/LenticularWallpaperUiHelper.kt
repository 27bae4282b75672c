/*
 * Recognises lenticular wallpapers (functionType 5) and reads their grating material URLs as
 * frames, which must number from 2 to 4 after trimming. Export returns a copy with resType 3 for
 * these beans.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 光栅贴纸壁纸（functionType=5）。
 */
object LenticularWallpaperUiHelper {
    const val MIN_FRAME_COUNT = 2
    const val MAX_FRAME_COUNT = 4
    const val FRAME_COUNT = 3

    fun isLenticularWallpaper(bean: WallpaperBean) = bean.functionType == 5

    fun frameUrls(bean: WallpaperBean): List<String>? {
        val urlList = bean.gratingMaterialUrlList ?: return null
        val valid = urlList.map { it.trim() }
            .filter { it.isNotBlank() }
        val urls = valid
        // Unlike the lens helper, extra frames are not truncated: five non-blank URLs make the
        // whole bean invalid.
        if (urls.size !in MIN_FRAME_COUNT..MAX_FRAME_COUNT) return null
        return urls
    }

    fun isConfigValid(bean: WallpaperBean): Boolean = frameUrls(bean) != null

    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        if (!isLenticularWallpaper(bean)) return bean
        return bean.copy(resType = 3)
    }

    fun isValidFrameCount(count: Int): Boolean = count in MIN_FRAME_COUNT..MAX_FRAME_COUNT
}

/*
 * Recognises gravity wallpapers (functionType 4) and reads background and foreground image URLs
 * from their gravity config; a bean is valid only when both are non-blank. Export returns a copy
 * with resType 3 for gravity beans and the bean itself otherwise.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.GravityWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 重力动态壁纸类型(4)。
 */
object GravityWallpaperUiHelper {

    fun isGravityWallpaper(bean: WallpaperBean): Boolean =
        bean.functionType == 4

    fun configOf(bean: WallpaperBean): GravityWallpaperConfig? = bean.gravityWallpaperConfig

    /**
     * A null config or a blank URL both yield null.
     */
    fun backgroundUrl(bean: WallpaperBean): String? =
        configOf(bean)?.backgroundUrl?.takeIf { it.isNotBlank() }

    fun foregroundUrl(bean: WallpaperBean): String? =
        configOf(bean)?.foregroundUrl?.takeIf { it.isNotBlank() }

    fun isConfigValid(bean: WallpaperBean): Boolean =
        !backgroundUrl(bean).isNullOrBlank() && !foregroundUrl(bean).isNullOrBlank()

    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        if (!isGravityWallpaper(bean)) return bean
        return bean.copy(resType = 3)
    }
}

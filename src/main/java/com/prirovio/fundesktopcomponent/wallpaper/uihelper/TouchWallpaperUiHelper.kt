/*
 * Reads the two layer URLs of a touch wallpaper's config, treating blank URLs as absent;
 * isConfigValid needs both, and beanForStaticExport gives functionType 8 beans a copy with resType
 * 3.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.TouchWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

object TouchWallpaperUiHelper {

    fun isTouchWallpaper(bean: WallpaperBean): Boolean = bean.functionType == 8

    fun configOf(bean: WallpaperBean): TouchWallpaperConfig? = bean.touchWallpaperConfig

    fun upperLayerUrl(bean: WallpaperBean): String? =
        configOf(bean)?.upperLayerUrl?.takeIf { it.isNotBlank() }

    fun lowerLayerUrl(bean: WallpaperBean): String? =
        configOf(bean)?.lowerLayerUrl?.takeIf { it.isNotBlank() }

    fun isConfigValid(bean: WallpaperBean): Boolean =
        !upperLayerUrl(bean).isNullOrBlank() && !lowerLayerUrl(bean).isNullOrBlank()

    /**
     * 静态导出：触摸壁纸改写类型后返回副本，其他类型原样返回。
     */
    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        // Other beans are returned as the same instance; the copy leaves the caller's bean
        // untouched.
        if (!isTouchWallpaper(bean)) return bean
        return bean.copy(resType = 3)
    }
}

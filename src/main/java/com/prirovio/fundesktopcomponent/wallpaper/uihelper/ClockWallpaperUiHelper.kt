/*
 * Checks whether a bean is a clock wallpaper that carries a style code, a background image and a
 * dial image; export returns a copy with resType 3 for clock beans and the bean itself otherwise.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockStyleRegistry

/**
 * 时钟壁纸：类型与最小校验。
 */
object ClockWallpaperUiHelper {

    /**
     * functionType 2 is enough on its own; otherwise a non-null appStyleCode listed in
     * ClockStyleRegistry also qualifies, so a bean of another type can still match.
     */
    fun isClockWallpaper(bean: WallpaperBean): Boolean {
        if (bean.functionType == 2) return true
        val code = bean.appStyleCode ?: return false
        return ClockStyleRegistry.supportedStyleCodes.contains(code)
    }

    fun isConfigValid(bean: WallpaperBean): Boolean {
        if (!isClockWallpaper(bean)) return false
        if (bean.appStyleCode.isNullOrBlank()) return false
        if (backgroundUrl(bean).isNullOrBlank()) return false
        if (dialImageUrl(bean).isNullOrBlank()) return false
        return true
    }

    fun backgroundUrl(bean: WallpaperBean): String? =
        bean.backgroundUrl?.takeIf { it.isNotBlank() }

    fun dialImageUrl(bean: WallpaperBean): String? =
        bean.dialImageUrl?.takeIf { it.isNotBlank() }

    fun styleCode(bean: WallpaperBean): String? = bean.appStyleCode

    fun beanForStaticExport(bean: WallpaperBean): WallpaperBean {
        if (!isClockWallpaper(bean)) return bean
        return bean.copy(resType = 3)
    }
}

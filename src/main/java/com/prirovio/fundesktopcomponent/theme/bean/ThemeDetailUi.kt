/*
 * Holds one theme's id and name plus its banner, widget, wallpaper and icon lists for display.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class ThemeDetailUi(
    val id: String,
    val name: String,
    val banners: List<ThemeBannerUi>,
    val widgets: List<ThemeWidgetUi>,
    val wallpapers: List<ThemeWallpaperUi>,
    val icons: List<ThemeIconUi>,
)

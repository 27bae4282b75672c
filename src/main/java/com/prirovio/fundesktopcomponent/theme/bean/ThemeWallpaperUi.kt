/*
 * Holds one wallpaper's cover image URL, which defaults to an empty string.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class ThemeWallpaperUi(
    val coverUrl: String = ""
)

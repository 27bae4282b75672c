/*
 * Banner cover for the theme detail view; toDetailUi leaves isDynamic false.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class ThemeBannerUi(
    val coverUrl: String = "",
    val isDynamic: Boolean = false
)

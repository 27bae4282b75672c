/*
 * Pairs an icon's display name with its image URL, which defaults to empty.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class ThemeIconUi(
    val name: String,
    val iconUrl: String = ""
)

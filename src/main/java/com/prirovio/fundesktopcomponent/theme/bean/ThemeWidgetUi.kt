package com.prirovio.fundesktopcomponent.theme.bean

/**
 * Only name must be given; the other fields have defaults.
 */
data class ThemeWidgetUi(
    val name: String,
    val coverUrl: String = "",
    val isWide: Boolean = false
)

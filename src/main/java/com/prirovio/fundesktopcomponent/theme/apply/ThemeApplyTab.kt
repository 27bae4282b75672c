/*
 * Lists the kinds of theme content that can appear as tabs.
 */
package com.prirovio.fundesktopcomponent.theme.apply

enum class ThemeApplyTab {
    WALLPAPER,
    WIDGET,
    ICON
}

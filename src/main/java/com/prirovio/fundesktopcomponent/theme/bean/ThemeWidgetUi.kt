/*
 * Holds a theme widget's display data and converts a WidgetsBean into it, marking it wide only
 * when its style resolves to "2x4".
 */
package com.prirovio.fundesktopcomponent.theme.bean

import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig

data class ThemeWidgetUi(
    val name: String,
    val coverUrl: String = "",
    val isWide: Boolean = false
)

internal fun WidgetsBean.toThemeWidgetUi(): ThemeWidgetUi {
    /**
     * A missing or unmapped style code falls back to "2x2", so such widgets get isWide false.
     */
    val code = WidgetConfig.widgetStyleMap[componentStyleCode] ?: "2x2"
    return ThemeWidgetUi(name = name, coverUrl = coverUrl, isWide = code == "2x4")
}

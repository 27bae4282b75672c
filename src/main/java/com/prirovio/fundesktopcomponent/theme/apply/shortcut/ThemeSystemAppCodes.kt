/*
 * Defines the fixed codes for system placeholder icons and maps a few aliases onto them.
 * isSystemAppCode trims, lowercases and de-aliases its input before checking the set, so "
 * Gallery" counts as ALBUM. Unknown codes pass through normalize unchanged.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

/**
 * 系统占位图标使用的 code，供主题应用与路由共用。
 */
object ThemeSystemAppCodes {
    const val SETTING = "setting"
    const val SMS = "sms"
    const val CONTACT = "contact"
    const val CAMERA = "camera"
    const val ALBUM = "album"
    const val NOTEPAD = "notepad"
    const val CLOCK = "clock"
    const val CALCULATOR = "calculator"
    const val CALENDAR = "calendar"
    const val WEATHER = "weather"

    private val ALL = setOf(
        SETTING,
        SMS,
        CONTACT,
        CAMERA,
        ALBUM,
        NOTEPAD,
        CLOCK,
        CALCULATOR,
        CALENDAR,
        WEATHER,
    )

    fun isSystemAppCode(code: String): Boolean = ALL.contains(normalize(code))

    /** 将常见别名统一到标准 code。 */
    fun normalize(code: String): String = when (val key = code.trim().lowercase()) {
        "calc" -> CALCULATOR
        "memo", "notes" -> NOTEPAD
        "alarm", "deskclock" -> CLOCK
        "photos", "gallery" -> ALBUM
        else -> key
    }
}

package com.prirovio.fundesktopcomponent.wallpaper.bean

/**
 * 壁纸页 banner / 顶部标签；jumpType 1 = 网页
 */
data class WallpaperTopTabBean(
    val id: String = "",
    val name: String? = null,
    val styleCode: String? = null,
    val coverUrl: String? = null,
    val jumpType: Int? = null,
    val jumpUrl: String? = null,
)

package com.prirovio.fundesktopcomponent.deskComponent.bean

/**
 * 顶部横幅的跳转信息：type 0 网页，1 组件，2 静态壁纸分类，3 动态壁纸分类
 */
data class JumpUrlData(
    val type: Int = 0,
    val url: String? = null,
    val id: String = "",
)

package com.prirovio.fundesktopcomponent.wallpaper.bean

import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean

/**
 * 分类（目录）项；组件分类下带 childrenList 组件列表，jumpUrl 为跳转参数 JSON
 */
data class TitleItem(
    val id: String = "",
    val name: String? = null,
    val coverUrl: String? = null,
    val jumpUrl: String? = null,
    val childrenList: List<WidgetsBean>? = null,
)

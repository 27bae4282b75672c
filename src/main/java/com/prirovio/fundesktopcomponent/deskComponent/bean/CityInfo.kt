package com.prirovio.fundesktopcomponent.deskComponent.bean

/**
 * 城市（区县）信息；parentid 为 0 表示省级
 */
data class CityInfo(
    val cityid: Int = 0,
    val parentid: Int = 0,
    val citycode: String = "",
    var city: String = "",
)

package com.prirovio.fundesktopcomponent.deskComponent.bean

/**
 * 逐小时预报；time 为 "HH:mm"
 */
data class HourBean(
    var time: String = "",
    val img: String = "",
    val temp: String = "",
)

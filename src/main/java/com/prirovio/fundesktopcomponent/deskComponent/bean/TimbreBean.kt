package com.prirovio.fundesktopcomponent.deskComponent.bean

/**
 * 音色：名称与 raw 资源
 */
data class TimbreBean(
    val name: String = "",
    val timbreResInt: Int = 0,
)

package com.prirovio.fundesktopcomponent.charginganimation.bean

/**
 * 充电提示音（单音）；eventType：1 充电 / 2 断开 / 3 充满
 */
data class ChargingSoundBean(
    val resId: String? = null,
    val id: String? = null,
    val name: String? = null,
    val resName: String? = null,
    val audioUrl: String? = null,
    val eventType: Int = 0,
    val userRange: Int? = null,
)

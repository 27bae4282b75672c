package com.prirovio.fundesktopcomponent.charginganimation.bean

/**
 * 充电提示音套装：充电、断开、充满三段音频
 */
data class ChargingSoundPackBean(
    val resId: String? = null,
    val id: String? = null,
    val name: String? = null,
    val resName: String? = null,
    val description: String? = null,
    val connectedSound: ChargingSoundBean? = null,
    val disconnectedSound: ChargingSoundBean? = null,
    val fullSound: ChargingSoundBean? = null,
    val userRange: Int? = null,
)

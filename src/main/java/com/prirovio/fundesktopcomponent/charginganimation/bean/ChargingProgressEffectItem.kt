package com.prirovio.fundesktopcomponent.charginganimation.bean

/**
 * 充电进度特效；isNone 为列表首位的"无"，localMaterialPath 为下载后的本地素材
 */
data class ChargingProgressEffectItem(
    val id: String = "",
    val name: String = "",
    val isNone: Boolean = false,
    val coverUrl: String? = null,
    val materialUrl: String? = null,
    val localMaterialPath: String? = null,
    // 2 = 会员专享
    val userRange: Int? = null,
)

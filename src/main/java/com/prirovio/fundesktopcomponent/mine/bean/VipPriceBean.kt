package com.prirovio.fundesktopcomponent.mine.bean

/**
 * 会员商品
 * productType：3 = 微信自动续费（代扣）；serviceType：0/3 按天，1 按次；status：0 = 失效
 */
data class VipPriceBean(
    val id: String = "",
    val price: String = "0",
    val originalPrice: String? = null,
    // 时长（天）或次数
    val quantity: Int = 1,
    val productType: Int = 0,
    var selected: Boolean = false,
    // 推荐
    var isRec: Boolean = false,
    val showPriceFlag: Int = 0,
    val displayName: String? = null,
    val status: Int? = null,
    val serviceType: Int = 0,
    val foreverStatus: Int = 0,
    val availableCount: Int = 0,
    // 挽留价与挽留倒计时（分钟）
    val retainPrice: String = "0",
    val retainCountdown: Int = 0,
)

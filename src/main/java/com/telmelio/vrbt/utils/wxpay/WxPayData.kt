package com.telmelio.vrbt.utils.wxpay

/**
 * 微信支付预下单参数（createOrder 返回）
 */
data class WxPayData(
    val appId: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val packageValue: String = "",
    val nonceStr: String = "",
    val timestamp: String = "",
    val sign: String = "",
)

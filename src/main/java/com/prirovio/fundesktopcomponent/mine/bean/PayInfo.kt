package com.prirovio.fundesktopcomponent.mine.bean

import com.telmelio.vrbt.utils.wxpay.WxPayData

/**
 * 下单结果：支付宝订单串或微信支付参数
 */
data class PayInfo(
    val orderNo: String = "",
    val alipayOrderInfo: String? = null,
    val wxPayInfo: WxPayData? = null,
)

/**
 * 微信代扣签约参数：开启小程序跳转时走小程序签约，否则用 preEntrustwebId 直接签约
 */
data class SignInfo(
    val signMiniJumpEnabled: Boolean = false,
    val miniOriginalId: String = "",
    val signJumpUrl: String = "",
    val preEntrustwebId: String = "",
)

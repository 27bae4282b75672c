package com.prirovio.fundesktopcomponent.api

/**
 * 启动配置（写入 Constant）
 * adSwitchStatus 0 = 关闭广告；preHomeLoginType 1 = 首页前置登录；defaultPayType 1 = 支付宝；
 * paymentTriggerTiming 为逗号分隔的触发时机（"1" 启动、"2" 每日首次进入）
 */
data class AppConfig(
    val adSwitchStatus: Int = 0,
    val preHomeLoginType: Int = 0,
    val defaultFirstVisitPage: String = "",
    val defaultFirstVisitPageCategoryCode: String? = null,
    val paymentTriggerTiming: String = "",
    val defaultPayType: Int = 1,
    val membershipProductId: String? = null,
    val membershipProductSignSwitch: Int = 0,
    val phoneBillPaySwitchStatus: Int = 0,
    val thirdPayHalfScreenStatus: Int = 0,
    val appVersion: String? = null,
    val vipCountdown: Long? = null,
)

/**
 * 基础配置（按版本的客服渠道）
 */
data class BaseConfig(
    val appVersion: String? = null,
    val customerServiceChannel: String? = null,
)

/**
 * 会员开通方式：openType 1 = 话费 H5（h5Url），2 = 三方支付
 */
data class VipOpenType(
    val openType: Int = 2,
    val h5Url: String? = null,
)

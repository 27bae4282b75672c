package com.prirovio.fundesktopcomponent.homepage.login.bean

/**
 * 用户信息
 * memberStatus：2 = 会员；memberType：3 = 其他渠道会员；contractSigned：1 = 已签约自动续费
 */
data class UserInfo(
    val id: String = "",
    val memberStatus: Int = 0,
    val memberType: Int = 0,
    val contractSigned: Int = 0,
    // 绑定的手机号（验证码登录用户）
    val mobile: String? = null,
)

package com.prirovio.fundesktopcomponent.homepage.login.bean

/**
 * 登录结果（游客登录 / 一键登录 / 验证码登录）
 */
data class LoginInfo(
    val accessToken: String = "",
    val userId: String = "",
)

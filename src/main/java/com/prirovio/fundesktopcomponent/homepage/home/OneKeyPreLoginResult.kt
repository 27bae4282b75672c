package com.prirovio.fundesktopcomponent.homepage.home

/**
 * 一键登录预取号结果（1022 = 成功）
 */
data class OneKeyPreLoginResult(val code: Int, val message: String?)

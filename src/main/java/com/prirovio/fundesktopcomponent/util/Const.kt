package com.prirovio.fundesktopcomponent.util

/**
 * 旧版接口使用的常量
 */
object Const {
    /** 旧壁纸接口的用户参数，取当前登录用户 */
    val USER_ID: String
        get() = Constant.uid
}

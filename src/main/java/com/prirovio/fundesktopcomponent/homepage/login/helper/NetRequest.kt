/*
 * Holds the login module's suspend requests, which pass the Retrofit service result back
 * unchanged, and a click event function that only writes a debug log.
 */
package com.prirovio.fundesktopcomponent.homepage.login.helper

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.util.L

/**
 * 登录相关请求
 */
object NetRequest {

    /** 一键登录：运营商 token 换取登录信息 */
    suspend fun requestOneKeyLogin(token: String): BaseResult<LoginInfo> =
        RetrofitClient.getInstance().apiService.oneKeyLogin(token)

    /** 当前登录用户信息（会员状态等） */
    suspend fun requestUserInfo(): BaseResult<UserInfo> =
        RetrofitClient.getInstance().apiService.getUserInfo()
}

/**
 * 旧版点击上报：现已统一走 AbilityTracker，这里只记日志
 */
fun <T> postCodeClickEvent(
    t: T,
    userInfo: UserInfo?,
    eventName: String,
    detailsJson: String,
    trigger: String,
    prevPage: String,
    nextPage: String,
    ip: String,
    isp: String,
    versionName: String
) {
    // Only the user's id is taken from userInfo; a null user logs as uid=null.
    L.d("CodeClickEvent", "$eventName $detailsJson uid=${userInfo?.id} $trigger $prevPage $nextPage $ip $isp $versionName")
}

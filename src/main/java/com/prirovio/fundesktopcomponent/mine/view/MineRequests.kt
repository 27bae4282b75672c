/*
 * Holds the account-related requests. AppRemoteDataSource forwards straight to ApiService, and
 * PageRepository forwards to it in the order the deletion flow uses: send the code, submit the
 * deletion with the code and reason, then log in as a guest. fetchVersionInfo is a separate
 * one-call request.
 */
package com.prirovio.fundesktopcomponent.mine.view

import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.DeviceFingerprint
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfo
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo

/** 版本信息（设置页“当前版本”） */
suspend fun fetchVersionInfo(): BaseResult<VersionInfo> = RetrofitClient.getInstance().apiService.getVersion()

/**
 * 账号相关的服务端请求
 */
class AppRemoteDataSource(private val apiService: ApiService = RetrofitClient.getInstance().apiService) {
    suspend fun deleteAccount(mobile: String, code: String, reason: String) = apiService.deleteAccount(mobile, code, reason)
    suspend fun sendSmsCode(mobile: String) = apiService.sendSmsCode(mobile)
    // Sends the value from DeviceFingerprint.generate, evaluated on each call.
    suspend fun guestLogin(): BaseResult<LoginInfo> = apiService.guestLogin(DeviceFingerprint.generate())
}

/**
 * 注销账号流程：发送验证码、提交注销、注销后重新以游客身份登录
 */
class PageRepository(private val dataSource: AppRemoteDataSource) {

    /**
     * Calls sendSmsCode on the data source.
     */
    suspend fun sendVerifyCode(mobile: String) = dataSource.sendSmsCode(mobile)

    /** 提交注销（code 200 为成功） */
    suspend fun requestVerifyCode(mobile: String, code: String, reason: String): BaseResult<LoginInfo?> =
        dataSource.deleteAccount(mobile, code, reason)

    /** 注销成功后的游客登录 */
    suspend fun deleteAccountResult(): BaseResult<LoginInfo> = dataSource.guestLogin()
}

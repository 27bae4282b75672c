/*
 * Groups the home page's suspend network calls; each one forwards straight to the Retrofit service
 * or to NetRequest and returns the raw BaseResult to the caller.
 */
package com.prirovio.fundesktopcomponent.homepage.home

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.helper.NetRequest
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 首页数据：版本、用户信息、推送跳转的资源详情
 */
class HomeRepository {
    /**
     * A getter, so every call asks RetrofitClient for its instance again instead of keeping one.
     */
    private val apiService get() = RetrofitClient.getInstance().apiService

    suspend fun getVersion(): BaseResult<VersionInfo> = apiService.getVersion()

    /**
     * Uses the same user info request as the login module.
     */
    suspend fun getUserInfo(): BaseResult<UserInfo> = NetRequest.requestUserInfo()

    /** type：1 壁纸，2 头像 */
    suspend fun getResDetails(resId: String, resType: Int, type: Int): BaseResult<List<WallpaperBean>> =
        apiService.getResDetails(resId, resType, type)

    suspend fun getComponentDetails(resId: String, resType: Int): BaseResult<WidgetsBean> =
        apiService.getComponentDetails(resId, resType)
}

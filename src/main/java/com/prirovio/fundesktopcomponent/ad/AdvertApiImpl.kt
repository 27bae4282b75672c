package com.prirovio.fundesktopcomponent.ad

import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.Constant

/**
 * 广告位查询（插屏 / 全屏），与各 AdStore 的 getAdInfo 同一个请求
 */
object AdvertApiImpl {

    /**
     * @param userLevel guest / member / non_member
     */
    suspend fun getAdReqResult(adScene: String, adType: String, userLevel: String): BaseResult<AdResponse> =
        RetrofitClient.getInstance().apiService.getAdInfo(
            ApiService.GetAdInfoBody(Constant.uid, adScene, adType, userLevel)
        )
}

/*
 * Fetches the material for a self-owned placement on the IO dispatcher. A failed response, an
 * exception or an empty material URL all count as no ad and end in onNoAd. Otherwise it shows the
 * full-screen dialog when adType equals FULL_SCREEN_INSERTION.value, and the interstitial dialog
 * for any other type.
 */
package com.prirovio.fundesktopcomponent.ad

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自有广告（providerCode = selfOwned）：按 placementAdId 取素材，取到后弹出插屏或全屏弹窗，
 * 回调 onAdShow 并上报展示完成；取不到素材（请求失败、无素材地址）回调 onNoAd。
 */
suspend fun loadSelfAdInfo(adResponse: AdResponse, adType: String, showAdHelper: SelfAdShowHelper) {
    val material: SelfAdMaterial? = try {
        val resp = withContext(Dispatchers.IO) {
            RetrofitClient.getInstance().apiService.getSelfAdMaterial(adResponse.placementAdId)
        }
        if (resp.success) resp.result else null
    } catch (e: Exception) {
        L.e("loadSelfAdInfo", "素材请求异常: ${e.message}")
        null
    }
    if (material == null || material.materialUrl.isNullOrEmpty()) {
        showAdHelper.callback?.onNoAd()
        return
    }
    if (adType == AdType.FULL_SCREEN_INSERTION.value) {
        showAdHelper.showFullScreenAD(adResponse, material)
    } else {
        showAdHelper.showInterstitialAD(adResponse, material)
    }
    // The finish report and onAdShow are issued after the show call; the report runs in the
    // background without waiting.
    AdFinishReporter.report(adResponse.placementAdId)
    showAdHelper.callback?.onAdShow(adResponse, material)
}

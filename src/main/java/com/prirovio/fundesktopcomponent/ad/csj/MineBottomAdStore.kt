/*
 * Holds the last ad placement fetched for the bottom of the personal-center page. fetchPlacement
 * asks the ad-info endpoint, on the IO dispatcher, for the MINE_BOTTOM_LIST_AD scene with the
 * information-flow type, the user id and a scope derived from login and VIP state. A successful
 * non-null result becomes adResponse. An unsuccessful response or any non-cancellation exception
 * resets it to null.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.AdType
import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 个人中心底部广告位：缓存 getAdInfo 拿到的 AdResponse。
 */
object MineBottomAdStore {
    private const val TAG = "MineBottomAdStore"

    /**
     * Only one fetch runs at a time; a second caller waits for the first, then sends its own
     * request.
     */
    private val mutex = Mutex()

    @Volatile
    var adResponse: AdResponse? = null
        private set

    fun getCodeId(): String? = codeIdOf(adResponse)

    /**
     * 解析该广告对应的代码位 ID（优先 providerSlotId，其次 placementId）。
     */
    fun codeIdOf(response: AdResponse?): String? {
        // Falls back to placementId when providerSlotId is null or blank, so "" and "p2" give
        // "p2".
        return response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }
    }

    suspend fun fetchPlacement(): AdResponse? {
        // Returns null when the ad switch is 0, without contacting the server or clearing the
        // cache.
        if (Constant.adSwitchStatus == 0) return null
        return mutex.withLock {
            try {
                val userScope = resolveUserScope()
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.MINE_BOTTOM_LIST_AD.value,
                            adType = AdType.INFORMATION_FLOW.value,
                            userScope = userScope
                        )
                    )
                }
                val placement = result.result
                if (result.success && placement != null) {
                    adResponse = placement
                    L.e(TAG, "个人中心底部广告位就绪 codeId=${getCodeId()} provider=${placement.providerCode}")
                    placement
                } else {
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${result.message}")
                    null
                }
            } catch (e: CancellationException) {
                // Cancellation must escape, because the generic catch below would otherwise
                // swallow it and reset the cache.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    /**
     * A logged-in VIP maps to "member", a logged-in non-VIP to "non_member", and anyone not logged
     * in to "guest".
     */
    private fun resolveUserScope(): String {
        return if (UserInfoCache.isLogin()) {
            if (UserInfoCache.isVip()) "member" else "non_member"
        } else {
            "guest"
        }
    }
}

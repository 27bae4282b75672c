/*
 * Same fetch-and-cache flow as the detail draw store, but for the recharge list slot, with a
 * different scene and ad type. fetchPlacement is gated by the ad switch, serialized by a mutex,
 * and runs the request on the IO dispatcher. It stores the result on success and clears it on
 * failure or exception. codeIdOf applies the code-id rule to any response, and getCodeId applies
 * it to the cached one.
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** 充电动画列表信息流广告位（scene=RECHARGE_LIST_AD, adType=INFORMATION_FLOW）。 */
object RechargeListAdStore {

    private const val TAG = "RechargeListAdStore"

    /**
     * Only one request for this slot runs at a time; waiting callers each send their own request
     * afterwards.
     */
    private val mutex = Mutex()

    /**
     * Readable from any thread; only fetchPlacement in this object writes it.
     */
    @Volatile
    var adResponse: AdResponse? = null
        private set

    /**
     * Reads the volatile field once, then resolves the id from that snapshot.
     */
    fun getCodeId(): String? = codeIdOf(adResponse)

    /** 与 [getCodeId] 相同解析规则。 */
    fun codeIdOf(response: AdResponse?): String? =
        response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }

    /** 拉取本业务位广告，与 [RechargeDetailDrawAdStore.fetchPlacement] 同 scope 逻辑。 */
    suspend fun fetchPlacement(): AdResponse? {
        // With ads switched off, this returns null and leaves any previous adResponse untouched.
        if (Constant.adSwitchStatus == 0) return null
        return mutex.withLock {
            try {
                val userScope = resolveUserScope()
                val response = withContext(Dispatchers.IO) {
                    val api = RetrofitClient.getInstance().apiService
                    api.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.RECHARGE_LIST_AD.value,
                            adType = AdType.INFORMATION_FLOW.value,
                            userScope = userScope,
                        )
                    )
                }
                val ad = response.result
                // On a failed flag or a missing result, the stale cache is cleared rather than
                // kept.
                if (response.success && ad != null) {
                    adResponse = ad
                    L.e(
                        TAG,
                        "充电动画列表广告位就绪 codeId=${getCodeId()} provider=${ad.providerCode}"
                    )
                    ad
                } else {
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${response.message}")
                    null
                }
            } catch (e: CancellationException) {
                // Cancellation must escape; catching it as a general Exception would break
                // structured cancellation.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    /**
     * Login is tested before VIP, so the order decides guest versus member.
     */
    private fun resolveUserScope(): String {
        return when {
            !UserInfoCache.isLogin() -> "guest"
            UserInfoCache.isVip() -> "member"
            else -> "non_member"
        }
    }
}

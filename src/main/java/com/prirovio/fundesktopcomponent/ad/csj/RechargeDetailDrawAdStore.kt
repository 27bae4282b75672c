/*
 * Fetches and caches the single ad config for the recharge detail draw-feed slot, and derives the
 * code id from it. fetchPlacement checks the global ad switch, then, under a mutex, resolves the
 * user scope, calls getAdInfo on the IO dispatcher and either stores the result or clears the
 * cache. getCodeId reads whatever is cached, and invalidate drops it, so callers should fetch
 * before reading.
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

/** 充电动画详情 DRAW_INFORMATION_FLOW 广告位（RECHARGE_DETAILS_DRAW）。 */
object RechargeDetailDrawAdStore {

    private const val TAG = "RechargeDetailDrawAdStore"

    /**
     * Serializes fetches; a caller arriving mid-request waits, then sends its own request rather
     * than reusing the first result.
     */
    private val mutex = Mutex()

    /**
     * Volatile so readers on other threads see the latest write made inside the lock or by
     * invalidate.
     */
    @Volatile
    var adResponse: AdResponse? = null
        private set

    /** 穿山甲 codeId：provider_slot_id 或 placementId */
    fun getCodeId(): String? {
        // With no cached response there is nothing to resolve, so null is returned.
        val ad = adResponse ?: return null
        // A blank providerSlotId falls through to placementId, so a blank slot id with placementId
        // p1 yields p1; if both are blank the result is null.
        return ad.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: ad.placementId?.takeIf { it.isNotBlank() }
    }

    fun invalidate() {
        adResponse = null
    }

    /** 拉取本业务位广告。 */
    suspend fun fetchPlacement(): AdResponse? {
        // When the switch is 0, this returns null without touching the cache, so an earlier
        // adResponse stays readable.
        if (Constant.adSwitchStatus == 0) return null
        return mutex.withLock {
            try {
                val userScope = resolveUserScope()
                // The lock stays held across the network call, so the next fetch starts only after
                // this one stores its outcome.
                val response = withContext(Dispatchers.IO) {
                    val api = RetrofitClient.getInstance().apiService
                    api.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.RECHARGE_DETAILS_DRAW.value,
                            adType = AdType.DRAW_INFORMATION_FLOW.value,
                            userScope = userScope,
                        )
                    )
                }
                val ad = response.result
                // Success needs both the flag and a non-null result; otherwise the cache is
                // cleared, so getCodeId returns null.
                if (response.success && ad != null) {
                    adResponse = ad
                    L.e(
                        TAG,
                        "充电动画详情 Draw 广告位就绪 codeId=${getCodeId()} provider=${ad.providerCode}"
                    )
                    ad
                } else {
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${response.message}")
                    null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    /**
     * Checked in order, so a logged-out user is guest even if the VIP flag is set.
     */
    private fun resolveUserScope(): String {
        return when {
            !UserInfoCache.isLogin() -> "guest"
            UserInfoCache.isVip() -> "member"
            else -> "non_member"
        }
    }
}

/*
 * Fetches the ad placement for the DIY_BOTTOM_AD information-flow scene from the backend and
 * caches the latest response. fetchPlacement serializes requests with a mutex, runs the call on
 * the IO dispatcher and stores the result on success. It clears the cache on failure or exception
 * and rethrows cancellation. Readers use adResponse and codeId without the lock.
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
 * DIY_BOTTOM_AD（底部信息流广告位）信息的获取与缓存。
 */
object DiyBottomAdStore {

    private const val TAG = "DiyBottomAdStore"

    /**
     * Written only inside fetchPlacement under the mutex; volatile so readers on other threads see
     * the latest response, or null after a failed fetch.
     */
    @Volatile
    var adResponse: AdResponse? = null
        private set

    /**
     * Recomputed from adResponse on every read, so it becomes null as soon as a failed fetch
     * clears the cache.
     */
    val codeId: String? get() = codeIdOf(adResponse)

    // 优先使用物料中的广告位 ID，为空时回退到 placementId
    fun codeIdOf(response: AdResponse?): String? =
        response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }

    /**
     * A second concurrent caller waits for the first and then makes its own request rather than
     * reusing the first result.
     */
    private val mutex = Mutex()

    suspend fun fetchPlacement(): AdResponse? {
        // With the switch at 0, null is returned without touching the cache, so an earlier
        // response stays readable.
        if (Constant.adSwitchStatus == 0) return null
        mutex.withLock {
            try {
                val userScope = resolveUserScope()
                val result = withContext(Dispatchers.IO) {
                    val body = ApiService.GetAdInfoBody(
                        Constant.uid,
                        AdScene.DIY_BOTTOM_AD.value,
                        AdType.INFORMATION_FLOW.value,
                        userScope
                    )
                    RetrofitClient.getInstance().apiService.getAdInfo(body)
                }
                val response = result.result
                if (result.success && response != null) {
                    adResponse = response
                    L.e(
                        TAG,
                        "DIY 底部广告位就绪 codeId=$codeId provider=${response.providerCode}"
                    )
                    return response
                }
                // success false or a null result clears the cache, so codeId no longer points at a
                // stale placement.
                adResponse = null
                L.e(TAG, "getAdInfo 失败 message=${result.message}")
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being swallowed below;
                // in that case the cache is left unchanged.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
            }
            return null
        }
    }

    private fun resolveUserScope(): String = when {
        // Login is checked first, so the VIP flag only matters for logged-in users: a logged-out
        // user is "guest" whatever isVip returns.
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

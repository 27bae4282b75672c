/*
 * Fetches and caches the ad slot info for the theme list information-flow slot, without loading
 * any SDK ad. fetchPlacement checks the global ad switch and then, under a mutex, works out the
 * user's scope. It calls getAdInfo on the IO dispatcher and stores the result in adResponse, or
 * clears it on failure or exception. codeId applies codeIdOf to the cached response.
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
 * 主题列表信息流广告位的单例预取缓存。
 */
object ThemeListAdStore {

    private const val TAG = "ThemeListAdStore"

    /**
     * Volatile so readers on any thread see the latest value; only fetchPlacement writes it, under
     * the mutex.
     */
    @Volatile
    var adResponse: AdResponse? = null
        private set

    /**
     * Serializes concurrent fetchPlacement calls, so their responses cannot interleave their
     * writes to adResponse.
     */
    private val mutex = Mutex()

    val codeId: String?
        get() = codeIdOf(adResponse)

    /** 优先取非空白的 providerSlotId，否则取非空白的 placementId。 */
    fun codeIdOf(response: AdResponse?): String? {
        // Example: providerSlotId "  " is blank, so placementId is used instead; if both are blank
        // or null, the result is null.
        return response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }
    }
    /**
     * 预拉取并缓存 getAdInfo 结果（不加载 SDK 广告）。
     *
     * @return 拉取到的 adResponse；失败返回 null
     */
    suspend fun fetchPlacement(): AdResponse? {
        // With the switch at 0 this returns null without touching the cache, so an earlier
        // adResponse stays in place.
        if (Constant.adSwitchStatus == 0) return null
        mutex.withLock {
            val userScope = resolveUserScope()
            return try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.THEME_LIST_AD.value,
                            adType = AdType.INFORMATION_FLOW.value,
                            userScope = userScope,
                        ),
                    )
                }
                val data = result.result
                if (!result.success || data == null) {
                    adResponse = null
                    L.e(
                        TAG,
                        "getAdInfo 失败 message=${result.message}",
                    )
                    // Returns from fetchPlacement directly; withLock still releases the mutex.
                    return null
                }
                adResponse = data
                // codeId here reads the adResponse that was just set to data.
                L.e(
                    TAG,
                    "主题列表广告位就绪 codeId=$codeId provider=${data.providerCode}",
                )
                data
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of counting as a failure; the cache
                // is left unchanged.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    /**
     * Login is checked first, so VIP status is only consulted for logged-in users.
     */
    private fun resolveUserScope(): String = when {
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

/*
 * Loads the wallpaper-list information-flow ad placement from the backend and keeps the last
 * result in memory. fetchPlacement is the only writer of adResponse. Unless the ad switch is 0, it
 * runs getAdInfo on the IO dispatcher under a mutex, sending the uid, the scene, the ad type and a
 * user scope taken from login and VIP state. It then stores the result, or null. codeId reads
 * whatever response is stored at that moment.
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
 * 壁纸列表广告位信息（[AdResponse]）的内存缓存。
 */
object WallpaperListAdStore {
    private const val TAG = "WallpaperListAdStore"

    /** 最近一次请求成功的结果，无则为 null */
    @Volatile
    var adResponse: AdResponse? = null
        private set

    /** 当前缓存结果对应的代码位 */
    val codeId: String?
        get() = codeIdOf(adResponse)

    /** 优先 [AdResponse.materialPayload].providerSlotId，否则取 placementId；均为空白时返回 null。 */
    fun codeIdOf(response: AdResponse?): String? {
        // Example: if the slot id is "  ", it is blank, so a placementId of "p1" is returned
        // instead; if both are blank or the response is null, the result is null.
        return response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }
    }

    private val mutex = Mutex()

    /**
     * @return 本次请求得到的广告信息，失败或广告关闭时为 null
     */
    suspend fun fetchPlacement(): AdResponse? {
        // Returns before taking the lock, so a previously cached adResponse is left as it was
        // while ads are switched off.
        if (Constant.adSwitchStatus == 0) {
            return null
        }
        // The lock is held across the network call, so concurrent callers queue up and each makes
        // its own request instead of sharing one.
        mutex.withLock {
            return try {
                val userScope = resolveUserScope()
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            Constant.uid,
                            AdScene.WALLPAPER_LIST_AD.value,
                            AdType.INFORMATION_FLOW.value,
                            userScope,
                        )
                    )
                }
                if (result.success && result.result != null) {
                    adResponse = result.result
                    L.e(
                        TAG,
                        "壁纸列表广告位就绪 codeId=$codeId provider=${result.result.providerCode}"
                    )
                    result.result
                } else {
                    // An unsuccessful or empty response clears the cache, so codeId cannot keep
                    // pointing at an older slot.
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${result.message}")
                    null
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops; otherwise the generic catch
                // below would swallow it and clear the cache.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    private fun resolveUserScope(): String = when {
        // Login is checked first, so a logged-out user counts as guest whatever the VIP flag says.
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

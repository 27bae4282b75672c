/*
 * Does the same prefetch for the wallpaper detail Draw information-flow slot, with its own scene,
 * type, cache and mutex. fetchPlacement stores the getAdInfo result in adResponse, or clears it on
 * failure or exception. invalidate lets callers drop the cached slot, and codeId derives the slot
 * id from whatever is cached.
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
 * 壁纸详情 Draw 信息流广告位的单例预取缓存。
 */
object WallpaperDetailDrawAdStore {

    private const val TAG = "WallpaperDetailDrawAdStore"

    @Volatile
    var adResponse: AdResponse? = null
        private set

    private val mutex = Mutex()

    /**
     * Non-blank providerSlotId first, then non-blank placementId, else null; the volatile field is
     * read up to twice.
     */
    val codeId: String?
        get() = adResponse?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: adResponse?.placementId?.takeIf { it.isNotBlank() }

    /** 清除已缓存的广告位信息。 */
    fun invalidate() {
        // Does not take the mutex, so a fetch already in progress can store a fresh response right
        // after this.
        adResponse = null
    }

    suspend fun fetchPlacement(): AdResponse? {
        // With the switch off this returns null and leaves any cached response as it is.
        if (Constant.adSwitchStatus == 0) return null
        mutex.withLock {
            val userScope = resolveUserScope()
            return try {
                // The coroutine suspends while still holding the lock, so a second caller waits
                // for this request to finish.
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.WALLPAPER_DETAILS_DRAW.value,
                            adType = AdType.DRAW_INFORMATION_FLOW.value,
                            userScope = userScope,
                        ),
                    )
                }
                val data = result.result
                // Both the success flag and a non-null result are required; either one missing
                // takes the else branch.
                if (result.success && data != null) {
                    adResponse = data
                    L.e(
                        TAG,
                        "壁纸详情 Draw 广告位就绪 codeId=$codeId provider=${data.providerCode}",
                    )
                    data
                } else {
                    // Clearing on failure makes codeId null until a later successful fetch.
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${result.message}")
                    null
                }
            } catch (e: CancellationException) {
                // Cancellation propagates unchanged and does not clear the cache.
                throw e
            } catch (e: Exception) {
                adResponse = null
                L.e(TAG, "getAdInfo 异常: ${e.message}")
                null
            }
        }
    }

    /**
     * Maps to guest, member or non_member; a logged-out user is always guest, whatever the VIP
     * state.
     */
    private fun resolveUserScope(): String = when {
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

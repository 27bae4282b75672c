/*
 * Loads the theme-details information-flow ad placement from the ad API and keeps the latest reply
 * in memory. Each fetchPlacement call is serialized by a mutex and builds its request from the
 * uid, this scene, the information-flow type and a scope derived from login and VIP state. The
 * request runs on the IO dispatcher. The stored reply is replaced on success and cleared to null
 * on failure or exception. It is left untouched when the coroutine is cancelled, and codeId maps
 * it to a slot id.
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
 * 「主题详情」广告位（[com.prirovio.fundesktopcomponent.ad.AdScene.THEME_DETAILS_AD]），信息流类型。
 */
object ThemeDetailsAdStore {

    private const val TAG = "ThemeDetailsAdStore"

    @Volatile
    private var adResponse: AdResponse? = null

    /** 当前已拉取成功的广告位返回；未拉取或拉取失败时为 null。 */
    fun getAdResponse(): AdResponse? = adResponse

    /** 当前广告位的 codeId。 */
    val codeId: String?
        get() = codeIdOf(adResponse)

    /** 优先使用 providerSlotId，为空时退回 placementId。 */
    fun codeIdOf(response: AdResponse?): String? {
        val slot = response?.materialPayload?.providerSlotId
        if (!slot.isNullOrBlank()) return slot
        return response?.placementId?.takeIf { it.isNotBlank() }
    }

    /**
     * Serializes fetches, so a second caller waits for the first to finish and then sends its own
     * request rather than reusing the first reply.
     */
    private val mutex = Mutex()

    /** 拉取本广告位；广告开关关闭时返回 null。 */
    suspend fun fetchPlacement(): AdResponse? {
        if (Constant.adSwitchStatus == 0) return null
        mutex.withLock {
            val userScope = resolveUserScope()
            return try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.THEME_DETAILS_AD.value,
                            adType = AdType.INFORMATION_FLOW.value,
                            userScope = userScope
                        )
                    )
                }
                val response = result.result
                if (result.success && response != null) {
                    adResponse = response
                    // codeId here reads the field just assigned, so it logs the slot id of this
                    // response.
                    L.e(
                        TAG,
                        "主题详情广告位就绪 codeId=$codeId provider=${response.providerCode}"
                    )
                    response
                } else {
                    // Cleared so that getAdResponse and codeId do not report an ad from an earlier
                    // fetch.
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${result.message}")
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

    private fun resolveUserScope(): String = when {
        // A logged-out user is guest even if isVip would return true.
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

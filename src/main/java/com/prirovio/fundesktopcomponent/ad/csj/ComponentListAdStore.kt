/*
 * Fetches the ad placement for the component-list scene and caches the latest result in one shared
 * slot. fetchPlacement returns null at once when the ad switch is 0, without touching the cache.
 * Otherwise it runs under a mutex, works out the user scope, makes the network call on the IO
 * dispatcher, and then either stores the result or clears the cache. codeId always reads from that
 * cache through codeIdOf.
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

object ComponentListAdStore {

    private const val TAG = "ComponentListAdStore"

    /**
     * Serialises fetchPlacement, so two callers never interleave their writes to adResponse. A
     * second caller waits for the first call to finish and then makes its own request.
     */
    private val mutex = Mutex()

    @Volatile
    var adResponse: AdResponse? = null
        private set

    val codeId: String?
        get() = codeIdOf(adResponse)

    /**
     * Prefers the provider slot id and falls back to the placement id. For example, a slot id of "
     * " with a placement id of "p1" gives "p1". If both are null or blank, the result is null.
     */
    fun codeIdOf(response: AdResponse?): String? =
        response?.materialPayload?.providerSlotId?.takeIf { it.isNotBlank() }
            ?: response?.placementId?.takeIf { it.isNotBlank() }

    suspend fun fetchPlacement(): AdResponse? {
        // This check runs outside the lock, so turning the switch off leaves any earlier cached
        // response in place.
        if (Constant.adSwitchStatus == 0) return null
        return mutex.withLock {
            try {
                val userScope = resolveUserScope()
                val resp = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getAdInfo(
                        ApiService.GetAdInfoBody(
                            uid = Constant.uid,
                            adScene = AdScene.COMPONENT_LIST_AD.value,
                            adType = AdType.INFORMATION_FLOW.value,
                            userScope = userScope,
                        ),
                    )
                }
                val data = resp.result
                // Clearing the cache here makes codeId null until a later fetch succeeds.
                if (!resp.success || data == null) {
                    adResponse = null
                    L.e(TAG, "getAdInfo 失败 message=${resp.message}")
                    return@withLock null
                }
                adResponse = data
                L.e(TAG, "组件列表广告位就绪 codeId=$codeId provider=${data.providerCode}")
                data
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
     * The order of these checks matters: a user who is not logged in is "guest" even if isVip
     * would report true.
     */
    private fun resolveUserScope(): String = when {
        !UserInfoCache.isLogin() -> "guest"
        UserInfoCache.isVip() -> "member"
        else -> "non_member"
    }
}

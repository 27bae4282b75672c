/*
 * Decides whether an interstitial or full-screen ad may be shown and, if so, fetches an ad
 * description off the main thread and routes it by provider to the self-owned dialogs or to the
 * CSJ loader. Each public show call stores its context, callback and scope in fields. The later
 * asynchronous steps read those fields, so results are delivered through whichever callback is
 * stored when they arrive. The self-owned path hands this instance to loadSelfAdInfo.
 * showInterstitialAD and showFullScreenAD then build dialogs from the stored context.
 */
package com.prirovio.fundesktopcomponent.ad

import android.app.Activity
import android.content.Context

import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.ad.csj.CsjInterstitialLoader
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 广告展示助手类
 * 用于封装广告展示的逻辑，支持插屏广告和全屏广告
 */
class SelfAdShowHelper {

    /**
     * 关联的协程作用域
     */
    private var lifecycleScope: CoroutineScope? = null

    /**
     * 广告展示回调接口
     * 用于处理不同类型广告的展示事件
     */
    interface ShowAdCallback {
        /**
         * 广告点击回调
         * @param adResponse 广告响应数据
         */
        fun onAdClick(adResponse: AdResponse, material: SelfAdMaterial?)

        /**
         * 广告展示回调
         * @param adResponse 广告响应数据
         */
        fun onAdShow(adResponse: AdResponse, material: SelfAdMaterial?) {}

        /**
         * 广告关闭回调
         */
        fun onAdClose() {}

        /**
         * 无广告回调
         * 当没有可用广告或广告展示失败时调用
         */
        fun onNoAd() {}
    }

    /**
     * 上下文对象
     */
    private var context: Context? = null

    /**
     * 广告展示回调对象
     */
    internal var callback: ShowAdCallback? = null

    companion object {
        private const val TAG = "SelfAdShowHelper"
    }

    /**
     * 展示插屏广告
     *
     * @param adScene 广告场景标识
     * @param lifecycleScope 协程作用域，用于网络请求
     * @param callback 广告展示回调
     */
    fun showInterstitialAd(
        context: Context,
        adScene: String,
        lifecycleScope: CoroutineScope,
        callback: ShowAdCallback
    ) {
        // These fields must be set before the gates and getAdInfo run, because the coroutine and
        // provider paths read context, callback and scope from the fields rather than from
        // parameters.
        this.context = context
        this.callback = callback
        this.lifecycleScope = lifecycleScope
        // An adSwitchStatus of 0 turns ads off, and the first-install gate is checked next; either
        // one short-circuits to onNoAd without any network request.
        if (Constant.adSwitchStatus == 0) {
            callback.onNoAd()
        } else if (FirstInstallAdGate.shouldSkipInterstitialAndFullScreen()) {
            callback.onNoAd()
        } else {
            // The only difference from showFullScreenAd is the ad type string passed on to the
            // request.
            getAdInfo(adScene, AdType.INTERSTITIAL.value)
        }

    }

    /**
     * 展示全屏广告
     *
     * @param adScene 广告场景标识
     * @param lifecycleScope 协程作用域，用于网络请求
     * @param callback 广告展示回调
     */
    fun showFullScreenAd(
        context: Context,
        adScene: String,
        lifecycleScope: CoroutineScope,
        callback: ShowAdCallback
    ) {
        this.context = context
        this.callback = callback
        this.lifecycleScope = lifecycleScope
        // Same gating order as showInterstitialAd.
        if (Constant.adSwitchStatus == 0) {
            callback.onNoAd()
        } else if (FirstInstallAdGate.shouldSkipInterstitialAndFullScreen()) {
            callback.onNoAd()
        } else {
            getAdInfo(adScene, AdType.FULL_SCREEN_INSERTION.value)
        }

    }

    /**
     * 获取广告信息
     *
     * @param adScene 广告场景标识
     * @param adType 广告类型
     */
    private fun getAdInfo(
        adScene: String,
        adType: String
    ) {
        // If lifecycleScope were null, nothing would launch and no callback would fire; the show
        // methods set it just before calling here.
        lifecycleScope?.launch {
            try {
                // Maps login state to the user level sent to the server: a logged-in VIP gives
                // member, a logged-in non-VIP gives non_member, and not logged in gives guest.
                val userType = if (UserInfoCache.isLogin()) {
                    if (UserInfoCache.isVip()) "member" else "non_member"
                } else {
                    "guest"
                }
                // Only the API call runs on the IO dispatcher; the rest of the block, including
                // the callbacks, resumes on the scope's own dispatcher.
                val result = withContext(Dispatchers.IO) {
                    AdvertApiImpl.getAdReqResult(
                        adScene = adScene,
                        adType = adType,
                        userLevel = userType
                    )
                }

                if (result.success) {
                    // The cast assumes a successful result carries an AdResponse; if the cast
                    // fails, the exception is caught below and ends in onNoAd.
                    dispatchByProvider(adType, result.result as AdResponse)
                } else {
                    callback?.onNoAd()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Any other exception ends in onNoAd; cancellation of the scope is propagated.
                callback?.onNoAd()
            }
        }
    }

    /**
     * 根据广告厂商路由展示（忽略大小写、去首尾空格）。
     */
    private fun dispatchByProvider(adType: String, adResponse: AdResponse) {
        // Because of the trim and ignoreCase, a code such as " CSJ " still selects the CSJ branch;
        // any other value, an empty code included, is logged and reported as no ad.
        val provider = adResponse.providerCode.trim()
        when {
            provider.equals("selfOwned", ignoreCase = true) -> {
                getSelfAdInfo(adType, adResponse)
            }
            provider.equals("csj", ignoreCase = true) -> {
                showCsjAd(adResponse)
            }
            else -> {
                L.e(TAG, "未知广告厂商 providerCode=${adResponse.providerCode}")
                callback?.onNoAd()
            }
        }
    }

    /**
     * 展示穿山甲插屏广告。
     */
    private fun showCsjAd(adResponse: AdResponse) {
        // The CSJ loader is given an Activity, so a non-Activity context or a finishing activity
        // reports no ad instead of loading.
        val activity = context as? Activity
        if (activity == null || activity.isFinishing) {
            callback?.onNoAd()
            return
        }
        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "穿山甲 SDK 未就绪，跳过插屏")
            callback?.onNoAd()
            return
        }
        // The CSJ slot comes from the response payload, not from adScene; placementId when it is blank.
        val codeId = adResponse.materialPayload.providerSlotId?.takeIf { it.isNotBlank() } ?: adResponse.placementId
        // onShow reports placementAdId before notifying the caller, and every CSJ callback passes
        // a null material because there is no self-owned material here.
        CsjInterstitialLoader(activity).loadAndShow(
            codeId = codeId,
            onShow = {
                AdFinishReporter.report(adResponse.placementAdId)
                callback?.onAdShow(adResponse, null)
            },
            onClick = { callback?.onAdClick(adResponse, null) },
            onClose = { callback?.onAdClose() },
            onError = { callback?.onNoAd() }
        )
    }

    /**
     * 获取自有广告信息
     *
     * @param adType 广告类型
     * @param adResponse 广告响应数据
     */
    private fun getSelfAdInfo(
        adType: String,
        adResponse: AdResponse
    ) {
        // Runs in its own coroutine; loadSelfAdInfo receives this helper, whose stored context and
        // callback remain in effect.
        lifecycleScope?.launch {
            loadSelfAdInfo(
                adResponse = adResponse,
                adType = adType,
                showAdHelper = this@SelfAdShowHelper
            )
        }
    }

    /**
     * 显示插页广告
     *
     * @param adResponse 广告响应对象
     * @param selfAdInfo 自定义广告信息
     */
    internal fun showInterstitialAD(adResponse: AdResponse, selfAdInfo: SelfAdMaterial) {
        // context!! depends on a show method having stored a context first; the tap handler
        // forwards the outer adResponse, not the ad argument it receives.
        val interstitialDialog = InterstitialAdDialog(
            context = context!!,
            adResponse = adResponse,
            selfAdMaterial = selfAdInfo,
            onAdTap = object : FullScreenAdTapCallback {
                override fun onAdTap(ad: AdResponse, material: SelfAdMaterial) {
                    callback?.onAdClick(adResponse, material)
                }
            },
            onClose = {
                callback?.onAdClose()
            }
        )

        interstitialDialog.show()
    }

    /**
     * 显示全屏广告
     *
     * @param adResponse 广告响应对象
     * @param selfAdInfo 自定义广告信息
     */
    internal fun showFullScreenAD(adResponse: AdResponse, selfAdInfo: SelfAdMaterial) {
        // Same as showInterstitialAD, using FullScreenAdDialog, whose dismissal maps to onAdClose.
        val fullScreenAdDialog = FullScreenAdDialog(
            context = context!!,
            adResponse = adResponse,
            selfAdInfo = selfAdInfo,
            clickCallback = object : FullScreenAdTapCallback {
                override fun onAdTap(ad: AdResponse, material: SelfAdMaterial) {
                    callback?.onAdClick(adResponse, material)
                }
            },
            onDismiss = {
                callback?.onAdClose()
            }
        )

        fullScreenAdDialog.show()
    }
}

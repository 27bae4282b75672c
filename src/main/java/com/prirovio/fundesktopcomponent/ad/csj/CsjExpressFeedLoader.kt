/*
 * Requests template feed ads from TTAdSdk for a weakly held Activity, renders each returned ad,
 * and delivers the ads that rendered successfully in a single onResult call on the UI thread. load
 * first checks the Activity and SDK readiness, then builds an AdSlot and attaches dislike and
 * interaction listeners to each ad before calling render. tryFinish counts render outcomes with an
 * AtomicInteger and a locked list shared across that response's ads, and it fires once the count
 * reaches the number of ads returned. Shows and clicks are forwarded to AdFinishReporter and
 * AbilityTracker, and closes reach onAdClosed on the UI thread. Callers release ads through
 * destroy.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.prirovio.fundesktopcomponent.ad.AdFinishReporter
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.L
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * 信息流模板广告加载器。
 */
class CsjExpressFeedLoader(activity: Activity) {

    companion object {
        private const val TAG = "CsjExpressFeedLoader"
        /**
         * This caps the ads asked for per request: load clamps count into 1..3, so a count of 0
         * becomes 1 and a count of 5 becomes 3.
         */
        private const val MAX_COUNT_PER_REQUEST = 3

        /**
         * Each destroy is wrapped in runCatching so one throwing ad does not stop the rest from
         * being released. A null list does nothing.
         */
        fun destroy(ads: List<TTNativeExpressAd>?) {
            ads?.forEach { it.runCatching { destroy() } }
        }
    }

    /**
     * Because the reference is weak, the Activity is not kept alive by this loader. Show and click
     * tracking read it again and quietly skip once it is gone.
     */
    private val activityRef = WeakReference(activity)

    fun load(
        codeId: String,
        widthDp: Float,
        heightDp: Float,
        count: Int,
        onResult: (List<TTNativeExpressAd>) -> Unit,
        onAdClosed: (TTNativeExpressAd) -> Unit = {},
        placementAdId: String? = null,
        adScene: String? = null,
        adResponse: AdResponse? = null
    ) {
        val activity = activityRef.get()
        // Every early exit still calls onResult with an empty list, so the caller always gets an
        // answer. Here that call is synchronous on the caller's thread, unlike the SDK paths,
        // which post to the UI thread.
        if (activity == null || activity.isFinishing) {
            L.e(TAG, "Activity 不可用，跳过信息流请求")
            onResult(emptyList())
            return
        }

        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "SDK 未就绪，跳过信息流请求")
            onResult(emptyList())
            return
        }

        val adCount = count.coerceIn(1, MAX_COUNT_PER_REQUEST)
        val context: Context = activity
        // Width is forced to at least 1 px so the image size is never zero. Height may be zero or
        // negative and is handled in the slot below.
        val physicalWidth = CsjAdScreenSize.layoutDpToPx(context, widthDp).coerceAtLeast(1)
        val physicalHeight = CsjAdScreenSize.layoutDpToPx(context, heightDp)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(adCount)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            // 高度无效时按宽度取正方形图片尺寸
            .setImageAcceptedSize(physicalWidth, if (physicalHeight > 0) physicalHeight else physicalWidth)
            .setMediationAdSlot(MediationAdSlot.Builder().build())
            .build()

        L.e(
            TAG,
            "loadNativeExpressAd codeId=$codeId count=$adCount dp=${widthDp}x$heightDp " +
                "px=${physicalWidth}x$physicalHeight layoutDensity=${CsjAdScreenSize.layoutDensity(context)} " +
                "rawDensity=${CsjAdScreenSize.rawDensity()} " +
                "placementAdId=$placementAdId"
        )

        TTAdSdk.getAdManager().createAdNative(context)
            .loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    L.e(TAG, "信息流加载失败 code=$code msg=$message codeId=$codeId")
                    activity.runOnUiThread { onResult(emptyList()) }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    L.e(TAG, "onNativeExpressAdLoad size=${ads?.size ?: 0}")
                    // A null or empty response is reported as an empty result rather than waiting
                    // for renders that will never come.
                    if (ads.isNullOrEmpty()) {
                        activity.runOnUiThread { onResult(emptyList()) }
                        return
                    }

                    val readyAds = mutableListOf<TTNativeExpressAd>()
                    // The counter, total and ready list are created per response and shared by
                    // every ad's listener, so tryFinish knows when all of this batch's renders are
                    // done.
                    val finished = AtomicInteger(0)
                    val total = ads.size

                    // Listeners are set before render() so no render or close callback is missed.
                    ads.forEach { expressAd ->
                        bindCloseListeners(activity, expressAd, onAdClosed)
                        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {
                                reportAbilityClick(adScene, adResponse)
                            }

                            override fun onAdShow(view: View?, type: Int) {
                                L.e(TAG, "信息流 onAdShow placementAdId=$placementAdId")
                                AdFinishReporter.report(placementAdId)
                                reportAbilityShow(adScene, adResponse)
                            }

                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                L.e(TAG, "信息流渲染失败 code=$code msg=$msg")
                                tryFinish(finished, total, readyAds, activity, onResult)
                            }

                            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                L.e(
                                    TAG,
                                    "信息流渲染成功 size=${width}x$height expressAdView=${expressAd.expressAdView != null}"
                                )
                                // Adds to the list are locked so that render callbacks for
                                // different ads do not race on the shared list.
                                synchronized(readyAds) { readyAds.add(expressAd) }
                                tryFinish(finished, total, readyAds, activity, onResult)
                            }

                            override fun onAdDismiss() {
                                activity.runOnUiThread { onAdClosed(expressAd) }
                            }
                        })

                        // A throwing render() still counts as finished; without it, the count
                        // would never reach total and onResult would never fire.
                        try {
                            expressAd.render()
                        } catch (error: Throwable) {
                            L.e(TAG, "信息流 render() 异常: ${error.message}")
                            tryFinish(finished, total, readyAds, activity, onResult)
                        }
                    }
                }
            })
    }

    // 每条广告渲染结束（成功或失败）计数一次，全部结束后回调已就绪的广告
    private fun tryFinish(
        finished: AtomicInteger,
        total: Int,
        readyAds: MutableList<TTNativeExpressAd>,
        activity: Activity,
        onResult: (List<TTNativeExpressAd>) -> Unit
    ) {
        // Only the call that brings the count to total gets past this check. With total 3, the
        // first two outcomes return here and the third posts the result. toList hands over a
        // snapshot instead of the live list.
        if (finished.incrementAndGet() < total) return
        L.e(TAG, "信息流就绪 ready=${readyAds.size}/$total")
        activity.runOnUiThread { onResult(readyAds.toList()) }
    }

    private fun reportAbilityShow(adScene: String?, adResponse: AdResponse?) {
        val activity = activityRef.get() ?: return
        // Tracking needs both a non-blank scene and a response. Otherwise the event is dropped.
        if (adScene.isNullOrBlank() || adResponse == null) return
        AbilityTracker.trackAdShow(activity, adScene, adResponse, null)
    }

    private fun reportAbilityClick(adScene: String?, adResponse: AdResponse?) {
        val activity = activityRef.get() ?: return
        if (adScene.isNullOrBlank() || adResponse == null) return
        AbilityTracker.trackAdClick(activity, adScene, adResponse)
    }

    private fun bindCloseListeners(
        activity: Activity,
        expressAd: TTNativeExpressAd,
        onAdClosed: (TTNativeExpressAd) -> Unit
    ) {
        // Only choosing a dislike reason counts as a close. Showing or cancelling the dislike
        // dialog is ignored.
        expressAd.setDislikeCallback(
            activity,
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() = Unit

                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    activity.runOnUiThread { onAdClosed(expressAd) }
                }

                override fun onCancel() = Unit
            }
        )
    }
}

/*
 * Loads a single Draw feed ad from the ad SDK and reports which loaded ads can be shown through
 * one onResult callback. load gets the activity, moves the work to the main thread, checks that
 * the SDK is ready, builds the slot and starts the request. handleLoadedAds then binds the close
 * and render listeners to each ad. It counts finished ads until every one is settled. Show and
 * click events from the express listener go to the finish and ability trackers.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.app.Activity
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.prirovio.fundesktopcomponent.ad.AdFinishReporter
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.L
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * 穿山甲 Draw 信息流广告加载器（短视频 / 图片全屏 Draw 样式）。
 *
 * 渲染方式：模板广告走 TTDrawFeedAd.render()（SDK 内部做模板渲染）+ setExpressRenderListener
 * 回调渲染结果；非模板广告直接检查 adView 是否可用。
 *
 * 注意：Draw 一次请求只请求 1 条广告（MediationAdSlot 关闭 SurfaceView）。
 */
class CsjDrawFeedLoader(activity: Activity) {

    companion object {
        private const val TAG = "CsjDrawFeedLoader"

        /** Draw 单次请求的广告条数上限。 */
        private const val MAX_COUNT_PER_REQUEST = 1

        /**
         * Each ad is destroyed inside runCatching, so an exception from one ad does not stop the
         * others; a null list does nothing.
         */
        fun destroy(ads: List<TTDrawFeedAd>?) {
            ads?.forEach { it.runCatching { destroy() } }
        }
    }

    /**
     * Held weakly so the loader does not keep the activity alive; the report helpers return early
     * once it is gone.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Created lazily on the first main-thread load that reaches the request, then reused for later
     * loads.
     */
    private var adNative: TTAdNative? = null

    /**
     * 加载 Draw 广告。
     * @param codeId 广告位 code
     * @param widthPx 容器宽度（像素），用于计算期望渲染尺寸
     * @param heightPx 容器高度（像素），同上
     * @param count 期望广告条数，会被限制在 1..MAX_COUNT_PER_REQUEST
     * @param onResult 加载结束后回调可展示的广告列表（失败时为空列表）
     * @param onAdClosed 当有一条广告被关闭时回调
     * @param placementAdId 展示时上报完成的广告位 id
     * @param adScene 能力上报的广告场景
     * @param adResponse 能力上报使用的广告响应
     */
    fun load(
        codeId: String,
        widthPx: Int,
        heightPx: Int,
        count: Int,
        onResult: (List<TTDrawFeedAd>) -> Unit,
        onAdClosed: (TTDrawFeedAd) -> Unit = {},
        placementAdId: String? = null,
        adScene: String? = null,
        adResponse: AdResponse? = null,
    ) {
        val activity = activityRef.get()
        // A missing or finishing activity yields an empty result right away, on the calling
        // thread.
        if (activity == null || activity.isFinishing) {
            onResult(emptyList())
            return
        }

        // Off the main thread, the whole call is re-posted to the UI thread with the same
        // arguments and this call returns, so onResult may arrive later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread {
                load(codeId, widthPx, heightPx, count, onResult, onAdClosed, placementAdId, adScene, adResponse)
            }
            return
        }

        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "SDK 未就绪，跳过 Draw 请求")
            onResult(emptyList())
            return
        }

        // Because the upper bound is 1, every count becomes 1; for example count = 5 gives 1, and
        // 0 or -3 also give 1.
        val wantCount = count.coerceIn(1, MAX_COUNT_PER_REQUEST)
        // The express template size is given in dp and the image size in px, both taken from the
        // same container size.
        val screenSize = CsjAdScreenSize.ofPx(activity, widthPx, heightPx)

        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(wantCount)
            .setExpressViewAcceptedSize(screenSize.widthDp, screenSize.heightDp)
            .setImageAcceptedSize(screenSize.widthPx, screenSize.heightPx)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setUseSurfaceView(false)
                    .build(),
            )
            .build()

        val adNative = adNative
            ?: TTAdSdk.getAdManager().createAdNative(activity).also { adNative = it }

        adNative.loadDrawFeedAd(adSlot, object : TTAdNative.DrawFeedAdListener {
            override fun onError(code: Int, message: String?) {
                L.e(TAG, "Draw 加载失败 code=$code msg=$message codeId=$codeId")
                // The error result is posted to the UI thread, so onResult always runs there.
                activity.runOnUiThread { onResult(emptyList()) }
            }

            override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
                activity.runOnUiThread {
                    handleLoadedAds(activity, ads, onResult, onAdClosed, placementAdId, adScene, adResponse)
                }
            }
        })
    }

    private fun handleLoadedAds(
        activity: Activity,
        ads: List<TTDrawFeedAd>?,
        onResult: (List<TTDrawFeedAd>) -> Unit,
        onAdClosed: (TTDrawFeedAd) -> Unit,
        placementAdId: String?,
        adScene: String?,
        adResponse: AdResponse?,
    ) {
        // A null or empty ad list from the SDK is reported as an empty result.
        if (ads.isNullOrEmpty()) {
            onResult(emptyList())
            return
        }

        val readyAds = ArrayList<TTDrawFeedAd>()
        // Every ad is meant to call tryFinish once, whether it succeeds or fails. onResult gets a
        // copy of readyAds when the counter reaches total; with one ad, its first tryFinish
        // delivers the list.
        val finished = AtomicInteger(0)
        val total = ads.size

        fun tryFinish() {
            if (finished.incrementAndGet() >= total) {
                onResult(readyAds.toList())
            }
        }

        ads.forEach { drawAd ->
            // 绑定关闭回调
            bindCloseListeners(activity, drawAd, onAdClosed)

            // If reading the mediation manager throws, the ad is treated as express. A null
            // manager gives false, which selects the adView path.
            val mediationExpress = runCatching { drawAd.mediationManager?.isExpress == true }.getOrDefault(true)

            if (mediationExpress) {
                // 模板渲染：需要 setExpressRenderListener + render()
                val listenerSet = bindExpressListener(drawAd, placementAdId, adScene, adResponse, readyAds, ::tryFinish)
                // If the render listener could not be set, no render callback would ever arrive,
                // so the ad is judged by adView and counted as finished here.
                if (!listenerSet) {
                    // 绑定渲染回调失败，降级到 adView 检查
                    if (drawAd.adView != null) {
                        synchronized(readyAds) { readyAds.add(drawAd) }
                    }
                    tryFinish()
                    return@forEach
                }
                // On success the result comes back through the listener. If render() throws, the
                // ad is counted as finished without being added, so the load can still complete.
                runCatching { drawAd.render() }.onFailure { tryFinish() }
            } else {
                // 自渲染：adView 可能已经在加载成功后立即可用
                if (drawAd.adView != null) {
                    synchronized(readyAds) { readyAds.add(drawAd) }
                }
                tryFinish()
            }
        }
    }

    /** @return 是否成功设置了模板渲染回调（失败时返回 false，由调用方降级到自渲染） */
    private fun bindExpressListener(
        drawAd: TTDrawFeedAd,
        placementAdId: String?,
        adScene: String?,
        adResponse: AdResponse?,
        readyAds: MutableList<TTDrawFeedAd>,
        tryFinish: () -> Unit,
    ): Boolean = runCatching {
        drawAd.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                // The ad counts as ready if either its own adView or the rendered view is
                // non-null.
                if (drawAd.adView != null || view != null) {
                    synchronized(readyAds) { readyAds.add(drawAd) }
                }
                tryFinish()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                // A failed render still advances the counter, so the other ads' results are not
                // held back.
                tryFinish()
            }

            override fun onAdClick() {
                reportAbilityClick(adScene, adResponse)
            }

            override fun onAdShow() {
                // The show event reports placement completion first, then the ability show event.
                AdFinishReporter.report(placementAdId)
                reportAbilityShow(adScene, adResponse)
            }
        })
    }.isSuccess

    private fun reportAbilityShow(adScene: String?, adResponse: AdResponse?) {
        // Reporting is skipped when the activity has been collected, adScene is null or blank, or
        // adResponse is null.
        val activity = activityRef.get() ?: return
        if (!adScene.isNullOrBlank() && adResponse != null) {
            AbilityTracker.trackAdShow(activity, adScene, adResponse, null)
        }
    }

    private fun reportAbilityClick(adScene: String?, adResponse: AdResponse?) {
        val activity = activityRef.get() ?: return
        if (!adScene.isNullOrBlank() && adResponse != null) {
            AbilityTracker.trackAdClick(activity, adScene, adResponse)
        }
    }

    /**
     * 绑定 Dislike 关闭回调，关闭时触发 onAdClosed 让调用方清理对应广告位。
     */
    private fun bindCloseListeners(
        activity: Activity,
        drawAd: TTDrawFeedAd,
        onAdClosed: (TTDrawFeedAd) -> Unit,
    ) {
        // Failure to attach the dislike callback is swallowed; the ad still goes through rendering
        // and can still be returned as ready.
        runCatching {
            drawAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Only a selected dislike reason closes the ad, posted to the UI thread;
                    // cancel and show do nothing.
                    activity.runOnUiThread { onAdClosed(drawAd) }
                }

                override fun onCancel() {}

                override fun onShow() {}
            })
        }
    }
}

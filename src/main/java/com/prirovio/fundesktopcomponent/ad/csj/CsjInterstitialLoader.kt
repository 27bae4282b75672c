/*
 * Requests one full-screen ad through the CSJ SDK, shows it on the given Activity, and reports the
 * result to the caller's callbacks. loadAndShow checks the Activity and SDK readiness, then starts
 * the load. The load callback stores the ad, binds the interaction listener and schedules a
 * delayed fallback show, while either cached callback tries to show at once. Three atomic flags
 * share the work: showStarted allows one show call, listenerBound allows one listener binding, and
 * finished lets only the first close or error reach the caller. No code here resets these flags,
 * so each instance handles a single request.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.prirovio.fundesktopcomponent.util.L
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 单次插屏请求管理器：负责加载、展示、结果回传。
 */
class CsjInterstitialLoader(activity: Activity) {

    /**
     * Weak so this loader does not keep the Activity alive; every entry point calls get() again
     * and treats null as an error.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Set by the load and cached callbacks so the no-argument cached callback has an ad to show;
     * set to null after the show call, on close and on error.
     */
    private var fullScreenAd: TTFullScreenVideoAd? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set only inside tryShow; the delayed fallback reads it so the ad is not shown a second time.
     */
    private val showStarted = AtomicBoolean(false)
    /**
     * Shared through notifyOnce by close and error, so whichever comes first wins; it also cancels
     * the fallback show.
     */
    private val finished = AtomicBoolean(false)
    private val listenerBound = AtomicBoolean(false)

    // 请求插屏
    fun loadAndShow(
        codeId: String,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
        onError: () -> Unit
    ) {
        // These early exits call onError directly and do not set finished.
        val activity = activityRef.get() ?: run {
            onError()
            return
        }
        if (activity.isFinishing) {
            onError()
            return
        }

        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "SDK 未就绪，跳过插屏请求")
            onError()
            return
        }

        L.e(TAG, "开始请求插屏 codeId=$codeId")

        // 构建广告槽位
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setOrientation(TTAdConstant.VERTICAL) // 竖版
            .setAdLoadType(TTAdLoadType.LOAD)
            .setMediationAdSlot(MediationAdSlot.Builder().build()).build()


        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                L.e(TAG, "插屏加载失败 code=$code msg=$message codeId=$codeId")
                notifyError(onError)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    L.e(TAG, "onFullScreenVideoAdLoad ad=null")
                    notifyError(onError)
                    return
                }
                L.e(TAG, "插屏物料加载完成")
                fullScreenAd = ad
                bindInteraction(ad, onShow, onClick, onClose)

                // cached 回调未触发时，延迟兜底展示
                mainHandler.postDelayed({
                    // Runs 800 ms after load on the main looper. For example, if cached fires at
                    // 300 ms, showStarted is already true and this does nothing.
                    if (!showStarted.get() && !finished.get()) {
                        L.e(TAG, "cached 未回调，load 后兜底 show")
                        tryShow(ad, onShow, onClick, onClose, onError)
                    }
                }, SHOW_FALLBACK_DELAY_MS)
            }

            @Deprecated("Deprecated in Java")
            override fun onFullScreenVideoCached() {
                // Does nothing if the load callback has not stored an ad yet.
                val ad = fullScreenAd ?: return
                L.e(TAG, "插屏 cached(无参)，准备展示")
                tryShow(ad, onShow, onClick, onClose, onError)
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    // A null cached ad is only an error when nothing is stored and no show has
                    // started; otherwise the stored ad or the fallback still covers it.
                    if (!showStarted.get() && fullScreenAd == null) {
                        L.e(TAG, "onFullScreenVideoCached(ad)=null 且无缓存")
                        notifyError(onError)
                    }
                    return
                }
                L.e(TAG, "插屏 cached，准备展示")
                fullScreenAd = ad
                tryShow(ad, onShow, onClick, onClose, onError)
            }
        })
    }

    // 绑定插屏展示交互监听 - 用一个 atomic boolean 保证 listener 只设置一次。
    private fun bindInteraction(
        ad: TTFullScreenVideoAd,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit
    ) {
        // bindInteraction 可能从 load 回调和 tryShow 多处进入，listenerBound 保证 setFullScreenVideoAdInteractionListener 只执行一次。
        if (!listenerBound.compareAndSet(false, true)) {
            return
        }

        // Activity 已回收时不绑定监听；回调切到 UI 线程执行
        val activity = activityRef.get() ?: return

        // Callbacks use the Activity captured at bind time, not a fresh lookup.
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                L.e(TAG, "插屏 onAdShow")
                activity.runOnUiThread { onShow.invoke() }
            }

            override fun onAdVideoBarClick() {
                L.e(TAG, "插屏 onAdVideoBarClick")
                activity.runOnUiThread { onClick.invoke() }
            }

            override fun onAdClose() {
                L.e(TAG, "插屏 onAdClose")
                // 广告关闭：清空缓存并只回调一次
                clearAd()
                // clearAd runs first, so the ad is dropped even when finished is already set.
                notifyOnce {
                    activity.runOnUiThread { onClose.invoke() }
                }
            }

            override fun onVideoComplete() {

            }

            override fun onSkippedVideo() {

            }
        })
    }

    private fun tryShow(
        ad: TTFullScreenVideoAd,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
        onError: () -> Unit
    ) {
        val activity = activityRef.get()
        // This check comes before the showStarted claim, so an invalid Activity reports an error
        // without using up the show.
        if (activity == null || activity.isFinishing) {
            L.e(TAG, "tryShow 时 Activity 无效")
            notifyError(onError)
            return
        }
        // The first caller wins among the two cached callbacks and the fallback.
        if (!showStarted.compareAndSet(false, true)) return
        // Does nothing if the load callback already bound the listener.
        bindInteraction(ad, onShow, onClick, onClose)
        activity.runOnUiThread {
            try {
                L.e(TAG, "调用 showFullScreenVideoAd")
                ad.showFullScreenVideoAd(activity)
                fullScreenAd = null
            } catch (e: Exception) {
                L.e(TAG, "插屏展示异常: ${e.message}")
                // 展示异常：清掉缓存并回调错误
                clearAd()
                notifyError(onError)
            }
        }
    }

    private fun notifyError(onError: () -> Unit) {
        // Clears the ad on every call, but only the first call through notifyOnce reaches the
        // caller.
        clearAd()
        notifyOnce {
            // 切回 UI 线程
            val activity = activityRef.get()
            if (activity != null) {
                activity.runOnUiThread { onError.invoke() }
            } else {
                // With no Activity, onError runs on the current thread.
                onError.invoke()
            }
        }
    }

    private fun notifyOnce(block: () -> Unit) {
        // compareAndSet keeps this once-only even when threads race.
        if (finished.compareAndSet(false, true)) {
            block()
        }
    }

    private fun clearAd() {
        fullScreenAd = null
    }

    companion object {
        private const val TAG = "CsjInterstitialLoader"

        // 兜底延迟
        private const val SHOW_FALLBACK_DELAY_MS = 800L
    }

}

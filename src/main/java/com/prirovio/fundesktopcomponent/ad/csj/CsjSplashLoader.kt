/*
 * Loads a CSJ splash ad into the caller's container, shows it, and reports the outcome through
 * callbacks. loadAndShow moves onto the main thread, checks the codeId and waits for SDK
 * readiness. requestAd then builds an AdSlot sized to the container and starts the load; on render
 * success tryShow binds the interaction listener and shows the view. The activity is held weakly
 * and re-checked before each step, and destroy releases the stored ad. Error paths and the close
 * event share the finished flag through notifyOnce, so only the first of them reaches the caller.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.prirovio.fundesktopcomponent.util.L
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 穿山甲开屏 Loader
 *
 * 加载、展示开屏，结束后通过 onClose 回调通知上层继续后续流程。
 * 单次使用，回调只通知一次。
 */
class CsjSplashLoader(activity: Activity) {

    /**
     * Held weakly so a loader that outlives its screen does not keep the activity alive; each
     * stage re-reads it and gives up with an error once it is gone or finishing.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Flipped by the first terminal notification in notifyOnce; after that, later onError or
     * onClose calls from this instance are dropped.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Makes bindInteraction attach the listener at most once per loader, even if tryShow runs
     * again.
     */
    private val listenerBound = AtomicBoolean(false)
    /**
     * Stored on load success and again on render success so destroy can release it; cleared by
     * destroy.
     */
    private var splashAd: CSJSplashAd? = null

    fun loadAndShow(
        codeId: String,
        container: ViewGroup,
        onPrepared: () -> Unit = {},
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
        onError: () -> Unit
    ) {
        val activity = activityRef.get()
        // This first check calls onError directly instead of going through notifyError, so it does
        // not set the finished flag.
        if (activity == null || activity.isFinishing) {
            onError()
            return
        }

        // Off the main thread, the whole call is posted to the UI thread and re-entered, so every
        // check below runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread {
                loadAndShow(codeId, container, onPrepared, onShow, onClick, onClose, onError)
            }
            return
        }

        if (codeId.isBlank()) {
            L.e(TAG, "开屏 codeId 为空")
            notifyError(onError)
            return
        }

        if (CsjAdSdk.isReady()) {
            requestAd(codeId, container, onPrepared, onShow, onClick, onClose, onError)
        } else {
            L.e(TAG, "SDK 未就绪，等待初始化后再请求开屏")
            // The wait may outlast the screen, so the callback re-checks the activity before
            // requesting; readyOk false is logged as a wait timeout and reported as an error.
            CsjAdSdk.awaitReady { readyOk ->
                val currentActivity = activityRef.get()
                if (currentActivity == null || currentActivity.isFinishing) {
                    notifyError(onError)
                    return@awaitReady
                }
                if (readyOk) {
                    requestAd(codeId, container, onPrepared, onShow, onClick, onClose, onError)
                } else {
                    L.e(TAG, "SDK 等待超时，跳过开屏")
                    notifyError(onError)
                }
            }
        }
    }

    private fun requestAd(
        codeId: String,
        container: ViewGroup,
        onPrepared: () -> Unit,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
        onError: () -> Unit
    ) {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            notifyError(onError)
            return
        }
        // Readiness is checked again because requestAd is also reached from the awaitReady
        // callback.
        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "SDK 未就绪，跳过开屏请求")
            notifyError(onError)
            return
        }

        // 优先用容器实际尺寸，尚未布局则回退到屏幕尺寸
        val screenSize = CsjAdScreenSize.ofContainerOrScreen(
            activity, container.width, container.height
        )
        L.e(
            TAG,
            "开始请求开屏 codeId=$codeId px=${screenSize.widthPx}x${screenSize.heightPx} " +
                "dp=${screenSize.widthDp}x${screenSize.heightDp}"
        )

        // The same measured size is passed twice: in pixels for image ads and in dp for express
        // views, with vertical orientation and the LOAD load type.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(screenSize.widthPx, screenSize.heightPx)
            .setExpressViewAcceptedSize(screenSize.widthDp, screenSize.heightDp)
            .setOrientation(TTAdConstant.VERTICAL)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setMediationAdSlot(MediationAdSlot.Builder().build())
            .build()

        val adNative = TTAdSdk.getAdManager().createAdNative(activity)

        adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                L.e(TAG, "开屏物料加载完成 ad=${ad != null}")
                // Only caches the ad so it can be released if rendering fails later; nothing is
                // shown until onSplashRenderSuccess.
                ad?.let { splashAd = it }
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                val code = error?.code
                val msg = error?.msg
                L.e(TAG, "开屏加载失败 code=$code msg=$msg codeId=$codeId")
                notifyError(onError)
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                if (ad == null) {
                    L.e(TAG, "onSplashRenderSuccess ad=null")
                    notifyError(onError)
                    return
                }
                L.e(TAG, "开屏渲染成功，准备展示")
                splashAd = ad

                val current = activityRef.get()
                if (current == null || current.isFinishing) {
                    notifyError(onError)
                    return
                }

                // Showing touches the container view, so it is posted to the UI thread after the
                // activity check.
                current.runOnUiThread {
                    tryShow(ad, container, onPrepared, onShow, onClick, onClose, onError)
                }
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                val code = error?.code
                val msg = error?.msg
                L.e(TAG, "开屏渲染失败 code=$code msg=$msg codeId=$codeId")
                notifyError(onError)
            }
        }, LOAD_TIMEOUT_MS)
    }

    private fun tryShow(
        ad: CSJSplashAd,
        container: ViewGroup,
        onPrepared: () -> Unit,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
        onError: () -> Unit
    ) {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            notifyError(onError)
            return
        }
        // The listener is bound before showSplashView is called.
        bindInteraction(ad, onShow, onClick, onClose)
        try {
            // The container is forced visible because an ad shown inside a hidden container would
            // not appear.
            if (container.visibility != View.VISIBLE) {
                container.visibility = View.VISIBLE
            }
            ad.showSplashView(container)
            // onPrepared runs only when showSplashView returned without throwing; an exception
            // turns into a single error report.
            onPrepared()
        } catch (e: Exception) {
            L.e(TAG, "开屏展示异常: ${e.message}")
            notifyError(onError)
        }
    }

    private fun bindInteraction(
        ad: CSJSplashAd,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit
    ) {
        if (!listenerBound.compareAndSet(false, true)) return
        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(splashAd: CSJSplashAd?) {
                L.e(TAG, "开屏 onSplashAdShow")
                // When the activity is already gone, the callback runs on the current thread
                // instead.
                activityRef.get()?.runOnUiThread { onShow() } ?: onShow()
            }

            override fun onSplashAdClick(splashAd: CSJSplashAd?) {
                L.e(TAG, "开屏 onSplashAdClick")
                activityRef.get()?.runOnUiThread { onClick() } ?: onClick()
            }

            override fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int) {
                L.e(TAG, "开屏 onSplashAdClose closeType=$closeType")
                // The ad is released before the caller is told. Close goes through notifyOnce, so
                // it is dropped if an error was already reported, and any later error is dropped
                // after it.
                destroy()
                notifyOnce {
                    activityRef.get()?.runOnUiThread { onClose() } ?: onClose()
                }
            }
        })
    }

    /**
     * Repeat calls do nothing once splashAd is null, and any failure inside the mediation destroy
     * is swallowed.
     */
    fun destroy() {
        try {
            splashAd?.mediationManager?.destroy()
        } catch (_: Throwable) {
        }
        splashAd = null
    }

    /**
     * Shared by the error paths: the ad is released first, then onError is reported at most once,
     * on the UI thread if the activity still exists.
     */
    private fun notifyError(onError: () -> Unit) {
        destroy()
        notifyOnce {
            activityRef.get()?.runOnUiThread { onError() } ?: onError()
        }
    }

    private fun notifyOnce(block: () -> Unit) {
        // compareAndSet makes check-and-set one atomic step, so racing SDK callbacks on different
        // threads still run at most one block.
        if (finished.compareAndSet(false, true)) block()
    }

    companion object {
        private const val TAG = "CsjSplashLoader"
        /**
         * Passed to loadSplashAd as its load timeout.
         */
        private const val LOAD_TIMEOUT_MS = 3000
    }
}

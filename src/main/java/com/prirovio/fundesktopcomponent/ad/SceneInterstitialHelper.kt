/*
 * Decides whether an interstitial may be shown for a page scene and, if so, asks SelfAdShowHelper
 * for one, mapping its callbacks onto the caller's onShow and onFinished. onFinished fires at once
 * when the activity is closing, ads are switched off or the first-install gate says to skip.
 * Otherwise a Once wrapper makes it fire at most once across the click, close and no-ad callbacks.
 * A click on a self-owned ad opens AdWebActivity through openSelfAdLanding, which also records and
 * tracks the click.
 */
package com.prirovio.fundesktopcomponent.ad

import android.content.Intent
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.mine.view.AdWebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.CoroutineScope

/**
 * 各页面插屏广告统一展示逻辑。
 */
object SceneInterstitialHelper {

    fun show(
        activity: BaseActivity,
        adScene: String,
        lifecycleScope: CoroutineScope,
        onShow: (() -> Unit)? = null,
        onFinished: (() -> Unit)? = null
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            onFinished?.invoke()
            return
        }
        // Early exits call onFinished directly, since no ad callbacks are registered yet that
        // could call it later.
        if (Constant.adSwitchStatus == 0 || FirstInstallAdGate.shouldSkipInterstitialAndFullScreen()) {
            onFinished?.invoke()
            return
        }
        val once = Once { onFinished?.invoke() }
        SelfAdShowHelper().showInterstitialAd(
            activity,
            adScene,
            lifecycleScope,
            object : SelfAdShowHelper.ShowAdCallback {
                override fun onAdShow(adResponse: AdResponse, material: SelfAdMaterial?) {
                    // A show that arrives after the activity is gone is not recorded and skips
                    // onShow; onFinished is not called from here.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    onShow?.invoke()
                    activity.insertCodeShowAd(adScene, adResponse, material)
                    AbilityTracker.trackAdShow(activity, adScene, adResponse, material)
                }

                override fun onAdClick(adResponse: AdResponse, material: SelfAdMaterial?) {
                    // Only a self-owned ad with material ends the flow on click; for other
                    // providers the click is only tracked, and the flow finishes later through
                    // onAdClose.
                    if (adResponse.providerCode == "selfOwned" && material != null) {
                        openSelfAdLanding(activity, adScene, adResponse, material)
                        once.run()
                    } else {
                        AbilityTracker.trackAdClick(activity, adScene, adResponse)
                    }
                }

                override fun onAdClose() {
                    once.run()
                }

                override fun onNoAd() {
                    once.run()
                }
            }
        )
    }

    private fun openSelfAdLanding(
        activity: BaseActivity,
        adScene: String,
        adResponse: AdResponse,
        material: SelfAdMaterial
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // One session id is shared by the click record, the tracking event and the landing intent,
        // so the three can be matched.
        val frontSessionId = AdUrlBuilder.generateFrontSessionId()
        activity.insertCodeAdClick(adScene, frontSessionId, adResponse, material)
        AbilityTracker.trackAdClick(activity, adScene, adResponse, material, frontSessionId)
        val intent = Intent(activity, AdWebActivity::class.java).apply {
            putExtra("adUrl", material.jumpSource)
            putExtra("adId", material.adId)
            putExtra("positionId", adResponse.placementId)
            putExtra("materialId", material.materialId)
            putExtra("frontSessionId", frontSessionId)
        }
        activity.startActivity(intent)
    }

    // 只执行一次的回调包装
    private class Once(private val block: () -> Unit) {
        private var done = false

        fun run() {
            if (done) {
                return
            }
            // The flag is set before the block runs, so a call made from inside the block also
            // returns without running it a second time.
            done = true
            block()
        }
    }
}

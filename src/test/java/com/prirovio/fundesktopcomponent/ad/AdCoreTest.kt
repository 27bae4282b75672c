/*
 * Checks the ad SDK's startup gate and no-fill fallbacks, and the first-install window that
 * suppresses interstitials. The first test runs in order on one SDK object: init without
 * agreement, then agreement stored in shared preferences, then each loader asked for an ad with no
 * fill. Each step records callbacks into one events list. idle() drains the main looper so posted
 * callbacks land before the assertions.
 */
package com.prirovio.fundesktopcomponent.ad

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.ad.csj.CsjDrawFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.CsjInterstitialLoader
import com.prirovio.fundesktopcomponent.ad.csj.CsjSplashLoader
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdCoreTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun csjStartsOnlyAfterAgreement_thenEveryLoaderFallsBackOnNoFill() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()

        // 未同意协议：SDK 不启动，插屏直接失败
        CsjAdSdk.init(app)
        // ready stays null until awaitReady calls back, so the assertion tells an explicit false
        // apart from no callback at all.
        var ready: Boolean? = null
        CsjAdSdk.awaitReady { ready = it }
        idle()
        assertEquals(false, ready)
        // The close and error callbacks both record, so a list holding only error shows the load
        // failed without a close.
        CsjInterstitialLoader(activity).loadAndShow("slot", {}, {}, { events += "close" }, { events += "error" })
        assertEquals(listOf("error"), events)

        // 同意后下一次询问即启动
        SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
        // init is not called again; only the stored flag changed between the two awaitReady calls.
        CsjAdSdk.awaitReady { ready = it }
        idle()
        assertEquals(true, ready)
        assertTrue(CsjAdSdk.isReady())

        // 穿山甲无填充：开屏走 onError（去首页），不会 onClose
        events.clear()
        CsjSplashLoader(activity).loadAndShow(
            "slot", FrameLayout(activity), {}, { events += "show" }, {}, { events += "close" }, { events += "error" }
        )
        idle()
        assertEquals(listOf("error"), events)

        // 信息流 / Draw 无填充：回调空列表，列表不插广告行
        events.clear()
        // Each loader records its list size, so empty results show as feed 0 and draw 0 in call
        // order.
        CsjExpressFeedLoader(activity).load("slot", 360f, 0f, 3, { events += "feed ${it.size}" })
        CsjDrawFeedLoader(activity).load("slot", 1080, 1920, 1, { events += "draw ${it.size}" })
        idle()
        assertEquals(listOf("feed 0", "draw 0"), events)
    }

    @Test
    fun firstInstallGate_skipsInterstitialsForADayAfterInstall() {
        val app = RuntimeEnvironment.getApplication()
        // The mutable package info lets the test move firstInstallTime. init runs again after each
        // change so the gate sees the new time.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)

        // One minute after install falls inside the skip window.
        info.firstInstallTime = System.currentTimeMillis() - 60_000L
        FirstInstallAdGate.init(app)
        assertTrue(FirstInstallAdGate.shouldSkipInterstitialAndFullScreen())

        // 25 hours is past a full day, so interstitials are allowed again.
        info.firstInstallTime = System.currentTimeMillis() - 25 * 60 * 60 * 1000L
        FirstInstallAdGate.init(app)
        assertFalse(FirstInstallAdGate.shouldSkipInterstitialAndFullScreen())
    }
}

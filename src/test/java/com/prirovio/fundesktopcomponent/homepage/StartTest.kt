/*
 * Drives app startup under Robolectric, from SplashActivity to HomePageActivity. It covers the
 * consent dialog and the splash branches the server data selects: the own image ad, shake to open,
 * no countdown, code login before home, and a "csj" placement. Several tests edit the server JSON
 * returned by serverData and write fixed values back in a finally block, so a failed assertion
 * does not carry the change into later tests. Started activities are read from the application
 * shadow's queue: peeking leaves an intent there, while nextStartedActivity removes it, and that
 * decides what a later check sees.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginActivity
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.splash.SplashActivity
import com.prirovio.fundesktopcomponent.mine.view.AdWebActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.widget.SplashXieyiDialog
import com.telmelio.ability.tracking.core.AbilityTracking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

/** 启动：隐私协议、开屏（渠道、游客登录、应用配置、自有开屏广告）到首页 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Read and discarded, so the server is obtained before any splash activity is built.
        TestServer.server
    }

    /**
     * Peeks rather than consumes, so a later assertion can still read the same intent; false when
     * nothing has been started.
     */
    private fun reachesHome(): Boolean =
        shadowOf(app).peekNextStartedActivity()?.component?.className == HomePageActivity::class.java.name

    /**
     * The most recently shown consent dialog, or null when none appeared;
     * laterLaunch_skipsAgreement relies on that null.
     */
    private fun agreementDialog(): SplashXieyiDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<SplashXieyiDialog>().lastOrNull()

    @Test
    fun firstLaunch_showsAgreement_refuseCloses() {
        // setup() takes the activity to resumed, so on a first launch the consent dialog is
        // already showing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = agreementDialog()!!
        dialog.binding.cancelTv.performClick()
        assertTrue(splash.isFinishing)
        // Refusing must finish the splash without storing consent, otherwise the next launch would
        // skip the dialog.
        assertFalse(SharedPreferencesHelper(app).getBoolean("IS_AGREE_XIEYI"))
    }

    @Test
    fun agree_savesConsent_guestLogin_configAndSplashAd_thenHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementDialog()!!.binding.confirmTv.performClick()
        // Both the stored consent flag and the tracking engine are checked right after the click,
        // with no waiting.
        assertTrue(SharedPreferencesHelper(app).getBoolean("IS_AGREE_XIEYI"))
        assertTrue(AbilityTracking.engine().isEnabled)

        // 服务端开屏位是自有图片广告：展示后跳过倒计时结束进入首页
        awaitMain { splash.requireViewById<View>(R.id.adLayout).visibility == View.VISIBLE }
        // With the server's own image ad the skip button is visible and the app config has set the
        // ad switch to 1.
        assertEquals(View.VISIBLE, splash.requireViewById<View>(R.id.skipBtnTv).visibility)
        assertEquals(1, Constant.adSwitchStatus)
        // The guest login must have cached a user whose id equals Constant.uid.
        assertEquals(Constant.uid, LoginInfoCache.getCache(app)!!.userId)
        // Nothing is clicked here, so home is reached only through the skip countdown ending.
        awaitMain { reachesHome() }
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterLaunch_skipsAgreement() {
        // Stored up front, so the splash behaves as on any launch after consent.
        SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNull(agreementDialog())
        awaitMain { reachesHome() }
    }

    @Test
    fun splashAdTap_opensTheAdPage_whichGoesHomeOnClose() {
        SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { splash.requireViewById<View>(R.id.adLayout).visibility == View.VISIBLE }
        // 关闭按钮按素材大小显示，不盖住广告
        val close = splash.requireViewById<ImageView>(R.id.closeBtnIv)
        awaitMain { close.drawable != null && close.width > 0 }
        // The close button keeps its image size and must stay under a quarter of the ad width,
        // e.g. under 100 px for a 400 px wide ad.
        assertTrue(close.width * 4 < splash.requireViewById<View>(R.id.adLayout).width)
        splash.requireViewById<View>(R.id.adImageView).performClick()
        // Consuming the ad page intent means the later reachesHome check sees only what is started
        // after the ad page closes.
        val adPage = shadowOf(app).nextStartedActivity
        assertEquals(AdWebActivity::class.java.name, adPage.component!!.className)
        assertTrue(splash.isFinishing)
        // The ad page is built from the captured intent and finished at once; closing it must
        // start HomePageActivity.
        Robolectric.buildActivity(AdWebActivity::class.java, adPage).setup().get().finish()
        assertTrue(reachesHome())
        // The home intent must carry isSplashAdPay true when it comes through the splash ad.
        assertTrue(shadowOf(app).peekNextStartedActivity()!!.getBooleanExtra("isSplashAdPay", false))
    }

    @Test
    fun shakeSplashAd_onPlainAccelerometer_opensOnShakeNotAtRest() {
        // The first placement in the server's ads data is the splash slot; this is the live server
        // object, so the running splash sees the change.
        val splashPlacement = serverData("ads").getAsJsonArray("placements")[0].asJsonObject
        splashPlacement.addProperty("shakeToEnterAdStatus", 1)
        try {
            SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
            // 没有线性加速度传感器，只有含重力的加速度计
            val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
            val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
            sensors.addSensor(accelerometer)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            awaitMain { splash.requireViewById<View>(R.id.adLayout).visibility == View.VISIBLE }
            // 手机平放不动：不打开广告
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, SensorManager.GRAVITY_EARTH)).build())
            assertNull(shadowOf(app).peekNextStartedActivity())
            // 摇一摇：打开广告页
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 15f, SensorManager.GRAVITY_EARTH)).build())
            assertEquals(AdWebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            // Writes a fixed 0 back so later tests get the placement without shake to open.
            splashPlacement.addProperty("shakeToEnterAdStatus", 0)
        }
    }

    @Test
    fun splashAdWithoutCountdownOrCloseButton_hasASkipButtonThatGoesHome() {
        val material = serverData("ads").getAsJsonObject("materials").getAsJsonObject("pa_splash")
        // remove returns the removed element, which the finally block puts back.
        val close = material.remove("closeBtnMaterialUrl")
        // A skipDuration of 0 means no countdown, and with no close button image the skip button
        // is the only way out.
        material.addProperty("skipDuration", 0)
        try {
            SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            awaitMain { splash.requireViewById<View>(R.id.adLayout).visibility == View.VISIBLE }
            val skip = splash.requireViewById<View>(R.id.skipBtnTv)
            assertEquals(View.VISIBLE, skip.visibility)
            skip.performClick()
            assertTrue(reachesHome())
        } finally {
            material.add("closeBtnMaterialUrl", close)
            material.addProperty("skipDuration", 3)
        }
    }

    /**
     * Reads the server's private "data" map by reflection and returns the live entry, so edits
     * change what the server answers; !! throws when name is absent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverData(name: String): JsonObject =
        (TestServer.server.javaClass.getDeclaredField("data").apply { isAccessible = true }
            .get(TestServer.server) as Map<String, JsonObject>)[name]!!

    @Test
    fun splashPreLogin_oneKeyUnavailable_codeLoginThenHome() {
        val config = serverData("app").getAsJsonObject("config")
        // With preHomeLoginType 2 the splash must open CodeLoginActivity before home, as the wait
        // below checks.
        config.addProperty("preHomeLoginType", 2)
        try {
            SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == CodeLoginActivity::class.java.name }
            // The login activity is built from the consumed intent, so reachesHome afterwards sees
            // only the intent started after login.
            loginWithCode("13800138009", Robolectric.buildActivity(CodeLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get())
            assertTrue(reachesHome())
        } finally {
            config.addProperty("preHomeLoginType", 0)
        }
    }

    @Test
    fun csjSplashNoFill_goesHome() {
        // 服务端把开屏位配给穿山甲；替身 SDK 无填充
        val splashPlacement = serverData("ads").getAsJsonArray("placements")[0].asJsonObject
        // The test expects no ad from the "csj" provider, so the splash must still reach home and
        // leave adLayout GONE.
        splashPlacement.addProperty("providerCode", "csj")
        try {
            SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            awaitMain { reachesHome() }
            assertEquals(View.GONE, splash.requireViewById<View>(R.id.adLayout).visibility)
        } finally {
            splashPlacement.addProperty("providerCode", "selfOwned")
        }
    }
}

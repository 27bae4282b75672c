/*
 * Checks the show paths of SelfAdShowHelper against the stub server, and the shake trigger of the
 * interstitial dialog. The first test sets the agreement flag, starts the ad SDK and sets
 * Constant.adSwitchStatus before any show call. It then shows three scenes in turn on one
 * activity, and the callback writes each event into a list so a self-owned show can be told apart
 * from onNoAd. The second test feeds accelerometer readings to the dialog and counts the taps it
 * reports.
 */
package com.prirovio.fundesktopcomponent.ad

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog

/** 插屏 / 全屏：按服务端广告位的 providerCode 分流，自有广告弹窗，穿山甲无填充回调 onNoAd */
@RunWith(RobolectricTestRunner::class)
class SelfAdShowTest {

    /**
     * Tries up to 100 times with 50 ms sleeps, about 5 s. It returns quietly on timeout, so the
     * assertion that follows reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun selfOwnedShowsItsDialog_csjNoFillEndsInOnNoAd() {
        // Reading the property starts the stub server on first use and clears the
        // AndroidViewModelFactory singleton before the helper makes requests.
        TestServer.server
        val app = RuntimeEnvironment.getApplication()
        com.prirovio.fundesktopcomponent.homepage.MyApplication.context = app
        SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
        CsjAdSdk.init(app)
        Constant.adSwitchStatus = 1
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val callback = object : SelfAdShowHelper.ShowAdCallback {
            override fun onAdClick(adResponse: AdResponse, material: SelfAdMaterial?) { events += "click" }
            // Records the material type, so a self-owned show is logged as a string starting with
            // show.
            override fun onAdShow(adResponse: AdResponse, material: SelfAdMaterial?) { events += "show ${material?.materialType}" }
            override fun onAdClose() { events += "close" }
            override fun onNoAd() { events += "noAd" }
        }

        SelfAdShowHelper().showInterstitialAd(activity, AdScene.WALLPAPER_INTERSTITIAL.value, activity.lifecycleScope, callback)
        waitFor { events.isNotEmpty() }
        // single() also fails if more than one event came in, such as a close right after the
        // show.
        assertTrue(events.single().startsWith("show"))
        assertTrue(ShadowDialog.getLatestDialog() is InterstitialAdDialog)

        events.clear()
        // Full-screen goes through its own method and must leave a FullScreenAdDialog as the
        // latest dialog.
        SelfAdShowHelper().showFullScreenAd(activity, AdScene.COMPONENT_FULL_SCREEN.value, activity.lifecycleScope, callback)
        waitFor { events.isNotEmpty() }
        assertTrue(ShadowDialog.getLatestDialog() is FullScreenAdDialog)

        events.clear()
        SelfAdShowHelper().showInterstitialAd(activity, AdScene.COMPONENT_INTERSTITIAL.value, activity.lifecycleScope, callback)
        waitFor { events.isNotEmpty() }
        // This scene must end in onNoAd alone, with no show or close before it.
        assertEquals(listOf("noAd"), events)
    }

    @Test
    fun shakeOnAPlainAccelerometerOpensTheAdOnlyWhenShaken() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // 没有线性加速度传感器，只有含重力的加速度计
        val accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build()
        // The shadow sensor manager gets only this sensor, so the dialog has to work from raw
        // readings that include gravity.
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java)).apply { addSensor(accelerometer) }
        val taps = mutableListOf<SelfAdMaterial>()
        // shakeToEnterAdStatus 1 and an h5 jump are set on the ad; each tap the dialog reports is
        // collected in taps.
        InterstitialAdDialog(
            activity, AdResponse(shakeToEnterAdStatus = 1), SelfAdMaterial(jumpType = "h5", jumpSource = "http://127.0.0.1/"),
            object : FullScreenAdTapCallback {
                override fun onAdTap(ad: AdResponse, material: SelfAdMaterial) { taps += material }
            }
        ).show()
        // 平放不动：只有重力，不算摇一摇
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, SensorManager.GRAVITY_EARTH)).build())
        assertTrue(taps.isEmpty())
        // Adding 12 on the x axis to gravity must count as a shake, and one event must give
        // exactly one tap.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(12f, 0f, SensorManager.GRAVITY_EARTH)).build())
        assertEquals(1, taps.size)
    }
}

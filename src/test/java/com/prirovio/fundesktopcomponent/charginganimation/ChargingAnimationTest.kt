/*
 * Runs the charging-animation runtime under Robolectric. It checks that the enabled flag restores
 * the service, that plug and unplug broadcasts open and close the lock activity, that the battery
 * level shows on it, that nothing opens without an applied animation, and that the settings switch
 * toggles the flag. Tests write state through the two stores, then read what was started from the
 * shadow application's queues of started services and activities.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingAnimationServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChargingAnimationTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pluggingInShowsTheAppliedAnimationAndUnpluggingClosesIt() {
        // A one-byte file is enough for the stored wallpaper path to point at an existing file.
        val wallpaper = File(app.filesDir, "wallpaper.png").apply { writeBytes(byteArrayOf(1)) }
        ChargingAnimationActiveStore.save(app, ChargingAnimationActiveStore.Active(wallpaperResType = 3, wallpaperPath = wallpaper.path))
        ChargingAnimationConfigStore.setEnabled(app, true)
        // 应用启动时按开关恢复服务
        ChargingAnimationServiceHelper.restoreIfNeeded(app)
        // Pops the service intent that restoreIfNeeded sent. Building the service from that intent
        // runs onCreate and onStartCommand on it.
        val started = shadowOf(app).nextStartedService
        assertEquals(ChargingAnimationService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(ChargingAnimationService::class.java, started).create().startCommand(0, 1).get()
        // 前台服务：应用退到后台后仍在监听充电
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // Broadcasts are delivered on the main looper, so each one is followed by idle() before
        // checking.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        // The lock activity started by plug-in is read back from the started-activity queue and
        // built with setup(), so it can receive later broadcasts.
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(ChargingAnimationLockActivity::class.java.name, shown.component?.className)

        val lock = Robolectric.buildActivity(ChargingAnimationLockActivity::class.java, shown).setup().get()
        // Level 42 on a scale of 100 must show as 42%.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("42%", lock.findViewById<android.widget.TextView>(com.prirovio.fundesktopcomponent.R.id.tv_battery_value)!!.text.toString())

        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        // Unplugging must make the lock activity finish itself.
        assertTrue(lock.isFinishing)
    }

    @Test
    fun nothingShowsWhenNoAnimationWasApplied() {
        // No active entry is saved here, so the running service must start no activity on plug-in.
        ChargingAnimationConfigStore.setEnabled(app, true)
        Robolectric.buildService(ChargingAnimationService::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun settingsSwitchTurnsTheRuntimeOffAndOn() {
        val activity = Robolectric.buildActivity(ChargingAnimationSettingActivity::class.java).setup().get()
        // The flag starts off in a fresh test app. The first click turns it on and starts the
        // service, and the second turns it off.
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.animationSwitch)!!.performClick()
        assertTrue(ChargingAnimationConfigStore.isEnabled(activity))
        assertEquals(ChargingAnimationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.animationSwitch)!!.performClick()
        assertTrue(!ChargingAnimationConfigStore.isEnabled(activity))
    }
}

package com.prirovio.fundesktopcomponent.jiewan

import android.app.Application
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.jiewan.service.JiewanFloatService
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.JiewanSettingActivity
import com.prirovio.fundesktopcomponent.widget.SlideButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class JiewanSettingTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun switchNeedsOverlayPermissionThenStartsService() {
        val activity = Robolectric.buildActivity(JiewanSettingActivity::class.java).setup().get()
        val switch = activity.findViewById<SlideButton>(R.id.jiewanSwitch)!!

        // 无悬浮窗权限：开关弹回，不保存
        switch.performClick()
        assertFalse(switch.isChecked)
        assertFalse(JiewanConfigStore.isEnabled(app))

        ShadowSettings.setCanDrawOverlays(true)
        switch.performClick()
        assertTrue(JiewanConfigStore.isEnabled(app))
        assertEquals(JiewanFloatService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}

/*
 * Checks three dialogs on a bare Activity. TimePickerDialog must report its selected index only
 * when finish is tapped, TipsDialog must hide empty content and close on confirm, and
 * WidgetStabilityDialog's toggles must open system settings screens.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun timePickerReturnsPickedValueOnFinishOnly() {
        val picked = mutableListOf<Int>()
        // Index 2 is preselected and never changed, so the only value reported should be 2.
        val dialog = TimePickerDialog(activity, arrayOf("5分钟", "10分钟", "30分钟"), 2)
        // The callback is set before show(), so no earlier report can be missed.
        dialog.pickCarouselTime = { picked.add(it) }
        dialog.show()
        val finish = dialog.findViewById<TextView>(com.prirovio.fundesktopcomponent.R.id.tv_finish)!!
        finish.performClick()
        assertEquals(listOf(2), picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tipsDialogHidesEmptyContentAndConfirmDismisses() {
        val dialog = TipsDialog(activity, "退出登录", "")
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals("退出登录", dialog.binding.title.text.toString())
        assertEquals(android.view.View.GONE, dialog.binding.content.visibility)
        dialog.binding.confirmTv.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun widgetStabilityOffersBatteryWhitelistAndAutoStartSettings() {
        val dialog = WidgetStabilityDialog(activity)
        dialog.show()
        // 三个开关各有名称
        val toggles = listOf(dialog.binding.ivPowerSaving, dialog.binding.ivNotice, dialog.binding.ivSelfStarting)
        assertEquals(listOf("忽略省电限制", "通知栏权限", "自启动"), toggles.map { ((it.parent as android.view.ViewGroup).getChildAt(0) as TextView).text.toString() })
        dialog.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.iv_power_saving)!!.performClick()
        // Pops the intent the power-saving toggle started. Its data is a package: URI naming this
        // app.
        val battery = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        assertEquals("package:" + activity.packageName, battery.dataString)
        // 非已知厂商时自启动设置退回应用详情页
        dialog.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.iv_self_starting)!!.performClick()
        val autoStart = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autoStart.action)
    }
}

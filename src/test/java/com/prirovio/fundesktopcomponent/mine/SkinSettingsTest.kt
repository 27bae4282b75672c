/*
 * Covers three pages reached from FunctionSettingActivity: chat skin, keyboard skin and charging
 * animation. Each test seeds ChatSkinConfigStore, KeyboardSkinConfigStore or the overlay setting,
 * then opens the page by clicking the hub row and replaying the intent the hub started. It then
 * flips switches or drags seek bars and reads the stores back. Seeding comes before opening
 * because the first test expects the page to show the stored state on setup. drag() copies a real
 * release, which is when alpha gets saved.
 */
package com.prirovio.fundesktopcomponent.mine

import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationSettingActivity
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.ChatSkinSettingActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.FunctionSettingActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.KeyboardSkinSettingActivity
import com.prirovio.fundesktopcomponent.widget.SlideButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** 功能设置里的聊天皮肤、键盘皮肤、充电动画设置页：开关、透明度松手才保存、待开启权限 */
@RunWith(RobolectricTestRunner::class)
class SkinSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** 拖动到 progress 后松手 */
    private fun drag(bar: SeekBar, progress: Int) {
        // Setting progress from code is not a user drag, so the explicit onStopTrackingTouch call
        // below is what reaches the page's save-on-release path.
        bar.progress = progress
        // The listener is read back from the SeekBar shadow, so it is whichever one the page
        // registered last.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    private fun <T : android.app.Activity> openFromFunctionSettings(row: Int, type: Class<T>): T {
        // setup() brings the hub to resumed so the row click runs, and the intent it starts is
        // replayed into the target page, which therefore receives the same extras the hub sends.
        val hub = Robolectric.buildActivity(FunctionSettingActivity::class.java).setup().get()
        hub.requireViewById<View>(row).performClick()
        return Robolectric.buildActivity(type, shadowOf(hub).nextStartedActivity).setup().get()
    }

    @Test
    fun chatSkinSettingSwitchesATargetAndSavesAlphaOnlyWhereASkinIsSet() {
        // A wallpaper path plus alpha 0.5 gives WeChat a stored skin, so the page opens with its
        // switch checked and its alpha writable.
        ChatSkinConfigStore.save(app, AppTarget.WECHAT, ChatBackgroundConfig(wallpaperPath = "/x.png", alpha = 0.5f))
        val page = openFromFunctionSettings(R.id.openSkinTv, ChatSkinSettingActivity::class.java)
        val wechat = page.requireViewById<SlideButton>(R.id.wechatSwitch)
        assertTrue(wechat.isChecked)
        // One click turns the switch off, and the disabled state is already in the store when the
        // next line reads it.
        wechat.performClick()
        assertFalse(ChatSkinConfigStore.isEnabled(app, AppTarget.WECHAT))

        drag(page.requireViewById(R.id.wechatAlphaSeekBar), 30)
        // Progress 30 is stored as alpha 0.3, which is progress divided by 100, and the label
        // shows "30%".
        assertEquals(0.3f, ChatSkinConfigStore.loadStored(app, AppTarget.WECHAT)!!.alpha)
        assertEquals("30%", page.requireViewById<TextView>(R.id.wechatAlphaValueTv).text.toString())

        // QQ 没有皮肤：透明度弹回默认 65%，不保存
        val qq = page.requireViewById<SeekBar>(R.id.qqAlphaSeekBar)
        drag(qq, 10)
        // QQ has no stored config, so after release the bar is pushed back to 65 and loadStored
        // stays null.
        assertEquals(65, qq.progress)
        assertNull(ChatSkinConfigStore.loadStored(app, AppTarget.QQ))
    }

    @Test
    fun keyboardSkinSettingNeedsASkinThenSwitchesAndSavesAlpha() {
        val page = openFromFunctionSettings(R.id.keyboardLayout, KeyboardSkinSettingActivity::class.java)
        val switch = page.requireViewById<SlideButton>(R.id.keyboardSwitch)
        // 未设置皮肤：开关弹回
        switch.performClick()
        // With no keyboard skin saved, the click is undone: the switch returns to unchecked and
        // load still returns null.
        assertFalse(switch.isChecked)
        assertNull(KeyboardSkinConfigStore.load(app))

        // The config is saved with enabled = false, so the next click is the one that turns it on.
        KeyboardSkinConfigStore.save(app, KeyboardSkinConfig("/k.png", "", "k", alpha = 0.5f, cropOffsetY = 0f, enabled = false))
        switch.performClick()
        assertTrue(KeyboardSkinConfigStore.hasEnabled(app))
        drag(page.requireViewById(R.id.alphaSeekBar), 100)
        // The expected alpha comes from KeyboardSkinConfig.seekProgressToAlpha(100), so the check
        // follows that mapping rather than a fixed number.
        assertEquals(KeyboardSkinConfig.seekProgressToAlpha(100), KeyboardSkinConfigStore.load(app)!!.alpha)
    }

    @Test
    fun chargingSettingCountsPendingPermissionsAndSavesSoundAndMute() {
        // Overlay permission is granted before the hub is built, so its charging badge counts only
        // the battery optimisation item.
        ShadowSettings.setCanDrawOverlays(true)
        val hub = Robolectric.buildActivity(FunctionSettingActivity::class.java).setup().get()
        // 悬浮窗已开，忽略电池优化未开
        assertEquals("1项待开启", hub.requireViewById<TextView>(R.id.permissionNumTv6).text.toString())
        hub.requireViewById<View>(R.id.chargingLayout).performClick()
        val page = Robolectric.buildActivity(ChargingAnimationSettingActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        assertEquals("已开启", page.requireViewById<TextView>(R.id.openOverlayTv).text.toString())

        // The single click on each switch turns it off, as read back below, so both sound and mute
        // start out enabled.
        page.requireViewById<View>(R.id.soundSwitch).performClick()
        page.requireViewById<View>(R.id.muteSwitch).performClick()
        assertFalse(ChargingAnimationConfigStore.isSoundEnabled(app))
        assertFalse(ChargingAnimationConfigStore.isMuteNoSound(app))
        page.requireViewById<View>(R.id.openBatteryTv).performClick()
        // The battery row is checked by the intent action alone, because it targets a system
        // request rather than a component.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(page).nextStartedActivity.action)
    }
}

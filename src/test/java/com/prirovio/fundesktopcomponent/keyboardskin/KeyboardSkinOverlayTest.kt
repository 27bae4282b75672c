/*
 * Tests the keyboard skin overlay from end to end: a stored KeyboardSkinConfig, the accessibility
 * service that watches windows, and KeyboardSkinServiceHelper. The overlay is found among the
 * views added to the shadow WindowManager. An input method window reported to the service places
 * the overlay at the keyboard's bounds, and disabling the config then calling restoreIfNeeded
 * again removes it. A second test checks that setting a VIP wallpaper as keyboard skin sends a
 * non-VIP user to UserVipActivity and stores no config.
 */
package com.prirovio.fundesktopcomponent.keyboardskin

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.detector.KeyboardSkinAccessibilityService
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.ui.MiniKeyboardSkinSetupActivity
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinServiceHelper
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeyboardSkinOverlayTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Null when no view with the overlay id is currently added to the window manager.
     */
    private fun overlay() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
        .firstOrNull { it.id == R.id.fl_keyboard_overlay }

    @Test
    fun skinDrawnOverImeWindowOnAccessibilityEvent() {
        val file = File(app.cacheDir, "kb.png")
        // A 4x4 PNG gives the config a real image file to load.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        KeyboardSkinConfigStore.save(app, KeyboardSkinConfig(file.path, "", "kb", alpha = 0.6f, cropOffsetY = 0f))
        // Marks the service as an enabled accessibility service in secure settings before it
        // connects.
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, KeyboardSkinAccessibilityService::class.java).flattenToString()
        )
        val service = Robolectric.buildService(KeyboardSkinAccessibilityService::class.java).create().get()
        // create() only runs onCreate, so the protected connection callback is invoked by
        // reflection.
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        KeyboardSkinServiceHelper.restoreIfNeeded(app)
        shadowOf(Looper.getMainLooper()).idle()
        // No input method window has been reported yet, so there is no overlay.
        assertEquals(null, overlay())

        // 输入法窗口出现在屏幕底部
        val ime = AccessibilityWindowInfo.obtain()
        shadowOf(ime).setType(AccessibilityWindowInfo.TYPE_INPUT_METHOD)
        // The keyboard is 320 wide and spans y from 270 to 470.
        shadowOf(ime).setBoundsInScreen(Rect(0, 270, 320, 470))
        shadowOf(service).setWindows(listOf(ime))
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED))
        // Runs main-thread work due within the next 60 ms, which covers any delay before the
        // overlay is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        val shown = overlay()!!
        // The stored alpha 0.6 goes through toOverlayViewAlpha before it is set on the view.
        assertEquals(KeyboardSkinConfig.toOverlayViewAlpha(0.6f), shown.alpha)
        val lp = shown.layoutParams as WindowManager.LayoutParams
        // y is the window top, 270, and the height is 470 − 270 = 200.
        assertEquals(270, lp.y)
        assertEquals(200, lp.height)
        // 图片等比铺满整个键盘区域
        shown.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        shown.layout(0, 0, 320, 200)
        val image = (shown as ViewGroup).getChildAt(0) as ImageView
        // Maps the 4x4 drawable bounds through the image matrix. To cover 320x200 the scale must
        // be at least 80, e.g. 4x4 times 80 is 320x320, which contains the area.
        val drawn = RectF(image.drawable.bounds).also { image.imageMatrix.mapRect(it) }
        assertTrue(drawn.contains(RectF(0f, 0f, 320f, 200f)))

        // 关闭键盘皮肤 → 覆盖层移除
        KeyboardSkinConfigStore.save(app, KeyboardSkinConfigStore.load(app)!!.copy(enabled = false))
        KeyboardSkinServiceHelper.restoreIfNeeded(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertTrue(overlay() == null)
    }

    @Test
    fun vipWallpaperFromTheDetailSendsANonVipToTheVipPageAndStoresNoKeyboardSkin() {
        TestServer.server
        // The Constant switches are global, so both are set to 0 here, as VipTest's setUp does.
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
        apiLogin("keyboard-vip")
        // Calls the API directly against the test server and picks record s1-04, the VIP wallpaper
        // this test is named for; first throws if it is missing.
        val bean = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("s1", 1, 10) }.result.records!!.first { it.id == "s1-04" }
        val intent = Intent(app, WallpaperDetailActivity::class.java).putParcelableArrayListExtra("currentWallpaperList", arrayListOf(bean))
        val detail = Robolectric.buildActivity(WallpaperDetailActivity::class.java, intent).setup().get()
        // Taps the set-keyboard-skin control in row 0 of the detail list.
        clickRow(detail.requireViewById(R.id.recyclerview), 0, R.id.ll_set_keyboard_skin)
        val setup = Robolectric.buildActivity(MiniKeyboardSkinSetupActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        setup.requireViewById<View>(R.id.tv_set).performClick()
        idleUntil { shadowOf(app).nextStartedActivity?.component?.className == UserVipActivity::class.java.name }
        // No config may be saved when the user is sent to the VIP page.
        assertNull(KeyboardSkinConfigStore.load(app))
    }
}

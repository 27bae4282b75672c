package com.prirovio.fundesktopcomponent.keyboardskin

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityWindowInfo
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.detector.KeyboardSkinAccessibilityService
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinServiceHelper
import org.junit.Assert.assertEquals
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

    private fun overlay() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
        .firstOrNull { it.id == R.id.fl_keyboard_overlay }

    @Test
    fun skinDrawnOverImeWindowOnAccessibilityEvent() {
        val file = File(app.cacheDir, "kb.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        KeyboardSkinConfigStore.save(app, KeyboardSkinConfig(file.path, "", "kb", alpha = 0.6f, cropOffsetY = 0f))
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, KeyboardSkinAccessibilityService::class.java).flattenToString()
        )
        val service = Robolectric.buildService(KeyboardSkinAccessibilityService::class.java).create().get()
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        KeyboardSkinServiceHelper.restoreIfNeeded(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, overlay())

        // 输入法窗口出现在屏幕底部
        val ime = AccessibilityWindowInfo.obtain()
        shadowOf(ime).setType(AccessibilityWindowInfo.TYPE_INPUT_METHOD)
        shadowOf(ime).setBoundsInScreen(Rect(0, 270, 320, 470))
        shadowOf(service).setWindows(listOf(ime))
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        val shown = overlay()!!
        assertEquals(KeyboardSkinConfig.toOverlayViewAlpha(0.6f), shown.alpha)
        val lp = shown.layoutParams as WindowManager.LayoutParams
        assertEquals(270, lp.y)
        assertEquals(200, lp.height)

        // 关闭键盘皮肤 → 覆盖层移除
        KeyboardSkinConfigStore.save(app, KeyboardSkinConfigStore.load(app)!!.copy(enabled = false))
        KeyboardSkinServiceHelper.restoreIfNeeded(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertTrue(overlay() == null)
    }
}

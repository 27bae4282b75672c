/*
 * Checks two theme icon helpers without the UI: ThemeIconShortcutInstaller reporting an icon with
 * bad data, and ThemeSystemAppLauncher resolving a launch intent for the "clock" code. The
 * installer reports through a message callback and a final callback taking three counts. It runs
 * on Dispatchers.Main, so the main looper is idled to let both callbacks run before the asserts.
 */
package com.prirovio.fundesktopcomponent.theme

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconShortcutInstaller
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeSystemAppLauncher
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean
import com.prirovio.fundesktopcomponent.util.GsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 主题图标安装：数据异常的图标记为失败并提示（正常安装经应用页，见 ThemeScreensTest） */
@RunWith(RobolectricTestRunner::class)
class ThemeIconShortcutTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun iconWithoutCodeFailsAndTheRunGoesOn() {
        // The code is a single space, and the installer treats that icon as bad data rather than
        // installing it.
        val broken = GsonUtil.gson.fromJson("""{"id":"x1","code":" ","name":"坏图标"}""", ThemeIconBean::class.java)
        val messages = mutableListOf<String>()
        var finished: Triple<Int, Int, Int>? = null
        ThemeIconShortcutInstaller.start(app, CoroutineScope(Dispatchers.Main), listOf(broken), { messages += it }) { s, k, f ->
            finished = Triple(s, k, f)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the third count, f, is one, so the run reaches its final callback instead of
        // stopping at the broken icon.
        assertEquals(Triple(0, 0, 1), finished)
        assertEquals(listOf("图标数据异常"), messages)
    }

    @Test
    fun clockIconOpensAClockAppWhoseLauncherEntryHasOnlyMainAndLauncher() {
        val clock = ComponentName("com.vendor.alarmclock", "com.vendor.alarmclock.MainActivity")
        // The clock activity is registered with only MAIN and LAUNCHER in its filter, so resolving
        // "clock" has to succeed from the launcher entry alone.
        shadowOf(app.packageManager).addActivityIfNotPresent(clock)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            clock, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
        assertEquals(clock, ThemeSystemAppLauncher.resolveLaunchIntent(app, "clock")!!.component)
    }
}

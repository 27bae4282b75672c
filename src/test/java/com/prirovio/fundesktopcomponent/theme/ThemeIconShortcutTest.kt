package com.prirovio.fundesktopcomponent.theme

import android.content.pm.ShortcutManager
import android.os.Looper
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconAddedStore
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconShortcutInstaller
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconShortcutTrampolineActivity
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean
import com.prirovio.fundesktopcomponent.util.GsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 主题图标安装为桌面快捷方式：逐个固定、回调确认后记为已添加，快捷方式经中继页打开目标应用 */
@RunWith(RobolectricTestRunner::class)
class ThemeIconShortcutTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun installsThemeIconsAsPinnedShortcutsThatOpenTheTargetApp() {
        TestServer.server
        val theme = runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!.first()
        val icons = theme.iconList!!.take(2)
        var finished: Triple<Int, Int, Int>? = null
        ThemeIconShortcutInstaller.start(app, CoroutineScope(Dispatchers.Main), icons, {}) { s, k, f ->
            finished = Triple(s, k, f)
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (finished == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Triple(2, 0, 0), finished)
        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        assertEquals(icons.map { ThemeIconAddedStore.shortcutIdOf(it) }.toSet(), pinned.map { it.id }.toSet())
        assertEquals(icons.map { it.id }.toSet(), ThemeIconAddedStore.loadAddedIds(app, theme.iconList!!))

        // 快捷方式指向中继页，带着目标 code
        val settings = pinned.first { it.id == ThemeIconAddedStore.shortcutIdOf(icons.first()) }.intent!!
        assertEquals(ThemeIconShortcutTrampolineActivity::class.java.name, settings.component!!.className)
        assertEquals(icons.first().code, settings.getStringExtra(ThemeIconShortcutTrampolineActivity.EXTRA_CODE))
    }

    @Test
    fun iconWithoutCodeFailsAndTheRunGoesOn() {
        val broken = GsonUtil.gson.fromJson("""{"id":"x1","code":" ","name":"坏图标"}""", ThemeIconBean::class.java)
        val messages = mutableListOf<String>()
        var finished: Triple<Int, Int, Int>? = null
        ThemeIconShortcutInstaller.start(app, CoroutineScope(Dispatchers.Main), listOf(broken), { messages += it }) { s, k, f ->
            finished = Triple(s, k, f)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Triple(0, 0, 1), finished)
        assertEquals(listOf("图标数据异常"), messages)
    }
}

package com.prirovio.fundesktopcomponent.chatskin

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinSetupActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.ChatSkinSettingActivity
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

@RunWith(RobolectricTestRunner::class)
class ChatSkinSetupTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun chatSkinFromServerSavedForWechatAndQq() {
        TestServer.server
        val bean = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("c1", 1, 10) }
            .result.records!!.first { it.resType == 3 }
        val intent = Intent(app, ChatSkinSetupActivity::class.java).putExtra("wallpaper_bean", bean)
        val activity = Robolectric.buildActivity(ChatSkinSetupActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.ll_target_qq)!!.performClick()
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.tv_set)!!.performClick()
        val deadline = System.nanoTime() + 10_000_000_000
        while (!activity.isFinishing && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        for (target in AppTarget.entries) {
            val config = ChatSkinConfigStore.loadStored(app, target)!!
            assertTrue(File(config.wallpaperPath).length() > 0)
            assertTrue(ChatSkinConfigStore.isEnabled(app, target))
        }
        // 无权限：服务不启动，转到设置页开启权限
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(ChatSkinSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

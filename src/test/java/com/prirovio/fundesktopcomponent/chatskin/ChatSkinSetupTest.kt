/*
 * Drives the chat skin setup screen with data served by the test server. The first test takes a
 * chat skin record (resType 3), taps the QQ target and the set button, and expects every AppTarget
 * entry to end up with a non-empty wallpaper file and enabled. Without permissions, the setup
 * screen must open the chat skin settings screen rather than start the overlay service. Granting
 * both permissions and resuming that settings screen must start the service. The second test
 * follows a VIP skin from the wallpapers tab through code login and expects a non-VIP user to be
 * sent to the VIP page with nothing stored.
 */
package com.prirovio.fundesktopcomponent.chatskin

import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.charginganimation.openFromWallpapersTab
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.service.ChatSkinOverlayService
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinSetupActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.homepage.loginWithCode
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.ChatSkinSettingActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.startedForResult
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
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatSkinSetupTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun chatSkinFromServerSavedForWechatAndQq() {
        // Referenced only for its initialisation, so the test server is running before any request
        // is made.
        TestServer.server
        // The API call is a suspend function, so runBlocking waits for the first page (up to 10
        // records) of category "c1".
        val bean = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("c1", 1, 10) }
            .result.records!!.first { it.resType == 3 }
        val intent = Intent(app, ChatSkinSetupActivity::class.java).putExtra("wallpaper_bean", bean)
        val activity = Robolectric.buildActivity(ChatSkinSetupActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.ll_target_qq)!!.performClick()
        activity.findViewById<android.view.View>(com.prirovio.fundesktopcomponent.R.id.tv_set)!!.performClick()
        // Ten-second deadline in nanoseconds; each pass idles the main looper and then sleeps 20
        // ms, so work on other threads can finish and post its results back.
        val deadline = System.nanoTime() + 10_000_000_000
        while (!activity.isFinishing && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        for (target in AppTarget.entries) {
            // The !! fails the test for any target that has no stored config, so each entry must
            // have been saved, not just the tapped one.
            val config = ChatSkinConfigStore.loadStored(app, target)!!
            assertTrue(File(config.wallpaperPath).length() > 0)
            assertTrue(ChatSkinConfigStore.isEnabled(app, target))
        }
        // 无权限：服务不启动，转到设置页开启权限
        assertNull(shadowOf(app).nextStartedService)
        // Reads the activity that the setup screen started after saving; it must be the settings
        // screen, because no permission was granted yet.
        val settingIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatSkinSettingActivity::class.java.name, settingIntent.component?.className)

        // 开启两项权限后回到设置页：覆盖服务随即启动
        val setting = Robolectric.buildActivity(ChatSkinSettingActivity::class.java, settingIntent).setup()
        // Both permissions are granted only after the settings screen is set up, so its first
        // resume saw them missing.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The pause/resume cycle must be what triggers the service start, since nothing else runs
        // after the permissions change.
        setting.pause().resume()
        assertEquals(ChatSkinOverlayService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun vipChatSkinFromTheListLogsInFirstThenSendsANonVipToTheVipPageAndStoresNothing() {
        TestServer.server
        // Sets the application context and turns off both payment switches before opening the
        // list, so later login and VIP steps start from fixed settings.
        MyApplication.context = app
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
        val list = openFromWallpapersTab("聊天背景")
        // Taps the image of the second row (position 1) in the chat skin list.
        clickRow(list.requireViewById(R.id.rv_content), 1, R.id.img_view)
        val setup = Robolectric.buildActivity(ChatSkinSetupActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        setup.requireViewById<View>(R.id.tv_set).performClick()
        // The set button on a VIP skin must first start the code login page for a result.
        val login = startedForResult(setup, CodeLoginDialogActivity::class.java.name)
        val page = Robolectric.buildActivity(CodeLoginDialogActivity::class.java, login.intent).setup().get()
        // Logs in with a test phone number on that page.
        loginWithCode("13700137024", page)
        // Hands the login page's result code back to the setup screen, as the framework would
        // after the login page closes.
        shadowOf(setup).receiveResult(login.intent, shadowOf(page).resultCode, null)
        // Waits on the main looper until the next started activity is the VIP page.
        awaitMain { shadowOf(app).nextStartedActivity?.component?.className == UserVipActivity::class.java.name }
        // Nothing must have been stored for WeChat, because the user is not a VIP.
        assertNull(ChatSkinConfigStore.loadStored(app, AppTarget.WECHAT))
    }
}

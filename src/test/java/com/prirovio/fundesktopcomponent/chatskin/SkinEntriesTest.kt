/*
 * Covers the ways into the skin features and related services. The tests follow the chat skin list
 * from the wallpapers tab (tutorial dialog, paging, opening the tapped skin) and the keyboard skin
 * list. They check the three buttons on the wallpaper detail page and the jiewan photo
 * customisation reached from the widget gallery. They also cover restoring enabled services when
 * the application is created again, and the function settings link on the Mine page. Each test
 * builds real screens with Robolectric and follows navigation through the intents the shadows
 * record, building the next screen from that intent. setUp touches the test server and sets the
 * application context before every test.
 */
package com.prirovio.fundesktopcomponent.chatskin

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationDetailActivity
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationService
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationSettingActivity
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.service.ChatSkinOverlayService
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.charginganimation.openFromWallpapersTab
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinSetupActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetsFragment
import com.prirovio.fundesktopcomponent.homepage.mine.MineFragment
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.jiewan.service.JiewanFloatService
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.ui.MiniKeyboardSkinSetupActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.FunctionSettingActivity
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.widget.LockBackgroundTutorialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** 聊天皮肤、键盘皮肤从壁纸页入口进入；捷玩定制；启动时恢复服务；我的页的功能设置 */
@RunWith(RobolectricTestRunner::class)
class SkinEntriesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Referenced for its initialisation, so the test server is up before any screen requests
        // data.
        TestServer.server
        MyApplication.context = app
    }

    /**
     * Reads the intent Robolectric recorded for an activity started by `from`; it is null if none
     * was started, which makes the callers' component checks fail.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun chatSkinListPagesPlaysTheLockTutorialAndOpensTheSetupOfTheTappedSkin() {
        val list = openFromWallpapersTab("聊天背景")
        // 锁定后台教程
        list.requireViewById<View>(R.id.tutorialTv).performClick()
        // Keeps idling until the most recent dialog is the lock-background tutorial.
        idleUntil { ShadowDialog.getLatestDialog() is LockBackgroundTutorialDialog }
        // 滑到底加载下一页，到最后一页为止
        val rv = list.requireViewById<RecyclerView>(R.id.rv_content)
        // Each pass scrolls 2000 px down so the list asks for its next page, and stops once the
        // adapter holds 12 items.
        idleUntil { rv.scrollBy(0, 2000); rv.adapter!!.itemCount == 12 }
        // Taps the image of the first row.
        clickRow(rv, 0, R.id.img_view)
        val next = started(list)
        assertEquals(ChatSkinSetupActivity::class.java.name, next.component!!.className)
        // The setup screen receives the tapped bean under "wallpaper_bean"; the first record
        // served for "c1" has id "c1-01".
        assertEquals("c1-01", next.getParcelableExtra("wallpaper_bean", WallpaperBean::class.java)!!.id)
    }

    @Test
    fun keyboardSkinListAppliesTheTappedSkinAndAsksForAccessibility() {
        val list = openFromWallpapersTab("键盘皮肤")
        // Taps the first keyboard skin and builds its setup screen from the intent the list
        // started.
        clickRow(list.requireViewById(R.id.rv_content), 0, R.id.img_view)
        val setup = Robolectric.buildActivity(MiniKeyboardSkinSetupActivity::class.java, started(list)).setup().get()
        setup.requireViewById<View>(R.id.tv_set).performClick()
        // Saving may go through background work, so the test idles until the setup screen
        // finishes.
        idleUntil { setup.isFinishing }
        val config = KeyboardSkinConfigStore.load(app)!!
        assertTrue(File(config.wallpaperPath).length() > 0)
        // The skin must be both stored with a non-empty image and marked enabled.
        assertTrue(KeyboardSkinConfigStore.hasEnabled(app))
        // After applying, the setup screen must send the user to the system accessibility
        // settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started(setup).action)
    }

    @Test
    fun wallpaperDetailHandsTheWallpaperToTheChatKeyboardAndChargingScreens() {
        // Takes the first record of category "s1" and opens the detail page with a one-item list.
        val bean = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("s1", 1, 10) }.result.records!!.first()
        val intent = Intent(app, WallpaperDetailActivity::class.java).putParcelableArrayListExtra("currentWallpaperList", arrayListOf(bean))
        val detail = Robolectric.buildActivity(WallpaperDetailActivity::class.java, intent).setup().get()
        val rv = detail.requireViewById<RecyclerView>(R.id.recyclerview)
        // Each pair is a button on the detail page and the screen it must open.
        for ((button, screen) in listOf(
            R.id.tv_set_chat_skin to ChatSkinSetupActivity::class.java,
            R.id.ll_set_keyboard_skin to MiniKeyboardSkinSetupActivity::class.java,
            R.id.ll_set_charging_animation to ChargingAnimationDetailActivity::class.java,
        )) {
            // Clicks the button on row 0, then checks which screen was started.
            clickRow(rv, 0, button)
            val next = started(detail)
            assertEquals(screen.name, next.component!!.className)
            // 目标页收下这张壁纸，不因缺数据而关闭
            val opened = Robolectric.buildActivity(screen, next).setup().get()
            // A target screen that finished right after setup would mean it did not accept the
            // wallpaper it was handed.
            assertFalse(opened.isFinishing)
        }
    }

    @Test
    fun jiewanFromTheWidgetGalleryKeepsThePickedPhoto() {
        val photo = File(app.cacheDir, "pick.png")
        // A 4x4 PNG file stands in for the photo the picker returns.
        photo.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // 组件页“实用”分类里的捷玩组件
        val home = startHome()
        val gallery = home.tabView<WidgetsFragment>(R.id.buttonWidgets).requireViewById<RecyclerView>(R.id.recyclerView)
        // Scans the gallery rows, scrolling each into view so its holder exists, and returns the
        // item view whose title is "实用", or null when no laid-out row matches.
        val row = { (0 until (gallery.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { p ->
            gallery.scrollToPosition(p)
            gallery.findViewHolderForAdapterPosition(p)?.itemView?.takeIf { it.findViewById<TextView>(R.id.titleTv)?.text == "实用" }
        } }
        // The gallery fills in asynchronously, so the test idles until that category row can be
        // found.
        idleUntil { row() != null }
        // Clicks the first widget in that row's inner list, which must start the jiewan
        // customisation screen.
        clickRow(row()!!.requireViewById(R.id.recyclerView), 0)
        val custom = Robolectric.buildActivity(JiewanCustomActivity::class.java, started(home)).setup().get()
        // Tapping the first image slot must ask the system for content with ACTION_GET_CONTENT.
        custom.requireViewById<View>(R.id.iv_target_img_01).performClick()
        val pick = shadowOf(custom).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns the file's Uri as the picked photo, as a picker would.
        shadowOf(custom).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The count label starts with "已选择1/" once the photo has been taken in, which may happen
        // after background work.
        idleUntil { custom.requireViewById<TextView>(R.id.photoNumTv).text.startsWith("已选择1/") }
        custom.requireViewById<View>(R.id.saveTv).performClick()
        // Saving closes the screen straight away.
        assertTrue(custom.isFinishing)
        // One photo is stored under the "wjiewan" key.
        assertEquals(1, JiewanConfigStore.loadPhotos(app, "wjiewan").size)
        // Reopening with the same key through createIntent must show the saved photo count again.
        val again = Robolectric.buildActivity(JiewanCustomActivity::class.java, JiewanCustomActivity.createIntent(app, "wjiewan")).setup().get()
        assertTrue(again.requireViewById<TextView>(R.id.photoNumTv).text.startsWith("已选择1/"))
    }

    @Test
    fun appStartRestoresTheEnabledChatSkinJiewanAndChargingServices() {
        // Grants both overlay permissions, so the chat skin service is allowed to start on
        // restore.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Only the stored QQ config matters for restoring, so the path need not point at an
        // existing file.
        ChatSkinConfigStore.save(app, AppTarget.QQ, ChatBackgroundConfig(wallpaperPath = "/q.png"))
        JiewanConfigStore.setEnabled(app, true)
        ChargingAnimationConfigStore.setEnabled(app, true)
        // 进程重新启动
        (app as MyApplication).onCreate()
        // generateSequence stops at the first null, so this drains every started service into a
        // set of class names, and the order of starts does not matter.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toSet()
        // containsAll lets other services start too; only these three are required.
        assertTrue(started.containsAll(listOf(ChatSkinOverlayService::class.java.name, JiewanFloatService::class.java.name, ChargingAnimationService::class.java.name)))
    }

    @Test
    fun minePageFunctionSettingsOpensTheChargingAnimationSettings() {
        val home = startHome()
        // Finds the "功能设置" entry among the children of rv_common_func; the cast throws if a child
        // before it is not a TextView.
        home.tabView<MineFragment>(R.id.buttonMine).requireViewById<LinearLayout>(R.id.rv_common_func).children
            .first { (it as TextView).text == "功能设置" }.performClick()
        val settings = Robolectric.buildActivity(FunctionSettingActivity::class.java, started(home)).setup().get()
        // The charging row on the function settings screen must open the charging animation
        // settings.
        settings.requireViewById<View>(R.id.chargingLayout).performClick()
        assertEquals(ChargingAnimationSettingActivity::class.java.name, started(settings).component!!.className)
    }
}

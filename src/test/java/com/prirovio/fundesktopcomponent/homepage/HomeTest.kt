/*
 * Checks HomePageActivity's routing and what home shows to non-VIP users, driving it through
 * Robolectric against the in-process TestServer. Routing comes from
 * Constant.defaultFirstVisitPage, push deep links and a push-notification broadcast. The pop-up,
 * floating bar, half-screen dialog and notification permission tip are also covered, as is a
 * widget's expired-VIP action. Tests set Constant payment switches before starting home, since
 * home reads them as it opens, and tearDown resets the ones tests change. Activity starts are read
 * from Robolectric's started-intent queue, which some tests drain first so the next intent belongs
 * to their own tap.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.content.Intent
import android.net.Uri
import android.Manifest
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.content.pm.PackageManager
import com.prirovio.fundesktopcomponent.deskComponent.component.AppWidget2x2
import com.prirovio.fundesktopcomponent.base.BaseAppWidgetProvider
import java.time.Duration
import android.view.View
import android.graphics.Rect
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import org.junit.Assert.assertFalse
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import com.prirovio.fundesktopcomponent.widget.VipPopWindowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetsFragment
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 首页：服务端配置的默认 Tab，推送链接切换 Tab，点击推送通知打开其壁纸详情；非会员的首页弹窗、每日首次进入的开通页、底部悬浮条；会员过期组件的提醒 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The value is unused; reading it makes sure the test server exists before home issues
        // requests.
        TestServer.server
        // Payment switches are reset so a value left by another test cannot change which VIP
        // screens appear.
        Constant.paymentTriggerTiming = ""
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
    }

    @After
    fun tearDown() {
        // Restores the values tests set, so home in the next test opens with defaults.
        Constant.defaultFirstVisitPage = ""
        Constant.paymentTriggerTiming = ""
    }

    @Test
    fun defaultTabFromServerConfig_andPushLinkToATab() {
        // This server-config value makes home open on the component tab.
        Constant.defaultFirstVisitPage = "chenguangWallpaper_component"
        val home = startHome()
        home.tabView<WidgetsFragment>()
        // The checked bottom button shows which tab home chose.
        assertEquals(R.id.buttonWidgets, home.requireViewById<android.widget.RadioGroup>(R.id.radioGroup).checkedRadioButtonId)

        // 默认进壁纸 Tab；推送 homePage 链接指定组件 Tab
        Constant.defaultFirstVisitPage = ""
        // A homePage link whose pageName is component selects the component tab even though the
        // default is the wallpapers tab.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xmbzwallpaper://home?type=homePage&pageName=component"))
        val linked = Robolectric.buildActivity(HomePageActivity::class.java, link).setup().get()
        linked.tabView<WidgetsFragment>()
        assertEquals(R.id.buttonWidgets, linked.requireViewById<android.widget.RadioGroup>(R.id.radioGroup).checkedRadioButtonId)
        // The wallpapers fragment may exist but must not be the visible one.
        assertEquals(false, linked.supportFragmentManager.fragments.any { it is WallpapersFragment && it.isVisible })
    }

    @Test
    fun tappedPushNotification_opensItsWallpaperDetailOnce() {
        // The controller is kept so the test can pause and resume home later.
        val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        // SDK 投递点击通知的广播给清单里的接收器：附加字段即路由
        app.sendBroadcast(Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").addCategory(app.packageName)
            .putExtra("event", "notification_opened")
            .putExtra("cn.jpush.android.EXTRA", """{"type":"wallpaperDetails","id":"d1-02","resType":"4"}"""))
        // Runs the broadcast delivery and whatever the receiver posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver first launches the app's launcher activity; the detail screen is opened
        // later, by home.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)

        // Pausing and resuming home stands in for returning to it; the pending push route is
        // handled on resume.
        controller.pause().resume()
        var started: Intent? = null
        // Each pass consumes one started intent and keeps it in started, stopping once it is the
        // wallpaper detail.
        awaitMain { started = shadowOf(app).nextStartedActivity; started?.component?.className == WallpaperDetailActivity::class.java.name }
        // The detail receives a one-item list holding the pushed wallpaper id.
        assertEquals("d1-02", started!!.getParcelableArrayListExtra<WallpaperBean>("currentWallpaperList")!!.single().id)

        // A second resume must not replay the route, so the push opens the detail only once.
        controller.pause().resume()
        // Ten rounds of 100 ms looper time plus real sleeps give background work about a second to
        // start anything late.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        // Drains every intent still queued, so any late detail start would be caught.
        val later = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(WallpaperDetailActivity::class.java.name in later)
    }

    @Test
    fun nonVipHome_popup_dailyFirstEntryVipPage_andFloatBar() {
        apiLogin("home-daily-device")
        // Sets the trigger timing this test needs for the home pop-up to appear for the logged-in
        // non-VIP user.
        Constant.paymentTriggerTiming = "2"
        val home = startHome()
        awaitMain { ShadowDialog.getShownDialogs().any { it is VipPopWindowDialog } }
        // 弹窗封面完整露出（不在关闭按钮下），点封面按活动商品开通
        val popup = ShadowDialog.getShownDialogs().filterIsInstance<VipPopWindowDialog>().single().binding
        // Waits until the cover is loaded and taller than the close button, so the overlap check
        // measures real sizes.
        awaitMain { popup.popWindowIv.drawable != null && popup.popWindowIv.height > popup.closeIv.height }
        // Global visible rectangles of the cover and the close button, in screen coordinates.
        val (cover, close) = listOf(popup.popWindowIv, popup.closeIv).map { Rect().apply { it.getGlobalVisibleRect(this) } }
        assertFalse(Rect.intersects(cover, close))
        popup.popWindowIv.performClick()
        // Tapping the cover starts an activity carrying p1, the campaign product id expected from
        // the test server.
        assertEquals("p1", shadowOf(app).nextStartedActivity.getStringExtra("popupPayProductId"))
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == UserVipActivity::class.java.name }
        // Drains the queue so the float-bar check below sees only its own start.
        while (shadowOf(app).nextStartedActivity != null) Unit

        home.requireViewById<View>(R.id.floatLayout).performClick()
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == UserVipActivity::class.java.name }
    }

    @Test
    fun halfScreenMode_floatBarShowsTheVipDialog() {
        apiLogin("home-half-device")
        // With half-screen mode on, the float bar opens OpenVipDialog in place instead of starting
        // UserVipActivity.
        Constant.thirdPayHalfScreenStatus = 1
        val home = startHome()
        home.requireViewById<View>(R.id.floatLayout).performClick()
        awaitMain { home.supportFragmentManager.findFragmentByTag("OpenVipDialog") is OpenVipDialog }
    }

    @Test
    fun pushPermissionTip_asksTheSystemForTheDeclaredNotificationPermission() {
        val home = startHome()
        awaitMain { ShadowDialog.getShownDialogs().any { it is PermissionTipsDialog } }
        ShadowDialog.getShownDialogs().filterIsInstance<PermissionTipsDialog>().single().binding.confirmTv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request must contain exactly the notification permission and nothing else.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(home).lastRequestedPermission.requestedPermissions)
        // 清单没声明的运行时权限，系统不弹框直接拒绝
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        // The manifest must declare the requested permission.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in declared)
    }

    @Test
    fun vipExpiredWidgetTap_opensHome_andNotifiesWhenHomeDoesNotOpen() {
        // Granted up front so the reminder can be posted as a notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val widget = AppWidget2x2()
        // The vip_over_due action goes straight to the provider's onReceive, with widget id 7.
        widget.onReceive(app, Intent(BaseAppWidgetProvider.vip_over_due).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        assertEquals(HomePageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // 400 ms of looper time lets the delayed reminder run after home has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // single() requires exactly one notification posted.
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("bzw_channel_id", notice.channelId)
    }
}

/*
 * Drives the theme tab, ThemeDetailActivity and ThemeApplyActivity while TestServer answers. Each
 * screen is checked against the same API called directly with runBlocking. Screens are reached by
 * starting them from a host activity and replaying the intent it launched, so extras travel as
 * they do in the app. Login state lives in Constant.token and UserInfoCache; apiLogin sets it and
 * tearDown clears it so tests start logged out. HeldRequest points Constant.apiBaseUrl at a local
 * gate that parks one request until answer(), so a test can deliver an old category's page after
 * the category has changed.
 */
package com.prirovio.fundesktopcomponent.theme

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.widget.SelectWallpaperTypeDialog
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ShortcutManager
import android.provider.Settings
import com.prirovio.fundesktopcomponent.homepage.latestToastText
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconAddedStore
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconShortcutTrampolineActivity
import com.prirovio.fundesktopcomponent.widget.ExplainTipDialog
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 主题 Tab：列表、详情、应用页（壁纸 / 组件 Tab） */
@RunWith(RobolectricTestRunner::class)
class ThemeScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.server
        MyApplication.context = app
    }

    /**
     * Returns the first theme of category "t1", page 1; several tests change fields on this
     * object, and every later openApply call sees those changes.
     */
    private fun serverTheme(): ThemeBean =
        runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!.first()

    /**
     * Each call consumes one queued intent, so call it once for each expected start.
     */
    private fun started(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun themeTabListsThemesOfTheFirstCategoryOpensTheDetailSwitchesCategoryAndPages() {
        val activity = startHome()
        val tab = activity.tabView<ThemeFragment>(R.id.buttonTheme)
        val list = tab.findViewById<RecyclerView>(R.id.rv_content)!!
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // The expected list is the same first-category, first-page call the tab makes.
        val expected = runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!
        assertEquals(expected.size, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rv_category)!!.visibility)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = started(activity)
        assertEquals(ThemeDetailActivity::class.java.name, next.component!!.className)
        // The theme travels as a JSON string extra named "theme_bean_json", so it is decoded back
        // and compared by id.
        assertEquals(expected.first().id, GsonUtil.gson.fromJson(next.getStringExtra("theme_bean_json"), ThemeBean::class.java).id)

        // 切换分类：列表换成该分类的第一页
        val categories = tab.findViewById<RecyclerView>(R.id.rv_category)!!
        idleUntil { categories.findViewHolderForAdapterPosition(1) != null }
        // The click goes to ll_item inside the holder, not to itemView, because that child carries
        // the category listener.
        categories.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_item)!!.performClick()
        val second = runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t2", 1) }.result
        idleUntil { list.adapter!!.itemCount == second.records!!.size }
        // 滑到底加载下一页
        list.scrollBy(0, 100_000)
        idleUntil { list.adapter!!.itemCount == second.total }
    }

    @Test
    fun switchingCategoryWhileTheOldCategorysNextPageIsLoadingKeepsTheNewCategorysThemes() {
        val activity = startHome()
        val tab = activity.tabView<ThemeFragment>(R.id.buttonTheme)
        val list = tab.findViewById<RecyclerView>(R.id.rv_content)!!
        val categories = tab.findViewById<RecyclerView>(R.id.rv_category)!!
        fun tapCategory(index: Int) {
            idleUntil { categories.findViewHolderForAdapterPosition(index) != null }
            categories.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.ll_item)!!.performClick()
        }
        val first = runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!
        idleUntil { list.adapter?.itemCount == first.size }
        tapCategory(1)
        // The second category's first page holds 10 themes, which leaves a next page for the
        // scroll below to request.
        idleUntil { list.adapter!!.itemCount == 10 }
        // 第二个分类的下一页还没回来就切回第一个分类：晚到的那页不能换掉第一个分类的列表
        HeldRequest().use { held ->
            held.hold { list.scrollBy(0, 100_000) }
            tapCategory(0)
            idleUntil { list.adapter!!.itemCount == first.size }
            held.answer()
        }
        // The late page must not change the count, so the list still matches category 0.
        assertEquals(first.size, list.adapter!!.itemCount)
    }

    @Test
    fun detailShowsTheThemeSectionsAndApplyOpensTheApplyScreen() {
        val theme = serverTheme()
        // A plain Activity hosts ThemeDetailActivity.start so the intent it builds can be captured
        // and replayed.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemeDetailActivity.start(host, theme)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup().get()
        assertEquals(theme.name, activity.findViewById<android.widget.TextView>(R.id.tv_theme_name)!!.text.toString())
        assertEquals(theme.iconList!!.size, activity.findViewById<RecyclerView>(R.id.rv_icon)!!.adapter!!.itemCount)
        assertEquals(theme.desktopList!!.size, activity.findViewById<RecyclerView>(R.id.rv_widget)!!.adapter!!.itemCount)
        activity.findViewById<View>(R.id.btn_apply_theme)!!.performClick()
        assertEquals(ThemeApplyActivity::class.java.name, started(activity).component!!.className)
    }

    private fun openApply(theme: ThemeBean): ThemeApplyActivity {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemeApplyActivity.start(host, theme)
        return Robolectric.buildActivity(ThemeApplyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun applyScreenShowsOnlyTheTabsTheThemeHas() {
        // Renaming the "desktopList" key in the JSON leaves Gson nothing to fill it with, so the
        // theme has no widgets: the widget tab is hidden and the pager has 2 pages.
        val theme = serverTheme().let { GsonUtil.gson.fromJson(GsonUtil.gson.toJson(it).replace("\"desktopList\"", "\"noDesktop\""), ThemeBean::class.java) }
        val activity = openApply(theme)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabWidget)!!.visibility)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(2, pager.adapter!!.itemCount)
        activity.findViewById<View>(R.id.tabIcon)!!.performClick()
        // Tapping the icon tab selects page 1, the second of the two remaining pages.
        assertEquals(1, pager.currentItem)

        val empty = ThemeBean(id = "empty", name = "空主题")
        // A theme with only an id and a name has nothing to apply, and the screen finishes itself
        // during setup.
        assertTrue(openApply(empty).isFinishing)
    }

    @After
    fun tearDown() {
        // Login set by apiLogin is undone so the next test starts logged out.
        Constant.token = ""
        UserInfoCache.clear(app)
    }

    private fun tapSet(activity: ThemeApplyActivity) {
        val rv = activity.findViewById<RecyclerView>(R.id.rv_wallpaper)!!
        // Waits for a bound first row, then clicks its btn_set child.
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_set)!!.performClick()
    }

    @Test
    fun applyingAThemeWallpaperOpensTheViewerForSpecialTypesAndPassesTheLoginAndVipGatesOtherwise() {
        val theme = serverTheme()
        val activity = openApply(theme)
        // 普通壁纸：未登录时先登录（一键登录不可用，转短信验证码登录）
        tapSet(activity)
        // peekNextStartedActivity waits for the start without consuming it, so started() can still
        // read it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CodeLoginDialogActivity::class.java.name, started(activity).component!!.className)

        // 已登录：普通壁纸直接弹设置方式；会员壁纸对非会员转开通会员
        apiLogin("theme-wallpaper-device")
        val loggedIn = openApply(theme)
        tapSet(loggedIn)
        assertTrue(ShadowDialog.getLatestDialog() is SelectWallpaperTypeDialog)
        // userRange = 2 marks the first wallpaper as members-only, and a non-member tapping it is
        // sent to UserVipActivity.
        theme.wallpaperList!!.first().userRange = 2
        val vipOnly = openApply(theme)
        tapSet(vipOnly)
        idleUntil { shadowOf(vipOnly).peekNextStartedActivity() != null }
        assertEquals(UserVipActivity::class.java.name, started(vipOnly).component!!.className)

        // userRange is still 2 here, yet functionType 5 opens WallpaperDetailActivity, so the
        // special-type check comes before the login and VIP checks.
        theme.wallpaperList!!.first().functionType = 5
        val special = openApply(theme)
        tapSet(special)
        val next = started(special)
        assertEquals(WallpaperDetailActivity::class.java.name, next.component!!.className)
        // currentPosition is 0 because the tapped row is the first wallpaper.
        assertEquals(0, next.getIntExtra("currentPosition", -1))
    }

    @Test
    fun applyingAThemeWidgetOpensTheEditorOrTheJiewanEditor() {
        val theme = serverTheme()
        val activity = openApply(theme)
        activity.findViewById<View>(R.id.tabWidget)!!.performClick()
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_widget)?.findViewHolderForAdapterPosition(0) != null }
        val rv = activity.findViewById<RecyclerView>(R.id.rv_widget)!!
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_install)!!.performClick()
        val next = started(activity)
        assertEquals(WidgetCustomActivity::class.java.name, next.component!!.className)
        // WidgetCustomActivity receives a widgetList holding exactly the tapped widget.
        assertEquals(theme.desktopList!!.first().id, next.getParcelableArrayListExtra("widgetList", com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean::class.java)!!.single().id)

        // replaceFirst changes only the first "001" componentStyleCode in the JSON, which the test
        // expects to belong to the first widget; if no such text exists, the copy is unchanged and
        // the Jiewan check fails.
        val jiewan = GsonUtil.gson.fromJson(
            GsonUtil.gson.toJson(theme).replaceFirst("\"componentStyleCode\":\"001\"", "\"componentStyleCode\":\"jiewan\""), ThemeBean::class.java
        )
        val second = openApply(jiewan)
        second.findViewById<View>(R.id.tabWidget)!!.performClick()
        idleUntil { second.findViewById<RecyclerView>(R.id.rv_widget)?.findViewHolderForAdapterPosition(0) != null }
        second.findViewById<RecyclerView>(R.id.rv_widget)!!.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.btn_install)!!.performClick()
        assertEquals(JiewanCustomActivity::class.java.name, started(second).component!!.className)
    }

    @Test
    fun installingThemeIconsPinsShortcutsThatOpenTheTargetAppAndTheHelpPlaysTheTutorial() {
        val theme = serverTheme()
        apiLogin("theme-icon-device")
        val activity = openApply(theme)
        activity.findViewById<View>(R.id.tabIcon)!!.performClick()
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_icon)?.findViewHolderForAdapterPosition(0) != null }
        activity.findViewById<View>(R.id.tv_select_action)!!.performClick()
        activity.findViewById<View>(R.id.btn_install_icons)!!.performClick()
        // Installing every icon takes longer, so idleUntil gets a larger limit of 20_000 and waits
        // for the completion toast.
        idleUntil(20_000) { latestToastText() == "添加完成" }

        val icons = theme.iconList!!
        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        // The pinned shortcut ids must match ThemeIconAddedStore.shortcutIdOf for each icon, and
        // the store must record all icon ids as added.
        assertEquals(icons.map { ThemeIconAddedStore.shortcutIdOf(it) }.toSet(), pinned.map { it.id }.toSet())
        assertEquals(icons.map { it.id }.toSet(), ThemeIconAddedStore.loadAddedIds(app, icons))
        // 快捷方式指向中继页，带着目标 code
        val shortcut = pinned.first { it.id == ThemeIconAddedStore.shortcutIdOf(icons.first()) }.intent!!
        assertEquals(ThemeIconShortcutTrampolineActivity::class.java.name, shortcut.component!!.className)
        assertEquals(icons.first().code, shortcut.getStringExtra(ThemeIconShortcutTrampolineActivity.EXTRA_CODE))
        // 中继页：「设置」有系统页可打开时拉起它并结束自身
        val settings = ComponentName("com.android.settings", "com.android.settings.Settings")
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            settings, IntentFilter(Settings.ACTION_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        )
        // The trampoline is built from the shortcut's own intent, so it reads the same code extra
        // the launcher would pass.
        val trampoline = Robolectric.buildActivity(ThemeIconShortcutTrampolineActivity::class.java, shortcut).setup().get()
        // The "设置" code resolves to Settings.ACTION_SETTINGS because an activity with that action
        // and the DEFAULT category was registered just above.
        assertEquals(Settings.ACTION_SETTINGS, started(trampoline).action)
        assertTrue(trampoline.isFinishing)

        activity.findViewById<View>(R.id.tv_icon_help)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is ExplainTipDialog }
    }
}

/** 替身服务端前的一道闸：经它的请求先停住，answer() 后才转给替身服务端作答，好造出晚到的旧回复 */
class HeldRequest : AutoCloseable {
    /**
     * The base URL at construction is both where parked requests are forwarded and what hold()
     * restores.
     */
    private val stub = Constant.apiBaseUrl
    /**
     * arrived drops when a request reaches the gate, released when answer() or close() lets it go,
     * and answered after the reply attempt.
     */
    private val arrived = CountDownLatch(1)
    private val released = CountDownLatch(1)
    private val answered = CountDownLatch(1)
    /**
     * Port 0 takes a free port, and a backlog of 0 means the system default.
     */
    private val gate = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Every path is handled alike: the handler blocks until released, then fetches the same
        // path and query from the stub and copies the body back with status 200.
        createContext("/") { exchange ->
            arrived.countDown()
            released.await()
            // 请求已被取消时连接已断，写不出去也无妨
            runCatching {
                // trimEnd avoids a double slash, because requestURI starts with "/" and the stub
                // URL may end with one.
                val body = URL(stub.trimEnd('/') + exchange.requestURI).readBytes()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            // Counted down even when forwarding fails, so answer() does not wait forever.
            answered.countDown()
        }
        start()
    }

    /** send 发出的请求经闸停住；它到闸后，之后的请求照常直达替身服务端 */
    fun hold(send: () -> Unit) {
        // The gate URL is in effect only during send and the wait; finally restores stub even if
        // either throws.
        Constant.apiBaseUrl = "http://127.0.0.1:${gate.address.port}/"
        try {
            send()
            // The wait for arrival comes before the URL is restored, so the request is sent to the
            // gate.
            idleUntil { arrived.count == 0L }
        } finally {
            Constant.apiBaseUrl = stub
        }
    }

    /** 放行停住的请求，等它答完、界面处理完回复 */
    fun answer() {
        released.countDown()
        idleUntil { answered.count == 0L }
        // No signal tells when the UI has handled the reply, so the main looper is pumped every 20
        // ms for a fixed second.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    override fun close() {
        // Releasing first lets a parked handler finish, and stop(0) then closes the gate without
        // waiting.
        released.countDown()
        gate.stop(0)
    }
}

/*
 * Drives the home screen's widgets tab end to end under Robolectric against the shared test
 * server, covering the list and its banners, category tabs, offline retry and pull-to-refresh, the
 * editor, saving and pinning, drawing placed widgets, VIP expiry, removal and the my-widgets
 * screen. Most tests build a real activity, click its views, and use awaitMain to wait until
 * asynchronous work reaches the main looper. They then check started intents, view state, the
 * widget list read through CacheConfig, or the views the shadow AppWidgetManager holds for each
 * widget id. The WidgetData singleton carries the pending bean between saving and placing, and the
 * place helper sets it before asking the shadow manager to create a widget. setUp runs before each
 * test so the server is touched, the agreement flag is stored and pinning is reported as
 * supported.
 */
package com.prirovio.fundesktopcomponent.deskComponent

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPanelRegistry
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPreviewFactory
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.component.AppWidget2x2
import com.prirovio.fundesktopcomponent.deskComponent.component.AppWidget2x4
import com.prirovio.fundesktopcomponent.deskComponent.component.MorePhoto02CarouselWidget
import com.prirovio.fundesktopcomponent.deskComponent.configure.AppForegroundService
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.PROVIDER_024
import com.prirovio.fundesktopcomponent.deskComponent.configure.PROVIDER_2X4
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.providerOf
import com.prirovio.fundesktopcomponent.deskComponent.view.OpenVIPWidgetActivity
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.runBlocking
import com.prirovio.fundesktopcomponent.mine.view.commonfunction.MyWidgetsActivity
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.prirovio.fundesktopcomponent.deskComponent.adapter.WidgetTabRvAdapter
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.search.ResourceSearchActivity
import com.prirovio.fundesktopcomponent.wallpaper.LiveWallpapersFragment
import com.prirovio.fundesktopcomponent.wallpaper.StaticWallpapersFragment
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.widget.BackgroundPopUpsDialog
import com.prirovio.fundesktopcomponent.widget.ShowAddWidgetToDesktopExplainDialog

/** 从首页的组件页开始：列表（banner 跳转、分类 Tab、下拉刷新、断网与重试、搜索入口）、编辑器、添加教程、保存、桌面组件的绘制与重画、会员过期、移除、我的组件 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTabTest {
    /**
     * The Robolectric application used by every helper, cache read and broadcast in the class.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use asks AppWidgetManager for the instance
     * bound to app; its shadow holds the created widgets and their current views.
     */
    private val manager get() = AppWidgetManager.getInstance(app)

    @Before
    fun setUp() {
        // The value is discarded; the line only touches TestServer.server before any activity
        // starts.
        TestServer.server
        // Stores the agreement flag as true before any activity is built, so every test starts
        // with it set.
        SharedPreferencesHelper(app).putBoolean("IS_AGREE_XIEYI", true)
        // Makes the shadow manager report widget pinning as supported for the save-and-pin flows
        // below.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
    }

    /**
     * Builds the home activity through its full lifecycle, switches to the widgets tab and waits
     * for at least one list row; the null-safe chain counts a missing list or adapter as zero, so
     * the wait keeps polling instead of throwing.
     */
    private fun widgetsTab(): HomePageActivity {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.buttonWidgets).performClick()
        awaitMain { (home.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        return home
    }

    /**
     * Starts the editor with the given intent and waits until its current preview holder has its
     * panel list, after which tests can read currentWidgetVH and its panels.
     */
    private fun editor(intent: Intent): WidgetCustomActivity {
        val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
        awaitMain { editor.currentWidgetVH?.viewHolderList != null }
        return editor
    }

    /**
     * Puts the beans in an ArrayList under the widgetList extra, the same key the tests read back
     * from editor intents started by the home screen.
     */
    private fun editorOf(vararg beans: WidgetsBean) = editor(
        Intent(app, WidgetCustomActivity::class.java).putParcelableArrayListExtra("widgetList", arrayListOf(*beans))
    )

    /**
     * Maps a style code to the provider class for the shadow manager to create: PROVIDER_024 to
     * the carousel provider, PROVIDER_2X4 to the 2x4 provider, and any other result to the 2x2
     * provider.
     */
    private fun providerClass(type: String): Class<out AppWidgetProvider> = when (providerOf(type)) {
        PROVIDER_024 -> MorePhoto02CarouselWidget::class.java
        PROVIDER_2X4 -> AppWidget2x4::class.java
        else -> AppWidget2x2::class.java
    }

    /** 桌面添加组件：系统给新 id 并让 provider 画出待绑定的组件 */
    private fun place(bean: WidgetCustomBean): Int {
        // The pending bean is set first because the shadow manager draws the new widget during
        // createWidget, and that drawing is what binds the pending bean.
        WidgetData.getInstance().widgetCustomBean = bean
        // Only a widgetStyleMap value of exactly "2x4" picks the 2x4 layout; an unknown type or
        // any other size string falls back to 2x2, even when providerClass chose the carousel
        // provider.
        val layout = if (WidgetConfig.widgetStyleMap[bean.widgetType] == "2x4") R.layout.app_widget2x4 else R.layout.app_widget2x2
        // Returns the widget id the shadow manager assigned.
        return shadowOf(manager).createWidget(providerClass(bean.widgetType), layout)
    }

    /** 登录（替身服务端的游客账号，非会员） */
    private fun login() = runBlocking {
        // Uses the real API client inside runBlocking, so login returns only after both requests
        // finish.
        val api = RetrofitClient.getInstance().apiService
        // The guest login yields a non-member account.
        val info = api.guestLogin("widgets-test").result
        LoginInfoCache.cache(app, info)
        // The token is stored on Constant before getUserInfo so the second request runs as the
        // logged-in guest.
        Constant.token = info.accessToken
        UserInfoCache.cache(app, api.getUserInfo().result)
    }

    /**
     * Reads one TextView from the view the shadow manager currently holds for the id; it reads
     * again on each call, so polling it inside awaitMain sees redraws.
     */
    private fun text(id: Int, viewId: Int) = shadowOf(manager).getViewFor(id).requireViewById<TextView>(viewId).text.toString()

    @Test
    fun galleryOnTheWidgetsTabOpensTheEditorOnTheTappedStyle() {
        val home = widgetsTab()
        val outer = home.requireViewById<RecyclerView>(R.id.recyclerView)
        // The nested grid of the first category row fills after the outer list, so the test waits
        // for its first child before tapping it.
        awaitMain { outer.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0) != null }
        outer.getChildAt(0).requireViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WidgetCustomActivity::class.java.name, intent.component!!.className)
        val editor = editor(intent)
        // The first style of the first category is 001, and the editor opens on it with its
        // customisation panels in rv_custom.
        assertEquals("001", editor.currentWidgetVH!!.widgetType)
        assertTrue(editor.requireViewById<RecyclerView>(R.id.rv_custom).adapter!!.itemCount > 0)
    }

    /** 壁纸页里当前显示的静态/动态分类页码 */
    private inline fun <reified F : androidx.fragment.app.Fragment> HomePageActivity.wallpaperPage(): Int? =
        supportFragmentManager.fragments.filterIsInstance<WallpapersFragment>().firstOrNull { !it.isHidden }
            ?.childFragmentManager?.fragments?.firstOrNull { it is F && !it.isHidden }
            ?.view?.findViewById<ViewPager2>(R.id.viewPager)?.currentItem

    @Test
    fun topBannersOpenTheWebPageTheWidgetEditorAndWallpaperCatalogsAndTheSearchBoxOpensSearch() {
        val home = widgetsTab()
        val top = home.requireViewById<RecyclerView>(R.id.topRecyclerView)
        // The server sends four banners; waiting on laid-out children lets getChildAt address each
        // banner by index.
        awaitMain { top.childCount == 4 }
        // The fourth banner is a web banner that starts WebActivity with its title and an image
        // url.
        top.getChildAt(3).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("组件活动", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!.endsWith("/media/banner.png"))

        // 组件 banner：取组件详情后打开编辑器
        top.getChildAt(0).performClick()
        // The widget banner fetches component details before starting the editor, so the start is
        // awaited rather than read at once.
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(WidgetCustomActivity::class.java.name, detail.component!!.className)
        assertEquals("001", detail.getParcelableArrayListExtra<WidgetsBean>("widgetList")!![0].componentStyleCode)

        // 壁纸 banner：切到壁纸页并打开对应的静态 / 动态分类（第二个分类）
        top.getChildAt(1).performClick()
        // wallpaperPage gives the current page of the visible static or live catalog pager; 1 is
        // the second category, which is the one the banner names.
        awaitMain { home.wallpaperPage<StaticWallpapersFragment>() == 1 }
        // Returns to the widgets tab so the next banner is on screen again.
        home.requireViewById<View>(R.id.buttonWidgets).performClick()
        top.getChildAt(2).performClick()
        awaitMain { home.wallpaperPage<LiveWallpapersFragment>() == 1 }

        home.requireViewById<View>(R.id.buttonWidgets).performClick()
        home.requireViewById<View>(R.id.tvSearch).performClick()
        assertEquals(ResourceSearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryLinkAndTabTapScrollTheListToTheCategoryWhoseWideStylesSpanTwoColumnsAndAUserScrollMovesTheTab() {
        // 推送打开组件分类：分类数据到达后滚到该分类
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("chenguang://open?type=resCatalog&catalogType=component&catalogId=cc4"))
        // The link names catalogId cc4; once categories arrive the list scrolls so the "电量" row is
        // first.
        val home = Robolectric.buildActivity(HomePageActivity::class.java, link).setup().get()
        // Title of whichever category row is first in the list, or null while nothing is laid out.
        val title = { home.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0)?.findViewById<TextView>(R.id.titleTv)?.text }
        awaitMain { title() == "电量" }
        val tabs = home.requireViewById<RecyclerView>(R.id.tabRecyclerView)
        val list = home.requireViewById<RecyclerView>(R.id.recyclerView)
        // The tab bar follows the link too: the selected tab is index 3.
        assertEquals(3, (tabs.adapter as WidgetTabRvAdapter).currentPosition)

        // 用户按住列表往回滑：Tab 跟到露出的上一个分类
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A one-pixel upward scroll while a touch is held counts as a user scroll; it reveals the
        // previous category, so the selected tab moves from 3 to 2.
        list.scrollBy(0, -1)
        // Cancel ends the gesture without a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        assertEquals(2, (tabs.adapter as WidgetTabRvAdapter).currentPosition)

        // 点 Tab：列表滚到时钟分类，其中 2x4 的 001 占两列，2x2 的 002 占一列
        tabs.getChildAt(0).performClick()
        awaitMain { title() == "时钟" }
        // With "时钟" first, its inner grid's span lookup gives 001 two columns and 002 one,
        // matching their 2x4 and 2x2 sizes.
        val grid = list.getChildAt(0).requireViewById<RecyclerView>(R.id.recyclerView)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(2, 1), listOf(spans.getSpanSize(0), spans.getSpanSize(1)))
    }

    /** 在下拉刷新控件上往下拖过触发距离再松手；转圈动画结束的回调由测试补上（Robolectric 跑视图动画时不调 View.onAnimationEnd） */
    @Test
    fun unreachableServerShowsNoResultWhoseRetryLoadsTheListAndPullToRefreshReloadsBanners() {
        // The base url is restored in finally, so later requests reach the test server even if an
        // assertion in the offline block fails.
        val saved = Constant.apiBaseUrl
        // Points requests at a local port where the test expects the connection to fail, so
        // opening the tab shows the failure layout.
        Constant.apiBaseUrl = "http://127.0.0.1:1/"
        val home = try {
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
            home.requireViewById<View>(R.id.buttonWidgets).performClick()
            awaitMain { home.findViewById<View>(R.id.noResultLayout)?.visibility == View.VISIBLE }
            assertEquals("数据加载失败，请检查网络~", home.requireViewById<TextView>(R.id.noResultTv).text.toString())
            home
        } finally {
            Constant.apiBaseUrl = saved
        }
        // 服务端恢复：重新加载只取分类列表
        home.requireViewById<View>(R.id.noResultRefreshTv).performClick()
        val list = home.requireViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { list.adapter!!.itemCount > 0 && home.requireViewById<View>(R.id.noResultLayout).visibility == View.GONE }
        val top = home.requireViewById<RecyclerView>(R.id.topRecyclerView)
        // Retry reloads only the category list, so the banner list stays empty until a full
        // refresh.
        assertEquals(0, top.adapter!!.itemCount)

        // 下拉刷新：banner 与分类都重新加载
        val refresh = home.requireViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        pull(refresh)
        // After the pull, the banners come back as four items, and the wait also requires the
        // spinner to have stopped.
        awaitMain { top.adapter!!.itemCount == 4 && !refresh.isRefreshing }
    }

    @Test
    fun pushLinkToAComponentOpensTheEditorOnItAndAMissingOneStaysHome() {
        // Opens home with a component-details link for the id and waits for the view model's
        // details, whether found or not, before draining the started activities.
        fun openedEditors(id: String): List<Intent> {
            val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("chenguang://open?type=componentDetails&id=$id&resType=1"))
            val home = Robolectric.buildActivity(HomePageActivity::class.java, link).setup().get()
            val details = androidx.lifecycle.ViewModelProvider(home)[com.prirovio.fundesktopcomponent.homepage.home.HomeViewModel::class.java].componentDetailsList
            awaitMain { details.value != null }
            // generateSequence stops at the first null, so every queued start is consumed and only
            // editor launches are kept.
            return generateSequence { shadowOf(home).nextStartedActivity }.filter { it.component?.className == WidgetCustomActivity::class.java.name }.toList()
        }
        assertEquals(listOf("001"), openedEditors("w001").single()
            .getParcelableArrayListExtra<WidgetsBean>("widgetList")!!.map { it.componentStyleCode })
        // An id the server does not know still loads details but starts no editor.
        assertTrue(openedEditors("missing").isEmpty())
    }

    @Test
    fun editorOpensEveryStyleWithItsDefaultsAndPanelsAndPreviewsAChange() {
        val types = WidgetConfig.widgetStyleMap.keys.sorted()
        // The style map is expected to hold 51 styles; adding or removing a style changes this
        // count.
        assertEquals(51, types.size)
        // One editor opened on 004 serves as the host, and each style's preview is built into its
        // banner container.
        val editor = editorOf(WidgetsBean(componentStyleCode = "004"))
        val parent = editor.requireViewById<android.view.ViewGroup>(R.id.banner_widget)
        for (type in types) {
            // The factory can return null; the non-null assertion fails the test for any style it
            // cannot build.
            val vh = WidgetPreviewFactory.createAndApplyMeta(WidgetsBean(componentStyleCode = type), editor, parent)!!
            vh.bind()
            assertEquals(type, vh.widgetCustomBean.widgetType)
            // The type is the assertion message, so a failure names the style.
            assertNotNull(type, WidgetPanelRegistry.get(type))
        }
        // 透明背景开关：预览的背景图隐藏，配置记下
        val vh = editor.currentWidgetVH!!
        // Invokes the transparent-background panel's callback directly with true, as its switch
        // would.
        vh.viewHolderList!!.filterIsInstance<TransparentBgVH>().single().transparentBgChange!!(true)
        assertTrue(vh.widgetCustomBean.isBgTransparent)
        assertEquals(View.GONE, vh.itemView.requireViewById<View>(R.id.iv_bg_img).visibility)
    }

    @Test
    fun saveAsksLoginAndVipThenWritesTheEntryAndPinsTheWidget() {
        // userRange 2 marks this style as members-only, as the later VIP check shows.
        val editor = editorOf(WidgetsBean(componentStyleCode = "005", userRange = 2))
        editor.requireViewById<View>(R.id.ll_save_widget).performClick()
        // Without login, saving starts the code-login activity; that start is taken off the queue
        // so later peeks see only new starts.
        awaitMain { shadowOf(editor).peekNextStartedActivity()?.component?.className == CodeLoginDialogActivity::class.java.name }
        shadowOf(editor).nextStartedActivity
        login()

        // 会员组件：非会员不保存，去开通会员
        editor.requireViewById<View>(R.id.ll_save_widget).performClick()
        // For a non-member the save either starts an activity or shows the OpenVipDialog fragment;
        // either one ends the wait, and nothing is cached.
        awaitMain { shadowOf(editor).peekNextStartedActivity() != null || editor.supportFragmentManager.findFragmentByTag("OpenVipDialog") != null }
        assertTrue(CacheConfig.readWidgetList(app).isEmpty())

        // A fresh editor on the free style 004 performs a real save.
        editorOf(WidgetsBean(componentStyleCode = "004")).requireViewById<View>(R.id.ll_save_widget).performClick()
        awaitMain { CacheConfig.readWidgetList(app).isNotEmpty() }
        val saved = CacheConfig.readWidgetList(app).single()
        // With this as the only saved entry, the name ends with "#1", the id stays -1 until a
        // desktop places it, and the same bean is left pending in WidgetData.
        assertTrue(saved.widgetName.endsWith("#1"))
        assertEquals(-1, saved.widgetId)
        assertEquals(saved.widgetName, WidgetData.getInstance().widgetCustomBean!!.widgetName)

        // 桌面接受添加：待绑定的组件取得新 id 并画出
        val id = shadowOf(manager).createWidget(providerClass("004"), R.layout.app_widget2x2)
        assertEquals(id, CacheConfig.readWidgetList(app).single().widgetId)
        // A click listener on fl_widget shows the drawn view received its tap action.
        assertTrue(shadowOf(manager).getViewFor(id).requireViewById<View>(R.id.fl_widget).hasOnClickListeners())
    }

    @Test
    fun addToDesktopTutorialOnXiaomiOppoVivoAndXiaomiSaveFirstAsksForTheShortcutPermission() {
        // Whether the tutorial link tv_right shows depends on the manufacturer at editor creation:
        // hidden for the first value, shown for the second.
        ShadowBuild.setManufacturer("HUAWEI")
        assertEquals(View.GONE, editorOf(WidgetsBean(componentStyleCode = "004")).requireViewById<View>(R.id.tv_right).visibility)
        ShadowBuild.setManufacturer("Xiaomi")
        val editor = editorOf(WidgetsBean(componentStyleCode = "004"))
        assertEquals(View.VISIBLE, editor.requireViewById<View>(R.id.tv_right).visibility)
        editor.requireViewById<View>(R.id.ll_right).performClick()
        awaitMain { ShadowDialog.getLatestDialog() is ShowAddWidgetToDesktopExplainDialog }
        ShadowDialog.getLatestDialog().dismiss()

        // 小米未开“桌面快捷方式”权限：保存只弹权限提示，不保存
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(10017, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        // Login comes after the op mode is set, so the save reaches the permission check instead
        // of the login prompt.
        login()
        editor.requireViewById<View>(R.id.ll_save_widget).performClick()
        // The save shows a BackgroundPopUpsDialog at once; its confirm button opens the
        // app-details settings screen, and nothing is saved.
        val dialog = ShadowDialog.getLatestDialog() as BackgroundPopUpsDialog
        dialog.binding.confirmTv.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(editor).nextStartedActivity.action)
        assertTrue(CacheConfig.readWidgetList(app).isEmpty())
    }

    @Test
    fun everyStyleIsDrawnOnTheHomeScreen() {
        val photo = java.io.File(app.filesDir, "photo.png")
        // Writes a 40x40 PNG into filesDir so styles that draw an image have a real file to
        // decode.
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        for (type in WidgetConfig.widgetStyleMap.keys) {
            // Every bean carries a title, a date and one image so any style finds the data it
            // draws.
            val id = place(WidgetCustomBean(widgetType = type, widgetName = "$type#1", widgetId = 0, copy = "生日", date = "2020-01-01",
                resourceImgPathMap = hashMapOf(1 to photo.path)))
            val view = shadowOf(manager).getViewFor(id)
            assertNotNull(type, view.requireViewById<View>(R.id.fl_widget))
            // When a style has a cache entry, its id must match the placed id; with no entry the
            // fallback compares the id with itself, so the check passes.
            assertEquals(type, id, CacheConfig.readWidgetList(app).firstOrNull { it.widgetType == type }?.widgetId ?: id)
            // Spot checks for three styles: 026 counts days, 004 shows the clock, and 043 shows a
            // percentage.
            when (type) {
                "026" -> assertTrue(text(id, R.id.tv_day_count).endsWith("天"))
                "004" -> assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.tc_time).visibility)
                "043" -> assertTrue(text(id, R.id.tv_day_count).endsWith("%"))
            }
        }
    }

    @Test
    fun placedWidgetRedrawsWhenEditedAndOnANewDay() {
        // Seeds the cache with an unplaced 026 entry so that placing binds to it.
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(WidgetCustomBean(widgetType = "026", widgetName = "纪念日#1")))
        val id = place(WidgetCustomBean(widgetType = "026", widgetName = "纪念日#1", copy = "生日", date = "2020-01-01"))
        assertEquals("生日", text(id, R.id.tv_title))

        // 编辑后保存：WIDGET_CUSTOM_CHANGE / 更新广播让桌面上的组件重画
        val edited = CacheConfig.readWidgetList(app).single().copy(copy = "相识", date = "2020-01-01")
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(edited))
        // singleWidgetUpdate is set before createWidgetToDesktop; the wait then checks that the
        // placed widget shows the edited title.
        com.prirovio.fundesktopcomponent.deskComponent.view.singleWidgetUpdate = true
        com.prirovio.fundesktopcomponent.deskComponent.view.createWidgetToDesktop(app, edited)
        awaitMain { text(id, R.id.tv_title) == "相识" }

        // 23:59 闹钟：重画日期与天数
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(edited.copy(copy = "新的一天")))
        // Alarms set with a listener have no operation, so they are filtered out; the last alarm
        // left is fired by sending its PendingIntent.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.last { it.operation != null }
        alarm.operation!!.send()
        awaitMain { text(id, R.id.tv_title) == "新的一天" }
    }

    @Test
    fun aSavedWidgetNotYetPlacedDoesNotTakeOverAPlacedOneWhenItRedraws() {
        val saved = WidgetCustomBean(widgetType = "026", widgetName = "纪念日#1", copy = "生日", date = "2020-01-01")
        // Caches a battery entry to be placed and an unplaced 026 entry, saved, with no widget id.
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(WidgetCustomBean(widgetType = "044", widgetName = "电量#1"), saved))
        val id = place(WidgetCustomBean(widgetType = "044", widgetName = "电量#1"))
        // 另一个组件已保存、请求添加，桌面还没放上：电量刷新不把它绑到已放置的电量组件上
        WidgetData.getInstance().widgetCustomBean = saved
        AppForegroundService.refreshBatteryWidgets(app)
        // The refresh broadcasts an update carrying only the placed battery widget's id.
        org.junit.Assert.assertArrayEquals(intArrayOf(id), shadowOf(app).broadcastIntents.last().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
        // Idles the main looper so the broadcast is delivered and handled before the cache is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The battery entry keeps its id and saved stays at -1; saved is bound only when it is
        // placed itself, and it then draws its own title.
        assertEquals(listOf(id, -1), CacheConfig.readWidgetList(app).map { it.widgetId })
        assertEquals("生日", text(place(saved), R.id.tv_title))
    }

    @Test
    fun expiredVipWidgetShowsTheOverlayAndItsTapOffersVip() {
        // With memberStatus 2 the overlay stays hidden, while 0 later brings it up.
        UserInfoCache.cache(app, UserInfo(id = "u1", memberStatus = 2))
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(WidgetCustomBean(widgetType = "005", widgetName = "照片#1", userRange = 2)))
        val id = place(WidgetCustomBean(widgetType = "005", widgetName = "照片#1", userRange = 2))
        assertEquals(View.GONE, shadowOf(manager).getViewFor(id).requireViewById<View>(R.id.fl_overdue).visibility)

        // 会员到期：会员状态变化的广播让组件重画出过期遮罩
        UserInfoCache.cache(app, UserInfo(id = "u1", memberStatus = 0))
        // Only the user info cache changes here; the wait depends on that change leading to a
        // redraw.
        awaitMain { shadowOf(manager).getViewFor(id).requireViewById<View>(R.id.fl_overdue).visibility == View.VISIBLE }

        // Tapping the expired widget records its id in overDueWidgetId, and a home activity built
        // afterwards starts the VIP offer.
        shadowOf(manager).getViewFor(id).requireViewById<View>(R.id.rl_item).performClick()
        awaitMain { WidgetData.getInstance().overDueWidgetId == id }
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(OpenVIPWidgetActivity::class.java.name, open.component!!.className)
        val offer = Robolectric.buildActivity(OpenVIPWidgetActivity::class.java, open).setup().get()
        offer.requireViewById<View>(R.id.ll_open_vip).performClick()
        // The offer's button either starts an activity or shows the OpenVipDialog fragment.
        awaitMain { shadowOf(offer).peekNextStartedActivity() != null || offer.supportFragmentManager.findFragmentByTag("OpenVipDialog") != null }
    }

    @Test
    fun carouselTicksKeepTheTapToEditAndTheExpiredVipOverlay() {
        // 桌面重建视图时只剩最后一次整体更新的内容
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        // Clears the carousel runnable held in the singleton so no state from another test carries
        // over.
        WidgetData.instance.morePhotoCarouselRunnable = null
        UserInfoCache.cache(app, UserInfo(id = "u1", memberStatus = 0))
        val bean = WidgetCustomBean(widgetType = "024", widgetName = "轮播#1", userRange = 2, resourceImgPathMap = hashMapOf(0 to "/photo.png"))
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(bean))
        // A copy is placed so the cached bean and the pending one are separate objects.
        val id = place(bean.copy())
        // Advances the main looper fifteen seconds so carousel ticks run; with views recreated on
        // every update, the overlay and click listener survive only if each tick redraws them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15))
        val view = shadowOf(manager).getViewFor(id)
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.fl_overdue).visibility)
        assertTrue(view.requireViewById<View>(R.id.fl_widget).hasOnClickListeners())
    }

    @Test
    fun removingWidgetsUnbindsTheirEntriesAndKeepsTheBatteryReceiverOnlyWhileABatteryWidgetRemains() {
        // Creates the service first; the battery receiver count is measured against it.
        val service = Robolectric.buildService(AppForegroundService::class.java).create().get()
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(
            WidgetCustomBean(widgetType = "044", widgetName = "电量#1", widgetId = 7),
            WidgetCustomBean(widgetType = "045", widgetName = "电量#2", widgetId = 8),
        ))
        // Sends the deletion broadcast straight to the 2x2 provider for one id.
        fun remove(id: Int) = app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .setClass(app, AppWidget2x2::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        val batteryReceivers = { shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED) } }
        // Baseline count of registered receivers whose filter has ACTION_BATTERY_CHANGED.
        val before = batteryReceivers()
        remove(7)
        // Deleting id 7 resets only that entry's widgetId to -1.
        awaitMain { CacheConfig.readWidgetList(app)[0].widgetId == -1 }
        // With id 8 still placed, the receiver stays; once 8 is removed, the count drops by
        // exactly one.
        assertEquals(before, batteryReceivers())
        remove(8)
        awaitMain { CacheConfig.readWidgetList(app).all { it.widgetId == -1 } }
        assertEquals(before - 1, batteryReceivers())
        service.onDestroy()
    }

    @Test
    fun myWidgetsFromTheWidgetsTabListsEditsPinsAndDeletes() {
        // The guest account is not a member, so the members-only "照片#1" entry takes the VIP path.
        login()
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(
            WidgetCustomBean(widgetType = "030", widgetName = "倒数日#1", copy = "考试", date = "2030-06-07"),
            WidgetCustomBean(widgetType = "005", widgetName = "照片#1", userRange = 2),
        ))
        val home = widgetsTab()
        home.requireViewById<View>(R.id.myWidgetIv).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MyWidgetsActivity::class.java.name, intent.component!!.className)
        val mine = Robolectric.buildActivity(MyWidgetsActivity::class.java, intent).setup().get()
        val list = mine.requireViewById<RecyclerView>(R.id.recyclerView)
        // Both cached entries are shown, in cache order.
        awaitMain { list.childCount == 2 }
        val first = list.getChildAt(0)
        assertEquals("倒数日#1", first.requireViewById<TextView>(R.id.widgetNameTv).text.toString())
        assertEquals("考试", first.requireViewById<TextView>(R.id.tv_title).text.toString())

        // Edit starts an activity carrying the bean under the WidgetCustomBean extra; to-desktop
        // on a free widget makes it the pending bean.
        first.requireViewById<View>(R.id.editLayout).performClick()
        val edit = shadowOf(mine).nextStartedActivity
        assertEquals("倒数日#1", edit.getParcelableExtra<WidgetCustomBean>("WidgetCustomBean")!!.widgetName)
        first.requireViewById<View>(R.id.tv_to_desktop).performClick()
        assertEquals("倒数日#1", WidgetData.getInstance().widgetCustomBean!!.widgetName)

        // 会员组件：非会员添加到桌面先开通会员
        WidgetData.getInstance().widgetCustomBean = null
        // The pending bean was cleared just before, so the null check below shows the members-only
        // widget was not made pending.
        list.getChildAt(1).requireViewById<View>(R.id.tv_to_desktop).performClick()
        awaitMain { shadowOf(mine).peekNextStartedActivity() != null || mine.supportFragmentManager.findFragmentByTag("OpenVipDialog") != null }
        assertEquals(null, WidgetData.getInstance().widgetCustomBean)

        // Deleting the first row removes its cache entry and keeps the other.
        first.requireViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf("照片#1"), CacheConfig.readWidgetList(app).map { it.widgetName })
        assertFalse(CacheConfig.readWidgetList(app).any { it.widgetName == "倒数日#1" })
    }
}

/** 下拉刷新手势：真实触摸事件拉下 800px 再松手。 */
fun pull(view: SwipeRefreshLayout) {
    // Touches run down the horizontal middle of the view.
    val x = view.width / 2f
    // Builds each event with time 0 and dispatches it immediately.
    fun event(action: Int, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0).also { view.dispatchTouchEvent(it) }
    event(MotionEvent.ACTION_DOWN, 10f)
    // Twenty moves of 40px take the finger from y 10 to 810, an 800px drag.
    for (y in 1..20) event(MotionEvent.ACTION_MOVE, 10f + y * 40)
    event(MotionEvent.ACTION_UP, 810f)
    // 松手即进入刷新；刷新回调在转圈动画结束时发出（动画结束也可能已由绘制触发，之后再调一次无害）
    assertTrue(view.isRefreshing)
    // The spinner is taken to be the only ImageView child of the layout.
    val spinner = (0 until view.childCount).map(view::getChildAt).single { it is android.widget.ImageView }
    // Waits until the spinner's animation is cleared.
    awaitMain { spinner.animation == null }
    // Calls the protected View.onAnimationEnd on the spinner by reflection so the refresh callback
    // is delivered.
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
}

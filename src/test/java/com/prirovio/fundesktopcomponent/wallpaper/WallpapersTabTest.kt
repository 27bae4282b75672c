/*
 * Drives the home page's wallpaper tab, WallpaperListActivity and WallpaperDetailActivity under
 * Robolectric against TestServer. It covers banner and tab navigation, catalog paging,
 * pull-to-refresh, deep links, setting static and video wallpapers, and collecting, sharing and
 * saving. Each test waits with awaitMain until a grid has bound an exact item count, then clicks
 * and asserts on the intents Robolectric records as started. openDetail clicks a grid cell and
 * rebuilds the detail activity from the next queued started intent, so any earlier start left
 * unconsumed would be picked up instead. Wallpaper writes land in TestWallpaperManagerShadow's
 * static map.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.latestToastText
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.homepage.loginWithCode
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperItemAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.deskComponent.pull
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.theme.HeldRequest
import com.prirovio.fundesktopcomponent.wallpaper.service.VideoWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.StaticWallpaperStore
import com.prirovio.fundesktopcomponent.widget.SelectWallpaperTypeDialog
import com.prirovio.fundesktopcomponent.widget.ShareDialog
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import com.youth.banner.Banner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** 首页壁纸 Tab：金刚区 / banner 跳转、分类列表翻页、详情页设壁纸、收藏分享保存。 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestWallpaperManagerShadow::class])
class WallpapersTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The value is unused; the expression is evaluated only so the server object exists before
        // any activity starts.
        TestServer.server
        // Every test starts logged out. The static-wallpaper test relies on this to be sent to
        // CodeLoginDialogActivity first.
        UserInfoCache.clear(app)
        // These are globals that outlive a single test, so they are reset to keep one test's
        // values out of the next.
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
    }

    /**
     * Pops one recorded start from the application's queue and returns null when the queue is
     * empty. Each call consumes an intent.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** 首页打开后停在壁纸 Tab（默认动态壁纸）。 */
    private fun openHome(intent: Intent? = null): HomePageActivity =
        Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()

    /**
     * Clicks the first visible view with this id and throws if none is visible, because the static
     * and dynamic lists reuse the same ids.
     */
    private fun click(activity: Activity, id: Int) = shown<View>(activity.window.decorView, id)!!.performClick()

    @Test
    fun bannerWebPage_hotTabOpensItsCatalogList_widgetTabSwitchesHomeTab() {
        val home = openHome()
        val banner = home.requireViewById<Banner<*, *>>(R.id.banner)
        // The server supplies two banners. Until both are bound, the page positions below are not
        // stable.
        awaitMain { banner.realCount == 2 }
        // Stopping autoplay keeps the page from moving between the wait and the tap.
        banner.stop()
        banner.setCurrentItem(2, false)
        // The wait ends when the page at adapter position 2 sits at left 0, i.e. it is fully in
        // view, so the centre tap hits it.
        awaitMain { (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)?.itemView?.left == 0 }
        // 手指点 banner 图
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, banner.width / 2f, banner.height / 2f, 0))
        // peek does not consume the intent, so nextStarted below still returns it.
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted()!!.let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            assertTrue(it.getStringExtra("url")!!.endsWith("media/banner.png"))
        }

        val tabs = home.requireViewById<RecyclerView>(R.id.recyclerViewTab)
        awaitMain { tabs.adapter?.itemCount == 7 }
        clickRow(tabs, 0, R.id.ll_item)
        // The list intent from row 0 is kept here because clicking row 6 must start nothing and
        // the queue has to be empty for that check.
        val hot = nextStarted()!!
        clickRow(tabs, 6, R.id.ll_item)
        assertNull(nextStarted())
        assertTrue(home.requireViewById<RadioButton>(R.id.buttonWidgets).isChecked)

        // 其余 styleCode：单分类列表页，3 列网格，点开详情
        assertEquals(WallpaperListActivity::class.java.name, hot.component!!.className)
        // The list activity is built from the captured intent because Robolectric records a start
        // but does not launch it.
        val list = Robolectric.buildActivity(WallpaperListActivity::class.java, hot).setup().get()
        assertEquals("热门", list.requireViewById<TextView>(R.id.titleTv).text.toString())
        // The catalog has 3 items. Opening index 1 passes the whole list, so index 1 of the extra
        // is the tapped wallpaper.
        val detail = openDetail(grid(list, 3), 1)
        assertEquals("d1-01", detail.intent.getParcelableArrayListExtra<WallpaperBean>("currentWallpaperList")!![1].id)
    }

    @Test
    fun staticCatalogs_tenPerPage_loadMoreOnScroll_titleSwitchesCatalog_tapOpensDetail() {
        val home = openHome()
        click(home, R.id.staticLayout)
        // The first page of the static catalog holds 10 wallpapers.
        val grid = grid(home, 10)
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(3)!!.itemView.requireViewById<View>(R.id.img_vip).visibility)
        // Scrolling far past the end triggers load-more. 10 items plus a 2-item second page gives
        // 12.
        grid.scrollBy(0, 10_000)
        awaitMain { grid.adapter!!.itemCount == 12 }

        // Index 11 is the last item, which came from the second page.
        val detail = openDetail(grid, 11)
        assertEquals("s1", detail.id)
        assertEquals(11, detail.intent.getIntExtra("currentPosition", -1))
        assertTrue(detail.intent.getBooleanExtra("isHomePage", false))

        val titles = shown<RecyclerView>(home.window.decorView, R.id.rv_title)!!
        clickRow(titles, 1, R.id.ll_item)
        // Row 1 of the title strip switches the grid to a catalog with 3 items.
        grid(home, 3)
    }

    @Test
    fun detail_swipeUpShowsTheNextWallpaper_nearTheEndLoadsTheNextPage() {
        val home = openHome()
        click(home, R.id.staticLayout)
        val detail = openDetail(grid(home, 10), 6)
        val pager = detail.requireViewById<RecyclerView>(R.id.recyclerview)
        val adapter = pager.adapter as WallpaperItemAdapter
        // The first fully visible adapter position. It is mapped through wallpaperIndexOf before
        // being compared with wallpaper indexes.
        fun current() = (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        assertEquals(6, adapter.wallpaperIndexOf(current()))
        // 手指上滑 60% 屏高
        val x = pager.width / 2f
        // Each step moves the finger up 3% of the height over 16 ms. Steps 0 to 20 go from 0.8h to
        // 0.2h in 320 ms, which is a 60% fling.
        fun event(action: Int, step: Int) = MotionEvent.obtain(0, step * 16L, action, x, pager.height * (0.8f - step * 0.03f), 0).also { pager.dispatchTouchEvent(it) }
        event(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..20) event(MotionEvent.ACTION_MOVE, step)
        event(MotionEvent.ACTION_UP, 20)
        awaitMain { adapter.wallpaperIndexOf(current()) == 7 }
        // The wallpaper the swipe lands on is expected to carry the VIP badge.
        assertEquals(View.VISIBLE, pager.findViewHolderForAdapterPosition(current())!!.itemView.requireViewById<View>(R.id.vipIv).visibility)
        // 到倒数第 3 张：加载分类下一页
        awaitMain { adapter.itemCount == 12 }
    }

    @Test
    fun pullToRefresh_reloadsTheCatalogFromItsFirstPage() {
        val home = openHome()
        click(home, R.id.staticLayout)
        val grid = grid(home, 10)
        // Load page 2 so that a refresh has something to shrink back from.
        grid.scrollBy(0, 10_000)
        awaitMain { grid.adapter!!.itemCount == 12 }
        // 滑回顶部（顶栏随之展开），等首屏的转圈收起再下拉：刷新回到第一页
        grid.scrollBy(0, -10_000)
        // This assumes the grid sits two levels below the SwipeRefreshLayout; the cast fails if
        // the layout changes.
        val refresh = grid.parent.parent as SwipeRefreshLayout
        awaitMain { !refresh.isRefreshing }
        pull(refresh)
        // The refresh must replace both pages with the first page only: 12 back to 10.
        awaitMain { grid.adapter!!.itemCount == 10 && !refresh.isRefreshing }
    }

    @Test
    fun catalogList_pullToRefreshWhileTheNextPageIsLoading_keepsTheFirstPage() {
        // The id and title extras pick catalog s1 without going through the home page.
        val intent = Intent(app, WallpaperListActivity::class.java).putExtra("id", "s1").putExtra("title", "静态")
        val list = Robolectric.buildActivity(WallpaperListActivity::class.java, intent).setup().get()
        val grid = grid(list, 10)
        // 第二页还没回来就下拉刷新：晚到的第二页不能把列表换成它那两张
        HeldRequest().use { held ->
            held.hold { grid.scrollBy(0, 10_000) }
            grid.scrollBy(0, -10_000)
            pull(list.requireViewById(R.id.refreshLayout))
            // currentJob completing means the refresh has landed before the stale page is
            // released.
            awaitMain { list.currentJob!!.isCompleted }
            // Releases the held second page. The assertion after the block shows it must not
            // replace the refreshed list.
            held.answer()
        }
        assertEquals(10, grid.adapter!!.itemCount)
    }

    @Test
    fun deepLinks_openTheCatalogAndTheWallpaperDetail() {
        // The catalog deep link selects the wallpaper tab and shows catalog s2, which has 3 items.
        val home = openHome(Intent(Intent.ACTION_VIEW, Uri.parse("chenguang://open?type=resCatalog&catalogType=staticWallpaper&catalogId=s2")))
        assertTrue(home.requireViewById<RadioButton>(R.id.buttonWallpapers).isChecked)
        grid(home, 3)

        openHome(Intent(Intent.ACTION_VIEW, Uri.parse("chenguang://open?type=wallpaperDetails&id=d1-02&resType=4")))
        var started: Intent? = null
        // Drains started intents until the detail activity appears, discarding any others queued
        // before it.
        awaitMain { started = nextStarted(); started?.component?.className == WallpaperDetailActivity::class.java.name }
        // A detail deep link passes a one-item list containing only the linked wallpaper.
        assertEquals("d1-02", started!!.getParcelableArrayListExtra<WallpaperBean>("currentWallpaperList")!!.single().id)
    }

    @Test
    fun setStaticWallpaper_loginFirst_thenHomeLockBoth_vipWallpaperAsksForVip() {
        val home = openHome()
        click(home, R.id.staticLayout)
        val grid = grid(home, 10)
        // Index 0 is a non-VIP wallpaper.
        val detail = openDetail(grid, 0)
        // The user is logged out here, so the tap asks for login instead of showing the wallpaper
        // type dialog.
        click(detail, R.id.ll_set_wallpaper)
        val login = startedForResult(detail, CodeLoginDialogActivity::class.java.name)
        assertNull(ShadowDialog.getShownDialogs().filterIsInstance<SelectWallpaperTypeDialog>().firstOrNull())
        val page = Robolectric.buildActivity(CodeLoginDialogActivity::class.java, login.intent).setup().get()
        loginWithCode("13700137001", page)
        // The login result is fed back by hand. Only then does the detail page show the type
        // dialog.
        shadowOf(detail).receiveResult(login.intent, shadowOf(page).resultCode, null)

        // last() takes the newest dialog, since earlier tests or steps may have left others in the
        // shown list.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<SelectWallpaperTypeDialog>().last()
        dialog.binding.tvDeskWallpaper.performClick()
        awaitMain { TestWallpaperManagerShadow.bitmaps[WallpaperManager.FLAG_SYSTEM] != null }
        assertEquals("设置桌面壁纸成功", latestToastText())
        assertTrue(StaticWallpaperStore.ensurePlayablePath(app)!!.endsWith("wallpaper_1.png"))
        // The map is cleared so the size check below counts only what the "both" option sets.
        TestWallpaperManagerShadow.bitmaps.clear()
        dialog.binding.tvAllWallpaper.performClick()
        // Setting home and lock together fills two which keys in the shadow's map.
        awaitMain { TestWallpaperManagerShadow.bitmaps.size == 2 }
        assertEquals("设置桌面和锁屏成功", latestToastText())

        // 会员壁纸：非会员去开通会员，不弹设置框
        val vipDetail = openDetail(grid, 3)
        // The dialog count is taken before the tap, so the check below proves no new type dialog
        // opened.
        val dialogs = ShadowDialog.getShownDialogs().filterIsInstance<SelectWallpaperTypeDialog>().size
        click(vipDetail, R.id.ll_set_wallpaper)
        var started: Intent? = null
        awaitMain { started = nextStarted(); started != null }
        assertEquals(UserVipActivity::class.java.name, started!!.component!!.className)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().filterIsInstance<SelectWallpaperTypeDialog>().size)
    }

    @Test
    fun setVideoWallpaper_opensTheVideoServicePreview_thenTheDesktopTip() {
        apiLogin("wallpaper-video")
        val home = openHome()
        // Without tapping the static tab, the home page shows the default dynamic catalog, which
        // has 4 items.
        val controller = openDetailController(grid(home, 4), 0)
        val detail = controller.get()
        click(detail, R.id.ll_set_wallpaper)
        var started: Intent? = null
        awaitMain { started = nextStarted(); started != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started!!.action)
        assertEquals(VideoWallpaperService::class.java.name, started!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        // The service resolves the locally saved video file that the detail page stored before
        // opening the system preview.
        val saved = runBlocking { service.resolveSource() }!!
        assertEquals(LiveWallpaperStore.buildSavePath(app, "video.mp4"), saved)

        // 从系统预览回来：提示回桌面查看
        controller.pause().resume()
        assertTrue(ShadowDialog.getLatestDialog() is TipsDialog)

        // 只按地址设置时直接播放地址
        LiveWallpaperStore.save(app, "", "http://127.0.0.1/v.mp4")
        assertEquals("http://127.0.0.1/v.mp4", runBlocking { service.resolveSource() })
    }

    @Test
    fun detail_collectShareSaveAndPreview() {
        apiLogin("wallpaper-collect")
        val home = openHome()
        click(home, R.id.staticLayout)
        val detail = openDetail(grid(home, 10), 0)
        val label = shown<TextView>(detail.window.decorView, R.id.tv_collection)!!
        click(detail, R.id.ll_collection)
        awaitMain { label.text == "已收藏" }
        // Reads the catalog back from the API to confirm the favorite was stored server-side, not
        // only in the label.
        assertTrue(runBlocking { com.prirovio.fundesktopcomponent.api.RetrofitClient.getInstance().apiService.getWallpaperList("s1", 1) }.result.records!!.first().isFavorite)
        click(detail, R.id.ll_collection)
        awaitMain { label.text == "收藏" }

        click(detail, R.id.shareTv)
        // 各分享按钮走到各自的 SDK：未安装时提示用户
        val share = (ShadowDialog.getLatestDialog() as ShareDialog).binding
        // No share apps are installed under Robolectric, so each button ends in its "not
        // installed" toast.
        for ((button, text) in listOf(share.wx to "您还未安装微信", share.qq to "您还未安装QQ", share.doyin to "您还未安装抖音或抖音极速版")) {
            button.performClick()
            assertEquals(text, latestToastText())
        }
        share.kuaishou.performClick()
        (ShadowDialog.getLatestDialog() as TipsDialog).binding.confirmTv.performClick()
        assertEquals("您还未安装快手或快手极速版", latestToastText())

        click(detail, R.id.ll_save)
        awaitMain { latestToastText() == "已保存到相册" }

        click(detail, R.id.ll_preview)
        assertEquals(View.VISIBLE, detail.requireViewById<View>(R.id.previewLayout).visibility)
        assertEquals(View.GONE, detail.requireViewById<View>(R.id.iv_back).visibility)
    }

    @Test
    fun collectEvent_marksTheWallpaperInEveryCatalog() {
        // The view model is used directly, without an activity.
        val store = WallpaperCatalogStoreViewModel()
        store.ensureFirstPage("s1")
        store.ensureFirstPage("hot1")
        awaitMain { store.page("s1").hasLoadedSuccess && store.page("hot1").hasLoadedSuccess }

        // With 4 as the second argument, no wallpaper gets marked.
        store.applyFavorite(3, 4, 0, 1, "s1-01")
        assertTrue(store.page("s1").wallpaperList.none { it.isFavorite })
        store.applyFavorite(3, 3, 0, 1, "s1-01")
        assertTrue(store.page("s1").wallpaperList.first { it.id == "s1-01" }.isFavorite)
        // s1-01 also appears in catalog hot1, and the same call marks it there too.
        assertTrue(store.page("hot1").wallpaperList.first { it.id == "s1-01" }.isFavorite)
    }
}

/** 可见的（isShown）第一个该 id 的视图：首页里静态 / 动态两套列表同名。 */
fun <T : View> shown(root: View, id: Int): T? {
    // A depth-first, pre-order search that returns the first match. isShown is false if any
    // ancestor is hidden.
    if (root.id == id && root.isShown) @Suppress("UNCHECKED_CAST") return root as T
    if (root is ViewGroup) for (i in 0 until root.childCount) shown<T>(root.getChildAt(i), id)?.let { return it }
    return null
}

/** 当前可见的分类网格，等首屏数据绑定好。 */
fun grid(activity: Activity, count: Int): RecyclerView {
    var rv: RecyclerView? = null
    // Waits for a visible rv_content with exactly count items whose position 0 has a bound view
    // holder, so clickRow can find rows.
    awaitMain { rv = allShown<RecyclerView>(activity.window.decorView, R.id.rv_content).firstOrNull { it.adapter?.itemCount == count && it.findViewHolderForAdapterPosition(0) != null }; rv != null }
    return rv!!
}

/** ViewPager2 的相邻页也挂在窗口上：列出全部可见的同 id 视图。 */
fun <T : View> allShown(root: View, id: Int): List<T> =
    (if (root.id == id && root.isShown) listOf(@Suppress("UNCHECKED_CAST") (root as T)) else emptyList()) +
        (if (root is ViewGroup) (0 until root.childCount).flatMap { allShown<T>(root.getChildAt(it), id) } else emptyList())

/** 该页发出的、等结果的某个页面的请求（Robolectric 记下全部启动，按类名取）。 */
fun startedForResult(activity: Activity, className: String): ShadowActivity.IntentForResult {
    var found: ShadowActivity.IntentForResult? = null
    // Pops every recorded for-result start until the class matches. Starts that don't match are
    // discarded.
    awaitMain { found = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == className }; found != null }
    return found!!
}

/** 点网格里的一张壁纸，按它发出的 Intent 打开详情页。 */
fun openDetail(grid: RecyclerView, index: Int): WallpaperDetailActivity = openDetailController(grid, index).get()

fun openDetailController(grid: RecyclerView, index: Int): ActivityController<WallpaperDetailActivity> {
    clickRow(grid, index)
    // Uses the next intent in the application-wide queue, which is the one the clickRow tap just
    // started.
    val controller = Robolectric.buildActivity(WallpaperDetailActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
    // The detail page is ready once its set-wallpaper button is visible.
    awaitMain { shown<View>(controller.get().window.decorView, R.id.ll_set_wallpaper) != null }
    return controller
}

/*
 * Exercises ResourceSearchActivity, opened from the wallpaper tab on the home screen, while
 * TestServer answers the requests. open() starts home and lets the caller act on the tab view. It
 * then clicks the search icon and builds the search activity from the intent home launched. The
 * first test covers the rotating hint words, the hot words, and the history kept in
 * ResourceSearchHistoryStore, including the confirm dialog for clearing it. The second searches a
 * keyword, switches result tabs, follows results to their target screens, and checks paging and
 * the empty state; idleUntil polls until the asynchronous loads reach the views.
 */
package com.prirovio.fundesktopcomponent.search

import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchRequest
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.head.HeadListActivity
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 搜索页：推荐词、历史、按关键词分 Tab 搜索、空结果、打开结果 */
@RunWith(RobolectricTestRunner::class)
class ResourceSearchTest {

    @Before
    fun setUp() {
        // Referencing TestServer.server initialises it before the home screen makes requests, and
        // MyApplication.context is set for code that reads it.
        TestServer.server
        MyApplication.context = RuntimeEnvironment.getApplication()
    }

    /** 从首页壁纸 Tab 的搜索入口打开 */
    private fun open(onHomeTab: (View) -> Unit = {}): ResourceSearchActivity {
        val home = startHome()
        val tab = home.tabView<WallpapersFragment>()
        onHomeTab(tab)
        tab.findViewById<View>(R.id.ivSearch)!!.performClick()
        return Robolectric.buildActivity(ResourceSearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun searchPageShowsHintWordsHotWordsAndHistory() {
        // 首页 Tab 的搜索框也轮播提示词
        val activity = open { tab -> tab.findViewById<SearchHintFlipper>(R.id.searchHintFlipper)!!.let { idleUntil { it.childCount == 2 } } }
        val b = ActivityBinding(activity)
        idleUntil { b.hot.adapter!!.itemCount > 0 }
        // The search page's flipper is expected to hold the same two hint words, in server order.
        assertEquals(listOf("星空", "动漫"), (0 until b.flipper.childCount).map { (b.flipper.getChildAt(it) as android.widget.TextView).text.toString() })
        assertEquals(3, b.hot.adapter!!.itemCount)

        // 空输入时搜索提示词
        b.search.performClick()
        idleUntil { activity.findViewById<View>(R.id.resultLayout)!!.visibility == View.VISIBLE }
        assertEquals(listOf("星空"), ResourceSearchHistoryStore.loadRecent())
        // 热搜词直接搜索，记到历史最前
        activity.findViewById<View>(R.id.ivClear)!!.performClick()
        // 点第一个热搜词（直接取它的条目，不等列表排版）
        @Suppress("UNCHECKED_CAST") val hot = b.hot.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        // A holder for position 0 is created and bound straight from the adapter and then clicked;
        // this works only because the click listener is attached while creating or binding, not
        // during layout.
        hot.createViewHolder(b.hot, hot.getItemViewType(0)).also { hot.bindViewHolder(it, 0) }.itemView.performClick()
        // The hot word "时钟" goes to the front of history and the earlier "星空" moves to second.
        idleUntil { ResourceSearchHistoryStore.loadRecent() == listOf("时钟", "星空") }
        // 清空历史须在弹窗里确认
        activity.findViewById<View>(R.id.ivClear)!!.performClick()
        activity.findViewById<View>(R.id.tvClearRecent)!!.performClick()
        // The latest dialog is cast to TipsDialog, and its binding exposes the title and confirm
        // button.
        val confirm = (ShadowDialog.getLatestDialog() as TipsDialog).binding
        assertEquals("清空历史记录", confirm.title.text.toString())
        confirm.confirmTv.performClick()
        assertTrue(ResourceSearchHistoryStore.loadRecent().isEmpty())
        // Once history is empty the whole recent section is hidden, not just emptied.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recentLayout)!!.visibility)
    }

    @Test
    fun searchFiltersByKeywordPerTabAndOpensFeaturesWallpapersAndWidgets() {
        val activity = open()
        val b = ActivityBinding(activity)
        b.keyword.setText("星空")
        b.search.performClick()
        // The wait is for a bound holder at position 1, not just a non-zero count, because the
        // click below needs a laid-out view.
        idleUntil { (b.result.adapter?.itemCount ?: 0) > 0 && b.result.findViewHolderForAdapterPosition(1) != null }
        // 全部 Tab：相关功能按路由打开（「星空头像」→ 头像列表）
        assertEquals(1, b.result.adapter!!.getItemViewType(1))
        b.result.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(HeadListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tabDesktop)!!.performClick()
        // In the desktop tab, rows of view type 3 are widgets, and clicking one opens
        // WidgetCustomActivity.
        idleUntil { b.result.findViewHolderForAdapterPosition(0) != null && b.result.adapter!!.getItemViewType(0) == 3 }
        b.result.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(WidgetCustomActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tabStatic)!!.performClick()
        // 分 Tab 每页 9 条，首页之后接着取下一页，直到服务端的总数
        val total = runBlocking {
            RetrofitClient.getInstance().apiService.searchAppResources(AppResourceSearchRequest("chenguangWallpaper", "星空", "STATIC"))
        }.result.staticWallpaper.total
        assertTrue(total > 9)
        // Only view type 2 rows are counted, so the wallpaper rows alone must reach the server
        // total, which proves every page was fetched.
        idleUntil { b.result.findViewHolderForAdapterPosition(0) != null && (0 until b.result.adapter!!.itemCount).count { b.result.adapter!!.getItemViewType(it) == 2 } == total }
        b.result.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperDetailActivity::class.java.name, next.component!!.className)
        // WallpaperDetailActivity receives the result list as a parcelable extra, and every item
        // must be resType 3 with the keyword in its name.
        val list = next.getParcelableArrayListExtra("currentWallpaperList", WallpaperBean::class.java)!!
        assertTrue(list.isNotEmpty() && list.all { it.resType == 3 && it.name!!.contains("星空") })

        b.keyword.setText("没有这个词")
        b.search.performClick()
        // A keyword with no matches must end with emptyLayout visible.
        idleUntil { activity.findViewById<View>(R.id.emptyLayout)!!.visibility == View.VISIBLE }
    }

    /**
     * Looks up the search page views once; each !! makes a missing id fail when the binding is
     * constructed.
     */
    private class ActivityBinding(a: ResourceSearchActivity) {
        val flipper: SearchHintFlipper = a.findViewById(R.id.hintFlipper)!!
        val hot: androidx.recyclerview.widget.RecyclerView = a.findViewById(R.id.rvHot)!!
        val result: androidx.recyclerview.widget.RecyclerView = a.findViewById(R.id.rvResult)!!
        val keyword: android.widget.EditText = a.findViewById(R.id.etKeyword)!!
        val search: View = a.findViewById(R.id.tvSearch)!!
    }
}

package com.prirovio.fundesktopcomponent.search

import android.view.View
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 搜索页：推荐词、历史、按关键词分 Tab 搜索、空结果、打开结果 */
@RunWith(RobolectricTestRunner::class)
class ResourceSearchTest {

    @Before
    fun setUp() {
        TestServer.server
        MyApplication.context = RuntimeEnvironment.getApplication()
    }

    private fun open() = Robolectric.buildActivity(ResourceSearchActivity::class.java).setup().get()

    @Test
    fun searchPageShowsHintWordsHotWordsAndHistory() {
        val activity = open()
        val b = ActivityBinding(activity)
        idleUntil { b.hot.adapter!!.itemCount > 0 }
        assertEquals(listOf("星空", "动漫"), (0 until b.flipper.childCount).map { (b.flipper.getChildAt(it) as android.widget.TextView).text.toString() })
        assertEquals(3, b.hot.adapter!!.itemCount)

        // 空输入时搜索提示词
        b.search.performClick()
        idleUntil { activity.findViewById<View>(com.prirovio.fundesktopcomponent.R.id.resultLayout)!!.visibility == View.VISIBLE }
        assertEquals(listOf("星空"), ResourceSearchHistoryStore.loadRecent())
        ResourceSearchHistoryStore.clear()
        assertTrue(ResourceSearchHistoryStore.loadRecent().isEmpty())
    }

    @Test
    fun searchFiltersByKeywordPerTabAndOpensAWallpaper() {
        val activity = open()
        val b = ActivityBinding(activity)
        b.keyword.setText("星空")
        b.search.performClick()
        idleUntil { (b.result.adapter?.itemCount ?: 0) > 0 }
        activity.findViewById<View>(com.prirovio.fundesktopcomponent.R.id.tabStatic)!!.performClick()
        idleUntil { b.result.findViewHolderForAdapterPosition(0) != null && b.result.adapter!!.getItemViewType(0) == 2 }
        b.result.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperDetailActivity::class.java.name, next.component!!.className)
        val list = next.getParcelableArrayListExtra("currentWallpaperList", WallpaperBean::class.java)!!
        assertTrue(list.isNotEmpty() && list.all { it.resType == 3 && it.name!!.contains("星空") })

        b.keyword.setText("没有这个词")
        b.search.performClick()
        idleUntil { activity.findViewById<View>(com.prirovio.fundesktopcomponent.R.id.emptyLayout)!!.visibility == View.VISIBLE }
    }

    private class ActivityBinding(a: ResourceSearchActivity) {
        val flipper: SearchHintFlipper = a.findViewById(com.prirovio.fundesktopcomponent.R.id.hintFlipper)!!
        val hot: androidx.recyclerview.widget.RecyclerView = a.findViewById(com.prirovio.fundesktopcomponent.R.id.rvHot)!!
        val result: androidx.recyclerview.widget.RecyclerView = a.findViewById(com.prirovio.fundesktopcomponent.R.id.rvResult)!!
        val keyword: android.widget.EditText = a.findViewById(com.prirovio.fundesktopcomponent.R.id.etKeyword)!!
        val search: View = a.findViewById(com.prirovio.fundesktopcomponent.R.id.tvSearch)!!
    }
}

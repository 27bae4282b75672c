package com.prirovio.fundesktopcomponent.head

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusCollectNotifyEvent
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 头像：列表、详情收藏、挂饰定制 */
@RunWith(RobolectricTestRunner::class)
class HeadScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api get() = RetrofitClient.getInstance().apiService

    @Before
    fun setUp() {
        TestServer.server
        MyApplication.context = app
    }

    @After
    fun tearDown() {
        Constant.token = ""
        UserInfoCache.clear(app)
    }

    private fun firstAvatar(): WallpaperBean = runBlocking { api.getWallpaperList("a1", 1, 10) }.result.records!!.first()

    @Test
    fun avatarListShowsTheOnlyCategoryWithoutTabsAndOpensTheDetail() {
        val intent = Intent(app, HeadListActivity::class.java).putExtra("styleCode", "avatar_wallpaper")
        val activity = Robolectric.buildActivity(HeadListActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_content)!!
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_title)!!.visibility)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HeadDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(firstAvatar().id, next.getParcelableExtra("wallpaper_bean", WallpaperBean::class.java)!!.id)
        assertTrue(next.getBooleanExtra("default_square_preview", false))
    }

    class CollectEvents {
        val events = mutableListOf<EventBusCollectNotifyEvent>()
        @Subscribe
        fun on(event: EventBusCollectNotifyEvent) {
            events += event
        }
    }

    @Test
    fun avatarDetailCollectsAndUncollectsOnTheServerAndTellsTheLists() {
        val login = runBlocking { api.guestLogin("head-test-device") }
        Constant.token = login.result.accessToken
        UserInfoCache.cache(app, runBlocking { api.getUserInfo() }.result)
        val listener = CollectEvents().also { EventBus.getDefault().register(it) }
        try {
            val bean = firstAvatar()
            val intent = Intent(app, HeadDetailsActivity::class.java).putExtra("wallpaper_bean", bean).putExtra("position", 3)
            val activity = Robolectric.buildActivity(HeadDetailsActivity::class.java, intent).setup().get()
            val label = activity.findViewById<TextView>(R.id.tv_collection)!!
            activity.findViewById<View>(R.id.collectLayout)!!.performClick()
            idleUntil { label.text.toString() == "已收藏" }
            assertTrue(runBlocking { api.getWallpaperList("a1", 1, 10) }.result.records!!.first { it.id == bean.id }.isFavorite)
            activity.findViewById<View>(R.id.collectLayout)!!.performClick()
            idleUntil { label.text.toString() == "收藏" }
            assertEquals(listOf(1, 0), listener.events.filter { it.type == 7 && it.position == 3 }.map { it.collect })
        } finally {
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test
    fun customisePageListsOrnamentsAfterTheNoneEntryAndMovesTheSelection() {
        val intent = Intent(app, HeadCustomActivity::class.java).putExtra("wallpaper_bean", firstAvatar())
        val activity = Robolectric.buildActivity(HeadCustomActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val ornaments = runBlocking { api.getWallpaperList("avatar_ornament", 1, 50) }.result.records!!
        idleUntil { rv.adapter!!.itemCount == ornaments.size + 1 && rv.findViewHolderForAdapterPosition(1) != null }
        val checkOf = { pos: Int -> rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.ivCheck)!!.visibility }
        assertEquals(View.VISIBLE, checkOf(0))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout2)!!.performClick()
        idleUntil { checkOf(1) == View.VISIBLE }
        assertEquals(View.GONE, checkOf(0))
    }
}

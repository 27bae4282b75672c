/*
 * Drives the avatar screens through Robolectric against the in-process TestServer. It covers the
 * wallpaper-tab entry into HeadListActivity and the list's paging, plus HeadDetailsActivity's
 * preview shape, collect, share, save and VIP gate. It also covers HeadCustomActivity's ornament
 * picker and a push deep link that home turns into the detail screen. Each screen is built from
 * the intent the previous one started, and idleUntil polls until asynchronous results reach the
 * views. Expected values are read back through the same Retrofit API, so assertions follow
 * whatever the server holds. tearDown clears the token and cached user so each test starts logged
 * out.
 */
package com.prirovio.fundesktopcomponent.head

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.latestToastText
import com.prirovio.fundesktopcomponent.homepage.loginWithCode
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.wallpaper.startedForResult
import com.prirovio.fundesktopcomponent.widget.ShareDialog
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
import org.robolectric.shadows.ShadowDialog

/** 头像：从壁纸 Tab 入口或推送进入，列表、详情收藏 / 分享 / 保存、挂饰定制 */
@RunWith(RobolectricTestRunner::class)
class HeadScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the RetrofitClient singleton for its service instead of keeping
     * one instance in the test.
     */
    private val api get() = RetrofitClient.getInstance().apiService

    @Before
    fun setUp() {
        // The value is unused; reading it makes sure TestServer.server exists before any activity
        // sends a request.
        TestServer.server
        // Code that reads MyApplication.context gets the test application.
        MyApplication.context = app
    }

    @After
    fun tearDown() {
        // Clearing both the token and the cached user keeps a login made in one test out of the
        // next.
        Constant.token = ""
        UserInfoCache.clear(app)
    }

    /**
     * Grants the older write permission together with the media-read permissions, so save paths
     * pass their checks whichever set the code asks about.
     */
    private fun grantStorage() = shadowOf(app).grantPermissions(
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"
    )

    /**
     * Fetches page 1 (page size 10) of category a1 synchronously and returns its first record; the
     * !! and first() throw if the server returns no records.
     */
    private fun firstAvatar(): WallpaperBean = runBlocking { api.getWallpaperList("a1", 1, 10) }.result.records!!.first()

    @Test
    fun avatarEntryOfTheWallpapersTabListsTheOnlyCategoryWithoutTabsOpensTheDetailAndPages() {
        // 首页默认壁纸 Tab，金刚区「头像」入口
        val home = startHome()
        // Entries of the wallpapers tab; position 1 is the avatar entry tapped below.
        val entries = home.tabView<WallpapersFragment>().findViewById<RecyclerView>(R.id.recyclerViewTab)!!
        // A view holder exists only after the adapter has data and has been laid out, so the test
        // polls for it before clicking.
        idleUntil { entries.findViewHolderForAdapterPosition(1) != null }
        entries.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_item)!!.performClick()
        // The list activity is built from the intent home actually started, as a real launch would
        // be.
        val activity = Robolectric.buildActivity(HeadListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_content)!!
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        // With a single category the title strip stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_title)!!.visibility)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HeadDetailsActivity::class.java.name, next.component!!.className)
        // The detail screen receives the tapped bean as a parcelable extra; matching its id with
        // firstAvatar ties list position 0 to the server's first record.
        assertEquals(firstAvatar().id, next.getParcelableExtra("wallpaper_bean", WallpaperBean::class.java)!!.id)
        // 从列表进入默认方形预览，点圆形切回
        val detail = Robolectric.buildActivity(HeadDetailsActivity::class.java, next).setup().get()
        // Opened from the list, the detail starts with the square preview selected.
        idleUntil { detail.findViewById<View>(R.id.rectangleIv)!!.isSelected }
        detail.findViewById<View>(R.id.ovalLayout)!!.performClick()
        idleUntil { detail.findViewById<View>(R.id.ovalIv)!!.isSelected && !detail.findViewById<View>(R.id.rectangleIv)!!.isSelected }
        // 滑到底加载下一页
        val all = runBlocking { api.getWallpaperList("a1", 1, 10) }.result
        // Before any scroll only the first page is in the adapter, so the count equals that page's
        // records.
        assertEquals(all.records!!.size, rv.adapter!!.itemCount)
        // Scrolling far past the end makes the list request more pages; the wait ends once the
        // count reaches the server's total.
        rv.scrollBy(0, 100_000)
        idleUntil { rv.adapter!!.itemCount == all.total }
    }

    /**
     * EventBus subscriber that keeps every EventBusCollectNotifyEvent posted while it is
     * registered.
     */
    class CollectEvents {
        val events = mutableListOf<EventBusCollectNotifyEvent>()
        @Subscribe
        fun on(event: EventBusCollectNotifyEvent) {
            events += event
        }
    }

    @Test
    fun avatarDetailCollectsAndUncollectsOnTheServerAndTellsTheLists() {
        // Collecting in this test runs as a user logged in through the API for this device id.
        apiLogin("head-test-device")
        val listener = CollectEvents().also { EventBus.getDefault().register(it) }
        try {
            val bean = firstAvatar()
            // Position 3 travels with the bean so the events this screen posts can be told apart
            // below.
            val intent = Intent(app, HeadDetailsActivity::class.java).putExtra("wallpaper_bean", bean).putExtra("position", 3)
            val activity = Robolectric.buildActivity(HeadDetailsActivity::class.java, intent).setup().get()
            val label = activity.findViewById<TextView>(R.id.tv_collection)!!
            activity.findViewById<View>(R.id.collectLayout)!!.performClick()
            idleUntil { label.text.toString() == "已收藏" }
            // Confirms the collect on the server, not just in the label.
            assertTrue(runBlocking { api.getWallpaperList("a1", 1, 10) }.result.records!!.first { it.id == bean.id }.isFavorite)
            activity.findViewById<View>(R.id.collectLayout)!!.performClick()
            idleUntil { label.text.toString() == "收藏" }
            // Of the events with type 7 for position 3, the collect values must be 1 after
            // collecting and then 0 after uncollecting, in that order.
            assertEquals(listOf(1, 0), listener.events.filter { it.type == 7 && it.position == 3 }.map { it.collect })
        } finally {
            // Unregistering in finally keeps a failing assertion from leaving the subscriber
            // attached to the default bus for later tests.
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test
    fun loggedOutCollectLogsInThenCollectsAndSavesNothingToTheAlbum() {
        grantStorage()
        val bean = firstAvatar()
        val activity = Robolectric.buildActivity(HeadDetailsActivity::class.java, Intent(app, HeadDetailsActivity::class.java).putExtra("wallpaper_bean", bean))
            .setup().get()
        activity.findViewById<View>(R.id.collectLayout)!!.performClick()
        // Tapping collect while logged out starts the code-login page for a result instead of
        // collecting.
        val login = startedForResult(activity, CodeLoginDialogActivity::class.java.name)
        val page = Robolectric.buildActivity(CodeLoginDialogActivity::class.java, login.intent).setup().get()
        loginWithCode("13600136026", page)
        // Hands the login page's result code back to the detail activity, as the framework would
        // on return; only then does the collect go through.
        shadowOf(activity).receiveResult(login.intent, shadowOf(page).resultCode, null)
        idleUntil { activity.findViewById<TextView>(R.id.tv_collection)!!.text.toString() == "已收藏" }
        assertTrue(runBlocking { api.getWallpaperList("a1", 1, 10) }.result.records!!.first { it.id == bean.id }.isFavorite)
        // 相册保存走 MediaStore 插入
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun customisePageListsOrnamentsAfterTheNoneEntryMovesTheSelectionAndSavesTheComposedImage() {
        // The customise page receives the bean to decorate in the same extra the detail screen
        // uses.
        val intent = Intent(app, HeadCustomActivity::class.java).putExtra("wallpaper_bean", firstAvatar())
        val activity = Robolectric.buildActivity(HeadCustomActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val ornaments = runBlocking { api.getWallpaperList("avatar_ornament", 1, 50) }.result.records!!
        // The adapter holds one entry more than the server's ornaments: the none entry sits at
        // position 0, ahead of them.
        idleUntil { rv.adapter!!.itemCount == ornaments.size + 1 && rv.findViewHolderForAdapterPosition(1) != null }
        // Looks the holder up again on each call, so it reads whatever is bound at that position
        // right now.
        val checkOf = { pos: Int -> rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.ivCheck)!!.visibility }
        // With nothing chosen yet, the none entry carries the check mark.
        assertEquals(View.VISIBLE, checkOf(0))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout2)!!.performClick()
        idleUntil { checkOf(1) == View.VISIBLE }
        // Selection is single: checking position 1 hides the mark on position 0.
        assertEquals(View.GONE, checkOf(0))
        grantStorage()
        // Storage was granted just before, so the save gets past the permission check and ends in
        // the success toast.
        activity.findViewById<View>(R.id.saveTv)!!.performClick()
        idleUntil { latestToastText() == "保存成功，请到相册查看头像" }
    }

    @Test
    fun avatarDetailSharesSavesToTheAlbumAndSendsNonVipsToVipForVipAvatars() {
        apiLogin("head-save-device")
        grantStorage()
        // Each call builds a fresh detail activity, so the second screen sees the bean's changed
        // userRange.
        val open = { bean: WallpaperBean ->
            Robolectric.buildActivity(HeadDetailsActivity::class.java, Intent(app, HeadDetailsActivity::class.java).putExtra("wallpaper_bean", bean))
                .setup().get()
        }
        val bean = firstAvatar()
        val activity = open(bean)
        activity.findViewById<View>(R.id.shareTv)!!.performClick()
        // Share opens a ShareDialog; dismissing it keeps it from covering the later save tap.
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<View>(R.id.saveTv)!!.performClick()
        idleUntil { latestToastText() == "保存成功，请到相册查看头像" }

        // Only the local bean changes; with userRange 2 the logged-in non-VIP user's save is sent
        // to the VIP page instead of saving.
        bean.userRange = 2
        val vipOnly = open(bean)
        vipOnly.findViewById<View>(R.id.saveTv)!!.performClick()
        // peek leaves the intent queued; the next line consumes it.
        idleUntil { shadowOf(vipOnly).peekNextStartedActivity() != null }
        assertEquals(UserVipActivity::class.java.name, shadowOf(vipOnly).nextStartedActivity.component!!.className)
    }

    @Test
    fun avatarPushLinkOpensTheAvatarDetailFromTheHomePage() {
        val bean = firstAvatar()
        // A headDetails link carries the avatar's id and resType; the home page resolves it and
        // opens the detail screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xmbzwallpaper://home?type=headDetails&id=${bean.id}&resType=${bean.resType}"))
        val home = Robolectric.buildActivity(HomePageActivity::class.java, link).setup().get()
        // Safe calls because nothing may have been started yet while polling.
        idleUntil { shadowOf(home).peekNextStartedActivity()?.component?.className == HeadDetailsActivity::class.java.name }
        assertEquals(bean.id, shadowOf(home).nextStartedActivity.getParcelableExtra("wallpaper_bean", WallpaperBean::class.java)!!.id)
    }
}

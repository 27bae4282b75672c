/*
 * Runs the DIY carousel (lunbo) and lenticular (guangshan) wallpaper flows end to end against the
 * TestServer backend, with wallpaper calls routed through TestWallpaperManagerShadow. The flow
 * helpers chain in order. openDiy reaches the DIY page from the home tab, make opens a maker page
 * and feeds it picked photos as a Matisse result, and preview or openedService reads which
 * activity or wallpaper service was launched next. Later tests call the stores, services and
 * resolvers directly to check saved works, playback order, re-editing, asset restore and the time,
 * weather and frequency rules.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.homepage.openMineTab
import com.prirovio.fundesktopcomponent.homepage.tap
import com.prirovio.fundesktopcomponent.mine.view.commonfunction.MyWorkActivity
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyLunboActivity
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyWallpaperActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.ui.MatisseActivity
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.mine.bean.MyWorkRecord
import com.prirovio.fundesktopcomponent.mine.util.MyWorkStore
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboFrequency
import com.prirovio.fundesktopcomponent.wallpaper.service.DiyLunboWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.LenticularWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.WeatherWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyGuangshanWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyLunboWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.GravityWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules
import com.prirovio.fundesktopcomponent.wallpaper.util.TimeWallpaperResolver
import com.prirovio.fundesktopcomponent.wallpaper.util.cacheSpecialWallpaperAssets
import com.prirovio.fundesktopcomponent.wallpaper.util.setDiyGuangshanLiveWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setDiyLunboLiveWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setLenticularLiveWallpaper
import java.io.File
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestWallpaperManagerShadow::class])
class DiyAndRestoreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Reading the property is enough to make the shared fake backend exist before any request
        // is sent.
        TestServer.server
    }

    /** 用户在相册选的照片（应用外的文件）。 */
    private fun photos(count: Int): List<String> = (0 until count).map { i ->
        File(app.externalCacheDir ?: app.cacheDir, "pick_$i.png").apply {
            // Each 20x30 bitmap gets its own colour, so the files differ: i=0 is opaque black
            // (0xFF000000), and i=1 adds 0x3300, giving 0xFF003300.
            outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF000000.toInt() + i * 0x3300) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.absolutePath
    }

    /**
     * Runs the setter on a bare Activity and advances the main looper by one second so delayed
     * launches happen. It returns the class name in the live-wallpaper component extra of the next
     * started intent; the !! throws if no intent was started or it lacks the extra.
     */
    private fun openedService(set: Activity.() -> Unit): String {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.set()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(activity).nextStartedActivity
            .getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className
    }

    /** 首页壁纸页的 DIY 入口 */
    private fun openDiy(): DiyWallpaperActivity {
        // The test waits until all 7 tabs are bound, then clicks row 5, which the test expects to
        // open the DIY page.
        val tabs = startHome().requireViewById<RecyclerView>(R.id.recyclerViewTab)
        awaitMain { tabs.adapter?.itemCount == 7 }
        clickRow(tabs, 5, R.id.ll_item)
        // Permissions are granted before the page is built, so DiyWallpaperActivity is created
        // with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // Robolectric only records started intents, so the DIY activity is built by hand from the
        // recorded one.
        return Robolectric.buildActivity(DiyWallpaperActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** 打开制作页，选图后点“设为壁纸” */
    private fun make(diy: Activity, entry: Int, photoCount: Int): Activity {
        // The entry view chooses the maker, and its class is read from the started intent, so one
        // helper serves both the carousel and the lenticular makers.
        diy.requireViewById<View>(entry).performClick()
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val maker = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Clicking row 0's image opens the picker, which startedForResult locates among the
        // started intents.
        clickRow(maker.requireViewById(R.id.rv_photos), 0, R.id.imageView)
        val picker = startedForResult(maker, MatisseActivity::class.java.name)
        // The picked paths are returned as if the picker finished with RESULT_OK.
        shadowOf(maker).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, ArrayList(photos(photoCount))))
        // The maker is returned so a caller can press the same button again later, as the VIP
        // retry does.
        maker.requireViewById<View>(R.id.btn_set_wallpaper).performClick()
        return maker
    }

    private fun preview(): String? {
        var intent: Intent? = null
        // Picker launches are also recorded, so Matisse intents are skipped until a different
        // launch appears.
        awaitMain { intent = shadowOf(app).nextStartedActivity?.takeUnless { it.component?.className == MatisseActivity::class.java.name }; intent != null }
        // A live-wallpaper preview carries the component extra; otherwise the launched activity's
        // class is returned. So the result is either a service name or a page such as
        // UserVipActivity.
        return intent!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)?.className ?: intent!!.component!!.className
    }

    // 只有测试代码能把替身服务端里的用户置为会员
    private fun makeVip() {
        // Reaches the private users map of the fake server by reflection. The entry is keyed by
        // the logged-in user's id, so this needs a prior login, or the !! on getCache throws.
        val users = TestServer.server.javaClass.getDeclaredField("users").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (users.get(TestServer.server) as Map<String, JsonObject>)[UserInfoCache.getCache(app)!!.id]!!.addProperty("memberStatus", 2)
    }

    /** 首页壁纸页 DIY 入口 → 轮播 / 光栅：选图后设为壁纸，非会员先去开通，会员保存作品并打开对应服务的预览。 */
    @Test
    fun diyPageFromTheWallpapersTab_carouselAndLenticularAreForVipsAndSetTheirService() {
        apiLogin("diy-maker")
        // These two shared static switches are fixed at 0 so the run does not depend on values
        // left by earlier tests.
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
        val diy = openDiy()
        // 入口的占位图上写着它做的壁纸
        fun word(entry: Int) = ((diy.requireViewById<View>(entry).parent as ViewGroup).getChildAt(1) as TextView).text.toString()
        assertEquals("DIY轮播壁纸", word(R.id.iv_create_lunbo))
        assertEquals("DIY光栅壁纸", word(R.id.iv_create_guangshan))
        val lunbo = make(diy, R.id.iv_create_lunbo, 3)
        // A non-VIP pressing set is sent to UserVipActivity instead of a wallpaper preview.
        assertEquals(UserVipActivity::class.java.name, preview())
        makeVip()
        // The same maker is reused after the upgrade, so its picked photos are still in place.
        lunbo.requireViewById<View>(R.id.btn_set_wallpaper).performClick()
        assertEquals(DiyLunboWallpaperService::class.java.name, preview())
        // All 3 picked photos were stored for the carousel service.
        assertEquals(3, DiyLunboWallpaperStore.getPaths(app).size)

        // 光栅玩法引导（无限循环的倾斜动画）当作已看过
        SharedPreferencesHelper(app).putBoolean("IS_FIRST_DIY_GUANGSHAN_GUIDE_SHOW", false)
        make(diy, R.id.iv_create_guangshan, 2)
        assertEquals(LenticularWallpaperService::class.java.name, preview())
        assertEquals(2, DiyGuangshanWallpaperStore.getPaths(app).size)
    }

    /** 首页“我的”Tab → 我的作品：点开保存过的轮播作品回到轮播制作页，照片回显，再次保存仍是同一条作品。 */
    @Test
    fun myWorksFromTheMineTab_reopenASavedCarouselInItsEditor() {
        apiLogin("diy-reopen")
        makeVip()
        make(openDiy(), R.id.iv_create_lunbo, 2)
        assertEquals(DiyLunboWallpaperService::class.java.name, preview())
        // single() also asserts that exactly one work was saved.
        val id = MyWorkStore.getAll(app).single().id

        // openMineTab returns a pair, and its second element is used to tap through to
        // MyWorkActivity.
        val works = openMineTab().second.tap<MyWorkActivity>(R.id.diyWorkLayout)
        val list = works.requireViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { list.childCount == 1 }
        assertEquals("轮播壁纸", list.getChildAt(0).requireViewById<TextView>(R.id.tv_name).text.toString())
        list.getChildAt(0).performClick()
        val editor = Robolectric.buildActivity(DiyLunboActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The title shows 2 restored photos against the limit of 9 shown in it.
        assertEquals("(2/9)", editor.requireViewById<TextView>(R.id.tv_photo_title).text.toString())
        editor.requireViewById<View>(R.id.btn_set_wallpaper).performClick()
        assertEquals(DiyLunboWallpaperService::class.java.name, preview())
        // Saving the reopened work updates the same record rather than adding a second one.
        assertEquals(listOf(id), MyWorkStore.getAll(app).map { it.id })
    }

    /** 重新编辑保存过的轮播作品时删掉一张照片，页面重建（如旋转）后删掉的照片不会回来。 */
    @Test
    fun diyLunbo_editsOfASavedWorkSurviveRecreation() {
        // A null id makes saveLunboWork create a new work; the !! asserts that an id came back.
        val id = MyWorkStore.saveLunboWork(app, null, photos(3), emptyList(), "AUTO", 3, 60)!!
        val editor = Robolectric.buildActivity(DiyLunboActivity::class.java, Intent(app, DiyLunboActivity::class.java).putExtra(DiyLunboActivity.EXTRA_WORK_ID, id)).setup()
        // Deleting row 1 of 3 leaves 2 photos.
        clickRow(editor.get().requireViewById(R.id.rv_photos), 1, R.id.deleteIv)
        assertEquals("(2/9)", editor.get().requireViewById<TextView>(R.id.tv_photo_title).text.toString())
        // recreate destroys and rebuilds the activity with its saved state, so the count must come
        // from that state and not from the stored work, which still has 3 photos.
        editor.recreate()
        assertEquals("(2/9)", editor.get().requireViewById<TextView>(R.id.tv_photo_title).text.toString())
    }

    @Test
    fun diyLunbo_savedWorkPlaysInTurn() {
        val id = MyWorkStore.saveLunboWork(app, null, photos(3), listOf("content://a"), "AUTO", 3, 60)!!
        val record = MyWorkStore.getById(app, id)!!
        assertEquals(MyWorkRecord.WorkType.LUNBO, record.type)
        // The frames are copies under filesDir, so they do not depend on the picked files outside
        // the app.
        assertTrue(record.framePaths.all { it.startsWith(app.filesDir.absolutePath) })
        // The frequency argument 3 is stored as preset(3).
        assertEquals(DiyLunboFrequency.preset(3), DiyLunboWallpaperStore.getFrequency(app))

        assertEquals(DiyLunboWallpaperService::class.java.name, openedService { setDiyLunboLiveWallpaper() })
        val engine = Robolectric.buildService(DiyLunboWallpaperService::class.java).create().get()
            .onCreateEngine() as DiyLunboWallpaperService.LunboEngine
        // The surface is given the photos' own 20x30 size.
        engine.updateSize(20, 30)
        assertTrue(engine.photo != null)
        // Three showNext calls over three photos wrap the index 0→1→2→0, which the next assertion
        // checks.
        engine.showNext()
        engine.showNext()
        engine.showNext()
        assertEquals(0, DiyLunboWallpaperStore.getPlayIndex(app))
    }

    @Test
    fun diyGuangshan_photosReplaceOnlineFramesUntilAnOnlineOneIsSet() {
        // Creates a new lenticular work from 2 photos; the engine then loads exactly those 2
        // frames.
        val id = MyWorkStore.saveGuangshanWork(app, null, photos(2), emptyList())!!
        assertEquals(LenticularWallpaperService::class.java.name, openedService { setDiyGuangshanLiveWallpaper() })
        val engine = Robolectric.buildService(LenticularWallpaperService::class.java).create().get()
            .onCreateEngine() as LenticularWallpaperService.LenticularEngine
        engine.updateSize(20, 30)
        assertEquals(2, engine.frames.size)
        // 再次编辑同一作品：照片替换，旧副本删除
        assertEquals(id, MyWorkStore.saveGuangshanWork(app, id, photos(3), emptyList()))
        // The work folder holds exactly 3 files afterwards, so the 2 earlier copies were removed.
        assertEquals(3, File(app.filesDir, "my_work/$id").listFiles()!!.size)
        assertEquals(3, DiyGuangshanWallpaperStore.getPaths(app).size)

        // Takes the first record with functionType 5 from the fake backend's list.
        val online = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("d2", 1) }.result.records!!
            .first { it.functionType == 5 }
        assertTrue(cacheSpecialWallpaperAssets(app, online))
        openedService { setLenticularLiveWallpaper() }
        // Once an online lenticular wallpaper has been set, the DIY paths are no longer reported
        // as playable.
        assertFalse(DiyGuangshanWallpaperStore.ensurePlayablePaths(app))
    }

    @Test
    fun appStart_restoresDeletedAssetsFromTheirUrls() {
        // Takes the first record with functionType 4, whose assets include the gravity layers used
        // below.
        val bean = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("d2", 1) }.result.records!!
            .first { it.functionType == 4 }
        assertTrue(cacheSpecialWallpaperAssets(app, bean))
        val video = LiveWallpaperStore.buildSavePath(app, "video.mp4")
        LiveWallpaperStore.save(app, video, bean.videoUrl!!)
        // Deleting the saved video and the foreground layer stands in for files removed from
        // storage.
        File(video).delete()
        File(GravityWallpaperStore.assetPath(app, GravityWallpaperStore.LAYER_FOREGROUND)!!).delete()

        // The restored video comes back at the same path it was saved to.
        assertEquals(video, LiveWallpaperStore.ensurePlayablePath(app))
        assertTrue(GravityWallpaperStore.ensureActiveAssets(app))
        assertTrue(WallpaperFileHelper.isValidFile(GravityWallpaperStore.assetPath(app, GravityWallpaperStore.LAYER_FOREGROUND)!!))
    }

    @Test
    fun rules_timeSlotWrapsMidnight_weatherBuckets_frequencyPresets() {
        // The night rule runs from 18:00 to 06:00, crossing midnight.
        val rules = listOf(
            TimeWallpaperShowRules("day", "", "06:00", "18:00"),
            TimeWallpaperShowRules("night", "", "18:00", "06:00"),
        )
        // Sets the hour to h and the minute to 0; the date and other fields come from the current
        // time.
        fun at(h: Int) = TimeWallpaperResolver.resolveCurrentRule(rules, Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, 0) })?.code
        // 06:00 gives day, 18:00 gives night and 02:00 gives night, so a rule's start time is
        // included, a rule does not match at its end time, and the night window wraps past
        // midnight.
        assertEquals("day", at(6))
        assertEquals("night", at(18))
        assertEquals("night", at(2))
        // With only the day rule, 20:00 matches nothing and null is returned.
        assertNull(TimeWallpaperResolver.resolveCurrentRule(rules.take(1), Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 20) }))

        assertEquals("rainy", WeatherWallpaperService.bucketOf("小雪"))
        assertEquals("sunny", WeatherWallpaperService.bucketOf("晴转多云"))
        // A null weather string falls into the cloudy bucket.
        assertEquals("cloudy", WeatherWallpaperService.bucketOf(null))

        // preset(4) is 180 minutes, preset(0) is labelled per unlock, a custom 90-minute value
        // gets its label from the minutes, and the out-of-range preset(9) falls back to DEFAULT.
        assertEquals(180, DiyLunboFrequency.preset(4).minutes)
        assertEquals("每次解锁", DiyLunboFrequency.preset(0).label)
        assertEquals("90分钟", DiyLunboFrequency(6, 90).label)
        assertEquals(DiyLunboFrequency.DEFAULT, DiyLunboFrequency.preset(9))
    }
}

/*
 * Covers each function wallpaper type (functionType 2 to 10) from the home page through the
 * live-wallpaper preview, and then checks what the matching service's engine renders or plays.
 * setUp loads the fake backend's wallpaper list, logs in, and registers an activity for
 * ACTION_CHANGE_LIVE_WALLPAPER. Each test calls apply to open a wallpaper's detail page, press set
 * and return the launched service. It then builds that service's engine at 90x160 with engineOf
 * and checks it against the assets the store saved, drawing a frame or reading the resolved video
 * source.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperItemAdapter
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.charginganimation.clickRow
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.widget.LenticularTransitionEffectDialog
import com.prirovio.fundesktopcomponent.widget.WeatherWallpaperSelectCityDialog
import org.robolectric.shadows.ShadowDialog
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.lenticular.LenticularTransitionType
import com.prirovio.fundesktopcomponent.wallpaper.service.AudioWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.CanvasWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.ClockWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.EmotionWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.LensStickerWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.LenticularWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.ThreeDWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.TimeWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.TouchWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.VideoSourceWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.WeatherWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.store.LensStickerWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.TimeWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.TimeWallpaperResolver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

/** 每种功能壁纸：素材缓存进 store → 打开对应服务的系统预览 → 服务按 store 里的素材出画面。 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestWallpaperManagerShadow::class])
class SpecialLiveWallpapersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept in server order, because the detail pager is opened at a record's index in this list.
     */
    private lateinit var records: List<WallpaperBean>
    /**
     * associateBy keeps the last record for each functionType if a type repeats.
     */
    private lateinit var beans: Map<Int, WallpaperBean>

    @Before
    fun setUp() {
        TestServer.server
        records = runBlocking { RetrofitClient.getInstance().apiService.getWallpaperList("d2", 1) }.result.records!!
        // Each test picks its wallpaper from this map by functionType.
        beans = records.associateBy { it.functionType }
        apiLogin("special-wallpapers")
        // 时钟壁纸只在有页面能处理“更换动态壁纸”时才打开预览
        val chooser = ComponentName("com.android.wallpaper.livepicker", "LiveWallpaperChange")
        // The activity is registered first, then given a default-category filter, so an implicit
        // change-live-wallpaper intent can resolve to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * 首页动态壁纸「特效」分类里点开这一类的壁纸：详情页显示它的预览（previewId），
     * [beforeSet] 里可选槽位，点「设为壁纸」后 [pick] 处理弹框，返回系统预览要打开的服务。
     */
    private fun apply(type: Int, previewId: Int, beforeSet: (WallpaperDetailActivity) -> Unit = {}, pick: () -> Unit = {}): String {
        val home = startHome()
        // Row 1 of the title list is clicked before the wallpaper grid is used.
        clickRow(shown(home.window.decorView, R.id.rv_title)!!, 1, R.id.ll_item)
        // The detail page opens at the record's index in the server list.
        val detail = openDetail(grid(home, 10), records.indexOf(beans.getValue(type)))
        assertEquals(View.VISIBLE, shown<View>(detail.window.decorView, previewId)!!.visibility)
        beforeSet(detail)
        shown<View>(detail.window.decorView, R.id.ll_set_wallpaper)!!.performClick()
        pick()
        var intent: Intent? = null
        // Launches other than the change-live-wallpaper intent are skipped; the ?: keeps an intent
        // already found if a later poll sees none.
        awaitMain { intent = shadowOf(app).nextStartedActivity?.takeIf { it.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER } ?: intent; intent != null }
        return intent!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className
    }

    /**
     * The cast is unchecked, so asking for the wrong engine type fails with a ClassCastException
     * where the result is used.
     */
    private fun <E : CanvasWallpaperService.CanvasEngine> engineOf(cls: Class<out CanvasWallpaperService>): E {
        @Suppress("UNCHECKED_CAST")
        val engine = Robolectric.buildService(cls).create().get().onCreateEngine() as E
        // The surface size matches the 90x160 bitmap that frame() draws into.
        engine.updateSize(90, 160)
        return engine
    }

    /**
     * Draws one frame off screen; several tests check that the centre pixel (45, 80) is not black.
     */
    private fun CanvasWallpaperService.CanvasEngine.frame(): Bitmap =
        Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).also { onDraw(Canvas(it)) }

    /**
     * resolveSource is a suspend function, so it runs inside runBlocking.
     */
    private fun source(cls: Class<out VideoSourceWallpaperService>): String? =
        runBlocking { Robolectric.buildService(cls).create().get().resolveSource() }

    @Test
    fun clock_drawsTheSavedStyle() {
        assertEquals(ClockWallpaperService::class.java.name, apply(2, R.id.clock_preview))
        val engine = engineOf<ClockWallpaperService.ClockEngine>(ClockWallpaperService::class.java)
        // The engine is expected to have loaded style code "01" from the saved assets.
        assertEquals("01", engine.assets!!.config.styleCode)
        assertNotEquals(Color.BLACK, engine.frame().getPixel(45, 80))
    }

    @Test
    fun time_playsTheVideoOfTheCurrentSlot() {
        assertEquals(TimeWallpaperService::class.java.name, apply(3, R.id.time_slot_bar))
        val rules = TimeWallpaperStore.loadRules(app)
        // The slot index comes from the resolver at the current time, and the expected video path
        // is the one stored for that index.
        val index = rules.indexOf(TimeWallpaperResolver.resolveCurrentRule(rules)!!)
        assertEquals(TimeWallpaperStore.videoPath(app, index), source(TimeWallpaperService::class.java))
    }

    @Test
    fun gravity_drawsAllThreeLayers() {
        // Expects the ThreeDWallpaperService class name, given here as a string literal.
        assertEquals("com.prirovio.fundesktopcomponent.wallpaper.service.ThreeDWallpaperService", apply(4, R.id.gravity_preview))
        val engine = engineOf<ThreeDWallpaperService.ThreeDEngine>(ThreeDWallpaperService::class.java)
        assertEquals(3, engine.layers.size)
        assertNotEquals(Color.BLACK, engine.frame().getPixel(45, 80))
    }

    @Test
    fun lenticular_usesTheChosenTransition() {
        // This trailing lambda fills pick, not beforeSet, so it handles the transition dialog
        // shown after set is pressed.
        val name = apply(5, R.id.lenticular_preview) {
            val dialog = ShadowDialog.getLatestDialog() as LenticularTransitionEffectDialog
            dialog.findViewById<View>(R.id.option_slide)!!.performClick()
            dialog.findViewById<View>(R.id.tvConfirm)!!.performClick()
        }
        assertEquals(LenticularWallpaperService::class.java.name, name)
        val engine = engineOf<LenticularWallpaperService.LenticularEngine>(LenticularWallpaperService::class.java)
        assertEquals(3, engine.frames.size)
        assertEquals(LenticularTransitionType.SLIDE, engine.transition)
        val first = engine.frame().getPixel(80, 80)
        // The frame at position 1.99 must differ at (80, 80) from the first frame, so the slide
        // transition changes the picture.
        engine.position = 1.99f
        assertNotEquals(first, engine.frame().getPixel(80, 80))
    }

    @Test
    fun weather_playsTheBucketOfTheCitysWeather() {
        val name = apply(6, R.id.time_slot_bar) {
            var dialog: WeatherWallpaperSelectCityDialog? = null
            // The city dialog may appear after a delay, so the test polls for it.
            awaitMain { dialog = ShadowDialog.getLatestDialog() as? WeatherWallpaperSelectCityDialog; dialog != null }
            dialog!!.findViewById<View>(R.id.tv_beijing)!!.performClick()
            dialog!!.findViewById<View>(R.id.ll_set_wallpaper)!!.performClick()
        }
        assertEquals(WeatherWallpaperService::class.java.name, name)
        val city = "101010100"
        val weather = runBlocking { RetrofitClient.getInstance().apiService.getWeatherByCity(city) }.result.weather
        // The service source must end with the bucket of the weather the backend returns for this
        // city code.
        assertTrue(source(WeatherWallpaperService::class.java)!!.endsWith("/" + WeatherWallpaperService.bucketOf(weather)))
    }

    @Test
    fun emotion_playsTheChosenEmotion() {
        // beforeSet clicks tab 1 of the slot bar before set is pressed, and the source is expected
        // to end with "/slot_1".
        val name = apply(7, R.id.time_slot_bar, beforeSet = { clickRow(shown(it.window.decorView, R.id.time_slot_bar)!!, 1) })
        assertEquals(EmotionWallpaperService::class.java.name, name)
        assertTrue(source(EmotionWallpaperService::class.java)!!.endsWith("/slot_1"))
    }

    @Test
    fun emotionWithoutSlots_showsNoTabsLeftInItsRowByTheTimeWallpaper() {
        @Suppress("UNCHECKED_CAST")
        val data = TestServer.server.javaClass.getDeclaredField("data").apply { isAccessible = true }.get(TestServer.server) as Map<String, JsonObject>
        val emotion = data.getValue("wallpapers").getAsJsonArray("d2").map { it.asJsonObject }.first { it["functionType"].asInt == 7 }
        // remove returns the removed element, and the finally block puts it back so other tests
        // still see the rules.
        val rules = emotion.remove("emotionWallpaperShowRules")
        try {
            val home = startHome()
            clickRow(shown(home.window.decorView, R.id.rv_title)!!, 1, R.id.ll_item)
            // Opens the detail pager at the time wallpaper (type 3) and then pages towards the
            // emotion wallpaper.
            val detail = openDetail(grid(home, 10), records.indexOf(beans.getValue(3)))
            val pager = detail.requireViewById<RecyclerView>(R.id.recyclerview)
            // 翻页时离开的行直接交给下一页复用：先翻到它前一页，时间壁纸的行再交给它
            pager.setItemViewCacheSize(0)
            // adapterPositionOfWallpaper maps a record index to its pager position.
            val target = (pager.adapter as WallpaperItemAdapter).adapterPositionOfWallpaper(records.indexOf(beans.getValue(7)))
            // Scrolling to target-1 and then target makes a row that showed slot tabs get reused
            // for the emotion item.
            for (position in listOf(target - 1, target)) {
                pager.scrollToPosition(position)
                awaitMain { pager.findViewHolderForAdapterPosition(position) != null }
            }
            // The reused row must hide the slot bar, because the emotion record now has no rules.
            assertEquals(View.GONE, pager.findViewHolderForAdapterPosition(target)!!.itemView.requireViewById<View>(R.id.time_slot_bar).visibility)
        } finally {
            emotion.add("emotionWallpaperShowRules", rules)
        }
    }

    @Test
    fun touch_drawsTheUpperLayer() {
        assertEquals(TouchWallpaperService::class.java.name, apply(8, R.id.touch_preview))
        val engine = engineOf<TouchWallpaperService.TouchEngine>(TouchWallpaperService::class.java)
        // Both image layers must be loaded.
        assertTrue(engine.upper != null && engine.lower != null)
        assertNotEquals(Color.BLACK, engine.frame().getPixel(45, 80))
    }

    @Test
    fun audio_tapPlaysTheClipsInTurn() {
        assertEquals(AudioWallpaperService::class.java.name, apply(9, R.id.audio_preview))
        val engine = engineOf<AudioWallpaperService.AudioEngine>(AudioWallpaperService::class.java)
        assertTrue(engine.image != null)
        // Successive playNext calls return audio_0 and then audio_1, so taps move through the
        // clips in order.
        assertTrue(engine.playNext()!!.endsWith("audio_0.mp3"))
        assertTrue(engine.playNext()!!.endsWith("audio_1.mp3"))
    }

    @Test
    fun lensSticker_loadsEveryFrame() {
        assertEquals(LensStickerWallpaperService::class.java.name, apply(10, R.id.lens_sticker_preview))
        val engine = engineOf<LensStickerWallpaperService.LensStickerEngine>(LensStickerWallpaperService::class.java)
        assertEquals(3, engine.frames.size)
        // The frame path for index 2 points to a valid file.
        assertTrue(WallpaperFileHelper.isValidFile(LensStickerWallpaperStore.buildFramePath(app, 2)))
        assertNotEquals(Color.BLACK, engine.frame().getPixel(45, 80))
    }
}

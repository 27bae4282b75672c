/*
 * Exercises the desktop widget editor and the widgets it places on the home screen. Helpers open
 * WidgetCustomActivity either with a list of same-size styles or with one saved WidgetCustomBean.
 * They wait until the current view holder is ready, then reach into the current preview, the
 * settings panel list and its timbre picker. Every MediaPlayer is captured through
 * ShadowMediaPlayer's create listener, so a test can ask whether an action started a sound.
 * Placing a widget puts the bean into the WidgetData singleton and has the shadow AppWidgetManager
 * create a widget; its inflated view is then compared with the editor. LauncherAppWidgetManager
 * replays partial updates so that asynchronous redraws reach that view.
 */
package com.prirovio.fundesktopcomponent.deskComponent

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.component.AnswersBookInfo
import com.prirovio.fundesktopcomponent.deskComponent.component.AppWidget2x2
import com.prirovio.fundesktopcomponent.deskComponent.component.AppWidget2x4
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.homepage.awaitMain
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** 编辑器：在同尺寸样式间滑动，当前预览自己的点击（木鱼、风扇、空调、答案之书、电子香、吧唧），照片轮播的添加，重新打开的纪念日名称，以及放到桌面后所画（与预览一致的倒数天数、玩具图、默认背景色与默认图，会员过期遮罩只一层） */
@RunWith(RobolectricTestRunner::class)
class WidgetEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Collects every MediaPlayer created during a test, in creation order; playsSound looks only
     * at those added during its action.
     */
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun setUp() {
        TestServer.server
        // Gives every data source a 300 ms duration and no preparation delay, so players can
        // prepare and start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // Registers each new player in `players`.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /** 像组件列表那样打开编辑器：同尺寸的样式、当前位置、分类名 */
    private fun editorOf(vararg beans: WidgetsBean): WidgetCustomActivity {
        val intent = Intent(app, WidgetCustomActivity::class.java)
            .putParcelableArrayListExtra("widgetList", arrayListOf(*beans))
            .putExtra("currentPosition", 0).putExtra("titleName", "趣味")
        val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
        // Waits until the current widget holder has its viewHolderList, which these tests treat as
        // the sign that the preview is bound and can be read or tapped.
        awaitMain { editor.currentWidgetVH?.viewHolderList != null }
        return editor
    }

    /**
     * Builds each bean from a style code alone, leaving every other field at its default.
     */
    private fun editorOf(vararg types: String) = editorOf(*types.map { WidgetsBean(componentStyleCode = it) }.toTypedArray())

    /**
     * Runs every task currently due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // 注意："024" 的预览两段平移动画首尾相接、永不结束，Robolectric 的 idle() 每帧推进时钟，它成为当前页后 idle() 不再返回
    private fun WidgetCustomActivity.swipeTo(page: Int) {
        // Smooth-scrolls the banner and then idles, so page-change callbacks have run and
        // currentWidgetVH is the new page.
        requireViewById<Banner<*, *>>(R.id.banner_widget).setCurrentItem(page, true)
        idle()
    }

    private fun WidgetCustomActivity.preview(page: Int): View {
        // The banner's ViewPager2 keeps its pages in a RecyclerView as its first child; the !!
        // fails if the page at that position is not laid out.
        val pages = requireViewById<Banner<*, *>>(R.id.banner_widget).viewPager2.getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(page)!!.itemView
    }

    private fun WidgetCustomActivity.tap(viewId: Int): View =
        currentWidgetVH!!.itemView.requireViewById<View>(viewId).also { it.performClick() }

    private fun WidgetCustomActivity.text(viewId: Int) = currentWidgetVH!!.itemView.requireViewById<TextView>(viewId).text.toString()

    /** 设置面板列表里的控件（列表比屏幕高时滚动到它） */
    private fun WidgetCustomActivity.panel(viewId: Int): View {
        val panels = requireViewById<RecyclerView>(R.id.rv_custom)
        // Scrolls each panel position into view and idles so its holder binds, then searches the
        // laid-out panels; if none holds the view, an AssertionError is thrown.
        for (i in 0 until panels.adapter!!.itemCount) {
            panels.scrollToPosition(i)
            idle()
            panels.findViewById<View>(viewId)?.let { return it }
        }
        throw AssertionError("no panel with that view")
    }

    private fun WidgetCustomActivity.pickTimbre(index: Int) =
        (panel(R.id.rv_timbre) as RecyclerView).getChildAt(index).requireViewById<View>(R.id.itemLayout).performClick()

    /** 动作里新建的 MediaPlayer 是否在播放 */
    private fun playsSound(action: () -> Unit): Boolean {
        val before = players.size
        action()
        // Only players created during the action count, and only if they are playing right after
        // it.
        return players.drop(before).any { it.isPlaying }
    }

    @Test
    fun swipingTheBannerMakesTheNextStyleCurrentWithItsPanelsTitleVipMarkAndTip() {
        // The second style has userRange 2, and after the swipe the VIP mark must become visible.
        val editor = editorOf(WidgetsBean(componentStyleCode = "008"), WidgetsBean(componentStyleCode = "050", userRange = 2))
        val title = editor.requireViewById<TextView>(R.id.tvTitle)
        val panels = editor.requireViewById<RecyclerView>(R.id.rv_custom)
        assertEquals("小风扇", title.text.toString())
        assertEquals(View.GONE, editor.requireViewById<View>(R.id.iv_vip).visibility)
        val fanPanels = panels.adapter!!.itemCount

        val pager = editor.requireViewById<Banner<*, *>>(R.id.banner_widget).viewPager2
        pager.beginFakeDrag()
        // Dragging left by 40% of the pager width and releasing must be enough for the pager to
        // settle on page 1; idle lets the settle animation and callbacks finish.
        pager.fakeDragBy(-pager.width * 0.4f)
        pager.endFakeDrag()
        idle()
        assertEquals("050", editor.currentWidgetVH!!.widgetType)
        assertEquals("电子徽章（圆）", title.text.toString())
        // The badge style shows one more settings panel than the fan style.
        assertEquals(fanPanels + 1, panels.adapter!!.itemCount)
        assertEquals(View.VISIBLE, editor.requireViewById<View>(R.id.iv_vip).visibility)
        assertEquals("点击组件翻转吧唧", editor.requireViewById<TextView>(R.id.tv_tip).text.toString())
    }

    @Test
    fun smallPreviewsAnswerTapsOnlyWhileCurrent() {
        // Page order is fixed by this list: 0 wooden fish, 1 fortune wooden fish, 2 fan, 3 answer
        // book, 4 incense, 5 to 7 badges.
        val editor = editorOf("015", "010", "008", "002", "007", "050", "051", "052")
        // 木鱼：未到当前页的财神木鱼不响应；选音色后敲击计数并出声
        editor.preview(1).requireViewById<View>(R.id.iv_fortuna).performClick()
        assertEquals("", editor.preview(1).requireViewById<TextView>(R.id.tv_info).text.toString())
        // Picks the second timbre for the current wooden fish, so its tap has a sound to play.
        editor.pickTimbre(1)
        assertTrue(playsSound { editor.tap(R.id.iv_wooden_fish) })
        assertEquals("今日1次", editor.text(R.id.tv_info))
        // The tv_copy label is visible after the first tap.
        assertEquals(View.VISIBLE, editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.tv_copy).visibility)

        editor.swipeTo(1)
        editor.pickTimbre(2)
        // The first tap makes the count 1; the second tap is the one checked for a new sound, and
        // it brings the count to "今日2次".
        val fortuna = editor.tap(R.id.iv_fortuna) as ImageView
        assertTrue(playsSound { editor.tap(R.id.iv_fortuna) })
        assertEquals("今日2次", editor.text(R.id.tv_info))
        // The fortune image must switch to a GIF drawable once its load completes on the main
        // looper.
        awaitMain { fortuna.drawable is GifDrawable }

        // 风扇：点一下转起来（无限旋转），再点一下停下
        editor.swipeTo(2)
        val fan = editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.iv_fan)
        editor.tap(R.id.rl_item)
        // The first tap starts an endlessly repeating rotation; the second leaves an animation
        // whose repeatCount is 0.
        assertEquals(Animation.INFINITE, fan.animation.repeatCount)
        editor.tap(R.id.rl_item)
        assertEquals(0, fan.animation.repeatCount)

        // 答案之书：随机给出一条答案
        editor.swipeTo(3)
        editor.tap(R.id.rl_item)
        // The answer shown must be one of the entries AnswersBookInfo.loadData returns.
        assertTrue(editor.text(R.id.tv_answer) in AnswersBookInfo.loadData())

        // 电子香：点燃显示火苗动图，再点熄灭
        editor.swipeTo(4)
        val fire = editor.currentWidgetVH!!.itemView.requireViewById<ImageView>(R.id.iv_fire)
        assertEquals(View.INVISIBLE, fire.visibility)
        editor.tap(R.id.iv_item)
        awaitMain { fire.drawable is GifDrawable }
        assertEquals(View.VISIBLE, fire.visibility)
        editor.tap(R.id.iv_item)
        assertEquals(View.INVISIBLE, fire.visibility)

        // 吧唧：翻到背面再翻回正面（暂停 Choreographer 的自动帧，才能看到翻转中途）
        ShadowChoreographer.setPaused(true)
        // Pages 5, 6 and 7 are the three badge styles, and each must flip to the back and then
        // return to the front.
        for (page in 5..7) {
            editor.swipeTo(page)
            val back = editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.ivBack)
            val front = editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.iv_front)
            assertEquals(View.GONE, back.visibility)
            editor.tap(R.id.fl_badge)
            // With automatic frames paused, each awaitMain waits for one stage: first back shown
            // and front hidden, then back hidden and front shown.
            awaitMain { back.visibility == View.VISIBLE && front.visibility == View.GONE }
            awaitMain { back.visibility == View.GONE && front.visibility == View.VISIBLE }
        }
    }

    @Test
    fun airConditionerBlowsWithItsClickSoundAndTheBigIncenseLights() {
        // Page 0 is the air conditioner (001) and page 1 the large incense (006).
        val editor = editorOf("001", "006")
        val wind = editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.ll_wind)
        assertEquals(View.INVISIBLE, wind.visibility)
        // Turns on the click-sound switch in the settings panel, so the following tap must create
        // a playing player.
        editor.panel(R.id.switch_click_audio).performClick()
        assertTrue(playsSound { editor.tap(R.id.ll_air_condition) })
        assertEquals(View.VISIBLE, wind.visibility)
        assertEquals(View.VISIBLE, editor.currentWidgetVH!!.itemView.requireViewById<View>(R.id.iv_air_open).visibility)
        // A second tap switches the air conditioner off, and the wind view is hidden again.
        editor.tap(R.id.ll_air_condition)
        assertEquals(View.INVISIBLE, wind.visibility)

        editor.swipeTo(1)
        val fire = editor.currentWidgetVH!!.itemView.requireViewById<ImageView>(R.id.iv_fire)
        editor.tap(R.id.iv_item)
        awaitMain { fire.drawable is GifDrawable }
    }

    @Test
    fun theAddTileOfThePhotoCarouselAsksForPhotoAccess() {
        val editor = editorOf("023")
        // The photo list sits beside the count label in the same parent; child 0 of that list is
        // the add tile.
        val photos = (editor.panel(R.id.tv_count).parent as View).requireViewById<RecyclerView>(R.id.rv_background)
        photos.getChildAt(0).requireViewById<View>(R.id.itemLayout).performClick()
        // The tap must show the permission tips dialog first.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionTipsDialog)
    }

    /** 桌面添加组件：待添加的组件取得新 id 并画出 */
    private fun place(bean: WidgetCustomBean): Int {
        // The bean is set on the singleton just before createWidget; createWidget gets a new id
        // from the shadow, and the provider's update for that id must draw this bean.
        WidgetData.getInstance().widgetCustomBean = bean
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget2x2::class.java, R.layout.app_widget2x2)
    }

    /**
     * Returns the view the shadow inflated and updated for that widget id.
     */
    private fun homeView(id: Int): View = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)

    @Test
    fun aRepeatingCountdownCountsOnTheHomeScreenAsInTheEditor() {
        // 每年重复、含当天，日期在几年后：编辑器数到下一个周年日
        val soon = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        // The 2032 date keeps today's month plus 10 days. For example, if today is 1 March, the
        // date is 2032-03-11, and the next anniversary is 11 March this year: 10 days away, or 11
        // when the current day counts.
        val bean = WidgetCustomBean(widgetType = "036", widgetName = "倒数日#1", copy = "考试", cycleType = 2, isContentSelectDay = true,
            date = "2032-%02d-%02d".format(soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH)))
        // The editor gets a copy, so anything it changes cannot leak into the bean placed on the
        // home screen below.
        val intent = Intent(app, WidgetCustomActivity::class.java).putExtra("WidgetCustomBean", bean.copy())
        val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
        awaitMain { editor.currentWidgetVH?.viewHolderList != null }
        val days = editor.text(R.id.tv_day_count)
        // Accepts 10 or 11, since whether the current day counts decides which one the editor
        // shows.
        assertTrue(days.toInt() in 10..11)
        // The home screen must show the editor's number inside its "还有…天" text.
        assertEquals("还有${days}天", homeView(place(bean)).requireViewById<TextView>(R.id.tv_day_count).text.toString())
    }

    @Test
    fun aYearlyCountdownOnFebruary29CountsToTheLastDayOfFebruaryInACommonYear() {
        // 每年重复的 2 月 29 日：数到下一个 2 月的最后一天（平年是 28 日，不滚到 3 月 1 日）
        val day = Calendar.getInstance()
        var n = 0
        // Counts days from today to the last day of the next February. For example, from 1
        // February of a common year it stops at 28 February with n = 27; on that last day itself n
        // stays 0.
        while (day.get(Calendar.MONTH) != Calendar.FEBRUARY || day.get(Calendar.DAY_OF_MONTH) != day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day.add(Calendar.DAY_OF_MONTH, 1)
            n++
        }
        // 2024-02-29 is a leap day, so in a common year there is no 29 February to count towards.
        val bean = WidgetCustomBean(widgetType = "036", widgetName = "倒数日#1", copy = "考试", cycleType = 2, date = "2024-02-29")
        val intent = Intent(app, WidgetCustomActivity::class.java).putExtra("WidgetCustomBean", bean.copy())
        val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
        awaitMain { editor.currentWidgetVH?.viewHolderList != null }
        assertEquals("$n", editor.text(R.id.tv_day_count))
        // n = 0 means the event falls today, which the home screen shows as "就是今天" instead of a
        // count.
        assertEquals(if (n == 0) "就是今天" else "还有${n}天", homeView(place(bean)).requireViewById<TextView>(R.id.tv_day_count).text.toString())
    }

    @Test
    fun aReopenedAnniversaryShowsItsSavedName() {
        // A past anniversary whose saved copy is "生日"; when the editor reopens it, the name must
        // show the copy followed by "已经".
        val bean = WidgetCustomBean(widgetType = "027", widgetName = "纪念日#1", copy = "生日", date = "2020-01-01")
        val intent = Intent(app, WidgetCustomActivity::class.java).putExtra("WidgetCustomBean", bean)
        val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
        awaitMain { editor.currentWidgetVH?.viewHolderList != null }
        // One more idle runs work posted after the holder became ready, which fills in the event
        // name.
        idle()
        assertEquals("生日已经", editor.text(R.id.tv_event_name))
    }

    @Test
    fun aCountdownAcrossTheSpringClockChangeCountsWholeDays() {
        // 测试期间换成 5 天后拨快一小时的时区：到 10 天后的每年事件只差 23 小时的一天，含当天仍是 11 天
        val zone = TimeZone.getDefault()
        // Robolectric 每个测试后把默认时区还原成 ShadowAlarmManager 首次加载时的时区：先让它记下真实时区
        ShadowAlarmManager.reset()
        // Day arithmetic in UTC, so the dates for the zone rule do not depend on the default zone
        // being swapped.
        fun inDays(n: Int) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DAY_OF_MONTH, n) }
        // Daylight time starts 5 days from now and ends 200 days from now.
        val (start, end) = inDays(5) to inDays(200)
        // Raw offset 0 with day-of-week 0 makes each rule fire on that exact day of month at 02:00
        // wall time; with SimpleTimeZone's default one-hour saving, the day the clock jumps
        // forward is 23 hours long.
        TimeZone.setDefault(SimpleTimeZone(0, "DST", start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 2 * 3600_000,
            end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 2 * 3600_000))
        // try/finally restores the real default zone even when an assertion fails.
        try {
            val soon = inDays(10)
            val bean = WidgetCustomBean(widgetType = "036", widgetName = "倒数日#1", copy = "考试", cycleType = 2, isContentSelectDay = true,
                date = "2032-%02d-%02d".format(soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH)))
            val intent = Intent(app, WidgetCustomActivity::class.java).putExtra("WidgetCustomBean", bean.copy())
            val editor = Robolectric.buildActivity(WidgetCustomActivity::class.java, intent).setup().get()
            awaitMain { editor.currentWidgetVH?.viewHolderList != null }
            // The event is 10 days ahead and the current day counts, so a 23-hour day in between
            // must not drop the result to 10.
            assertEquals("11", editor.text(R.id.tv_day_count))
            assertEquals("还有11天", homeView(place(bean)).requireViewById<TextView>(R.id.tv_day_count).text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun toyWidgetsOnTheHomeScreenShowTheArtOfTheirPreviews() {
        // Maps each toy style code to the mipmap its home-screen image must be created from.
        val art = mapOf("002" to R.mipmap.answer_book, "006" to R.mipmap.incense_big, "007" to R.mipmap.incense,
            "008" to R.mipmap.fan, "010" to R.mipmap.fortuna_wooden_fish, "015" to R.mipmap.wooden_fish)
        for ((type, res) in art) {
            val image = homeView(place(WidgetCustomBean(widgetType = type, widgetName = "$type#1"))).requireViewById<ImageView>(R.id.iv_image)
            // The type is the assertion message, so a failure names the style.
            assertEquals(type, res, shadowOf(image.drawable).createdFromResId)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stylesAtTheirDefaultsShowTheirBackgroundColourInThePreviewAndOnTheHomeScreen() {
        // Draws the view into a bitmap of its own size and reads the centre pixel; NATIVE graphics
        // mode is needed for real pixel output.
        fun centre(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }.getPixel(view.width / 2, view.height / 2)
        // Opens the editor on styles 031 and 044, so each one's default colour can be checked.
        val editor = editorOf("031", "044")
        assertEquals(Color.parseColor("#455BC1"), centre(editor.currentWidgetVH!!.itemView.requireViewById(R.id.iv_bg_img)))
        // 没打开背景面板就保存：背景色记为 0，桌面上仍是默认色而非透明
        val bean = editor.currentWidgetVH!!.widgetCustomBean
        // The bean from the editor still has bgColor 0, because the background panel was never
        // opened.
        assertEquals(0, bean.bgColor)
        // The home view's background must be a BitmapDrawable, or the cast throws; its centre
        // pixel must be the style's default colour.
        val bg = (homeView(place(bean)).requireViewById<ImageView>(R.id.iv_bg_img).drawable as BitmapDrawable).bitmap
        assertEquals(Color.parseColor("#455BC1"), bg.getPixel(bg.width / 2, bg.height / 2))
        editor.swipeTo(1)
        // After the swipe, the second style must show its own default colour.
        assertEquals(Color.parseColor("#5D9AF2"), centre(editor.currentWidgetVH!!.itemView.requireViewById(R.id.iv_bg_img)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [LauncherAppWidgetManager::class])
    fun stylesThatDefaultToAPictureDrawItOnTheHomeScreen() {
        // Gives 0 when the background is not a bitmap, otherwise the alpha of its centre pixel;
        // above 0 means the home view drew a visible picture.
        fun bgAlpha(id: Int) = (homeView(id).requireViewById<ImageView>(R.id.iv_bg_img).drawable as? BitmapDrawable)?.bitmap
            ?.let { Color.alpha(it.getPixel(it.width / 2, it.height / 2)) } ?: 0
        // 纪念日 026 没打开背景面板就保存：桌面上画样式自己的图
        assertTrue(bgAlpha(place(editorOf("026").currentWidgetVH!!.widgetCustomBean)) > 0)
        // 天气 032：天气返回后画当地天气的图
        WidgetData.getInstance().widgetCustomBean = editorOf("032").currentWidgetVH!!.widgetCustomBean
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget2x4::class.java, R.layout.app_widget2x4)
        // Waits until the redraw that follows the weather response has put a picture in place.
        awaitMain { bgAlpha(id) > 0 }
    }

    @Test
    fun anExpiredVipWidgetKeepsOneOverlayLayerAcrossRedraws() {
        // The cached user is not a member (memberStatus 0), while the widget below needs
        // membership (userRange 2).
        UserInfoCache.cache(app, UserInfo(id = "u1", memberStatus = 0))
        val bean = WidgetCustomBean(widgetType = "005", widgetName = "照片#1", userRange = 2)
        // Puts the widget into the cached list of the user's widgets before it is placed.
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(bean))
        val id = place(bean.copy())
        // 桌面把每次更新重放到已有的视图上
        repeat(2) {
            // Sends an explicit update broadcast to the 2x2 provider for this id, twice, idling
            // after each so both updates are applied.
            app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, AppWidget2x2::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            idle()
        }
        // The overdue container must hold exactly one child after the repeated updates.
        assertEquals(1, homeView(id).requireViewById<ViewGroup>(R.id.fl_overdue).childCount)
    }
}

/** 桌面（Robolectric 的影子不接局部更新）：在主线程把局部更新重放到它持有的组件视图上 */
@Implements(AppWidgetManager::class)
class LauncherAppWidgetManager : ShadowAppWidgetManager() {
    /**
     * Replaces the shadow's partial update: the RemoteViews are reapplied onto the view already
     * held for that id. Posting to the main looper means the change appears only after the looper
     * runs, which awaitMain and idle provide.
     */
    @Implementation
    protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
        Handler(Looper.getMainLooper()).post { views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId)) }
    }
}

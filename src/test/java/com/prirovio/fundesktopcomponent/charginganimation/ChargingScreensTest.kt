/*
 * Drives the charging-animation screens through the real activities against the local stub server.
 * Covered: the list opened from the wallpapers tab, paging in the list and the detail pager, the
 * sound and effect pickers, login-gated apply, the VIP gate and the service's sound playback. The
 * top-level helpers open a list from the home tab and click a RecyclerView row once it is laid
 * out; openDetail and pickSound build on them. Counts, names and row positions in the assertions
 * come from the stub's data.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.latestToastText
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.apiLogin
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.widget.ExplainTipDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.io.File

/** 从首页壁纸页的顶部入口按 styleCode 打开的列表页，返回它 */
fun openFromWallpapersTab(tabName: String): Activity {
    // Launches home, switches to the wallpapers tab and takes its tab strip RecyclerView.
    val home = startHome()
    val tabs = home.tabView<WallpapersFragment>(R.id.buttonWallpapers).requireViewById<RecyclerView>(R.id.recyclerViewTab)
    // row is a lambda, so each poll searches the holders bound at that moment. It returns null
    // until a row whose text equals tabName is bound.
    val row = { (0 until (tabs.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { p ->
        tabs.findViewHolderForAdapterPosition(p)?.itemView?.takeIf { it.findViewById<TextView>(R.id.textView)?.text == tabName }
    } }
    idleUntil { row() != null }
    // The click only records the started activity. Its intent is read back and built with setup(),
    // so the caller gets a resumed screen of whatever class the tab opened.
    row()!!.requireViewById<View>(R.id.ll_item).performClick()
    val intent = shadowOf(home).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/** 列表第 position 项：等它显示后点击（点击的是 view，或其中的 clickId） */
fun clickRow(rv: RecyclerView, position: Int, clickId: Int = View.NO_ID) {
    // scrollToPosition inside the loop brings the row into layout. A holder exists only once it is
    // bound, so polling stops as soon as the row can be clicked.
    idleUntil { rv.scrollToPosition(position); rv.findViewHolderForAdapterPosition(position) != null }
    val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
    (if (clickId == View.NO_ID) item else item.requireViewById(clickId)).performClick()
}

@RunWith(RobolectricTestRunner::class)
class ChargingScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so RetrofitClient.getInstance() is called at use time, after setUp has started the
     * stub and set its address.
     */
    private val api get() = RetrofitClient.getInstance().apiService

    @Before
    fun setUp() {
        // Starts the stub on first use and clears the AndroidViewModelFactory singleton so view
        // models get this test's Application.
        TestServer.server
        // Assigned before any screen is built in this test.
        MyApplication.context = app
    }

    @After
    fun tearDown() {
        // Undoes apiLogin, so no test starts with the token or cached user of an earlier one.
        Constant.token = ""
        UserInfoCache.clear(app)
    }

    /** 列表页点第 position 项进入详情页 */
    private fun openDetail(position: Int): ChargingAnimationDetailActivity {
        // Opens the list directly with the charging_animation styleCode, without going through the
        // home screen.
        val intent = Intent(app, ChargingAnimationListActivity::class.java).putExtra("styleCode", "charging_animation")
        val list = Robolectric.buildActivity(ChargingAnimationListActivity::class.java, intent).setup().get()
        clickRow(list.requireViewById(R.id.rv_content), position)
        // The row click starts the detail page, and its recorded intent is built into the detail
        // activity with setup().
        val detail = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(ChargingAnimationDetailActivity::class.java, detail).setup().get()
    }

    private fun pickSound(detail: Activity, row: Int) {
        detail.requireViewById<View>(R.id.tv_set_prompt_sound).performClick()
        // The sound picker is the latest dialog. The tv_set button of the given row is clicked,
        // then the dialog is dismissed so it does not stay over the detail page.
        val dialog = ShadowDialog.getLatestDialog()
        clickRow(dialog.requireViewById(R.id.rv_content), row, R.id.tv_set)
        dialog.dismiss()
    }

    @Test
    fun wallpapersTabOpensTheListWhichPagesAndOpensTheTappedAnimation() {
        val list = openFromWallpapersTab("充电动画") as ChargingAnimationListActivity
        val rv = list.requireViewById<RecyclerView>(R.id.rv_content)
        // Reads the total from the API, so the expected count comes from the stub's data instead
        // of a fixed number.
        val total = runBlocking { api.getWallpaperList("charging_animation", 1, 10) }.result.total
        // The first page of 10 must be loaded before scrolling for more.
        idleUntil { rv.adapter!!.itemCount >= 10 }
        // 滑到底加载第 2 页
        idleUntil { rv.scrollBy(0, 2000); rv.adapter!!.itemCount >= total }
        // With pages of 10, row 11 is on page 2. The detail intent must carry that position and
        // the whole merged list.
        clickRow(rv, 11)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ChargingAnimationDetailActivity::class.java.name, next.component!!.className)
        assertEquals(11, next.getIntExtra("currentPosition", -1))
        assertEquals(total, next.getParcelableArrayListExtra("currentWallpaperList", com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean::class.java)!!.size)
    }

    @Test
    fun detailPagerLoadsTheNextPageNearTheEnd() {
        // Position 9 is the last item of the first page, so the pager starts with 10 items.
        val detail = openDetail(9)
        val rv = detail.requireViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(10, rv.adapter!!.itemCount)
        // 停在倒数三项内，滑动停下后加载第 2 页
        rv.smoothScrollBy(0, 1)
        // idleFor moves the looper clock 500 ms per poll so the smooth scroll can finish. Reaching
        // 12 items means the second page added two.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); rv.adapter!!.itemCount == 12 }
    }

    @Test
    fun plugInPlaysTheChargeSoundAndFullPlaysTheFullSoundUnlessMutedOnSilent() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // The create listener collects every MediaPlayer shadow in creation order, so the list
        // shows which files were played.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val (charge, full) = listOf("charge.mp3", "full.mp3").map { File(app.filesDir, it).apply { writeBytes(byteArrayOf(1)) }.path }
        // Gives each path a 100 ms media info so the shadow players can prepare and start them.
        for (path in listOf(charge, full)) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(100, 0))
        ChargingAnimationActiveStore.save(app, ChargingAnimationActiveStore.Active(soundChargePath = charge, soundFullPath = full))
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Notification volume is above zero and the ringer is left normal, so the first round
        // plays.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0)
        // Only create() is called; the broadcasts below must still reach the service.
        Robolectric.buildService(ChargingAnimationService::class.java).create()
        val batteryFull = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)

        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // 每次充电只提示一次“已充满”
        app.sendBroadcast(batteryFull)
        app.sendBroadcast(batteryFull)
        shadowOf(Looper.getMainLooper()).idle()
        // Two players in order: charge on plug-in, then full only once despite two full
        // broadcasts.
        assertEquals(listOf(charge, full).map { DataSource.toDataSource(it) }, players.map { it.dataSource })
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)

        // 静音模式且勾选“静音时不播放”：不响
        players.clear()
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        // A new plug-in in silent mode must not create a player at all.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, players.size)
    }

    @Test
    fun tutorialPlaysTheChargingVideo() {
        val detail = openDetail(0)
        detail.requireViewById<View>(R.id.tv_tutorial).performClick()
        // Passes once the tutorial dialog is shown, and fails by timeout otherwise.
        idleUntil { ShadowDialog.getLatestDialog() is ExplainTipDialog }
    }

    @Test
    fun soundAndEffectPickedThenSetNowAsksLoginAndAppliesAfterIt() {
        val detail = openDetail(0)
        pickSound(detail, 0)
        // Row 0 of the stub's sound packs is named 清脆.
        assertEquals("清脆", detail.requireViewById<TextView>(R.id.tv_prompt_sound_name).text.toString())
        detail.requireViewById<View>(R.id.tv_add_progress_effect).performClick()
        // 第 0 项是“无”，第 1 项是服务端第一个特效
        clickRow(ShadowDialog.getLatestDialog().requireViewById(R.id.rv_effect), 1, R.id.layout2)
        assertEquals("圆环", detail.requireViewById<TextView>(R.id.tv_progress_effect_name).text.toString())

        // 未登录：转到登录，不设置
        detail.requireViewById<View>(R.id.tv_set_now).performClick()
        // Waits for the login page to be started; at this point nothing has been stored.
        idleUntil { shadowOf(detail).peekNextStartedActivity() != null }

        // 验证码登录成功（结果码 1100）后接着设置
        val loginPage = shadowOf(detail).nextStartedActivityForResult
        assertEquals(CodeLoginDialogActivity::class.java.name, loginPage.intent.component!!.className)
        assertNull(ChargingAnimationActiveStore.load(detail))
        // Logs in through the API first, so the apply that resumes after the result finds a token
        // and a cached user.
        apiLogin("charging-test-device")
        shadowOf(detail).receiveResult(loginPage.intent, 1100, null)
        // Polls until the enabled flag turns on, then checks the stored entry.
        idleUntil { ChargingAnimationConfigStore.isEnabled(detail) }
        val active = ChargingAnimationActiveStore.load(detail)!!
        // Every chosen file must exist on disk with content.
        for (path in listOf(active.wallpaperPath, active.soundChargePath, active.soundFullPath, active.effectPath)) {
            assertTrue(File(path!!).length() > 0)
        }
        assertEquals(4, active.wallpaperResType)
    }

    @Test
    fun soundPreviewStreamsThePackSoundUntilItEnds() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Every data source reports 200 ms, so playback has ended by the 300 ms idled below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // The URL of the first pack's connected sound, taken straight from the API.
        val url = runBlocking { api.getChargingSoundPacks(1, 10) }.result.records!!.first().connectedSound!!.audioUrl
        val detail = openDetail(0)
        detail.requireViewById<View>(R.id.tv_set_prompt_sound).performClick()
        clickRow(ShadowDialog.getLatestDialog().requireViewById(R.id.rv_content), 0, R.id.ll_preview_charge)
        // 50 ms is less than the 200 ms length, so the preview is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(DataSource.toDataSource(url), players.single().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        // 播完即释放
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // END is the shadow state after release, so the player was freed once playback completed.
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
    }

    @Test
    fun setNowNeedsSoundOrWallpaperAndAnEffectKeepsTheWallpaperChecked() {
        val detail = openDetail(0)
        val wallpaperCheck = detail.requireViewById<View>(R.id.iv_charging_wallpaper_check)
        detail.requireViewById<View>(R.id.ll_charging_wallpaper).performClick()
        // After this click the wallpaper is unchecked, so there is neither a sound nor a wallpaper
        // to apply.
        assertFalse(wallpaperCheck.isSelected)
        detail.requireViewById<View>(R.id.tv_set_now).performClick()
        assertEquals("请选择提示音或充电动画壁纸", latestToastText())
        // Only the toast appears; no login or other page is started.
        assertNull(shadowOf(detail).peekNextStartedActivity())

        // 选了特效：壁纸自动勾上，且不能取消
        detail.requireViewById<View>(R.id.tv_add_progress_effect).performClick()
        clickRow(ShadowDialog.getLatestDialog().requireViewById(R.id.rv_effect), 1, R.id.layout2)
        assertTrue(wallpaperCheck.isSelected)
        // Trying to uncheck now only shows a toast, and the check stays on.
        detail.requireViewById<View>(R.id.ll_charging_wallpaper).performClick()
        assertEquals("选择特效时需勾选充电动画壁纸", latestToastText())
        assertTrue(wallpaperCheck.isSelected)
    }

    @Test
    fun vipSoundPackSendsANonVipUserToTheVipPage() {
        // The stub user is logged in but not a VIP, so set-now gets past the login check to the
        // VIP gate.
        apiLogin("charging-test-device")
        val detail = openDetail(0)
        // 第 2 个组合包是会员专享
        pickSound(detail, 1)
        detail.requireViewById<View>(R.id.tv_set_now).performClick()
        idleUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(UserVipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        // Nothing is applied when the user is sent to the VIP page.
        assertNull(ChargingAnimationActiveStore.load(detail))
    }
}

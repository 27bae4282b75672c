package com.prirovio.fundesktopcomponent.theme

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.idleUntil
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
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

/** 主题 Tab：列表、详情、应用页（壁纸 / 组件 Tab） */
@RunWith(RobolectricTestRunner::class)
class ThemeScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.server
        MyApplication.context = app
    }

    private fun serverTheme(): ThemeBean =
        runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!.first()

    private fun started(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun themeTabListsThemesOfTheFirstCategoryAndOpensTheDetail() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rv_content)!!
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        val expected = runBlocking { RetrofitClient.getInstance().apiService.getThemeList("t1", 1) }.result.records!!
        assertEquals(expected.size, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_category)!!.visibility)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = started(activity)
        assertEquals(ThemeDetailActivity::class.java.name, next.component!!.className)
        assertEquals(expected.first().id, GsonUtil.gson.fromJson(next.getStringExtra("theme_bean_json"), ThemeBean::class.java).id)
    }

    @Test
    fun detailShowsTheThemeSectionsAndApplyOpensTheApplyScreen() {
        val theme = serverTheme()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemeDetailActivity.start(host, theme)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup().get()
        assertEquals(theme.name, activity.findViewById<android.widget.TextView>(R.id.tv_theme_name)!!.text.toString())
        assertEquals(theme.iconList!!.size, activity.findViewById<RecyclerView>(R.id.rv_icon)!!.adapter!!.itemCount)
        assertEquals(theme.desktopList!!.size, activity.findViewById<RecyclerView>(R.id.rv_widget)!!.adapter!!.itemCount)
        activity.findViewById<View>(R.id.btn_apply_theme)!!.performClick()
        assertEquals(ThemeApplyActivity::class.java.name, started(activity).component!!.className)
    }

    private fun openApply(theme: ThemeBean): ThemeApplyActivity {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ThemeApplyActivity.start(host, theme)
        return Robolectric.buildActivity(ThemeApplyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun applyScreenShowsOnlyTheTabsTheThemeHas() {
        val theme = serverTheme().let { GsonUtil.gson.fromJson(GsonUtil.gson.toJson(it).replace("\"desktopList\"", "\"noDesktop\""), ThemeBean::class.java) }
        val activity = openApply(theme)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabWidget)!!.visibility)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(2, pager.adapter!!.itemCount)
        activity.findViewById<View>(R.id.tabIcon)!!.performClick()
        assertEquals(1, pager.currentItem)

        val empty = ThemeBean(id = "empty", name = "空主题")
        assertTrue(openApply(empty).isFinishing)
    }

    @Test
    fun applyingAThemeWallpaperOpensTheViewerForSpecialTypesAndAsksLoginOtherwise() {
        val theme = serverTheme()
        val activity = openApply(theme)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_wallpaper)!!
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        // 普通壁纸：未登录时先登录（一键登录不可用，转短信验证码登录）
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_set)!!.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CodeLoginDialogActivity::class.java.name, started(activity).component!!.className)

        theme.wallpaperList!!.first().functionType = 5
        val special = openApply(theme)
        val rv2 = special.findViewById<RecyclerView>(R.id.rv_wallpaper)!!
        idleUntil { rv2.findViewHolderForAdapterPosition(0) != null }
        rv2.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_set)!!.performClick()
        val next = started(special)
        assertEquals(WallpaperDetailActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("currentPosition", -1))
    }

    @Test
    fun applyingAThemeWidgetOpensTheEditorOrTheJiewanEditor() {
        val theme = serverTheme()
        val activity = openApply(theme)
        activity.findViewById<View>(R.id.tabWidget)!!.performClick()
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_widget)?.findViewHolderForAdapterPosition(0) != null }
        val rv = activity.findViewById<RecyclerView>(R.id.rv_widget)!!
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_install)!!.performClick()
        val next = started(activity)
        assertEquals(WidgetCustomActivity::class.java.name, next.component!!.className)
        assertEquals(theme.desktopList!!.first().id, next.getParcelableArrayListExtra("widgetList", com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean::class.java)!!.single().id)

        val jiewan = GsonUtil.gson.fromJson(
            GsonUtil.gson.toJson(theme).replaceFirst("\"componentStyleCode\":\"001\"", "\"componentStyleCode\":\"jiewan\""), ThemeBean::class.java
        )
        val second = openApply(jiewan)
        second.findViewById<View>(R.id.tabWidget)!!.performClick()
        idleUntil { second.findViewById<RecyclerView>(R.id.rv_widget)?.findViewHolderForAdapterPosition(0) != null }
        second.findViewById<RecyclerView>(R.id.rv_widget)!!.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.btn_install)!!.performClick()
        assertEquals(JiewanCustomActivity::class.java.name, started(second).component!!.className)
    }
}

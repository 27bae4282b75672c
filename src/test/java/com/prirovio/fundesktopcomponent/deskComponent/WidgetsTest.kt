package com.prirovio.fundesktopcomponent.deskComponent

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.databinding.CustomItemCarouselTimeBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CarouselTimeVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.JumpUrlData
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.component.LotteryActivity
import com.prirovio.fundesktopcomponent.deskComponent.component.LotteryInfo
import com.prirovio.fundesktopcomponent.deskComponent.configure.AppForegroundService
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.PROVIDER_2X2
import com.prirovio.fundesktopcomponent.deskComponent.configure.PROVIDER_2X4
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.createWidgetToDesktop
import com.prirovio.fundesktopcomponent.deskComponent.view.singleWidgetUpdate
import com.prirovio.fundesktopcomponent.deskComponent.viewmodel.WidgetViewModel
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.widget.SelectDateDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** 组件页：列表数据、求签、保存后添加到桌面与编辑后重画、电量组件刷新，以及面板依赖的规则 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T> await(live: LiveData<T>): T? {
        val deadline = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return live.value
    }

    @Test
    fun galleryLoadsBannersCatalogsAndWidgetDetail() {
        TestServer.server
        val vm = WidgetViewModel(app)
        vm.getTopAreaList_2()
        vm.getWidgetData()
        vm.getWidgetDetail("w001")
        val banner = await(vm.topAreaList)!!.first()
        assertEquals(1, GsonUtil.gson.fromJson(banner.jumpUrl, JumpUrlData::class.java).type)
        val catalogs = await(vm.widgetList)!!
        assertEquals(1, vm.loadState.value)
        assertTrue(catalogs.isNotEmpty() && catalogs.all { !it.childrenList.isNullOrEmpty() })
        assertEquals("001", await(vm.widgetDetailsList)!!.single().componentStyleCode)
    }

    @Test
    fun galleryShowsNoNetworkStateWhenServerIsUnreachable() {
        TestServer.server
        val saved = Constant.apiBaseUrl
        Constant.apiBaseUrl = "http://127.0.0.1:1/"
        try {
            val vm = WidgetViewModel(app)
            vm.getWidgetData()
            assertEquals(2, await(vm.loadState))
        } finally {
            Constant.apiBaseUrl = saved
        }
    }

    @Test
    fun lotteryDrawsOneStick() {
        val activity = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_click_lottery)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_lottery_end)!!.visibility)
        assertTrue(activity.findViewById<TextView>(R.id.lucky)!!.text.toString() in LotteryInfo.loadData())
    }

    @Test
    fun savedWidgetIsPinnedAndAnEditedOneIsRedrawn() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val bean = WidgetCustomBean(widgetType = "004", widgetName = "时钟#1")
        assertTrue(createWidgetToDesktop(app, bean))
        assertSame(bean, WidgetData.getInstance().widgetCustomBean)

        singleWidgetUpdate = true
        createWidgetToDesktop(app, WidgetCustomBean(widgetType = "018", widgetId = 12))
        val redraw = shadowOf(app).broadcastIntents.last()
        assertEquals(PROVIDER_2X2, redraw.component!!.className)
        assertArrayEquals(intArrayOf(12), redraw.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
        assertFalse(singleWidgetUpdate)
        assertEquals(PROVIDER_2X4, com.prirovio.fundesktopcomponent.deskComponent.configure.providerOf("009"))
    }

    @Test
    fun batteryChangeRedrawsOnlyPlacedBatteryWidgets() {
        CacheConfig.cache(app, CacheConfig.MY_WIDGET_LIST, arrayListOf(
            WidgetCustomBean(widgetType = "044", widgetId = 7),
            WidgetCustomBean(widgetType = "045", widgetId = -1),
            WidgetCustomBean(widgetType = "018", widgetId = 8),
        ))
        AppForegroundService.refreshBatteryWidgets(app)
        val update = shadowOf(app).broadcastIntents.last()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.action)
        assertArrayEquals(intArrayOf(7), update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }

    @Test
    fun carouselIntervalOfHoursShowsItsLabel() {
        val vh = CarouselTimeVH(app, CustomItemCarouselTimeBinding.inflate(LayoutInflater.from(app)))
        vh.carouseTimeValue = 60 * 60 * 2 * 1000
        vh.bind()
        assertEquals("2小时", vh.binding.tvTime.text.toString())
    }

    @Test
    fun lunarDateTextOfEventDate() {
        val cal = Calendar.getInstance().apply { clear(); set(2025, Calendar.JANUARY, 7) }
        assertEquals("甲辰年腊月初八", SelectDateDialog.lunarString(cal))
    }
}

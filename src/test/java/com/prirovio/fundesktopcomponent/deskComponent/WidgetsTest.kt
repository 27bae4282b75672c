/*
 * Checks three pieces of the component page under Robolectric: the fortune-stick draw in
 * LotteryActivity, the interval label of CarouselTimeVH, and the lunar date text from
 * SelectDateDialog. Each test builds its own object against the test application and asserts only
 * on view contents or returned strings, so the tests share no state and need no order.
 */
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

/** 组件页：求签，以及面板依赖的规则 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * The test application supplies the context used to inflate the view holder's binding.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun lotteryDrawsOneStick() {
        // setup() drives create, start and resume, so the views exist before the click.
        val activity = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_click_lottery)!!.performClick()
        // Runs main-thread tasks scheduled within the next second; the result panel is checked
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_lottery_end)!!.visibility)
        // The drawn text only has to be one of the entries returned by loadData, so the check
        // holds whichever stick comes out.
        assertTrue(activity.findViewById<TextView>(R.id.lucky)!!.text.toString() in LotteryInfo.loadData())
    }

    @Test
    fun carouselIntervalOfHoursShowsItsLabel() {
        val vh = CarouselTimeVH(app, CustomItemCarouselTimeBinding.inflate(LayoutInflater.from(app)))
        // 60 * 60 * 2 * 1000 = 7,200,000 ms, which is two hours, so the label is expected in its
        // hours form.
        vh.carouseTimeValue = 60 * 60 * 2 * 1000
        // bind() builds the label from carouseTimeValue, so the value must be set before this
        // call.
        vh.bind()
        assertEquals("2小时", vh.binding.tvTime.text.toString())
    }

    @Test
    fun lunarDateTextOfEventDate() {
        // clear() zeroes every field so only the date is set; Calendar months are zero-based, so
        // the JANUARY constant is used rather than 1.
        val cal = Calendar.getInstance().apply { clear(); set(2025, Calendar.JANUARY, 7) }
        // The expected text is the lunar year, month and day for 7 January 2025.
        assertEquals("甲辰年腊月初八", SelectDateDialog.lunarString(cal))
    }
}

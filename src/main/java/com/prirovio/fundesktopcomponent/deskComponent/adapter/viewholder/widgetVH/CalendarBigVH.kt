/*
 * Builds a month-grid calendar widget. bind() takes today's date, shows its lunar string, and
 * fills a new CalendarBigAdapter with seven weekday headers, blank cells up to the weekday the
 * month starts on, and one cell per day. The adapter is rebuilt on every bind with the bean's font
 * color, and bindCustomVH() later pushes new font colors into the week, date and lunar text views
 * and into that adapter. Background and transparency choices go through base-class helpers, with a
 * fallback color that matches the one initDefaultConfig() stores.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemCalendar2x4WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.CalendarBigAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.LunarCalender
import java.util.Calendar

class CalendarBigVH(
    val context: WidgetCustomActivity,
    widgetType: String="003",
    val binding: ItemCalendar2x4WidgetBinding,
) : BaseBigWidgetVH(widgetType, binding.root) {

    /**
     * Null until the first bind(); the font callbacks use safe calls, so a color chosen before
     * bind() only updates the text views and the bean.
     */
    private var calendarBigAdapter:CalendarBigAdapter?=null

    override fun bind() {
        super.bind()

        val calendar: Calendar = Calendar.getInstance()
        val year:Int = calendar.get(Calendar.YEAR)
        val month:Int = calendar.get(Calendar.MONTH)
        val date:Int = calendar.get(Calendar.DATE)
        val lunarCalender = LunarCalender()
        // Calendar.MONTH is zero-based, so one is added before asking for the lunar string; year
        // and date are passed unchanged.
        val lunarString = lunarCalender.getLunarString(year, month + 1, date)


        // Headers follow DAY_OF_WEEK order with Sunday first, so they line up with the blank-cell
        // padding below.
        val week = listOf("日", "一", "二", "三", "四", "五", "六")
        calendar.set(Calendar.MONTH, month)
        // Moving to day 1 makes DAY_OF_WEEK report the weekday on which the month starts.
        calendar.set(Calendar.DATE, 1)
        val firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // getActualMaximum gives the real length of the current month, e.g. 29 for February in a
        // leap year.
        val maxDayOfMonth = calendar.getActualMaximum(Calendar.DATE)
        val datePersonAdapter: ArrayList<String> = arrayListOf()
        datePersonAdapter.addAll(week)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so firstDayWeek - 1 blanks place day 1 under its
        // header. A 31-day month starting on Wednesday (4) gets 3 blanks, giving 7 + 3 + 31 = 41
        // cells; a month starting on Sunday gets none.
        if (firstDayWeek > 1) {
            for (i in 1 until firstDayWeek) {
                datePersonAdapter.add("")//填充月初天数
            }
        }
        for (datct in 1..maxDayOfMonth) {
            datePersonAdapter.add(datct.toString())
        }


        binding.tvLunar.text=lunarString
        // Today's day number is handed to the adapter as a string along with the cells, and the
        // adapter starts in the bean's saved font color.
        calendarBigAdapter=CalendarBigAdapter(datePersonAdapter,date.toString()).apply {
            textColor = widgetCustomBean.fontColor
        }
        binding.gridView.adapter=calendarBigAdapter
    }

    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH,
    ) {
        // Each picker starts from the bean's saved value.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH


        // Cleared rather than recreated, so the list always holds exactly the font, background and
        // transparency holders, in that order.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // -1 resets the three text views and the bean to the default color. In both branches, the
        // lines after the if then give the adapter the bean's color and redraw the grid, so the
        // day cells follow the same choice.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                val defaultColor = Color.parseColor("#8C7153")
                binding.tvWeek.setTextColor(defaultColor)
                binding.tvDate.setTextColor(defaultColor)
                binding.tvLunar.setTextColor(defaultColor)
                widgetCustomBean.fontColor = defaultColor
            } else {
                Log.e(TAG, "initCustomItem: $it")
                binding.tvLunar.setTextColor(it)
                binding.tvWeek.setTextColor(it)
                binding.tvDate.setTextColor(it)
                calendarBigAdapter?.textColor = it
                calendarBigAdapter?.notifyDataSetChanged()
                widgetCustomBean.fontColor = it
            }

            calendarBigAdapter?.textColor = widgetCustomBean.fontColor
            calendarBigAdapter?.notifyDataSetChanged()
        }

        // The fallback background color here is the same one initDefaultConfig() stores.
        bgColorVH.onSelectedBg = {
               setSelectedBgByDefaultColor(context,it,"#F4E9CC",binding.ivBgImg)
            }

        transparentBgVH.transparentBgChange = {
                isTransparentBg(it, binding.ivBgImg)
            }
    }

    /**
     * The base defaults are applied first, then the font and background colors are overridden.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor = Color.parseColor("#8C7153")
        widgetCustomBean.bgColor = Color.parseColor("#F4E9CC")

    }

}

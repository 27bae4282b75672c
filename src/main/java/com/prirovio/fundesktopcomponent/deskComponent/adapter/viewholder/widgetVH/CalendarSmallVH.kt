/*
 * Shows a small month-calendar widget preview and wires its style editors to it. bind() fills a
 * grid with weekday headers and the date cells from dateArrayOfWeekAll, marks today's day number,
 * and keeps the adapter so later color picks can repaint the grid. bindCustomVH() seeds the font,
 * background and transparency editors from widgetCustomBean, then installs callbacks that update
 * both the views and the bean. initDefaultConfig() stores the same colors the callbacks fall back
 * to.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemCalendar2x2WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.CalendarBigAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.dateArrayOfWeekAll
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import java.util.Calendar

class CalendarSmallVH constructor(
    val context: WidgetCustomActivity,
    widgetType: String = "025",
    binding: ItemCalendar2x2WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    val binding: ItemCalendar2x2WidgetBinding
    /**
     * Set only by bind(). Until then the font-color callback's safe calls skip the grid, so bind()
     * should run before any color is picked.
     */
    private var calendarBigAdapter: CalendarBigAdapter? = null

    init {
        this.binding = binding
    }

    override fun bind() {
        super.bind()
        //星期
        val currentDay: Int= Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Seven header cells, Sunday first, go ahead of the date cells so the grid's first row
        // reads as weekday labels.
        val weekArray = listOf("日", "一", "二", "三", "四", "五", "六")
        val weekList = ArrayList( weekArray.plus(dateArrayOfWeekAll))
        // Today's day of month goes in as text, e.g. the 7th as "7", alongside the cell strings.
        val adapter = CalendarBigAdapter(weekList, currentDay.toString())
        adapter.textColor = widgetCustomBean.fontColor
        calendarBigAdapter = adapter
        binding.gridView.adapter = adapter
    }

    fun bindCustomVH(
        fontColorVH:FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        //用当前bean中的值初始化  用于设置相应的颜色位置展示以及背景信息
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // The reused list is cleared rather than appended to, so calling bindCustomVH again leaves
        // exactly these three editors in this order.
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // -1 marks the editor's default choice and maps to #8C7153, the value initDefaultConfig
        // stores. After either branch the grid is re-tinted from the bean, so the default also
        // reaches the calendar cells.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                //选择默认
                val color = Color.parseColor("#8C7153")
                binding.tvWeek.setTextColor(color)
                binding.tvDate.setTextColor(color)
                widgetCustomBean.fontColor = color
            } else {
                Log.e(TAG, "initCustomItem: $it")
                binding.tvWeek.setTextColor(it)
                binding.tvDate.setTextColor(it)
                calendarBigAdapter?.textColor = it
                calendarBigAdapter?.notifyDataSetChanged()
                widgetCustomBean.fontColor = it
            }
            calendarBigAdapter?.textColor = widgetCustomBean.fontColor
            calendarBigAdapter?.notifyDataSetChanged()
        }

        // #F4E9CC is handed over as the default color, the same as initDefaultConfig's bgColor.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it,"#F4E9CC",binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor = Color.parseColor("#8C7153")
        widgetCustomBean.bgColor = Color.parseColor("#F4E9CC")
    }


}

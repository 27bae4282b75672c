/*
 * Builds a 2x2 clock widget preview: a text clock whose pattern follows
 * widgetCustomBean.timeFormat, plus a lunar date line. bindCustomVH seeds the customization
 * holders from the bean, rebuilds viewHolderList and installs callbacks. Those callbacks change
 * the clock pattern, the text color, the background and transparency, and each one writes its
 * choice back to widgetCustomBean. initDefaultConfig sets the 12-hour format and the same hex
 * colors that the default-color branches use.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemClock2x2WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.LunarCalender
import java.util.Calendar

class ClockSmallVH(
    val context: WidgetCustomActivity,
    widgetType: String = "018",
    val binding: ItemClock2x2WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    override fun bind() {
        super.bind()
        //显示日期
        val c: Calendar = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that getLunarString
        // receives.
        val month = c.get(Calendar.MONTH) + 1
        val day_month = c.get(Calendar.DAY_OF_MONTH)
        val lunarString = LunarCalender().getLunarString(year, month, day_month)

        // Both the 12-hour and 24-hour patterns get the same string, so the shown format follows
        // the bean and not the device's 24-hour setting. "hh" gives 01–12 and "HH" gives 00–23. A
        // timeFormat other than 12 or 24 leaves the clock's patterns as they are.
        if (widgetCustomBean.timeFormat == 12) {
            binding.tcTime.setFormat12Hour("hh : mm")
            binding.tcTime.setFormat24Hour("hh : mm")
        } else if (widgetCustomBean.timeFormat == 24) {
            binding.tcTime.setFormat12Hour("HH : mm")
            binding.tcTime.setFormat24Hour("HH : mm")
        }
        binding.tvLunar.text = lunarString
    }

    /**
     * Seeds each holder with the current bean values and keeps the background and transparency
     * holders. It then rebuilds viewHolderList in a fixed order and wires one callback per holder.
     */
    fun bindCustomVH(
        timeFormatVH: TimeFormatVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        //初始化背景选择信息
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        timeFormatVH.defaultTimeFormat = widgetCustomBean.timeFormat

        //初始化相关变量
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // The existing list is cleared and reused, so calling this again does not add the holders
        // twice.
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        //加入所有viewHolder
        viewHolderList?.add(timeFormatVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        //进行相关设定
        //监听时间为12小时还是24小时
        timeFormatVH.timeFormatChange = { timeFormat ->
            when (timeFormat) {
                // Uses the same patterns as bind, so a live change matches what a later bind
                // shows. The new format is stored even when it is neither 12 nor 24.
                12 -> {
                    binding.tcTime.setFormat12Hour("hh : mm")
                    binding.tcTime.setFormat24Hour("hh : mm")
                }
                24 -> {
                    binding.tcTime.setFormat12Hour("HH : mm")
                    binding.tcTime.setFormat24Hour("HH : mm")
                }
            }
            widgetCustomBean.timeFormat = timeFormat
        }
        //设置点击字体颜色回调
        fontColorVH.onSelectedTextColor = { color ->
            if (color == -1) {    //代表默认颜色
                // A color of -1 selects the default, which equals the fontColor that
                // initDefaultConfig sets. It is saved to the bean like any other pick.
                val defaultColor = Color.parseColor("#E28D03")
                binding.tvLunar.setTextColor(defaultColor)
                binding.week.setTextColor(defaultColor)
                binding.tcTime.setTextColor(defaultColor)
                binding.dateText.setTextColor(defaultColor)
                widgetCustomBean.fontColor = defaultColor
            } else {  //其他颜色
                Log.e(TAG, "initCustomItem: $color")
                binding.tvLunar.setTextColor(color)
                binding.week.setTextColor(color)
                binding.tcTime.setTextColor(color)
                binding.dateText.setTextColor(color)
                widgetCustomBean.fontColor = color
            }
        }

        //选择背景颜色或图片
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(
                context,
                selectedBg,
                "#FFF4C8",
                binding.ivBgImg
            )
        }

        //是否为透明背景
        transparentBgVH.transparentBgChange = { isTransparent ->
            isTransparentBg(
                isTransparent, binding.ivBgImg
            )
        }
    }

    /**
     * Runs after the base defaults are set and then overrides the format, font color and
     * background color for this widget.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.timeFormat = 12
        //初始化时间字体颜色
        widgetCustomBean.fontColor = Color.parseColor("#E28D03")
        widgetCustomBean.bgColor = Color.parseColor("#FFF4C8")
    }
}

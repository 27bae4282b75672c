/*
 * Shows a wide clock widget preview with the time and a lunar date, and connects its time-format,
 * font, background and transparency editors to it. bind() reads today's date, writes the
 * LunarCalender text and applies the stored 12- or 24-hour pattern to the clock. bindCustomVH()
 * seeds the four editors from widgetCustomBean and installs callbacks that change the views and
 * write each choice back to the bean, so a later bind() reproduces it. initDefaultConfig() sets
 * 12-hour time and the colors the callbacks use as defaults.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemClock2x4WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.LunarCalender
import java.util.Calendar

class ClockBigVH constructor(
    val context: WidgetCustomActivity,
    widgetType: String = "004",
    binding: ItemClock2x4WidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {

    val binding: ItemClock2x4WidgetBinding

    init {
        this.binding = binding
    }

    override fun bind() {
        super.bind()
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 here before the lunar
        // conversion.
        val monthOfYear = calendar.get(Calendar.MONTH)+1
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val lar = LunarCalender()
        val lunarDateText = lar.getLunarString(year, monthOfYear, dayOfMonth)
        // Both patterns are set to the same string so the chosen format shows whatever the
        // device's 24-hour setting is. Any timeFormat other than 12 or 24 leaves the clock's
        // formats untouched.
        if (widgetCustomBean.timeFormat == 12) {
            // hh gives a two-digit 12-hour value, e.g. 14:05 shows as 02 : 05.
            binding.tcTime.setFormat12Hour("hh : mm")
            binding.tcTime.setFormat24Hour("hh : mm")
        } else if (widgetCustomBean.timeFormat == 24) {
            binding.tcTime.setFormat12Hour("HH : mm")
            binding.tcTime.setFormat24Hour("HH : mm")
        }
        binding.tvLunar.text = lunarDateText

    }

    fun bindCustomVH(
        timeFormatVH: TimeFormatVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        //用当前bean中的值初始化  用于设置相应的颜色位置展示以及背景信息
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        timeFormatVH.defaultTimeFormat = widgetCustomBean.timeFormat
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        // The list is rebuilt in display order: time format, font color, background, transparency.
        viewHolderList?.add(timeFormatVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)


        // Only 12 and 24 change the clock, but the received value is stored in the bean either
        // way.
        timeFormatVH.timeFormatChange = {
            when (it) {
                12 -> {
                    //12小时制
                    binding.tcTime.setFormat12Hour("hh : mm")
                    binding.tcTime.setFormat24Hour("hh : mm")

                }
                24 -> {
                    //24小时制
                    binding.tcTime.setFormat12Hour("HH : mm")
                    binding.tcTime.setFormat24Hour("HH : mm")
                }
            }
            widgetCustomBean.timeFormat = it
        }

        // -1 is the editor's default choice and maps to #E28D03, the value initDefaultConfig
        // stores. The color goes to the lunar text, the clock and dateText alike.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                //选择默认
                val color = Color.parseColor("#E28D03")
                binding.tvLunar.setTextColor(color)
                binding.tcTime.setTextColor(color)
                binding.dateText.setTextColor(color)
                widgetCustomBean.fontColor = color
            } else {
                Log.e(TAG, "initCustomItem: $it")
                binding.tvLunar.setTextColor(it)
                binding.tcTime.setTextColor(it)
                binding.dateText.setTextColor(it)
                widgetCustomBean.fontColor = it
            }
        }

        // #FFF4C8 is handed over as the default color, matching initDefaultConfig's bgColor.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it,"#FFF4C8",binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.timeFormat = 12
        widgetCustomBean.fontColor = Color.parseColor("#E28D03")
        widgetCustomBean.bgColor = Color.parseColor("#FFF4C8")
    }

}

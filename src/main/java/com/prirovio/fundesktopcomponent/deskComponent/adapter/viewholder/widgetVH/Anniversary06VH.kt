/*
 * Drives the type-041 anniversary widget layout: an event name with the suffix 已经, a day count,
 * and the date split into separate month and day views. initDefaultConfig seeds a fresh
 * WidgetCustomBean with a default name, font colour and background colour. bindCustomVH loads the
 * bean's saved values into five customization panels and installs callbacks, so each panel edit
 * updates the layout views and the bean at once. bind() reapplies the name label and refreshes the
 * stored event-name panel. Unlike the 040 layout, the date shown always comes from the solar date
 * string.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary06WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.add0toHead
import com.prirovio.fundesktopcomponent.util.getDaysBetweenDates
import com.prirovio.fundesktopcomponent.widget.MyToast

class Anniversary06VH(
    val context: WidgetCustomActivity,
    widgetType: String = "041",
    val binding: ItemAnniversary06WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * eventNameVH stays null until bindCustomVH runs, so these safe calls do nothing before then.
     * The label shows the saved name here, else the fixed default text.
     */
    override fun bind() {
        super.bind()
        binding.tvEventName.text = if (!widgetCustomBean.copy.isNullOrEmpty()) "${widgetCustomBean.copy}已经" else "早睡早起已经"
        eventNameVH?.maxLength = 6
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    /**
     * Every panel default is read from widgetCustomBean, so the bean must be populated before this
     * runs.
     */
    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        if (widgetCustomBean.copy != null) widgetCustomBean.copy?.let {
            if (it.isNotEmpty()) binding.tvEventName.text = "${widgetCustomBean.copy}已经"
        }
        // The name limit and default text match those set in bind(), so the panel and label agree
        // in either call order.
        eventNameVH.maxLength = 6
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        this.eventNameVH = eventNameVH
        eventDateVH.defaultDateStr = widgetCustomBean.date
        eventDateVH.justShowBefore = true
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        // The background and transparency panels are kept in fields alongside the name panel,
        // while the date and font panels only go into the list.
        this.bgColorVH = bgColorVH
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH
        // Clearing an existing list keeps the five panels from being added twice on a repeated
        // bindCustomVH.
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        // Writing the name into the bean here lets a later bind() show the edited text instead of
        // the default.
        eventNameVH.copyChange = {
            binding.tvEventName.text = "${it}已经"
            widgetCustomBean.copy = it
        }
        eventDateVH.selectDate = { isLunar, date, lunarDate, setAble ->
            try {
                var mDays = getDaysBetweenDates(date) //距离天数
                // With setAble on, one is added to the count, so 99 shows as 100. The flag is
                // stored as isContentSelectDay and restores the picker on the next bindCustomVH.
                if (setAble) mDays += 1
                binding.tvDayCount.text = mDays.toString()
                // isLunar is only saved, and the month and day always come from the solar string.
                // For 2024-5-8 the text after index 5 is 5-8, which splits into 5 and 8, and each
                // part goes through add0toHead. Any other split size leaves both views unchanged.
                val split = date.substring(5, date.length).split("-")
                if (split.size == 2) {
                    binding.tvEventDateMonth.text = add0toHead(split[0])
                    binding.tvEventDateDay.text = add0toHead(split[1])
                }
                // These bean writes happen only after the count and the date views succeed, so an
                // exception keeps the earlier saved date.
                widgetCustomBean.date = date
                widgetCustomBean.isContentSelectDay = setAble
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = widgetCustomBean.date
            } catch (e: Throwable) {
                // Any throwable from the day count or the substring, such as a date under five
                // characters, shows a placeholder count and a toast.
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }
        // -1 falls back to the default font colour that initDefaultConfig also writes.
        fontColorVH.onSelectedTextColor = {
            when (it) {
                -1 -> setFontColor(Color.parseColor("#242933"))
                else -> setFontColor(it)
            }
        }
        // This hex is the same default background that initDefaultConfig writes.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#FFF53D", binding.ivBgImg)
        }
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Colours all four text views, month and day included, and records the colour in the bean.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvDayCount.setTextColor(colorInt)
        binding.tvEventName.setTextColor(colorInt)
        binding.tvEventDateMonth.setTextColor(colorInt)
        binding.tvEventDateDay.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Only the name and the two colours are seeded; every other bean field is left as it already
     * is.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "早睡早起"
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#FFF53D")
    }
}

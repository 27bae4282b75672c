/*
 * Drives the editing preview of one countdown widget, keeping its text views and background in
 * step with a shared WidgetCustomBean. bindCustomVH wires six option view holders to the preview:
 * each option callback writes the chosen value into widgetCustomBean, then redraws the affected
 * views. showCopyAndDaysByDateAndCycleType is the central redraw. It picks the label and day count
 * from the stored date, cycleType (0, 1 or 2) and isContentSelectDay. bind() replays the saved
 * state onto the views and can only re-bind the name option after bindCustomVH has stored it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays04WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventCycleVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.getDaysBetweenDates
import com.prirovio.fundesktopcomponent.util.isLargeOfNow
import com.prirovio.fundesktopcomponent.util.setTimeToMidnight
import com.prirovio.fundesktopcomponent.widget.MyToast
import java.util.Calendar
import kotlin.math.abs

/**
 * Holds the editing activity so it can show MyToast messages, and the generated binding for the
 * widget layout whose views every method here updates.
 */
class CountdownDays04VH(
    val context: WidgetCustomActivity,
    widgetType: String = "038",
    val binding: ItemCountdownDays04WidgetBinding
) :
    BaseWidgetVH(widgetType, binding.root) {

    /**
     * Redraws the preview from widgetCustomBean without touching the option callbacks, so it can
     * run again whenever the state must be shown afresh.
     */
    override fun bind() {
        super.bind()

        // A stored background image path wins over the colour; a bgColor of 0 leaves the current
        // background as it is.
        widgetCustomBean.bgImagePath?.let {
            setBgImage(it, binding.ivBgImg)
        } ?: run {
            if (widgetCustomBean.bgColor != 0) {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        }

        // With no date, the label falls back to a fixed text and the day count is left untouched;
        // showCopyAndDaysByDateAndCycleType is only reached when a date exists, so its no-date
        // toast never fires from here.
        if (widgetCustomBean.date == null) {
            binding.tvEventName.text =
                "距接崽崽回家还有"
        } else {
            this.showCopyAndDaysByDateAndCycleType()
        }

        // eventNameVH is null until bindCustomVH has stored it, so on the first bind this block is
        // skipped.
        this.eventNameVH?.apply {
            maxLength = 6
            this.defaultText = widgetCustomBean.copy ?: ""
            bind()
        }

    }

    /**
     * Must run before the option view holders are used: it seeds each with the bean's current
     * values, registers them in viewHolderList and installs the callbacks that write user choices
     * back into widgetCustomBean and the preview.
     */
    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        eventCycleVH: EventCycleVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {

        // Same background rule as in bind(): image path first, otherwise a non-zero bgColor.
        widgetCustomBean.bgImagePath?.let {
            setBgImage(it, binding.ivBgImg)
        } ?: run {
            if (widgetCustomBean.bgColor != 0) {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        }

        if (widgetCustomBean.date == null) {
            // Without a date only a non-empty copy changes the label; a null or empty copy keeps
            // whatever text the layout already shows.
            if (widgetCustomBean.copy != null && widgetCustomBean.copy!!.isNotEmpty()) {
                binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
            }
        } else {
            this.showCopyAndDaysByDateAndCycleType()

        }

        eventNameVH.apply {
            maxLength = 6
            this.defaultText = widgetCustomBean.copy ?: ""
            // Stored on the outer class so a later bind() can re-bind the name option with the
            // current copy.
            this@CountdownDays04VH.eventNameVH = this
        }

        eventDateVH.apply {
            // 通过VH传递默认值
            defaultDateStr = widgetCustomBean.date
            // Both flags are false, so the date option shows the full yyyy-MM-dd form, as the date
            // parsing below needs.
            justShowBefore = false  //必须显示完整的日期(xxxx-xx-xx)
            justShowAfter = false
            isContentSelectDay = widgetCustomBean.isContentSelectDay
        }

        fontColorVH.apply {
            defaultColor = widgetCustomBean.fontColor
        }

        // The background option starts from the bean's colour and image path, so reopening it
        // shows the saved choice.
        bgColorVH.apply {
            currentBgColor = widgetCustomBean.bgColor
            currentBgImagePath = widgetCustomBean.bgImagePath

            //保存VH以便外部设置图册等背景
            this@CountdownDays04VH.bgColorVH = this

        }

        transparentBgVH.apply {
            defaultCheck = widgetCustomBean.isBgTransparent
            //保存VH以便外部设置调整背景透明度
            this@CountdownDays04VH.transparentBgVH = this
        }

        // Reusing and clearing the list means a second bindCustomVH call swaps in the new holders
        // instead of adding duplicates.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }

        // All six holders are added in this order, including eventCycleVH, which gets no setup
        // before this point.
        viewHolderList?.apply {
            add(eventNameVH)
            add(eventDateVH)
            add(eventCycleVH)
            add(fontColorVH)
            add(bgColorVH)
            add(transparentBgVH)
        }


        // A new event name changes only the label for cycle types 1 and 2; for cycleType 0 with a
        // date it also recomputes the day count, mirroring the cycleType 0 branch of
        // showCopyAndDaysByDateAndCycleType but using the new text before it is saved to the bean.
        eventNameVH.copyChange = {
            if (widgetCustomBean.cycleType == 0) {
                if (widgetCustomBean.date == null) {
                    binding.tvEventName.text = "距" + it + "还有"
                } else {
                    // Each result of isLargeOfNow picks its own label wording; when
                    // isContentSelectDay is set the count is one higher, so 3 days shows as 4, and
                    // the 0 result shows 1 instead of 0.
                    when (isLargeOfNow(widgetCustomBean.date!!)) {
                        -1 -> {
                            binding.tvEventName.text = it + "已经"
                            if (widgetCustomBean.isContentSelectDay) {
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                            } else {
                                binding.tvDayCount.text =
                                    getDaysBetweenDates(widgetCustomBean.date!!).toString()
                            }
                        }
                        0 -> {
                            binding.tvEventName.text = it + "今天"
                            if (widgetCustomBean.isContentSelectDay) {
                                binding.tvDayCount.text = (1).toString()
                            } else {
                                binding.tvDayCount.text = 0.toString()
                            }
                        }
                        1 -> {
                            binding.tvEventName.text = "距" + it + "还有"
                            if (widgetCustomBean.isContentSelectDay) {
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                            } else {
                                binding.tvDayCount.text =
                                    getDaysBetweenDates(widgetCustomBean.date!!).toString()
                            }
                        }
                    }
                }
            } else {
                binding.tvEventName.text = "距" + it + "还有"
            }
            widgetCustomBean.copy = it
        }

        // Receives the picked date in both calendars; the solar string is what gets stored and
        // parsed later.
        eventDateVH.selectDate = { islunarDate, solarDate, lunarDate, isContentSelectDay ->
            //更新界面
            if (islunarDate) {
                // Shows the lunar text from its fourth character on.
                binding.tvEventDate.text = lunarDate.substring(3)
            } else {
                // Drops the year and dash from yyyy-MM-dd, leaving MM-dd.
                binding.tvEventDate.text = solarDate.substring(5)
            }

            try {
                //保存到内存当中
                widgetCustomBean.date = solarDate
                // The date is written before these flags; if a later step throws, the catch below
                // runs with the bean's date already changed.
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = islunarDate // 记录是否为农历
                //重新赋值给 VH默认值以保证外部可以通过VH重新获取上一次选中的值
                eventDateVH.defaultDateStr = widgetCustomBean.date

                // Any exception from the redraw lands in the catch, which replaces the count with
                // a placeholder and shows an error toast, while the date text set above stays.
                this.showCopyAndDaysByDateAndCycleType()
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        // Seeds the cycle option with the saved cycleType; the callback also writes the choice
        // back into defaultCycleType so reopening the option shows it.
        eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
        eventCycleVH.selectCycleType = {
            widgetCustomBean.cycleType = it

            eventCycleVH.defaultCycleType = widgetCustomBean.cycleType

            this.showCopyAndDaysByDateAndCycleType()

        }


        // White gets special handling: the day count and its unit turn white, while the name and
        // date use a dark colour.
        fontColorVH.onSelectedTextColor = {
            if (it == Color.WHITE) {
                //选中白色时，天数用白色，其余文字用深色以便看清
                val fontColor = Color.parseColor("#242933")
                // Only the number and tvDay are white here, unlike setFontColor, which colours all
                // four views alike.
                binding.tvDayCount.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvDay.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvEventName.setTextColor(fontColor)
                binding.tvEventDate.setTextColor(fontColor)

                // The bean records the dark colour, not white, so anything that later reads
                // fontColor gets the dark value.
                widgetCustomBean.fontColor = fontColor
            } else {
                setFontColor(it)
            }
        }

        // The hex colour passed here is the same one initDefaultConfig stores as the default
        // bgColor.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#A3C0FF", binding.ivBgImg)
        }

        // Transparency is applied straight to the background image view; this callback does not
        // touch the bean itself.
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Writes the defaults into the bean given as the parameter, which shadows the widgetCustomBean
     * property; the date and cycleType are left as they are.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        //事件名
        widgetCustomBean.copy = "接崽崽回家"
        //字体颜色
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        //背景颜色
        widgetCustomBean.bgColor = Color.parseColor("#A3C0FF")
    }


    //------------------------------------
    fun setFontColor(colorInt: Int) {
        // Applies one colour to all four text views and stores it, so a later redraw and the saved
        // config agree.
        binding.tvDayCount.setTextColor(colorInt)
        binding.tvEventName.setTextColor(colorInt)
        binding.tvEventDate.setTextColor(colorInt)
        binding.tvDay.setTextColor(colorInt)

        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Chooses how to compute the count from cycleType: 0 defers to isLargeOfNow and
     * getDaysBetweenDates on the stored date. 1 counts to the date's day of the month, and 2
     * counts to its month and day. Any other cycleType leaves the views unchanged.
     */
    fun showCopyAndDaysByDateAndCycleType() {
        // Without a date, the count and date views show placeholders and the user is prompted to
        // pick a date.
        if (widgetCustomBean.date == null) {
            MyToast(context, "请先选择事件日期").show()
            binding.tvDayCount.text = "— —"
            binding.tvEventDate.text = "----"
        } else {
            // The same isLargeOfNow cases as in the copyChange callback, except that the 0 result
            // puts a space before its word.
            if (widgetCustomBean.cycleType == 0) {
                when (isLargeOfNow(widgetCustomBean.date!!)) {
                    -1 -> {
                        binding.tvEventName.text = widgetCustomBean.copy + "已经"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text =
                                (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                        } else {
                            binding.tvDayCount.text =
                                getDaysBetweenDates(widgetCustomBean.date!!).toString()
                        }
                    }
                    0 -> {
                        binding.tvEventName.text = widgetCustomBean.copy + " 今天"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (1).toString()
                        } else {
                            binding.tvDayCount.text = 0.toString()
                        }
                    }
                    1 -> {
                        binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text =
                                (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                        } else {
                            binding.tvDayCount.text =
                                getDaysBetweenDates(widgetCustomBean.date!!).toString()
                        }
                    }
                }
            } else if (widgetCustomBean.cycleType == 1) {   // 每月天 类型
                // The date is expected as year-month-day split on dashes; only the day part is
                // read here, so the stored year and month are ignored.
                val strings = widgetCustomBean.date!!.split("-")
                // Any other number of parts, or a day that is not a number (the toInt in the try),
                // ends in the same error toast and leaves the count as it was.
                if (strings.size == 3) {
                    try {
                        //获取自定义日期的日
                        val dateDay = strings[2].toInt()

                        // 计算当月或下月该日期的日期对象
                        val currentDate = Calendar.getInstance()
                        val nowDate = Calendar.getInstance()

                        // 设置年份月份
                        var year = currentDate.get(Calendar.YEAR)
                        var month = currentDate.get(Calendar.MONTH)
                        val day = currentDate.get(Calendar.DAY_OF_MONTH)
                        // Today's day of month decides the target month: a target day still to
                        // come, or today, stays in this month; an earlier one moves to next month.
                        // For example, on the 20th a day of 15 counts to the 15th of next month,
                        // and a day of 20 gives 0.
                        if (dateDay < day) { // 当未超过该日则显示本月的倒计时，超过了显示下月的倒计时
                            // Calendar months run from 0, so 11 is December, and moving past it
                            // rolls to month 0 of the next year.
                            if (month == 11) {
                                year++
                                month = 0
                            } else {
                                month++
                            }
                        }
                        // Year and month are set while the day of month is still today's, which is
                        // why the day is reset to 1 below before the target month's length is
                        // read.
                        nowDate.set(Calendar.YEAR, year)
                        nowDate.set(Calendar.MONTH, month)
                        // A day past the target month's end counts to that month's last day. For
                        // example, day 31 in a 30-day month lands on the 30th.
                        nowDate.set(Calendar.DAY_OF_MONTH, 1)
                        nowDate.set(Calendar.DAY_OF_MONTH, minOf(dateDay, nowDate.getActualMaximum(Calendar.DAY_OF_MONTH)))

                        // 确保日期对象的时间部分被重置为 00:00:00
                        nowDate.setTimeToMidnight()
                        currentDate.setTimeToMidnight()

                        // Both calendars are at midnight, so dividing by 86,400,000 ms and rounding
                        // gives whole days. For example, 259,200,000 / 86,400,000 = 3.
                        var differenceInDays =
                            Math.round((nowDate.timeInMillis.minus(currentDate.timeInMillis)) / (24.0 * 60 * 60 * 1000)).toInt()
                        // The target is never before today here, so the rounded difference is
                        // already zero or positive.
                        differenceInDays = abs(differenceInDays)

                        // Cycle types 1 and 2 always use the same label wording, whatever
                        // isLargeOfNow would return.
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        // Counting the selected day adds one, so a target 3 days away shows 4.
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (differenceInDays + 1).toString()
                        } else {
                            binding.tvDayCount.text = differenceInDays.toString()
                        }
                    } catch (e: Throwable) {
                        MyToast(context, "设置的事件日期不合理").show()
                    }

                } else {
                    MyToast(context, "设置的事件日期不合理").show()
                }

            } else if (widgetCustomBean.cycleType == 2) {   // 每年月日 类型
                // For yearly cycles the month and day parts are read and the year part is ignored.
                val strings = widgetCustomBean.date!!.split("-")
                if (strings.size == 3) {
                    try {
                        //获取自定义日期的日
                        val dateDay = strings[2].toInt()
                        val dateMonth = strings[1].toInt()

                        // 计算今年或明年该日期的日期对象
                        val nowDate = Calendar.getInstance()
                        // In this branch currentDate is the target and nowDate is today, the
                        // reverse of the monthly branch.
                        val currentDate = Calendar.getInstance()

                        val currentYear = nowDate.get(Calendar.YEAR)
                        val currentMonth = nowDate.get(Calendar.MONTH) + 1
                        val currentDay = nowDate.get(Calendar.DAY_OF_MONTH)

                        // 获取当前年份 当选择日期的年月大于现在 就是今年 不需要加一 反之加一
                        if (currentMonth > dateMonth) { // 显示明年的事件倒计时
                            // A month already past means next year. For example, in March a stored
                            // month of 2 gives next year's February.
                            currentDate.set(Calendar.YEAR, currentYear + 1)
                            currentDate.set(Calendar.MONTH, dateMonth - 1)
                            currentDate.set(Calendar.DAY_OF_MONTH, dateDay)

                        } else if (currentMonth == dateMonth) {   //当前事件为当月
                            if (currentDay < dateDay) {    // 当前天小于选择天  显示今年的事件倒计时
                                currentDate.set(Calendar.YEAR, currentYear)
                                currentDate.set(Calendar.MONTH, dateMonth - 1)
                                currentDate.set(Calendar.DAY_OF_MONTH, dateDay)
                            } else if (currentDay == dateDay) {  // 当前天等于选择的天  显示今年的事件倒计时 可以显示今天
                                currentDate.set(Calendar.YEAR, currentYear)
                                currentDate.set(Calendar.MONTH, dateMonth - 1)
                                currentDate.set(Calendar.DAY_OF_MONTH, dateDay)
                            } else {  //  当前天大于选择的天 显示明年的事件倒计时
                                currentDate.set(Calendar.YEAR, currentYear + 1)
                                currentDate.set(Calendar.MONTH, dateMonth - 1)
                                currentDate.set(Calendar.DAY_OF_MONTH, dateDay)
                            }
                        } else {    // 当前月小于选择月份 显示今年的事件倒计时
                            currentDate.set(Calendar.YEAR, currentYear)
                            currentDate.set(Calendar.MONTH, dateMonth - 1)
                            currentDate.set(Calendar.DAY_OF_MONTH, dateDay)
                        }
                        // As in the monthly branch, the day is reset to 1 before clamping; a
                        // stored February 29 lands on the 28th in a non-leap target year.
                        currentDate.set(Calendar.DAY_OF_MONTH, 1)
                        currentDate.set(Calendar.DAY_OF_MONTH, minOf(dateDay, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)))

                        // 确保日期对象的时间部分被重置为 00:00:00
                        currentDate.setTimeToMidnight()
                        nowDate.setTimeToMidnight()

                        var differenceInDays =
                            Math.round((currentDate.timeInMillis.minus(nowDate.timeInMillis)) / (24.0 * 60 * 60 * 1000)).toInt()
                        // The target is never earlier than today, so abs leaves the count
                        // unchanged.
                        differenceInDays = abs(differenceInDays)

                        // Label and count are set as in the monthly branch, with
                        // isContentSelectDay adding one.
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (differenceInDays + 1).toString()
                        } else {
                            binding.tvDayCount.text = differenceInDays.toString()
                        }
                    } catch (e: Throwable) {
                        // Covers a non-numeric month or day; the views keep their previous text.
                        MyToast(context, "设置的事件日期不合理").show()
                    }
                } else {
                    // Reached when the stored date does not split into exactly three parts.
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }
        }
    }
}

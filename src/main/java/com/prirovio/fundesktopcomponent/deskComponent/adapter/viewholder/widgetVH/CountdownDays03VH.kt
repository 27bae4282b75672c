/*
 * Renders a day-count widget preview and wires its editing panels so that each edit updates both
 * the shared widgetCustomBean and the preview. bindCustomVH receives the panels, seeds them from
 * the bean, keeps some of them on the holder and registers callbacks for copy, date, cycle, font
 * colour, background and transparency. Most callbacks write to the bean and then re-render through
 * showCopyAndDaysByDateAndCycleType. That method picks the target date by cycleType (0 compares
 * the stored date with today, 1 uses only its day of month, 2 uses its month and day) and writes
 * the caption and day count. bind re-applies the stored bean state and, once bindCustomVH has run,
 * refreshes the name panel.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays03WidgetBinding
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
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.absoluteValue

class CountdownDays03VH(
    val context: WidgetCustomActivity,
    widgetType: String = "037",
    val binding: ItemCountdownDays03WidgetBinding,
) : BaseWidgetVH(widgetType, binding.root) {
    override fun bind() {
        super.bind()
        // A background image path takes priority over a colour, and a zero bgColor leaves the
        // background view as it is.
        if (widgetCustomBean.bgImagePath == null) {
            if (widgetCustomBean.bgColor != 0)
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
        } else {
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }

        // With no date, this sets a fixed default caption, whereas bindCustomVH sets a caption
        // only when the copy is non-empty.
        if (widgetCustomBean.date == null) {
            binding.tvEventName.text = "距我的生日还有"
        } else {
            showCopyAndDaysByDateAndCycleType()
        }
        // eventNameVH is assigned in bindCustomVH, so until that has run these safe calls do
        // nothing. The name is capped at 6 characters, matching bindCustomVH.
        eventNameVH?.setMaxLength(6)
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        eventCycleVH: EventCycleVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        // This repeats bind's background step so the preview is right before any panel callback
        // fires.
        if (widgetCustomBean.bgImagePath == null) {
            if (widgetCustomBean.bgColor != 0)
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
        } else {
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }

        if (widgetCustomBean.date == null) {
            if (widgetCustomBean.copy != null && widgetCustomBean.copy!!.isNotEmpty()) {
                binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
            }
        } else {
            showCopyAndDaysByDateAndCycleType()
        }

        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")

        // The name panel is kept on the holder so that later calls to bind can reset its text and
        // length limit.
        this.eventNameVH = eventNameVH

        eventDateVH.defaultDateStr = widgetCustomBean.date
        eventDateVH.justShowBefore = false
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay

        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // The list is reused and cleared rather than appended to, so calling bindCustomVH again
        // does not duplicate panels. The panels are added in a fixed order.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(eventCycleVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // The new text is rendered before it is stored at the end of the callback. For cycle types
        // 1 and 2 the copy does not change the count, so only the caption is rewritten.
        eventNameVH.setCopyChange {
            if (widgetCustomBean.cycleType == 0) {
                if (widgetCustomBean.date == null) {
                    binding.tvEventName.text = "距" + it + "还有"
                } else {
                    when (isLargeOfNow(widgetCustomBean.date!!)) {
                        1 -> {
                            binding.tvEventName.text = "距" + it + "还有"
                            // isContentSelectDay counts the event day itself, so a gap of 5 days
                            // shows 6. The same +1 rule is used everywhere the count is written.
                            if (widgetCustomBean.isContentSelectDay)
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                            else
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!)).toString()
                        }

                        0 -> {
                            binding.tvEventName.text = it + "今天"
                            if (widgetCustomBean.isContentSelectDay)
                                // On the event day itself the count is 0, or 1 when the day is
                                // counted.
                                binding.tvDayCount.text = "1"
                            else
                                binding.tvDayCount.text = "0"
                        }

                        -1 -> {
                            binding.tvEventName.text = it + "已经"
                            if (widgetCustomBean.isContentSelectDay)
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                            else
                                binding.tvDayCount.text =
                                    (getDaysBetweenDates(widgetCustomBean.date!!)).toString()
                        }
                    }
                }
            } else {
                binding.tvEventName.text = "距" + it + "还有"
            }
            widgetCustomBean.copy = it
        }

        // The shown text follows the lunar flag, but the bean always stores the Gregorian string,
        // because the split-based day arithmetic below reads that format.
        eventDateVH.selectDate = { isLunar, gregorianDate, lunarDate, isContentSelect ->
            if (isLunar) {
                binding.tvEventDate.text = lunarDate
            } else {
                binding.tvEventDate.text = gregorianDate
            }
            try {
                widgetCustomBean.date = gregorianDate
                widgetCustomBean.isContentSelectDay = isContentSelect
                widgetCustomBean.isLunarDate = isLunar
                // Feeding the stored date back to the panel keeps its default in step with the
                // bean when it is reopened.
                eventDateVH.defaultDateStr = widgetCustomBean.date
                showCopyAndDaysByDateAndCycleType()
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        // The panel's initial selection mirrors the stored cycle before any change arrives.
        eventCycleVH.defaultCycleType = widgetCustomBean.cycleType//初始默认
        eventCycleVH.selectCycleType = {
            widgetCustomBean.cycleType = it
            eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
            showCopyAndDaysByDateAndCycleType()
        }

        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                //如果字体颜色选择白色(-1)，则天数用白色，其余文字用深灰
                val otherColor = Color.parseColor("#242933")
                binding.tvDayCount.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvEventName.setTextColor(otherColor)
                binding.tvEventDate.setTextColor(otherColor)
                widgetCustomBean.fontColor = otherColor
            } else {
                setFontColor(it)
            }
        }

        // The same default hex used in initDefaultConfig is passed along with the selection.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#CFE5FF", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Seeds a fresh bean with the default copy, dark-grey text and light-blue background. It does
     * not set a date, so bind shows its fixed caption until the user picks one.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "我的生日"
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#CFE5FF")
    }

    /**
     * Applies one colour to all three text views and persists it, so the next bind can restore it.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvDayCount.setTextColor(colorInt)
        binding.tvEventName.setTextColor(colorInt)
        binding.tvEventDate.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * This method needs widgetCustomBean.date to be split on "-" into three parts, with the month
     * second and the day third. A cycleType other than 0, 1 or 2 leaves the views unchanged.
     */
    fun showCopyAndDaysByDateAndCycleType() {
        if (widgetCustomBean.date == null) {
            // Cycle and date callbacks can call this before any date is chosen, so the count and
            // date fall back to dash placeholders.
            MyToast(context, "请先选择事件日期").show()
            binding.tvDayCount.text = "— —"
            binding.tvEventDate.text = "----"
        } else if (widgetCustomBean.cycleType == 0) {
            // The cases are 1 for a future date, 0 for today and -1 for a past date. Past dates
            // keep counting up from the event, with a different caption.
            when (isLargeOfNow(widgetCustomBean.date!!)) {
                1 -> {
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    if (widgetCustomBean.isContentSelectDay)
                        binding.tvDayCount.text =
                            (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                    else
                        binding.tvDayCount.text =
                            (getDaysBetweenDates(widgetCustomBean.date!!)).toString()
                }

                0 -> {
                    binding.tvEventName.text = (widgetCustomBean.copy + " 今天")
                    if (widgetCustomBean.isContentSelectDay)
                        binding.tvDayCount.text = "1"
                    else
                        binding.tvDayCount.text = "0"
                }

                -1 -> {
                    binding.tvEventName.text = widgetCustomBean.copy + "已经"
                    if (widgetCustomBean.isContentSelectDay)
                        binding.tvDayCount.text =
                            (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                    else
                        binding.tvDayCount.text =
                            (getDaysBetweenDates(widgetCustomBean.date!!)).toString()
                }
            }
        } else if (widgetCustomBean.cycleType == 1) {
            //每月 根据设置的事件日期之日算

            val eventDateArray = widgetCustomBean.date!!.split("-")
            // A date that does not have exactly three "-" parts only shows a toast and leaves the
            // previous count on screen.
            if (eventDateArray.size != 3) {
                MyToast(context, "设置的事件日期不合理").show()
            } else {
                try {
                    // toInt throws on a non-numeric day. The catch below turns that into a toast.
                    val eventD = eventDateArray[2].toInt()
                    val targetCalendar = Calendar.getInstance()
                    val nowCalendar = Calendar.getInstance()
                    var nowYear = nowCalendar.get(Calendar.YEAR)
                    var nowMonth = nowCalendar.get(Calendar.MONTH)
                    // For example, with today the 25th of March and an event day of 10, the 10th
                    // has passed, so the target becomes April 10 and the count is 16. An event day
                    // equal to today stays this month and gives 0.
                    if (eventD < nowCalendar.get(Calendar.DATE)) {
                        //如果本月的事件日已经过了，则以下个月的事件日为目标日
                        if (nowMonth != 11) {
                            nowMonth += 1
                        } else {
                            nowMonth = 0
                            nowYear += 1
                        }
                    }
                    targetCalendar[Calendar.YEAR] = nowYear
                    targetCalendar[Calendar.MONTH] = nowMonth
                    // A day past the month's end counts to the month's last day. For example,
                    // day 31 in April yields April 30.
                    targetCalendar[Calendar.DATE] = 1
                    targetCalendar[Calendar.DATE] = minOf(eventD, targetCalendar.getActualMaximum(Calendar.DATE))

                    targetCalendar.setTimeToMidnight()
                    nowCalendar.setTimeToMidnight()
                    // Both calendars are at midnight, so the difference is whole days, give or
                    // take a daylight-saving hour that rounding absorbs. For
                    // example, a target on the 15th with today the 10th gives 432,000,000 ms,
                    // which is 5 days. absoluteValue keeps the count non-negative.
                    val dayCount = Math.round((targetCalendar.timeInMillis - nowCalendar.timeInMillis) / 1000.0 / 24 / 60 / 60).toInt().absoluteValue
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    if (widgetCustomBean.isContentSelectDay)
                        binding.tvDayCount.text = (dayCount + 1).toString()
                    else
                        binding.tvDayCount.text = (dayCount).toString()
                } catch (e: Throwable) {
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }
        } else if (widgetCustomBean.cycleType == 2) {
            val eventDateArray = widgetCustomBean.date!!.split("-")
            if (eventDateArray.size != 3) {
                MyToast(context, "设置的事件日期不合理").show()
            } else {
                try {
                    val eventD = eventDateArray[2].toInt()
                    // The month is one-based in the string, so eventM - 1 is used for
                    // Calendar.MONTH below, and nowM adds 1 to match.
                    val eventM = eventDateArray[1].toInt()


                    val targetCalendar = Calendar.getInstance()
                    val nowCalendar = Calendar.getInstance()
                    val nowYear = nowCalendar.get(Calendar.YEAR)
                    val nowM = nowCalendar.get(Calendar.MONTH) + 1
                    val nowD = nowCalendar.get(Calendar.DATE)
                    // For example, with an event on 06-15 and today 08-01, the month has passed,
                    // so the target is June 15 of next year. With today 03-01 the target stays
                    // this year.
                    if (nowM > eventM) {
                        //如果当前月日历月超过事件日历月，则年份+1
                        targetCalendar[Calendar.YEAR] = (nowYear + 1)
                        targetCalendar[Calendar.MONTH] = (eventM - 1)
                        targetCalendar[Calendar.DATE] = eventD
                    } else if (nowM == eventM) {
                        //如果当前月日历月与事件日历月处在同月，则判断是否是同月同日的日期
                        if (nowD < eventD) {
                            targetCalendar[Calendar.YEAR] = (nowYear)
                            targetCalendar[Calendar.MONTH] = (eventM - 1)
                            targetCalendar[Calendar.DATE] = eventD
                        } else if (nowD == eventD) {
                            //如果是同一天，则算今天
                            targetCalendar[Calendar.YEAR] = (nowYear)
                            targetCalendar[Calendar.MONTH] = (eventM - 1)
                            targetCalendar[Calendar.DATE] = eventD
                        } else {
                            //如果是比事件日期大，则判断为过了事件日期，这样年份+1
                            targetCalendar[Calendar.YEAR] = (nowYear + 1)
                            targetCalendar[Calendar.MONTH] = (eventM - 1)
                            targetCalendar[Calendar.DATE] = eventD
                        }
                    } else {
                        //如果当前月早于事件月，年份不变，取事件月日
                        targetCalendar[Calendar.YEAR] = (nowYear)
                        targetCalendar[Calendar.MONTH] = (eventM-1)
                        targetCalendar[Calendar.DATE] = eventD
                    }
                    // The rewrite clamps days that the month lacks. For example, an event on 02-29
                    // aimed at a non-leap year first holds day 29, and this clamps it to February
                    // 28 instead of letting it roll into March.
                    targetCalendar[Calendar.DATE] = 1
                    targetCalendar[Calendar.DATE] = minOf(eventD, targetCalendar.getActualMaximum(Calendar.DATE))

                    targetCalendar.setTimeToMidnight()
                    nowCalendar.setTimeToMidnight()
                    // This uses the same midnight-to-midnight rounding as the monthly branch, so
                    // the target's year change never produces a negative or fractional count.
                    val dayCount = Math.round((targetCalendar.timeInMillis - nowCalendar.timeInMillis) / 1000.0 / 24 / 60 / 60).toInt().absoluteValue
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    if (widgetCustomBean.isContentSelectDay)
                        binding.tvDayCount.text = (dayCount + 1).toString()
                    else
                        binding.tvDayCount.text = (dayCount).toString()
                } catch (e: Throwable) {
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }
        }
    }
}

/*
 * Drives one countdown-days widget preview and the editor controls that change it. bind() redraws
 * the background, the label and the count from the shared widgetCustomBean. bindCustomVH() seeds
 * each editor control from that bean and wires its callbacks, which write the chosen values back
 * into the bean and refresh the views. The day count itself comes from
 * showCopyAndDaysByDateAndCycleType(): cycleType 0 measures to or from a fixed date, 1 to the next
 * matching day of the month, and 2 to the next matching month and day. bind() can only refresh the
 * event name control after bindCustomVH() has stored it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays01WidgetBinding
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
import kotlin.math.roundToInt

/**
 * View holder for one widget layout. widgetCustomBean, eventNameVH, bgColorVH, transparentBgVH,
 * viewHolderList and the background helpers are not declared in this class, so they come from
 * BaseWidgetVH. The editor callbacks change that shared bean directly.
 */
class CountdownDays01VH(
    val context: WidgetCustomActivity,
    widgetType: String = "030",
    val binding: ItemCountdownDays01WidgetBinding
) : BaseWidgetVH(
    widgetType,
    binding.root
) {

    /**
     * Redraws the preview from the bean's current values. It does not wire any callbacks.
     */
    override fun bind() {
        super.bind()
        if (widgetCustomBean.bgImagePath == null) {
            // A colour equal to the one initDefaultConfig sets is skipped, so the image view is
            // left untouched for the default colour.
            if (widgetCustomBean.bgColor != Color.parseColor("#FFBCD0")) {
                setBgSelectedColor(
                    binding.ivBgImg,
                    widgetCustomBean.bgColor
                )
            }
        } else {
            // The null check in the enclosing if guards the !! here.
            setBgImage(
                widgetCustomBean.bgImagePath!!,
                binding.ivBgImg
            )
        }

        // With no date set, the label is a fixed text and copy is ignored. bindCustomVH() builds
        // the label from copy in the same case.
        if (widgetCustomBean.date == null) {
            binding.tvEventName.text = "距上岸还有"
        }else{
            showCopyAndDaysByDateAndCycleType()
        }

        // eventNameVH stays null until bindCustomVH() assigns it, so these calls do nothing on an
        // earlier bind().
        eventNameVH?.setMaxLength(6)
        eventNameVH?.setDefaultText(widgetCustomBean.copy?:"")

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

        // Same background choice as in bind(). The editor applies it before it wires the controls.
        if (widgetCustomBean.bgImagePath == null) {
            if (widgetCustomBean.bgColor != Color.parseColor("#FFBCD0")) {
                setBgSelectedColor(
                    binding.ivBgImg,
                    widgetCustomBean.bgColor
                )
            }
        } else {
            setBgImage(
                widgetCustomBean.bgImagePath!!,
                binding.ivBgImg
            )
        }

        if (widgetCustomBean.date == null) {
            // A null or empty copy leaves the label as the layout shows it.
            if (widgetCustomBean.copy != null) {
                if (widgetCustomBean.copy!!.isNotEmpty()) {
                    binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                }
            }
        } else {
            showCopyAndDaysByDateAndCycleType()
        }

        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy?:"")
        // Stored on the holder so a later bind() can reapply the length limit and the default
        // text.
        this@CountdownDays01VH.eventNameVH = eventNameVH

        eventDateVH.defaultDateStr = widgetCustomBean.date
        eventDateVH.justShowBefore = false
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay

        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this@CountdownDays01VH.bgColorVH = bgColorVH

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this@CountdownDays01VH.transparentBgVH = transparentBgVH

        // Reusing and clearing the list means that calling bindCustomVH() again does not collect
        // duplicate controls.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        }else{
            viewHolderList?.clear()
        }

        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(eventCycleVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // The label is built from the new text `it` rather than from copy, because copy is only
        // updated at the end of this block.
        eventNameVH.setCopyChange {
            if (widgetCustomBean.cycleType == 0) {
                if (widgetCustomBean.date == null) {
                    binding.tvEventName.text = "距${it}还有"
                }else{
                    when (widgetCustomBean.date!!.isLargeOfNow()) {
                        -1 -> {//已经过去
                            binding.tvEventName.text = "${it}已经"
                            if (widgetCustomBean.isContentSelectDay) {
                                // When isContentSelectDay is set, the count includes one extra
                                // day. For example, a gap of 5 shows as 6.
                                binding.tvDayCount.text = (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                            } else {
                                binding.tvDayCount.text = widgetCustomBean.date!!.getDaysBetweenDates().toString()
                            }
                        }
                        0 -> {//是今天
                            binding.tvEventName.text = "${it}今天"
                            if (widgetCustomBean.isContentSelectDay) {
                                // For an event today, the count is 1 or 0 depending on whether the
                                // event day itself is counted.
                                binding.tvDayCount.text = "1"
                            } else {
                                binding.tvDayCount.text = "0"
                            }
                        }
                        1 -> {//未到来
                            binding.tvEventName.text = "距${it}还有"
                            if (widgetCustomBean.isContentSelectDay) {
                                binding.tvDayCount.text = (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                            } else {
                                binding.tvDayCount.text = widgetCustomBean.date!!.getDaysBetweenDates().toString()
                            }
                        }
                    }
                }
            } else {
                // Recurring cycles only change the label text here. The count is left as it was
                // until the next recompute.
                binding.tvEventName.text = "距${it}还有"
            }

            widgetCustomBean.copy = it
        }

        // Only the displayed text follows the lunar flag. The bean always stores gregorianDate.
        eventDateVH.selectDate = { isLunar, gregorianDate, lunarDate, contentSelectDay ->
            if (isLunar) {
                binding.tvEventDate.text = lunarDate
            }else{
                binding.tvEventDate.text = gregorianDate
            }
            try {
                widgetCustomBean.date = gregorianDate
                widgetCustomBean.isContentSelectDay = contentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                // Keeps the date control's default in step with the bean.
                eventDateVH.defaultDateStr = widgetCustomBean.date
                showCopyAndDaysByDateAndCycleType()
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context,"计算天数出错").show()
            }
        }

        eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
        // Stores the new cycle type and recounts at once, so the label and count match the new
        // type.
        eventCycleVH.selectCycleType = { cycleType ->
            widgetCustomBean.cycleType = cycleType
            eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
            showCopyAndDaysByDateAndCycleType()
        }


        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                setFontColor(Color.parseColor("#FFFFFF"))
            } else {
                setFontColor(it)
            }
        }

        // The fallback colour passed here is the same one initDefaultConfig writes into bgColor.
        bgColorVH.onSelectedBg = {//选择背景
            setSelectedBgByDefaultColor(
                context,
                it,
                "#FFBCD0",
                binding.ivBgImg
            )
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(
                it,
                binding.ivBgImg
            )
        }
    }


    /**
     * Seeds a new widget's bean. The bgColor written here is the value that bind() compares
     * against to skip applying a background colour.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "上岸"
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = Color.parseColor("#FFBCD0")
        widgetCustomBean.bgImagePath = null
    }
    /**
     * 设置字体颜色
     */
    fun setFontColor(colorInt: Int) {
        // Applies one colour to all four text views and saves it in the bean, so a later rebind
        // can restore it.
        binding.tvDayCount.setTextColor(colorInt)
        binding.tvEventName.setTextColor(colorInt)
        binding.tvEventDate.setTextColor(colorInt)
        binding.tvDay.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Recomputes the label and the day count from date, cycleType, copy and isContentSelectDay. It
     * shows a toast instead of a count when the date is missing or cannot be parsed.
     */
    fun showCopyAndDaysByDateAndCycleType() {
        if (widgetCustomBean.date == null) {
            // With no date, both text views show placeholders and the user is asked to pick a date
            // first.
            MyToast(context, "请先选择事件日期").show()
            binding.tvDayCount.text = "— —"
            binding.tvEventDate.text = "----"
        } else {
            if (widgetCustomBean.cycleType == 0) {
                // The branch depends on whether the stored date lies before today (-1), is today
                // (0) or lies after today (1).
                when (widgetCustomBean.date!!.isLargeOfNow()) {
                    -1 -> {//已经过去
                        binding.tvEventName.text = "${widgetCustomBean.copy}已经"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                        } else {
                            binding.tvDayCount.text = widgetCustomBean.date!!.getDaysBetweenDates().toString()
                        }

                    }
                    0 -> {//是今天
                        binding.tvEventName.text = "${widgetCustomBean.copy} 今天"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = "1"
                        } else {
                            binding.tvDayCount.text = "0"
                        }
                    }
                    1 -> {//未到来
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                        } else {
                            binding.tvDayCount.text = widgetCustomBean.date!!.getDaysBetweenDates().toString()
                        }
                    }
                }

            } else if (widgetCustomBean.cycleType == 1) {
                try {
                    // The date must split into exactly three parts on "-". Only the third part,
                    // the day of the month, is used for this cycle.
                    val splitArray = widgetCustomBean.date!!.split("-")
                    if (splitArray.size == 3) {
                        val day = splitArray[2].toInt()
                        val startClipboard = Calendar.getInstance()
                        val endClipboard = Calendar.getInstance()

                        var year = startClipboard.get(Calendar.YEAR)
                        var month = startClipboard.get(Calendar.MONTH)
                        // If that day has already passed this month, the target moves to next
                        // month. December (month 11) wraps to January of the next year. For
                        // example, on 20 January with day 15 the target becomes 15 February, which
                        // is 26 days away. A day equal to today gives 0.
                        if (day < startClipboard.get(Calendar.DAY_OF_MONTH)) {
                            if (month == 11) {
                                year += 1
                                month = 0
                            }else{
                                month += 1
                            }
                        }
                        //设置成事件日以及事件月的日期
                        endClipboard.set(Calendar.YEAR,year)
                        //这个月
                        endClipboard.set(Calendar.MONTH,month)
                        //日
                        endClipboard.set(Calendar.DAY_OF_MONTH,1)
                        // The day was first set to 1 so that a short target month cannot roll over
                        // while its length is read. The day is then clamped to that length, so day
                        // 31 becomes 28 in a 28-day February.
                        endClipboard.set(Calendar.DAY_OF_MONTH,minOf(day, endClipboard.getActualMaximum(Calendar.DAY_OF_MONTH)))
                        // Both ends are truncated to midnight, so the time of day cannot skew the
                        // count.
                        setTimeToMidnight(endClipboard)
                        setTimeToMidnight(startClipboard)

                        // Both calendars are truncated to midnight first, so the difference is a
                        // whole number of days, give or take a daylight-saving hour that rounding
                        // absorbs. For example, 3 days apart gives 259,200,000 ms /
                        // 86,400,000 = 3.
                        val time: Long = endClipboard.timeInMillis - startClipboard.timeInMillis

                        val days = (time / (24.0 * 60 * 60 * 1000)).roundToInt()

                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            // The target here is never earlier than today, so `days` is not
                            // negative in this branch.
                            binding.tvDayCount.text = (abs(days) + 1).toString()
                        } else {
                            binding.tvDayCount.text = (abs(days)).toString()
                        }
                    }else{
                        // A date that does not split into three parts only raises a toast. The
                        // previous count stays on screen.
                        MyToast(context,"设置的事件日期不合理").show()
                    }
                } catch (e: Throwable) {
                    // A day part that is not a number throws while parsing and lands here.
                    MyToast(context,"设置的事件日期不合理").show()
                }
            } else if (widgetCustomBean.cycleType == 2) {

                try {
                    // Both the month (second part) and the day (third part) are used. The month is
                    // 1-based and is converted with `month - 1`.
                    val splitArray = widgetCustomBean.date!!.split("-")
                    if (splitArray.size == 3) {
                        val day = splitArray[2].toInt()
                        val month = splitArray[1].toInt()
                        //获取年月日
                        val startClipboard = Calendar.getInstance()
                        val endClipboard = Calendar.getInstance()

                        val year = startClipboard.get(Calendar.YEAR)
                        // Calendar.MONTH is 0-based, so 1 is added to compare it with the parsed
                        // month.
                        val nowMonth = startClipboard.get(Calendar.MONTH) + 1
                        val nowDay = startClipboard.get(Calendar.DAY_OF_MONTH)

                        // An event month already past this year moves the target to next year. In
                        // the same month, a day that is later or today stays in this year, and an
                        // earlier day moves to next year. For example, on 10 March an event of
                        // 03-05 moves to 5 March of the following year.
                        if (nowMonth > month) {
                            //事件月已经过去，当前年+1
                            //设置成事件日以及事件月的日期
                            endClipboard.set(Calendar.YEAR,year + 1)
                            //这个月
                            endClipboard.set(Calendar.MONTH,month - 1)
                            //日
                            endClipboard.set(Calendar.DAY_OF_MONTH,day)
                        } else if (nowMonth == month) {
                            //事件月刚好等于当前月
                            if (nowDay < day) {//今日小于事件日期
                                endClipboard.set(Calendar.YEAR,year)
                                //这个月
                                endClipboard.set(Calendar.MONTH,month - 1)
                                //日
                                endClipboard.set(Calendar.DAY_OF_MONTH,day)
                            } else if (nowDay == day) {
                                endClipboard.set(Calendar.YEAR,year)
                                //这个月
                                endClipboard.set(Calendar.MONTH,month - 1)
                                //日
                                endClipboard.set(Calendar.DAY_OF_MONTH,day)
                            } else {
                                endClipboard.set(Calendar.YEAR,year + 1)
                                //这个月
                                endClipboard.set(Calendar.MONTH,month - 1)
                                //日
                                endClipboard.set(Calendar.DAY_OF_MONTH,day)
                            }

                        } else {
                            endClipboard.set(Calendar.YEAR,year)
                            //这个月
                            endClipboard.set(Calendar.MONTH,month - 1)
                            //日
                            endClipboard.set(Calendar.DAY_OF_MONTH,day)
                        }
                        // As in the monthly branch, the day is reset to 1 and then clamped. A
                        // 02-29 event in a non-leap year therefore counts to 28 February.
                        endClipboard.set(Calendar.DAY_OF_MONTH,1)
                        endClipboard.set(Calendar.DAY_OF_MONTH,minOf(day, endClipboard.getActualMaximum(Calendar.DAY_OF_MONTH)))
                        setTimeToMidnight(endClipboard)
                        setTimeToMidnight(startClipboard)

                        val time: Long = endClipboard.timeInMillis - startClipboard.timeInMillis

                        // Uses the same midnight-to-midnight rounding as the monthly branch.
                        val days = (time / (24.0 * 60 * 60 * 1000)).roundToInt()

                        // A recurring cycle always counts forward to its next occurrence, so the
                        // label uses only the "还有" wording.
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (abs(days) + 1).toString()
                        } else {
                            binding.tvDayCount.text = (abs(days)).toString()
                        }
                    } else {
                        // The same toast covers both a date with the wrong number of parts and the
                        // number parse failure caught below.
                        MyToast(context, "设置的事件日期不合理").show()
                    }
                } catch (e: Throwable) {
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }
        }
    }
}

/*
 * Drives the edit preview of a countdown-days widget: it shows an event name, the event date and a
 * day count, and keeps a WidgetCustomBean in step with every edit. bindCustomVH must run first,
 * because it stores the editor view holders, fills them with the bean's values and installs their
 * callbacks. Each callback writes the new value into the bean and then redraws the preview, mostly
 * through showCopyAndDaysByDateAndCycleType. That method picks the next target date from cycleType
 * and puts the rounded whole-day difference from today into tvDayCount. Later bind calls reuse the
 * stored eventNameVH.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays05WidgetBinding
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
 * Holds the editing activity, which is used as the context for toasts and background loading. It
 * also holds the generated binding whose text views and background image the callbacks update;
 * widgetType defaults to "039" and is passed to the base class.
 */
class CountdownDays05VH(
    val context: WidgetCustomActivity,
    widgetType: String = "039",
    val binding: ItemCountdownDays05WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    override fun bind() {
        super.bind()
        // With no date chosen, only the fixed heading is shown and tvDayCount keeps whatever it
        // already displays; once a date exists, the full recalculation runs.
        if (widgetCustomBean.date == null) {
            binding.tvEventName.text = "距结婚纪念日还有"
        } else {
            showCopyAndDaysByDateAndCycleType()
        }
        // eventNameVH is null until bindCustomVH stores it, so a bind before that skips the name
        // editor.
        eventNameVH?.setMaxLength(6)
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    /**
     * The two colour literals here reappear as fallbacks in the font and background callbacks, so
     * changing a default means changing both places.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "结婚纪念日"
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#9199BD")
    }

    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        eventCycleVH: EventCycleVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        // Without a date the heading is built from the saved copy; an empty copy leaves the
        // current heading untouched rather than showing the wrapper text around nothing.
        if (widgetCustomBean.date == null) {
            if (widgetCustomBean.copy != null) {
                if (widgetCustomBean.copy?.length!! > 0) {
                    binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                }
            }
        } else {
            showCopyAndDaysByDateAndCycleType()
        }
        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        // Kept on the instance so that later bind() calls can rebind the name editor with the
        // current copy.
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

        // The list is cleared on rebinding, so calling bindCustomVH twice leaves six entries
        // rather than twelve.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(eventCycleVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // For a one-off event (cycleType 0) this repeats the heading logic using the new text it,
        // because the bean's copy is only updated at the end of this callback. For repeating
        // cycles the heading is always the "still to go" form.
        eventNameVH.setCopyChange {
            if (widgetCustomBean.cycleType == 0) {
                if (widgetCustomBean.date == null) {
                    binding.tvEventName.text = "距${it}还有"
                } else {
                    val largeOfNow = widgetCustomBean.date!!.isLargeOfNow()
                    // isLargeOfNow returns 1 for a future date, 0 for today and anything else for
                    // a past date. The three branches pick the "还有", "今天" and "已经" wording in that
                    // order.
                    if (largeOfNow != -1 && largeOfNow != 0) {
                        if (largeOfNow == 1) {
                            binding.tvEventName.text = "距${it}还有"
                            // isContentSelectDay counts the event day itself. For an event 5 days
                            // away the display is 6 when it is set and 5 when it is not.
                            if (widgetCustomBean.isContentSelectDay) {
                                binding.tvDayCount.text =
                                    (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                            } else {
                                binding.tvDayCount.text =
                                    widgetCustomBean.date!!.getDaysBetweenDates().toString()
                            }
                        }
                    } else if (largeOfNow == 0) {
                        binding.tvEventName.text = "${it}今天"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = "1"
                        } else {
                            binding.tvDayCount.text = "0"
                        }
                    } else {
                        binding.tvEventName.text = "${it}已经"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text =
                                (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                        } else {
                            binding.tvDayCount.text =
                                widgetCustomBean.date!!.getDaysBetweenDates().toString()
                        }
                    }
                }
            } else {
                binding.tvEventName.text = "距${it}还有"
            }
            widgetCustomBean.copy = it
        }

        // The count is always computed from gregorianDate, which is stored in the bean even when
        // the lunar text is what gets displayed.
        eventDateVH.selectDate = { isLunar, gregorianDate, lunarDate, isSelectDay ->
            if (isLunar) {
                binding.tvEventDate.text = lunarDate
            } else {
                binding.tvEventDate.text = gregorianDate
            }
            try {
                widgetCustomBean.date = gregorianDate
                widgetCustomBean.isContentSelectDay = isSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = widgetCustomBean.date
                showCopyAndDaysByDateAndCycleType()
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        // The editor is seeded with the saved cycle before its callback is installed. Each
        // selection stores the new type and redraws immediately.
        eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
        eventCycleVH.selectCycleType = {
            widgetCustomBean.cycleType = it
            eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
            showCopyAndDaysByDateAndCycleType()
        }

        // A pick of -1, which is the ARGB int for opaque white, falls back to the widget's default
        // dark text colour.
        fontColorVH.onSelectedTextColor = {
            // 白色 (-1) 用默认字色代替
            if (it == -1) {
                setFontColor(Color.parseColor("#242933"))
            } else {
                setFontColor(it)
            }
        }

        // The hex string matches the default background from initDefaultConfig and serves as the
        // fallback colour for the shared base-class helper.
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#9199BD", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * 设置字色
     * 纯色 setTextColor
     */
    fun setFontColor(colorInt: Int) {
        // All three text views share one colour, and the bean records it so the saved
        // configuration matches the preview.
        binding.tvDayCount.setTextColor(colorInt)
        binding.tvEventName.setTextColor(colorInt)
        binding.tvEventDate.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * 更新天数和事件
     */
    fun showCopyAndDaysByDateAndCycleType() {
        // Without a date nothing can be counted, so the count and date show placeholders and the
        // user is prompted to pick a date.
        if (widgetCustomBean.date == null) {
            MyToast(context, "请先选择事件日期").show()
            binding.tvDayCount.text = "— —"
            binding.tvEventDate.text = "----"
        } else {
            // cycleType 0 counts to or from the fixed date itself. Type 1 repeats on the same day
            // of every month, and type 2 repeats on the same month and day every year.
            if (widgetCustomBean.cycleType == 0) {
                val largeOfNow = widgetCustomBean.date!!.isLargeOfNow()
                if (largeOfNow != -1 && largeOfNow != 0) {
                    if (largeOfNow == 1) {
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text =
                                (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                        } else {
                            binding.tvDayCount.text =
                                widgetCustomBean.date!!.getDaysBetweenDates().toString()
                        }
                    }
                } else if (largeOfNow == 0) {
                    binding.tvEventName.text = "${widgetCustomBean.copy} 今天"
                    if (widgetCustomBean.isContentSelectDay) {
                        binding.tvDayCount.text = "1"
                    } else {
                        binding.tvDayCount.text = "0"
                    }
                } else {
                    binding.tvEventName.text = "${widgetCustomBean.copy}已经"
                    if (widgetCustomBean.isContentSelectDay) {
                        binding.tvDayCount.text =
                            (widgetCustomBean.date!!.getDaysBetweenDates() + 1).toString()
                    } else {
                        binding.tvDayCount.text =
                            widgetCustomBean.date!!.getDaysBetweenDates().toString()
                    }
                }
            } else if (widgetCustomBean.cycleType == 1) {
                // The date is expected as three dash-separated parts with the day last. Any other
                // shape, or a part that is not an integer, ends in the "unreasonable date" toast.
                val split = widgetCustomBean.date!!.split("-")
                if (split.size == 3) {
                    try {
                        val eventD = split[2].toInt()
                        val todayCalendar = Calendar.getInstance()
                        val eventDateCalendar = Calendar.getInstance()
                        var currentY = todayCalendar.get(Calendar.YEAR)
                        var currentM = todayCalendar.get(Calendar.MONTH)
                        val currentD = todayCalendar.get(Calendar.DAY_OF_MONTH)
                        // If the day has already passed this month, the target moves to next
                        // month, and December rolls into January of the next year. Example: event
                        // day 10 seen on 15 December targets 10 January. Equal days stay in the
                        // current month and give 0.
                        if (eventD < currentD) {
                            // 事件日期比较小的话,就推算到下个月
                            if (currentM == 11) {
                                currentY++
                                currentM = 0
                            } else {
                                currentM++
                            }
                        }
                        eventDateCalendar.set(Calendar.YEAR, currentY)
                        eventDateCalendar.set(Calendar.MONTH, currentM)
                        // The day is reset to 1 before the month length is read, so the calendar
                        // cannot overflow into the following month. Example: today is 31 January
                        // and the target month is February. A day of 31 would normalise to early
                        // March, but with day 1 the month stays February, its maximum of 28 is
                        // read, and event day 31 is clamped to 28.
                        eventDateCalendar.set(Calendar.DAY_OF_MONTH, 1)
                        eventDateCalendar.set(Calendar.DAY_OF_MONTH, minOf(eventD, eventDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
                        // 设置成统一的时分秒毫秒来计算天数差值
                        eventDateCalendar.setTimeToMidnight()
                        todayCalendar.setTimeToMidnight()
                        // Both calendars were moved to midnight, so this millisecond difference is
                        // a whole number of days, give or take an hour across a clock change.
                        // Dividing by 86,400,000 and rounding gives the count: the 20th
                        // seen from the 15th gives 5.
                        val diffInSeconds = eventDateCalendar.timeInMillis - todayCalendar.timeInMillis
                        // The divisor 24 * 60 * 60 * 1000 is 86,400,000.
                        val days = Math.round(diffInSeconds / (24.0 * 60 * 60 * 1000)).toInt()
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            // The target is never before today, so abs only guards against
                            // rounding; the optional plus one counts the event day itself.
                            binding.tvDayCount.text = (abs(days) + 1).toString()
                        } else {
                            binding.tvDayCount.text = abs(days).toString()
                        }
                    } catch (e: Throwable) {
                        MyToast(context, "设置的事件日期不合理").show()
                    }
                } else {
                    MyToast(context, "设置的事件日期不合理").show()
                }
            } else if (widgetCustomBean.cycleType == 2) {
                val split = widgetCustomBean.date!!.split("-")
                if (split.size == 3) {
                    try {
                        val eventD = split[2].toInt()
                        // Month is read 1-based from the string, and currentM is converted to
                        // match. eventM - 1 later turns it back into Calendar's 0-based month.
                        val eventM = split[1].toInt()
                        // 月份由 0~11 -> 1~12
                        val todayCalendar = Calendar.getInstance()
                        val eventDateCalendar = Calendar.getInstance()
                        var currentY = todayCalendar.get(Calendar.YEAR)
                        var currentM = todayCalendar.get(Calendar.MONTH) + 1
                        val currentD = todayCalendar.get(Calendar.DAY_OF_MONTH)
                        when {
                            // If the month has passed, or it is the same month with the day
                            // already passed, the next occurrence is next year; otherwise it is
                            // this year. Example: on 20 May, an event on 03-10 targets 10 March of
                            // next year, and one on 05-25 targets 25 May this year, 5 days away.
                            currentM > eventM -> {
                                eventDateCalendar.set(Calendar.YEAR, currentY + 1)
                                eventDateCalendar.set(Calendar.MONTH, eventM - 1)
                                eventDateCalendar.set(Calendar.DAY_OF_MONTH, eventD)
                            }
                            currentM == eventM -> {
                                if (currentD < eventD) {
                                    eventDateCalendar.set(Calendar.YEAR, currentY)
                                    eventDateCalendar.set(Calendar.MONTH, eventM - 1)
                                    eventDateCalendar.set(Calendar.DAY_OF_MONTH, eventD)
                                } else if (currentD == eventD) {
                                    eventDateCalendar.set(Calendar.YEAR, currentY)
                                    eventDateCalendar.set(Calendar.MONTH, eventM - 1)
                                    eventDateCalendar.set(Calendar.DAY_OF_MONTH, eventD)
                                } else {
                                    eventDateCalendar.set(Calendar.YEAR, currentY + 1)
                                    eventDateCalendar.set(Calendar.MONTH, eventM - 1)
                                    eventDateCalendar.set(Calendar.DAY_OF_MONTH, eventD)
                                }
                            }
                            else -> {
                                eventDateCalendar.set(Calendar.YEAR, currentY)
                                eventDateCalendar.set(Calendar.MONTH, eventM - 1)
                                eventDateCalendar.set(Calendar.DAY_OF_MONTH, eventD)
                            }
                        }
                        // As in the monthly branch, resetting to day 1 and clamping keeps a 29
                        // February event valid in a non-leap year, where it is shown as the 28th.
                        eventDateCalendar.set(Calendar.DAY_OF_MONTH, 1)
                        eventDateCalendar.set(Calendar.DAY_OF_MONTH, minOf(eventD, eventDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
                        // 设置成统一的时分秒毫秒来计算天数差值
                        eventDateCalendar.setTimeToMidnight()
                        todayCalendar.setTimeToMidnight()
                        // This is the same midnight-to-midnight difference and rounding as in the
                        // monthly branch, so a clock change of an hour still rounds to whole days.
                        val diffInSeconds = eventDateCalendar.timeInMillis - todayCalendar.timeInMillis
                        val days = Math.round(diffInSeconds / (24.0 * 60 * 60 * 1000)).toInt()
                        binding.tvEventName.text = "距${widgetCustomBean.copy}还有"
                        if (widgetCustomBean.isContentSelectDay) {
                            binding.tvDayCount.text = (abs(days) + 1).toString()
                        } else {
                            binding.tvDayCount.text = abs(days).toString()
                        }
                    } catch (e: Throwable) {
                        // A non-numeric month or day lands here, and the preview keeps its
                        // previous text apart from the toast.
                        MyToast(context, "设置的事件日期不合理").show()
                    }
                } else {
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }
        }
    }
}

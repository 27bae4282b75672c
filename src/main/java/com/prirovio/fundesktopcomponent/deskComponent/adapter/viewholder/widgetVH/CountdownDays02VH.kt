/*
 * Drives a countdown-days widget preview and its customization panel around one shared
 * WidgetCustomBean: it seeds defaults into the bean, paints the background and event text from it,
 * and fills tvDayCount with a day count. bind redraws from the bean alone. bindCustomVH seeds six
 * customization holders from the bean and attaches callbacks that write each change back into the
 * bean before refreshing the preview. Day counts come from showCopyAndDaysByDateAndCycleType,
 * which branches on cycleType. Type 0 defers to isLargeOfNow and getDaysBetweenDates on the stored
 * date. Types 1 and 2 build the next matching date with Calendar and count whole days to it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemCountdownDays02WidgetBinding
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
 * widgetType defaults to "036" and is handed to BaseWidgetVH together with the binding's root
 * view.
 */
class CountdownDays02VH(
    val context: WidgetCustomActivity,
    widgetType: String = "036",
    val binding: ItemCountdownDays02WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {


    /**
     * bgColor 0 and a null bgImagePath make both bind and bindCustomVH leave ivBgImg alone,
     * because they only paint when an image path exists or the color is nonzero.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "1周年"
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = 0
        widgetCustomBean.bgImagePath = null
    }

    override fun bind() {
        super.bind()
        // An image path takes precedence over bgColor, and a color is applied only when no image
        // is set and the color is nonzero.
        if (widgetCustomBean.bgImagePath == null){
            if (widgetCustomBean.bgColor != 0){
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        }else{
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }
        // Without a date no count can be computed, so only the fixed prefix text is shown.
        // Otherwise text and count both come from showCopyAndDaysByDateAndCycleType.
        if (widgetCustomBean.date == null){
            binding.tvEventName.text = "距1周年还有"
        }else{
            showCopyAndDaysByDateAndCycleType()
        }


        // eventNameVH is assigned only in bindCustomVH, so if bind runs before it these safe calls
        // do nothing.
        eventNameVH?.setMaxLength(6)
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    /**
     * 初始化自定义
     */
    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        eventCycleVH: EventCycleVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH) {
        if (widgetCustomBean.bgImagePath == null){
            if (widgetCustomBean.bgColor != 0){
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        }else{
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }
        if (widgetCustomBean.date == null){
            // Unlike bind, a null or empty copy leaves tvEventName unchanged here instead of
            // showing the fixed default text.
            if (widgetCustomBean.copy != null && widgetCustomBean.copy!!.isNotEmpty()){
                binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
            }
        }else{
            showCopyAndDaysByDateAndCycleType()
        }
        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        //设置VH
        this.eventNameVH = eventNameVH
        // Each holder is seeded from the bean's current values before its callback is attached
        // below, so the panel opens on the stored configuration.
        eventDateVH.defaultDateStr = widgetCustomBean.date //设置默认时间
        eventDateVH.justShowBefore = false //不仅仅显示之前
        eventDateVH.justShowAfter = false  //不仅仅显示之后
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay
        fontColorVH.defaultColor = widgetCustomBean.fontColor

        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        //将VH加入集合
        if (viewHolderList == null){
            viewHolderList = arrayListOf()
        }else{
            viewHolderList?.clear()
        }
        // The list is created on first use and cleared on later calls, so repeated calls to
        // bindCustomVH leave exactly these six holders rather than accumulating duplicates.
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(eventCycleVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        //VH的事件
        eventNameVH.setCopyChange {
            // The bean's copy is updated only at the end of this listener, so it uses the new text
            // directly instead of calling showCopyAndDaysByDateAndCycleType, which reads
            // widgetCustomBean.copy. For cycle types other than 0 only the prefix text is
            // rewritten, and the day count stays as it was.
            if (widgetCustomBean.cycleType == 0){
                if (widgetCustomBean.date == null){
                    binding.tvEventName.text = "距" + it + "还有"
                }else{
                    // Only the results 0, 1 and -1 change the views; any other value leaves them
                    // as they were. With isContentSelectDay true, a getDaysBetweenDates result of
                    // 5 shows 6, and the 0 case shows 1.
                    when(isLargeOfNow(widgetCustomBean.date!!)){
                        0 -> {
                            binding.tvEventName.text = it + "今天"
                            when (widgetCustomBean.isContentSelectDay){
                                true -> binding.tvDayCount.text = 1.toString()
                                false -> binding.tvDayCount.text = 0.toString()
                            }
                        }
                        1 -> {
                            binding.tvEventName.text = "距" + it + "还有"
                            binding.tvDayCount.text = when (widgetCustomBean.isContentSelectDay){
                                true -> (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                                false -> getDaysBetweenDates(widgetCustomBean.date!!).toString()
                            }
                        }
                        -1 -> {
                            binding.tvEventName.text = it + "已经"
                            binding.tvDayCount.text = when (widgetCustomBean.isContentSelectDay){
                                true -> (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                                false -> getDaysBetweenDates(widgetCustomBean.date!!).toString()
                            }

                        }
                    }
                }
            }else{
                binding.tvEventName.text = "距" + it + "还有"
            }

            widgetCustomBean.copy = it
        }

        //选择时间
        eventDateVH.selectDate = { isLunar: Boolean, gregorianDate: String, lunarDate: String, isContentSelectDay:Boolean ->
            if (isLunar) {
                binding.tvEventDate.text = lunarDate
            } else {
                binding.tvEventDate.text = gregorianDate
            }
            try {
                // The Gregorian string is stored even when the lunar text is displayed, so the day
                // calculations always split a Gregorian date. Exceptions from the recalculation,
                // such as those thrown by isLargeOfNow or getDaysBetweenDates for cycle type 0,
                // end up here. By then the bean fields are already updated, and the count shows a
                // placeholder with a toast.
                widgetCustomBean.date = gregorianDate
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = widgetCustomBean.date
                showCopyAndDaysByDateAndCycleType()
            }catch (e: Throwable){
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        //选择周期
        eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
        // Changing the cycle recomputes text and count at once. With no date stored, the
        // recalculation shows placeholders and a toast instead.
        eventCycleVH.selectCycleType = {
            widgetCustomBean.cycleType = it
            eventCycleVH.defaultCycleType = widgetCustomBean.cycleType
            showCopyAndDaysByDateAndCycleType()
        }

        //更改字体颜色
        fontColorVH.onSelectedTextColor = { newColor ->
            if (newColor == Color.WHITE){
                // White is never applied as the text color; it is replaced by the same fixed color
                // that initDefaultConfig uses as the default font color.
                setFontColor(Color.parseColor("#242933"))
            }else{
                setFontColor(newColor)
            }
        }

        //切换背景
        bgColorVH.onSelectedBg = {
            if (it == "-1" && widgetCustomBean.bgImagePath == null && widgetCustomBean.bgColor == 0){
                // "-1" with neither an image nor a color set paints color 0. Every other selection
                // goes through setSelectedBgByDefaultColor with "#FFBCD0" as its color argument.
                setBgSelectedColor(binding.ivBgImg, 0)
            }else{
                setSelectedBgByDefaultColor(context, it, "#FFBCD0", binding.ivBgImg)
            }
        }

        //切换透明背景
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * 设置字体颜色
     */
    fun setFontColor(color: Int){
        // All four text views get the same color, and the bean is updated too, so the stored
        // configuration matches the preview.
        binding.tvDayCount.setTextColor(color)
        binding.tvEventName.setTextColor(color)
        binding.tvEventDate.setTextColor(color)
        binding.tvDay.setTextColor(color)
        widgetCustomBean.fontColor = color
    }

    /**
     * 计算时间与设置事件名称
     *
     */
    fun showCopyAndDaysByDateAndCycleType(){
        // This guard covers every cycle type: without a date, the count and date show placeholders
        // and a toast asks for a date. Cycle types other than 0, 1 and 2 match no branch and leave
        // the views unchanged.
        if (widgetCustomBean.date == null){
            MyToast(context, "请先选择事件日期").show()
            binding.tvDayCount.text = "— —"
            binding.tvEventDate.text = "----"
            return
        }
        if (widgetCustomBean.cycleType == 0){
            when(isLargeOfNow(widgetCustomBean.date!!)){
                0 -> {
                    binding.tvEventName.text = widgetCustomBean.copy + " 今天"
                    when (widgetCustomBean.isContentSelectDay){
                        true -> binding.tvDayCount.text = 1.toString()
                        false -> binding.tvDayCount.text = 0.toString()
                    }
                }
                1 -> {
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    binding.tvDayCount.text = when (widgetCustomBean.isContentSelectDay){
                        true -> (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                        false -> {
                            getDaysBetweenDates(widgetCustomBean.date!!).toString()
                        }
                    }
                }
                -1 -> {
                    binding.tvEventName.text = widgetCustomBean.copy + "已经"
                    binding.tvDayCount.text = when (widgetCustomBean.isContentSelectDay){
                        true -> (getDaysBetweenDates(widgetCustomBean.date!!) + 1).toString()
                        false -> getDaysBetweenDates(widgetCustomBean.date!!).toString()
                    }
                }
            }
        }else if (widgetCustomBean.cycleType == 1){
            // The date must split on "-" into exactly three parts, and the monthly cycle reads
            // only the third one, the day of month. A wrong part count or a non-numeric day
            // produces a toast and leaves the views untouched.
            val strTimes = widgetCustomBean.date!!.split("-")
            if (strTimes.size == 3){
                try {
                    val selectedDay = strTimes[2].toInt()
                    val currentDate = Calendar.getInstance()
                    val calSelectedDate = Calendar.getInstance()
                    var currentYear = currentDate.get(Calendar.YEAR)
                    val currentMonth = currentDate.get(Calendar.MONTH)
                    val currentDay = currentDate.get(Calendar.DAY_OF_MONTH)
                    //如果当前天数已经超过选中天数 则说明下一次事件是下个月
                    if (selectedDay < currentDay){
                        //如果当前是12月
                        if (currentMonth == Calendar.DECEMBER){
                            // December rolls over to January, month 0, of the next year rather
                            // than setting month 12.
                            currentYear++
                            calSelectedDate.set(Calendar.YEAR, currentYear)
                            calSelectedDate.set(Calendar.MONTH, 0)
                            calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                        }else{ //如果不是 则月加一处理
                            calSelectedDate.set(Calendar.YEAR, currentYear)
                            // A day past the end of the target month is clamped below to that
                            // month's last day.
                            calSelectedDate.set(Calendar.MONTH, currentMonth + 1)
                            calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                        }
                    }else{
                        calSelectedDate.set(Calendar.YEAR, currentYear)
                        calSelectedDate.set(Calendar.MONTH, currentMonth)
                        calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                    }
                    // Resetting the day to 1 after the target year and month are set replaces the
                    // earlier day value, so getActualMaximum measures the intended month rather
                    // than one that a day like 31 would have rolled into. Example: selectedDay 31
                    // with April as the target gives a maximum of 30, so the date becomes April
                    // 30.
                    calSelectedDate.set(Calendar.DAY_OF_MONTH, 1)
                    calSelectedDate.set(Calendar.DAY_OF_MONTH, minOf(selectedDay, calSelectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)))
                    // Both calendars are moved to midnight before subtracting, so the time of day
                    // at which each was created does not enter the difference.
                    calSelectedDate.setTimeToMidnight()
                    currentDate.setTimeToMidnight()
                    // 86,400,000 fits in an Int. Both calendars are at midnight, so rounding the
                    // quotient yields whole days even when a daylight-saving change shifts the span
                    // by an hour. For example, today the 10th and a selected 15th give 5.
                    val millisecondsPerDay = 24 * 60 * 60 * 1000
                    val daysDifference = Math.round((calSelectedDate.timeInMillis - currentDate.timeInMillis).toDouble() / millisecondsPerDay)
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    when (widgetCustomBean.isContentSelectDay){
                        // Example: today the 28th and a selected 3rd, in a month of 30 days,
                        // targets the 3rd of next month. The difference is 5, shown as 6 when
                        // isContentSelectDay is true. A selected day equal to today shows 1 or 0.
                        true -> binding.tvDayCount.text = "${abs(daysDifference.toInt()) + 1}"
                        false -> binding.tvDayCount.text = "${abs(daysDifference.toInt())}"
                    }
                }catch (e: Throwable){
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }else{
                MyToast(context, "设置的事件日期不合理").show()
            }
        }else if (widgetCustomBean.cycleType == 2){
            val strTimes = widgetCustomBean.date!!.split("-")
            if (strTimes.size == 3){
                try {
                    // The second part is read as a 1-based month and compared with currentMonth,
                    // which is shifted into the same range. Calendar.MONTH is then set to
                    // selectedMonth minus 1.
                    val selectedDay = strTimes[2].toInt()
                    val selectedMonth = strTimes[1].toInt()
                    val currentDate = Calendar.getInstance()
                    val calSelectedDate = Calendar.getInstance()
                    val currentYear = currentDate.get(Calendar.YEAR)
                    val currentMonth = currentDate.get(Calendar.MONTH) + 1
                    val currentDay = currentDate.get(Calendar.DAY_OF_MONTH)
                    //如果当前月份 大于 选择月份，则说明 下一次事件是明年
                    if (currentMonth > selectedMonth){
                        // A month already past this year moves the event to next year. Only a
                        // later month, or the same month with a day not yet past, keeps this year.
                        calSelectedDate.set(Calendar.YEAR, currentYear + 1)
                        calSelectedDate.set(Calendar.MONTH, selectedMonth - 1)
                        calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                    }else if (currentMonth == selectedMonth){
                        //如果当前天数 小于 选择天数，则说明下一次事件是今年
                        if (currentDay < selectedDay){
                            calSelectedDate.set(Calendar.YEAR, currentYear)
                            calSelectedDate.set(Calendar.MONTH, selectedMonth - 1)
                            calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                        }else if (currentDay == selectedDay){
                            // Today's own month and day keep this year, so the difference is 0 and
                            // the count shows 0, or 1 when isContentSelectDay is true.
                            calSelectedDate.set(Calendar.YEAR, currentYear)
                            calSelectedDate.set(Calendar.MONTH, selectedMonth - 1)
                            calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                        }else{ //如果当前天数已经超过选择天数，则说明下一次事件是明年
                            calSelectedDate.set(Calendar.YEAR, currentYear + 1)
                            calSelectedDate.set(Calendar.MONTH, selectedMonth - 1)
                            calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                        }
                    }else{
                        calSelectedDate.set(Calendar.YEAR, currentYear)
                        calSelectedDate.set(Calendar.MONTH, selectedMonth - 1)
                        calSelectedDate.set(Calendar.DAY_OF_MONTH, selectedDay)
                    }
                    calSelectedDate.set(Calendar.DAY_OF_MONTH, 1)
                    // This is the same clamp as in the monthly cycle: a stored February 29 becomes
                    // February 28 in a year whose February has 28 days.
                    calSelectedDate.set(Calendar.DAY_OF_MONTH, minOf(selectedDay, calSelectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)))
                    calSelectedDate.setTimeToMidnight()
                    currentDate.setTimeToMidnight()
                    val millisecondsPerDay = 24 * 60 * 60 * 1000
                    // The rounding and abs work as in the monthly branch, and the stored year part
                    // is ignored, so only month and day decide the next occurrence.
                    val daysDifference = Math.round((calSelectedDate.timeInMillis - currentDate.timeInMillis).toDouble() / millisecondsPerDay)
                    binding.tvEventName.text = "距" + widgetCustomBean.copy + "还有"
                    when (widgetCustomBean.isContentSelectDay){
                        true -> binding.tvDayCount.text = "${abs(daysDifference.toInt()) + 1}"
                        false -> binding.tvDayCount.text = "${abs(daysDifference.toInt())}"
                    }
                }catch (e: Throwable){
                    // A non-numeric month or day throws before any view is touched, so the
                    // previous text and count stay on screen next to the toast.
                    MyToast(context, "设置的事件日期不合理").show()
                }
            }else{
                MyToast(context, "设置的事件日期不合理").show()
            }
        }
    }
}

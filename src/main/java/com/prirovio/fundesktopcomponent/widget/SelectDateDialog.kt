package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.icu.util.ChineseCalendar
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import com.prirovio.fundesktopcomponent.databinding.DialogSelectDateBinding
import java.util.Calendar

/**
 * 事件日期选择：按公历选日期，可切换以农历显示；justShowBefore 只能选今天及以前，justShowAfter 只能选今天及以后。
 * 回调（是否农历, 公历 yyyy-MM-dd, 农历如“甲辰年腊月初八”, 是否包含当天）
 */
class SelectDateDialog(
    context: Context,
    private var isContentSelectDay: Boolean,
    private val justShowBefore: Boolean,
    private val justShowAfter: Boolean,
    defaultDateStr: String?,
) : Dialog(context) {
    var selectDate: ((isLunarDate: Boolean, gregorianDate: String, lunarDate: String, isContentSelectDay: Boolean) -> Unit)? = null
    private val binding = DialogSelectDateBinding.inflate(layoutInflater)
    private var isLunar = false
    private val today = Calendar.getInstance()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp
        }
        val parts = defaultDateStr?.split("-")?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 3 }
        val year = parts?.get(0) ?: today.get(Calendar.YEAR)
        val thisYear = today.get(Calendar.YEAR)
        setPicker(binding.pickerYear, if (justShowAfter) thisYear else 1900, if (justShowBefore) thisYear else thisYear + 50, year)
        setPicker(binding.pickerMonth, 1, 12, parts?.get(1) ?: (today.get(Calendar.MONTH) + 1))
        setPicker(binding.pickerDay, 1, 31, parts?.get(2) ?: today.get(Calendar.DAY_OF_MONTH))
        val change = NumberPicker.OnValueChangeListener { _, _, _ -> fixDay() }
        binding.pickerYear.setOnValueChangedListener(change)
        binding.pickerMonth.setOnValueChangedListener(change)
        fixDay()
        binding.tvGregorian.setOnClickListener { setLunar(false) }
        binding.tvLunar.setOnClickListener { setLunar(true) }
        setLunar(false)
        showContentDay()
        binding.llSelectNowDay.setOnClickListener {
            isContentSelectDay = !isContentSelectDay
            showContentDay()
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            var cal = selectedCalendar()
            // 超出可选范围时取今天
            if (justShowBefore && cal.after(today) || justShowAfter && cal.before(startOfToday())) cal = today
            val gregorian = "%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
            selectDate?.invoke(isLunar, gregorian, lunarString(cal), isContentSelectDay)
            dismiss()
        }
    }

    private fun setPicker(picker: NumberPicker, min: Int, max: Int, value: Int) {
        picker.minValue = min
        picker.maxValue = max
        picker.value = value.coerceIn(min, max)
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
    }

    private fun fixDay() {
        val cal = Calendar.getInstance()
        cal.set(binding.pickerYear.value, binding.pickerMonth.value - 1, 1)
        binding.pickerDay.maxValue = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun selectedCalendar(): Calendar = Calendar.getInstance().apply {
        clear()
        set(binding.pickerYear.value, binding.pickerMonth.value - 1, binding.pickerDay.value)
    }

    private fun startOfToday(): Calendar = Calendar.getInstance().apply {
        clear()
        set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
    }

    private fun setLunar(lunar: Boolean) {
        isLunar = lunar
        binding.tvGregorian.setTextColor(if (lunar) Color.GRAY else Color.parseColor("#FF7A00"))
        binding.tvLunar.setTextColor(if (lunar) Color.parseColor("#FF7A00") else Color.GRAY)
    }

    private fun showContentDay() {
        binding.ivCheck.setImageDrawable(android.graphics.drawable.ColorDrawable(if (isContentSelectDay) Color.parseColor("#FF7A00") else Color.LTGRAY))
    }

    companion object {
        private val GAN = "甲乙丙丁戊己庚辛壬癸"
        private val ZHI = "子丑寅卯辰巳午未申酉戌亥"
        private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
        private val DAYS = arrayOf("初", "十", "廿", "三")
        private val NUMS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

        /**
         * 公历日期对应的农历文字，如“甲辰年腊月初八”
         */
        fun lunarString(cal: Calendar): String {
            val chinese = ChineseCalendar()
            chinese.timeInMillis = cal.timeInMillis
            val cycleYear = chinese.get(ChineseCalendar.YEAR) - 1
            val month = chinese.get(ChineseCalendar.MONTH)
            val leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1
            val day = chinese.get(ChineseCalendar.DAY_OF_MONTH)
            val dayText = when (day) {
                10 -> "初十"
                20 -> "二十"
                30 -> "三十"
                else -> DAYS[day / 10] + NUMS[day % 10 - 1]
            }
            return "${GAN[cycleYear % 10]}${ZHI[cycleYear % 12]}年${if (leap) "闰" else ""}${MONTHS[month]}月$dayText"
        }
    }
}

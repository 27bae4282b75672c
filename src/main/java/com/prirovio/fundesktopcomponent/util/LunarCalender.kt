package com.prirovio.fundesktopcomponent.util

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/**
 * 农历日期文字，如 "腊月初八"
 */
class LunarCalender {
    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val dayPrefix = arrayOf("初", "十", "廿", "三")
    private val numbers = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val stems = "甲乙丙丁戊己庚辛壬癸"
    private val branches = "子丑寅卯辰巳午未申酉戌亥"

    private fun lunarOf(year: Int, month1to12: Int, day: Int): ChineseCalendar =
        ChineseCalendar().apply { timeInMillis = GregorianCalendar(year, month1to12 - 1, day).timeInMillis }

    /** 公历年月日（月份 1-12）对应的农历月日 */
    fun getLunarString(year: Int, month1to12: Int, day: Int): String {
        val c = lunarOf(year, month1to12, day)
        val leap = if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1) "闰" else ""
        return leap + monthNames[c.get(ChineseCalendar.MONTH)] + "月" + dayName(c.get(ChineseCalendar.DAY_OF_MONTH))
    }

    /** 带干支年的农历日期，如 "甲辰年腊月初八" */
    fun getLunarYearString(year: Int, month1to12: Int, day: Int): String {
        val c = lunarOf(year, month1to12, day)
        val cycleYear = c.get(ChineseCalendar.YEAR) - 1
        return "${stems[cycleYear % 10]}${branches[cycleYear % 12]}年" + getLunarString(year, month1to12, day)
    }

    private fun dayName(day: Int): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> dayPrefix[day / 10] + numbers[day % 10 - 1]
    }
}

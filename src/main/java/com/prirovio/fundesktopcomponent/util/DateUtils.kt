/*
 * Parses yyyy-MM-dd strings and compares them with today at day precision. parseDay and today both
 * clear the time fields, so only the dates matter. The day difference divides milliseconds by
 * 86,400,000 and rounds, so a 23- or 25-hour day still counts as one. isLargeOfNow clamps
 * Calendar.compareTo to -1..1. stripTrailingZeros goes through toPlainString, so "30.0" gives "30"
 * rather than "3E+1", and non-numeric text throws.
 */
package com.prirovio.fundesktopcomponent.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

// 日期工具（普通函数写法；扩展函数写法见 DateExtensions.kt）

private fun parseDay(date: String): Calendar = Calendar.getInstance().apply {
    // Unparsable text throws ParseException from parse. The !! covers the nullable return type.
    time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)!!
    setTimeToMidnight(this)
}

private fun today(): Calendar = Calendar.getInstance().apply { setTimeToMidnight(this) }

/**
 * 把时、分、秒、毫秒清零
 */
fun setTimeToMidnight(calendar: Calendar) {
    // All four fields must be cleared. A leftover millisecond would make two calendars on the same
    // day compare unequal.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
}

/**
 * 日期（yyyy-MM-dd）与今天相差的天数（绝对值）
 */
fun getDaysBetweenDates(date: String): Int =
    abs(Math.round((parseDay(date).timeInMillis - today().timeInMillis) / (24 * 60 * 60 * 1000.0)).toInt())

/**
 * 日期（yyyy-MM-dd）与今天比较：-1 已过去，0 今天，1 未到来
 */
fun isLargeOfNow(date: String): Int = parseDay(date).compareTo(today()).coerceIn(-1, 1)

/**
 * 一位数前补 0，如 "5" -> "05"
 */
fun add0toHead(s: String): String = if (s.length == 1) "0$s" else s

/**
 * 去掉小数末尾的 0，如 "30.0" -> "30"、"9.90" -> "9.9"
 */
fun String.stripTrailingZeros(): String = java.math.BigDecimal(this).stripTrailingZeros().toPlainString()

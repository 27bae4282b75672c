/*
 * Receiver-style wrappers. Each passes its receiver to the same-named top-level function in
 * DateUtils.kt, which the one-argument call resolves to.
 */
package com.prirovio.fundesktopcomponent.util

import java.util.Calendar

// 日期工具的扩展函数写法，与 DateUtils.kt 中的普通函数同义

fun Calendar.setTimeToMidnight() = setTimeToMidnight(this)

fun String.getDaysBetweenDates(): Int = getDaysBetweenDates(this)

fun String.isLargeOfNow(): Int = isLargeOfNow(this)

fun String.add0toHead(): String = add0toHead(this)

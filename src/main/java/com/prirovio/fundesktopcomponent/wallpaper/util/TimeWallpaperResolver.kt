/*
 * Picks the first rule whose time window contains the current hour and minute, comparing both as
 * minutes since midnight.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules
import java.util.Calendar

/**
 * 按当前时刻找出生效的时段规则：[startTime, endTime)，结束早于开始表示跨零点。
 */
object TimeWallpaperResolver {

    fun resolveCurrentRule(
        rules: List<TimeWallpaperShowRules>,
        calendar: Calendar = Calendar.getInstance()
    ): TimeWallpaperShowRules? {
        val now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        return rules.firstOrNull { rule ->
            val start = minutesOf(rule.startTime) ?: return@firstOrNull false
            val end = minutesOf(rule.endTime) ?: return@firstOrNull false
            // Example: 22:00–06:00 gives start 1320 and end 360, so 23:30 (1410) and 05:59 (359)
            // match but 06:00 does not. Equal start and end never match.
            if (start <= end) now in start until end else now >= start || now < end
        }
    }

    /** "HH:mm" → 当天分钟数；格式不对返回 null。 */
    private fun minutesOf(time: String?): Int? {
        val parts = time?.trim()?.split(":") ?: return null
        val h = parts.getOrNull(0)?.toIntOrNull() ?: return null
        // A missing or non-numeric minute part counts as 0, so 8 parses as 480.
        val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return h * 60 + m
    }
}

/*
 * Stores the last day the app was entered as a yyyy-MM-dd string in preferences. isTodayFirstEnter
 * only compares that string with today. It keeps returning true until the caller runs
 * markTodayEntered.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 记录今天是否已进入过 APP（每日首次进入的判断）
 */
object DailyEnterAppHelper {
    private const val KEY_LAST_ENTER_DAY = "last_enter_app_day"

    /**
     * Uses the device's default time zone, so the day changes at local midnight.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    fun isTodayFirstEnter(context: Context): Boolean =
        SharedPreferencesHelper(context).getString(KEY_LAST_ENTER_DAY) != today()

    fun markTodayEntered(context: Context) {
        SharedPreferencesHelper(context).putString(KEY_LAST_ENTER_DAY, today())
    }
}

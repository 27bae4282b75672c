/*
 * Shared helpers for widget beans. They cover a vendor-specific shortcut permission check, the
 * dates of the current week and a random index that differs from the last one. They also give a
 * day or night test from sunrise and sunset, and maps from a weather code string to icons,
 * backgrounds and colors. The background and image maps all go through the private weatherKind
 * grouping, so moving a code there changes every one of them.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import com.prirovio.fundesktopcomponent.R
import java.util.Calendar
import kotlin.random.Random

// 设备厂商
val deviceManufacturer: String get() = Build.MANUFACTURER ?: ""

/**
 * 小米“桌面快捷方式”权限（AppOps 10017）；其他厂商视为已允许
 */
fun checkShortcutPremission(context: Context): Boolean {
    // Only manufacturers whose name contains "xiaomi", ignoring case, are checked; every other
    // device reports true.
    return if (deviceManufacturer.contains("xiaomi", true)) checkShortcutPremission_XiaoMi(context) else true
}

fun checkShortcutPremission_XiaoMi(context: Context): Boolean {
    return try {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow is looked up by reflection with an (int, int, String) signature. It is
        // called with the op, this process's uid and the package name.
        val method = AppOpsManager::class.java.getDeclaredMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(manager, 10017, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        // Any failure, such as the method not existing, counts as allowed.
        true
    }
}

/**
 * 本周（周日到周六）每天的日期
 */
val dateArrayOfWeekAll: List<String>
    get() {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // With Sunday as the first day, this moves the calendar back to the Sunday that starts the
        // current week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return (0 until 7).map {
            // Reading before adding lets Calendar roll months over. A week starting on the 30th of
            // a 31-day month yields "30", "31", "1" and onward.
            val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            calendar.add(Calendar.DATE, 1)
            day
        }
    }

/**
 * 工作日返回本周一到周五的日期，周末返回本周三到周日的日期
 */
fun getDateArrayOfWeek(): Array<String> {
    val calendar = Calendar.getInstance()
    calendar.firstDayOfWeek = Calendar.MONDAY
    val weekend = calendar.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }
    calendar.set(Calendar.DAY_OF_WEEK, if (weekend) Calendar.WEDNESDAY else Calendar.MONDAY)
    return Array(5) {
        val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
        calendar.add(Calendar.DATE, 1)
        day
    }
}

/**
 * 0 到 this-1 之间与上次不同的随机下标
 */
fun Int.getRandomIndex(lastIndex: Int): Int {
    // Sizes 0 and 1 return 0 directly; for size 1 with lastIndex 0 the loop below could never end.
    if (this <= 1) return 0
    var index: Int
    do {
        index = Random.nextInt(this)
    } while (index == lastIndex)
    return index
}

/**
 * 当前时间是否在日出与日落之间
 */
fun DailyWeather.isDay(): Boolean {
    val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    // Parses "HH:mm" into minutes after midnight. A string without exactly one colon, or with a
    // non-numeric part, yields def.
    fun minutes(s: String, def: Int) = s.split(":").takeIf { it.size == 2 }
        ?.let { (it[0].toIntOrNull() ?: return def) * 60 + (it[1].toIntOrNull() ?: return def) } ?: def
    // The range excludes sunset itself, so at sunset's minute it is already night. Bad sunrise or
    // sunset strings fall back to 06:00 and 18:00.
    return now in minutes(sunrise, 6 * 60) until minutes(sunset, 18 * 60)
}

/**
 * 天气编码对应的图标
 */
fun weatherImgToResInt(img: String): Int = when (img.toIntOrNull()) {
    1 -> R.mipmap.weather_1
    2 -> R.mipmap.weather_2
    3 -> R.mipmap.weather_3
    4, 5 -> R.mipmap.weather_4
    6, 19 -> R.mipmap.weather_6
    7 -> R.mipmap.weather_7
    8, 21 -> R.mipmap.weather_8
    9, 10, 11, 12, 22, 23, 24, 25, 301 -> R.mipmap.weather_10
    13, 14, 26 -> R.mipmap.weather_14
    15, 27 -> R.mipmap.weather_15
    16, 28 -> R.mipmap.weather_16
    17, 302 -> R.mipmap.weather_17
    18, 32, 49, 57, 58 -> R.mipmap.weather_18
    20, 31 -> R.mipmap.weather_20
    29, 30 -> R.mipmap.weather_30
    53, 54, 55, 56 -> R.mipmap.weather_53
    else -> R.mipmap.weather_0
}

fun setWeatherImg(imageView: android.widget.ImageView, img: String) {
    imageView.setImageResource(weatherImgToResInt(img))
}

// 天气类别：0 晴，1 多云/阴，2 雨，3 雪，4 雾霾沙尘
private fun weatherKind(img: String): Int = when (img.toIntOrNull()) {
    // A string that isn't a number is treated like code 0, and any number not listed falls into
    // kind 4.
    0 -> 0
    1, 2 -> 1
    3, 4, 5, 7, 8, 9, 10, 11, 12, 19, 21, 22, 23, 24, 25, 301 -> 2
    6, 13, 14, 15, 16, 17, 26, 27, 28, 302 -> 3
    null -> 0
    else -> 4
}

fun weather02BgMap(img: String): Int = when (weatherKind(img)) {
    0 -> R.mipmap.weather_shadow_01
    1 -> R.mipmap.weather_shadow_02
    2 -> R.mipmap.weather_shadow_03
    3 -> R.mipmap.weather_shadow_04
    else -> R.mipmap.weather_shadow_05
}

fun weather04ImgMap(img: String): Int = when (weatherKind(img)) {
    0 -> R.mipmap.weather_04_img_01
    1, 2 -> R.mipmap.weather_04_img_02
    3 -> R.mipmap.weather_04_img_03
    else -> R.mipmap.weather_04_img_04
}

/**
 * Takes a resource id returned by weather04ImgMap, not a weather code; any other id gets the last
 * color.
 */
fun weather04BgColorMap(resInt: Int): String = when (resInt) {
    R.mipmap.weather_04_img_01 -> "#5DA2F6"
    R.mipmap.weather_04_img_02 -> "#7C8CA3"
    R.mipmap.weather_04_img_03 -> "#9FB8D6"
    else -> "#A89C86"
}

fun weather05BgMap(img: String): Int = when (weatherKind(img)) {
    0 -> R.drawable.weather_05_bg_01
    1, 2 -> R.drawable.weather_05_bg_02
    else -> R.drawable.weather_05_bg_03
}

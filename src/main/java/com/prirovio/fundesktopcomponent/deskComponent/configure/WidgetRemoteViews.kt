/*
 * Builds the RemoteViews for every widget style except 024, which is handed to
 * MorePhoto02CarouselWidget. widgetContentViews draws static content from the bean and also serves
 * previews. update2X2WidgetByType adds alarms, click and overdue handling, then pushes the views.
 * For weather styles it also fetches the forecast on a background coroutine and patches it in with
 * a partial update.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.BatteryManager
import android.view.View
import android.widget.RemoteViews
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseAppWidgetProvider
import com.prirovio.fundesktopcomponent.deskComponent.bean.bgBigBitmapOrTransparent
import com.prirovio.fundesktopcomponent.deskComponent.bean.bgDefaultImage
import com.prirovio.fundesktopcomponent.deskComponent.bean.bgSmallBitmapOrTransparent
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather02BgMap
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather05BgMap
import com.prirovio.fundesktopcomponent.deskComponent.bean.weatherImgToResInt
import com.prirovio.fundesktopcomponent.deskComponent.component.MorePhoto02CarouselWidget
import com.prirovio.fundesktopcomponent.util.getDaysBetweenDates
import com.prirovio.fundesktopcomponent.util.isLargeOfNow
import com.prirovio.fundesktopcomponent.util.scaleCompress
import com.prirovio.fundesktopcomponent.widget.SelectDateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Style groups tested in this order by widgetContentViews; a type is drawn by the first group
 * containing it, and one in none is treated as a toy.
 */
private val photoTypes = listOf("005", "011", "013", "014", "020", "021", "022", "023", "050", "051", "052")
private val anniversaryTypes = listOf("026", "027", "028", "029", "040", "041", "042")
private val countdownTypes = listOf("030", "036", "037", "038", "039")
private val clockTypes = listOf("003", "004", "009", "016", "017", "018", "019", "025")
private val weatherTypes = listOf("031", "032", "033", "034", "035")
/**
 * Artwork and default titles for toy styles; a type missing here gets no image and an empty
 * default title.
 */
private val toyArt = mapOf(
    "001" to R.mipmap.air_style_default_close, "002" to R.mipmap.answer_book, "006" to R.mipmap.incense_big,
    "007" to R.mipmap.incense, "008" to R.mipmap.fan, "010" to R.mipmap.fortuna_wooden_fish,
    "012" to R.mipmap.lottery, "015" to R.mipmap.wooden_fish,
)
private val toyTitle = mapOf(
    "001" to "空调", "002" to "答案之书", "006" to "电子香", "007" to "电子香", "008" to "小风扇",
    "010" to "财神木鱼", "012" to "求签", "015" to "电子木鱼",
)
private val textIds = intArrayOf(R.id.tv_title, R.id.tv_day_count, R.id.tv_date, R.id.tc_time)

/**
 * 按组件类型画出桌面组件：背景或透明、文字颜色、照片、日期天数、时钟日历、电量、天气、点击进入编辑和会员过期遮罩
 */
fun BaseAppWidgetProvider.update2X2WidgetByType(
    bean: WidgetCustomBean,
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
) {
    // 024 is drawn entirely by its own provider and gets none of the steps below.
    if (bean.widgetType == "024") {
        MorePhoto02CarouselWidget().updateWidgetByWidgetCustomBean(context, bean, appWidgetManager, appWidgetId)
        return
    }
    val big = WidgetConfig.widgetStyleMap[bean.widgetType] == "2x4"
    val rv = widgetContentViews(context, bean)
    val type = bean.widgetType
    // Date, countdown and clock styles register an alarm with NEW_DAY, since their day counts and
    // dates are computed only at draw time.
    if (type in anniversaryTypes || type in countdownTypes || type in clockTypes) {
        setAlarmTask(context, appWidgetId, this.javaClass, BaseAppWidgetProvider.NEW_DAY)
    }
    if (type in weatherTypes) {
        val cityCode = bean.citycode ?: "101010100"
        GlobalScope.launch(Dispatchers.IO) {
            // A thrown error, an unsuccessful response or a null result all end the coroutine
            // silently, leaving the "天气" title from widgetContentViews.
            val info = try {
                RetrofitClient.getInstance().apiService.getWeatherByCity(cityCode).takeIf { it.success }?.result
            } catch (e: Exception) {
                null
            } ?: return@launch
            // A fresh RemoteViews with the same layout holds only the weather fields, so the
            // partial update leaves everything else untouched.
            val weather = RemoteViews(context.packageName, if (big) R.layout.app_widget2x4 else R.layout.app_widget2x2)
            weather.setTextViewText(R.id.tv_title, info.city)
            weather.setTextViewText(R.id.tv_day_count, "${info.temp}℃")
            weather.setTextViewText(R.id.tv_date, "${info.weather} ${info.templow}~${info.temphigh}℃")
            weather.setImageViewResource(R.id.iv_image, weatherImgToResInt(info.img))
            weather.setViewVisibility(R.id.iv_image, View.VISIBLE)
            // Only 032 and 035 have weather-dependent backgrounds, and bgDefaultImage still skips
            // them when a color or image was chosen.
            when (type) { "032" -> weather02BgMap(info.img); "035" -> weather05BgMap(info.img); else -> null }
                ?.let { weather.bgDefaultImage(R.id.iv_bg_img, bean, it, big) }
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, weather)
        }
    }
    clickToWidgetCustomActivity(context, rv, bean, appWidgetId)
    dealWidgetOverDue(context, appWidgetId, rv, this.javaClass)
    appWidgetManager.updateAppWidget(appWidgetId, rv)
}

/**
 * 组件内容（桌面组件与“我的组件”预览共用）：背景或透明、文字颜色、照片、日期天数、时钟日历、电量、天气标题、玩具图
 */
fun widgetContentViews(context: Context, bean: WidgetCustomBean): RemoteViews {
    val big = WidgetConfig.widgetStyleMap[bean.widgetType] == "2x4"
    val rv = RemoteViews(context.packageName, if (big) R.layout.app_widget2x4 else R.layout.app_widget2x2)
    if (big) rv.bgBigBitmapOrTransparent(R.id.iv_bg_img, bean) else rv.bgSmallBitmapOrTransparent(R.id.iv_bg_img, bean)
    for (id in textIds) rv.setTextColor(id, bean.fontColor)
    // Cleared up front so styles that set no text leave these views empty.
    rv.setTextViewText(R.id.tv_title, "")
    rv.setTextViewText(R.id.tv_day_count, "")
    rv.setTextViewText(R.id.tv_date, "")
    val type = bean.widgetType
    when {
        type in photoTypes -> {
            // Sorting by key shows the image with the lowest key; for example, keys 2 and 0 show
            // key 0's path.
            val path = bean.resourceImgPathMap?.toSortedMap()?.values?.firstOrNull()
            // A null path becomes "", which decodes to null. The ?.let then leaves the image view
            // as the layout has it.
            BitmapFactory.decodeFile(path ?: "").scaleCompress(0.5f)?.let {
                rv.setImageViewBitmap(R.id.iv_target_img, it)
                rv.setViewVisibility(R.id.iv_target_img, View.VISIBLE)
            }
        }
        type in anniversaryTypes || type in countdownTypes -> {
            val date = bean.date
            rv.setTextViewText(R.id.tv_title, bean.copy ?: "")
            if (date != null) {
                rv.setTextViewText(R.id.tv_day_count, dayCountText(date, bean, type in countdownTypes))
                rv.setTextViewText(R.id.tv_date, date)
            }
        }
        type in clockTypes -> {
            val cal = Calendar.getInstance()
            rv.setViewVisibility(R.id.tc_time, View.VISIBLE)
            val format = if (bean.timeFormat == 24) "HH:mm" else "hh:mm"
            rv.setCharSequence(R.id.tc_time, "setFormat12Hour", format)
            rv.setCharSequence(R.id.tc_time, "setFormat24Hour", format)
            // MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
            // Wednesday (4) picks index 3, "三".
            rv.setTextViewText(R.id.tv_date, "${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日 " +
                "周" + "日一二三四五六"[cal.get(Calendar.DAY_OF_WEEK) - 1])
            rv.setTextViewText(R.id.tv_title, SelectDateDialog.lunarString(cal).substring(3))
        }
        type in WidgetConfig.battery_Array -> {
            val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
            val level = manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
            rv.setTextViewText(R.id.tv_title, "电量")
            rv.setTextViewText(R.id.tv_day_count, "$level%")
            rv.setViewVisibility(R.id.progressBar_value, View.VISIBLE)
            rv.setProgressBar(R.id.progressBar_value, 100, level, false)
        }
        type in weatherTypes -> rv.setTextViewText(R.id.tv_title, "天气")
        else -> {
            rv.setTextViewText(R.id.tv_title, bean.copy ?: toyTitle[type] ?: "")
            toyArt[type]?.let {
                rv.setImageViewResource(R.id.iv_image, it)
                rv.setViewVisibility(R.id.iv_image, View.VISIBLE)
            }
        }
    }
    return rv
}

/**
 * 纪念日显示已过天数；倒数日显示距离目标的天数，每月/每年重复的数到从今天起的下一次（没有那一天的月份取月末，与编辑器预览同一规则），含当天时加 1
 */
private fun dayCountText(date: String, bean: WidgetCustomBean, countdown: Boolean): String {
    // Turning on isContentSelectDay adds one to every count.
    val extra = if (bean.isContentSelectDay) 1 else 0
    if (!countdown) return "${date.getDaysBetweenDates() + extra}天"
    var target = date
    if (bean.cycleType != 0) {
        // date is split as year-month-day, and a non-numeric part makes toInt throw.
        val parts = date.split("-").map { it.toInt() }
        val now = Calendar.getInstance()
        // cycleType 1 repeats monthly by stepping MONTH; any other non-zero value repeats yearly
        // by stepping YEAR.
        val field = if (bean.cycleType == 1) Calendar.MONTH else Calendar.YEAR
        // Monthly cycles start the search in the current month, yearly ones at the date's month in
        // the current year.
        val month = if (bean.cycleType == 1) now.get(Calendar.MONTH) else parts[1] - 1
        // Clearing and using day 1 keeps the calendar from overflowing when stepping past short
        // months. The real day is applied only in the formatted string.
        val cal = Calendar.getInstance().apply { clear(); set(now.get(Calendar.YEAR), month, 1) }
        // Each candidate clamps the day to the month's length, and the loop stops at the first one
        // not in the past. Example: a monthly day 31, with today the 29th of a 30-day month, gives
        // the 30th of this month.
        while ("%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, minOf(parts[2], cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
                .also { target = it }.isLargeOfNow() < 0) cal.set(field, cal.get(field) + 1)
    }
    // 0 means the target is today and 1 that it lies ahead; anything else is shown as days passed.
    return when (target.isLargeOfNow()) {
        0 -> "就是今天"
        1 -> "还有${target.getDaysBetweenDates() + extra}天"
        else -> "已过${target.getDaysBetweenDates() + extra}天"
    }
}

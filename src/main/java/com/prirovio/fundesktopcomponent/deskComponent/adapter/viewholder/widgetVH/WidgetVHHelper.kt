/*
 * Helpers for clock widgets. One tints a drawable into a bitmap; the others build the rotating
 * minute and hour lists for the flip clock, each starting from the current time.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import java.util.Calendar

/**
 * 把 drawable 按指定颜色着色后画成 Bitmap（表盘）
 */
fun drawableToBitmap(context: Context, resId: Int, color: Int): Bitmap {
    // mutate gives this drawable its own state, so the color filter does not tint other users of
    // the same resource.
    val drawable = ContextCompat.getDrawable(context, resId)!!.mutate()
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    val w = drawable.intrinsicWidth.takeIf { it > 0 } ?: 120
    val h = drawable.intrinsicHeight.takeIf { it > 0 } ?: 120
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, w, h)
    drawable.draw(Canvas(bitmap))
    return bitmap
}

/**
 * 时针、分针着色后画成 Bitmap
 */
fun drawableHandToBitmap(context: Context, resId: Int, color: Int): Bitmap = drawableToBitmap(context, resId, color)

/**
 * 翻页时钟的分钟列表，从当前分钟开始
 */
fun getMinuteDataList(): ArrayList<String> {
    val now = Calendar.getInstance().get(Calendar.MINUTE)
    // Example: at minute 58 the list runs "58", "59", "00", "01" and so on, for 60 entries.
    return ArrayList((0 until 60).map { "%02d".format((now + it) % 60) })
}

/**
 * 翻页时钟的小时列表，从当前小时开始；timeFormat 为 12 时显示 01-12
 */
fun getHourDataList(timeFormat: Int): List<String> {
    val now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    return (0 until 24).map {
        // In 12-hour mode hour 0 becomes 12 and hour 13 becomes 01, so the 24 entries repeat each
        // label twice.
        val hour = (now + it) % 24
        "%02d".format(if (timeFormat == 12) (hour % 12).let { h -> if (h == 0) 12 else h } else hour)
    }
}

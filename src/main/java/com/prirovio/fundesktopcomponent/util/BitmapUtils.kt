/*
 * Bitmap and size helpers. dp2px and sp2px convert with system display metrics. centerCrop scales
 * a source to cover w×h and trims the overflow. Rounded and masked outputs both start from that
 * crop: one draws it through a rounded rectangle, the other keeps it only where a mask is opaque.
 * dealImageList and putImageViewFromList fit a list of image URLs to a fixed number of slots.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView
import com.bumptech.glide.Glide

// 图片与尺寸工具（普通函数写法；扩展函数写法见 BitmapExtensions.kt）

fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * scaledDensity includes the user's font size setting. Both helpers use Resources.getSystem()
 * rather than a Context.
 */
fun sp2px(sp: Float): Float = sp * Resources.getSystem().displayMetrics.scaledDensity

/** 居中裁剪缩放到 w×h */
private fun centerCrop(src: Bitmap, w: Int, h: Int): Bitmap {
    // Taking the larger ratio makes the image cover all of w×h. For example, 200×100 into 100×100
    // gives scale 1 and an x shift of -50, keeping the middle 100 pixels.
    val scale = maxOf(w.toFloat() / src.width, h.toFloat() / src.height)
    val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    canvas.translate((w - src.width * scale) / 2, (h - src.height * scale) / 2)
    canvas.scale(scale, scale)
    canvas.drawBitmap(src, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
    return out
}

/**
 * 裁剪为 w×h 的圆角图，圆角半径 = 短边 × radiusRatio
 */
fun createRoundedBitmap(bitmap: Bitmap, w: Int, h: Int, radiusRatio: Float): Bitmap {
    val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The shader bitmap is already exactly w×h, so CLAMP never stretches edges inside the
    // rectangle.
    paint.shader = BitmapShader(centerCrop(bitmap, w, h), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    // The radius comes from the short side. For example, 300×200 at 0.085 gives a radius of 17.
    val r = minOf(w, h) * radiusRatio
    Canvas(out).drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), r, r, paint)
    return out
}

/**
 * 用遮罩图的形状裁剪原图（遮罩不透明处保留）
 */
private fun maskBitmap(original: Bitmap, mask: Bitmap, w: Int, h: Int): Bitmap {
    val out = centerCrop(original, w, h)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    // DST_IN keeps the cropped image only where the mask has alpha, and scales its alpha by the
    // mask's alpha.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    // The mask is scaled to w×h so it lines up pixel for pixel with the crop.
    Canvas(out).drawBitmap(Bitmap.createScaledBitmap(mask, w, h, true), 0f, 0f, paint)
    return out
}

/** 心形徽章：按默认心形图的形状裁剪 */
fun createHeartBitmap(original: Bitmap, size: Int, defaultStuff: Bitmap): Bitmap =
    maskBitmap(original, defaultStuff, size, size)

/** 方形徽章：按默认徽章图的形状裁剪 */
fun createSquareBadgeBitmap(original: Bitmap, w: Int, h: Int, defaultStuff: Bitmap): Bitmap =
    maskBitmap(original, defaultStuff, w, h)

/**
 * 图片列表补足或截取为正好 count 张（不足时循环补齐）
 */
fun dealImageList(list: List<String>, count: Int): ArrayList<String> {
    val result = ArrayList<String>()
    // An empty list returns an empty result whatever count is, which also avoids a modulo by zero.
    if (list.isEmpty()) return result
    // Indexes wrap around: [a, b] with count 5 gives a, b, a, b, a. A longer list is cut to its
    // first count items.
    for (i in 0 until count) result.add(list[i % list.size])
    return result
}

/**
 * 按顺序把图片加载到各个 ImageView
 */
fun putImageViewFromList(list: List<String>, views: Array<ImageView>) {
    // Views beyond the list length are left unchanged.
    views.forEachIndexed { i, view ->
        if (i < list.size) Glide.with(view).load(list[i]).into(view)
    }
}

/*
 * Decodes every layer bitmap and computes every source and destination rectangle once, in the
 * constructor, so a frame only has to draw them. A layer whose resource id is null gets a null
 * bitmap and null rectangles. Each clock rectangle is centred on (0,0), so the canvas must be
 * translated to the screen centre before drawing, while the background and SCREEN_DIAL rectangles
 * use screen coordinates.
 */
package com.prirovio.fundesktopcomponent.wallpaper.clock

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

/**
 * ClockRenderer 一帧所需的位图与矩形。背景铺满屏幕（居中裁切）；SCREEN_DIAL 的表盘铺满屏幕，
 * 其余模板的表盘、中心、装饰和指针都画在以屏幕中心为原点、边长为屏宽 70% 的正方形里
 * （指针图朝 12 点、与表盘同尺寸）。
 */
class ClockRenderAssets(
    val config: ClockStyleRegistry.StyleConfig,
    val bgBitmap: Bitmap,
    val screenWidth: Int,
    val screenHeight: Int,
    val dialBitmap: Bitmap?,
    private val resources: Resources,
) {
    /**
     * For a 1080x1920 background on a 1080x2400 screen, the scale is max(1, 1.25) = 1.25, giving
     * 1350x2400 at left -135 and top 0.
     */
    val dstBgRect: Rect = centerCrop(bgBitmap.width, bgBitmap.height, screenWidth, screenHeight)

    /**
     * 35% of the shorter side, e.g. 1080 gives 378, so clockRect spans -378..378, a 756 px square.
     */
    private val half = (minOf(screenWidth, screenHeight) * 0.35f).toInt()
    private val clockRect = Rect(-half, -half, half, half)
    private fun decode(res: Int?): Bitmap? = res?.let { BitmapFactory.decodeResource(resources, it) }
    private fun srcOf(bitmap: Bitmap?): Rect? = bitmap?.let { Rect(0, 0, it.width, it.height) }
    /**
     * The bitmap's own size is ignored, so every layer is stretched to clockRect; each call
     * returns a new copy, so the rectangles never share one instance.
     */
    private fun dstOf(bitmap: Bitmap?): Rect? = bitmap?.let { Rect(clockRect) }

    /**
     * For STYLE_03 the minute and second resources go into the ring fields instead of the hand
     * fields.
     */
    private val isStyle03 = config.template == ClockStyleTemplate.STYLE_03

    val srcDialRect: Rect? = srcOf(dialBitmap)
    val dstDialRect: Rect? = dialBitmap?.let {
        if (config.template == ClockStyleTemplate.SCREEN_DIAL) Rect(0, 0, screenWidth, screenHeight) else Rect(clockRect)
    }

    val centerBitmap: Bitmap? = decode(config.centerRes)
    val srcCenterRect: Rect? = srcOf(centerBitmap)
    val dstCenterRect: Rect? = dstOf(centerBitmap)

    val diyBitmap: Bitmap? = decode(config.diyRes)
    val srcDiyRect: Rect? = srcOf(diyBitmap)
    val dstDiyRect: Rect? = dstOf(diyBitmap)

    val hourBitmap: Bitmap? = decode(config.hourRes)
    val srcHourRect: Rect? = srcOf(hourBitmap)
    val dstHourRect: Rect? = dstOf(hourBitmap)

    /**
     * For any template, only one of minBitmap and style03RingMinBitmap is decoded; the same holds
     * for the second-hand pair below.
     */
    val minBitmap: Bitmap? = if (isStyle03) null else decode(config.minRes)
    val srcMinRect: Rect? = srcOf(minBitmap)
    val dstMinRect: Rect? = dstOf(minBitmap)

    val secBitmap: Bitmap? = if (isStyle03) null else decode(config.secRes)
    val srcSecRect: Rect? = srcOf(secBitmap)
    val dstSecRect: Rect? = dstOf(secBitmap)

    val style03RingMinBitmap: Bitmap? = if (isStyle03) decode(config.minRes) else null
    val srcStyle03RingMinRect: Rect? = srcOf(style03RingMinBitmap)
    val dstStyle03RingMinRect: Rect? = dstOf(style03RingMinBitmap)

    val style03RingSecBitmap: Bitmap? = if (isStyle03) decode(config.secRes) else null
    val srcStyle03RingSecRect: Rect? = srcOf(style03RingSecBitmap)
    /**
     * The second ring is 4/5 of clockRect: with half 378 it spans -302..302.
     */
    val dstStyle03RingSecRect: Rect? = style03RingSecBitmap?.let { Rect(-half * 4 / 5, -half * 4 / 5, half * 4 / 5, half * 4 / 5) }

    /**
     * STYLE_03 reuses the dial bitmap as its centre flower; srcDialRect and dstDialRect are still
     * set for it.
     */
    val style03FlowerBitmap: Bitmap? = if (isStyle03) dialBitmap else null
    val srcStyle03FlowerRect: Rect? = srcOf(style03FlowerBitmap)
    /**
     * Half of clockRect: with half 378 it spans -189..189.
     */
    val dstStyle03FlowerRect: Rect? = style03FlowerBitmap?.let { Rect(-half / 2, -half / 2, half / 2, half / 2) }

    private fun centerCrop(srcW: Int, srcH: Int, dstW: Int, dstH: Int): Rect {
        // max picks the larger scale so both axes are covered; coerceAtLeast(1) prevents division
        // by zero for an empty bitmap.
        val scale = maxOf(dstW.toFloat() / srcW.coerceAtLeast(1), dstH.toFloat() / srcH.coerceAtLeast(1))
        val w = (srcW * scale).toInt()
        val h = (srcH * scale).toInt()
        // Negative left or top means the scaled image overflows on that side and is cropped
        // evenly.
        val left = (dstW - w) / 2
        val top = (dstH - h) / 2
        return Rect(left, top, left + w, top + h)
    }
}

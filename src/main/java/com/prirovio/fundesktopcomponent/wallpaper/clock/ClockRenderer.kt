/*
 * Draws an analog wallpaper clock onto a Canvas from the bitmaps and rectangles held in
 * ClockRenderAssets, choosing a drawing routine by the configured template. Each routine paints
 * the background, then moves the origin to the screen center so that rotated layers turn about
 * that point. The templates differ only in which layers they draw and in what order. Style 03
 * instead turns minute and second rings and writes the time as text inside a stroked frame. One
 * Paint and one Path are reused across calls, and neither the canvas translation nor the paint
 * settings are undone afterwards.
 */
package com.prirovio.fundesktopcomponent.wallpaper.clock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.icu.util.Calendar
import com.prirovio.fundesktopcomponent.util.dp2px
import com.prirovio.fundesktopcomponent.util.sp2px

class ClockRenderer(
    private val paint: Paint = Paint(),
) {
    /**
     * Reused by drawStyle03 for the frame outline and reset before each use.
     */
    private val path = Path()

    /**
     * Draws one complete frame for the given time. A caller that wants the original canvas matrix
     * back must save and restore around this call.
     */
    fun draw(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        when (assets.config.template) {
            ClockStyleTemplate.SCREEN_DIAL -> drawScreenDial(canvas, assets, calendar)
            ClockStyleTemplate.CENTER_SIMPLE -> drawCenterSimple(canvas, assets, calendar)
            ClockStyleTemplate.CENTER_RING -> drawCenterRing(canvas, assets, calendar)
            ClockStyleTemplate.CENTER_RING_DIY_AFTER_HANDS -> drawCenterRingDiyAfterHands(canvas, assets, calendar)
            ClockStyleTemplate.CENTER_DIY_BEFORE_RING -> drawCenterDiyBeforeRing(canvas, assets, calendar)
            ClockStyleTemplate.STYLE_03 -> drawStyle03(canvas, assets, calendar)
        }
    }

    private fun drawScreenDial(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        canvas.drawBitmap(assets.bgBitmap, null, assets.dstBgRect, paint)
        // This routine draws the dial before translating, so dstDialRect is in screen coordinates
        // here. The centered templates use center-relative coordinates instead.
        drawBitmapLayer(canvas, assets.dialBitmap, assets.srcDialRect, assets.dstDialRect)
        canvas.translate(assets.screenWidth / 2f, assets.screenHeight / 2f)
        drawHands(canvas, assets, calendar, useHourOfDay = false)
    }

    private fun drawCenterSimple(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        drawCenteredClock(canvas, assets, calendar) {
            drawHands(canvas, assets, calendar, useHourOfDay = false)
        }
    }

    private fun drawCenterRing(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        drawCenteredClock(canvas, assets, calendar) {
            drawCenterLayer(canvas, assets)
            drawHands(canvas, assets, calendar, useHourOfDay = false)
        }
    }

    private fun drawCenterRingDiyAfterHands(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        drawCenteredClock(canvas, assets, calendar) {
            // Style code "07" leaves out the center layer. Its hands and DIY layer are still
            // drawn.
            if (assets.config.styleCode != "07") {
                drawCenterLayer(canvas, assets)
            }
            drawHands(canvas, assets, calendar, useHourOfDay = false)
            // Drawn after the hands, so the DIY layer covers them.
            drawDiyLayer(canvas, assets)
        }
    }

    private fun drawCenterDiyBeforeRing(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        drawCenteredClock(canvas, assets, calendar) {
            // Drawn first here, so the center layer and the hands paint over the DIY layer.
            drawDiyLayer(canvas, assets)
            drawCenterLayer(canvas, assets)
            drawHands(canvas, assets, calendar, useHourOfDay = false)
        }
    }

    private fun drawCenteredClock(
        canvas: Canvas,
        assets: ClockRenderAssets,
        calendar: Calendar,
        drawLayers: () -> Unit,
    ) {
        canvas.drawBitmap(assets.bgBitmap, null, assets.dstBgRect, paint)
        canvas.translate(assets.screenWidth / 2f, assets.screenHeight / 2f)
        // The translation happens first, so every destination rect drawn from here on is measured
        // from the screen center.
        drawBitmapLayer(canvas, assets.dialBitmap, assets.srcDialRect, assets.dstDialRect)
        drawLayers()
    }

    private fun drawBitmapLayer(
        canvas: Canvas,
        bitmap: Bitmap?,
        src: Rect?,
        dst: Rect?,
    ) {
        // If any of the three is missing, the layer is skipped with no error.
        if (bitmap != null && src != null && dst != null) {
            canvas.drawBitmap(bitmap, src, dst, paint)
        }
    }

    private fun drawCenterLayer(canvas: Canvas, assets: ClockRenderAssets) {
        drawBitmapLayer(canvas, assets.centerBitmap, assets.srcCenterRect, assets.dstCenterRect)
    }

    private fun drawDiyLayer(canvas: Canvas, assets: ClockRenderAssets) {
        drawBitmapLayer(canvas, assets.diyBitmap, assets.srcDiyRect, assets.dstDiyRect)
    }

    private fun drawHands(
        canvas: Canvas,
        assets: ClockRenderAssets,
        calendar: Calendar,
        useHourOfDay: Boolean,
    ) {
        val hour = if (useHourOfDay) {
            calendar.get(Calendar.HOUR_OF_DAY)
        } else {
            // HOUR gives 0–11, so every dial template passes false.
            calendar.get(Calendar.HOUR)
        }
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        assets.hourBitmap?.let { bitmap ->
            canvas.save()
            // The hour hand advances 0.5° per minute. For example, 3:30 gives 3*30 + 30*30/60 = 90
            // + 15 = 105°, turning clockwise about the center.
            canvas.rotate(hour * 30f + minute * 30f / 60f, 0f, 0f)
            drawBitmapLayer(canvas, bitmap, assets.srcHourRect, assets.dstHourRect)
            canvas.restore()
        }
        assets.minBitmap?.let { bitmap ->
            canvas.save()
            // Each minute is 6°, and seconds are not added, so this hand jumps once per minute.
            canvas.rotate(minute * 6f, 0f, 0f)
            drawBitmapLayer(canvas, bitmap, assets.srcMinRect, assets.dstMinRect)
            canvas.restore()
        }
        assets.secBitmap?.let { bitmap ->
            canvas.save()
            canvas.rotate(second * 6f, 0f, 0f)
            drawBitmapLayer(canvas, bitmap, assets.srcSecRect, assets.dstSecRect)
            canvas.restore()
        }
    }

    private fun drawStyle03(canvas: Canvas, assets: ClockRenderAssets, calendar: Calendar) {
        // HOUR_OF_DAY gives 0–23, and this value is shown as text rather than used as an angle.
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        canvas.drawBitmap(assets.bgBitmap, null, assets.dstBgRect, paint)
        canvas.translate(assets.screenWidth / 2f, assets.screenHeight / 2f)

        assets.style03RingMinBitmap?.let { bitmap ->
            canvas.save()
            canvas.rotate(minute * 6f, 0f, 0f)
            drawBitmapLayer(canvas, bitmap, assets.srcStyle03RingMinRect, assets.dstStyle03RingMinRect)
            canvas.restore()
        }
        assets.style03RingSecBitmap?.let { bitmap ->
            canvas.save()
            canvas.rotate(second * 6f, 0f, 0f)
            drawBitmapLayer(canvas, bitmap, assets.srcStyle03RingSecRect, assets.dstStyle03RingSecRect)
            canvas.restore()
        }

        // The save and restore only cover the canvas matrix. The paint changes below stay in
        // effect for every later draw that uses this paint.
        canvas.save()
        drawBitmapLayer(canvas, assets.style03FlowerBitmap, assets.srcStyle03FlowerRect, assets.dstStyle03FlowerRect)
        paint.strokeWidth = 1f
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.typeface = Typeface.DEFAULT_BOLD

        paint.textSize = sp2px(90f)
        // Moving the baseline down by 2/5 of the text size roughly centers the digits on y = 0.
        val hourTop = sp2px(90f) * 2f / 5f
        // Hours from 10 to 23 start further left (-55sp instead of -25sp) so that wider numbers
        // stay in place.
        if (hour > 9) {
            canvas.drawText(hour.toString(), sp2px(-55f), hourTop, paint)
        } else {
            canvas.drawText(hour.toString(), sp2px(-25f), hourTop, paint)
        }

        paint.textSize = sp2px(30f)
        val minuteTop = sp2px(30f) * 2f / 5f
        // Minutes are padded to two digits, so 7 becomes "07". The text starts a quarter screen
        // width right of center, less 5sp.
        canvas.drawText(if (minute < 10) "0$minute" else minute.toString(), assets.screenWidth / 4f - sp2px(5f), minuteTop, paint)

        paint.textSize = sp2px(22f)
        val secondTop = sp2px(22f) * 2f / 5f
        // Seconds sit 40sp in from the right screen edge, which is at screenWidth/2 after the
        // translation.
        canvas.drawText(if (second < 10) "0$second" else second.toString(), assets.screenWidth / 2f - sp2px(40f), secondTop, paint)
        canvas.restore()

        // Open frame with a rounded left end, running out to the right screen edge
        val frameWidth = dp2px(55f)
        paint.strokeWidth = dp2px(2f)
        paint.style = Paint.Style.STROKE
        path.reset()
        // The frame's half-height is taken from the hour baseline less 5dp, so it grows with the
        // hour text size.
        val frameHeight = hourTop - dp2px(5f)
        path.moveTo(assets.screenWidth / 2f, -frameHeight)
        path.lineTo(assets.screenWidth / 5f + frameWidth, -frameHeight)
        // The arc starts at the top (-90°) and sweeps 180° counter-clockwise through the left
        // side. This makes a rounded left end 55dp wide that begins at a fifth of the screen
        // width.
        path.arcTo(RectF(assets.screenWidth / 5f, -frameHeight, assets.screenWidth / 5f + frameWidth, frameHeight), -90f, -180f)
        path.lineTo(assets.screenWidth / 2f, frameHeight)
        // The paint remains white, STROKE style and 2dp wide after this call.
        canvas.drawPath(path, paint)
    }
}

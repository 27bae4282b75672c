/*
 * Previews a gravity wallpaper by drawing a background and a foreground bitmap shifted by the
 * device tilt, the foreground by a larger factor. Tilt arrives through onTilt while the sensor
 * runs, from startPreview until pause or stop. The first tilt beyond 0.15 on either axis fires the
 * activation listener once.
 */
package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import kotlin.math.abs

/** 重力壁纸预览：背景与前景随倾斜反向错位；首次明显倾斜时回调“已激活”。 */
class GravityWallpaperPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private var background: Bitmap? = null
    private var foreground: Bitmap? = null
    private var tiltX = 0f
    private var tiltY = 0f
    private var activated = false
    private var onActivated: (() -> Unit)? = null

    fun bind(bgUrl: String?, fgUrl: String?, alreadyActivated: Boolean) {
        activated = alreadyActivated
        background = null
        foreground = null
        invalidate()
        loadBitmaps(listOfNotNull(bgUrl, fgUrl)) { list ->
            background = if (bgUrl != null) list.getOrNull(0) else null
            foreground = if (fgUrl != null) list.getOrNull(if (bgUrl != null) 1 else 0) else null
            invalidate()
        }
    }

    fun setOnPreviewActivated(listener: () -> Unit) {
        onActivated = listener
    }

    fun startPreview() = startTiltSensor()

    fun pausePreview() = stopTiltSensor()

    fun stopPreview() {
        stopTiltSensor()
        // Unlike pausePreview, stopping also recenters the layers.
        tiltX = 0f
        tiltY = 0f
        invalidate()
    }

    override fun onTilt(x: Float, y: Float) {
        tiltX = x.coerceIn(-1f, 1f)
        tiltY = y.coerceIn(-1f, 1f)
        if (!activated && (abs(tiltX) > 0.15f || abs(tiltY) > 0.15f)) {
            activated = true
            onActivated?.invoke()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Example: tiltX 1 on a 1000-px-wide view gives the background 20 and the foreground 70 as
        // horizontal terms. The Y terms use the negated tilt.
        background?.let { drawCenterCrop(canvas, it, tiltX * 0.02f * width, -tiltY * 0.02f * height, 1.05f) }
        foreground?.let { drawCenterCrop(canvas, it, tiltX * 0.07f * width, -tiltY * 0.07f * height, 1.15f) }
    }
}

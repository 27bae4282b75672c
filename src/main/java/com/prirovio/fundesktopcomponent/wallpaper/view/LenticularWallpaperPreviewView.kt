/*
 * Previews a lenticular wallpaper by mapping horizontal tilt to a fractional position among the
 * loaded frames and cross-fading between neighbouring frames.
 */
package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet

/** 光栅壁纸预览：左右倾斜在各帧之间渐变切换。 */
class LenticularWallpaperPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private var frames: List<Bitmap> = emptyList()
    private var position = 0f

    fun bind(urls: List<String>) {
        frames = emptyList()
        position = 0f
        invalidate()
        loadBitmaps(urls) { frames = it; invalidate() }
    }

    fun startPreview() = startTiltSensor()

    fun pausePreview() = stopTiltSensor()

    fun stopPreview() {
        stopTiltSensor()
        position = 0f
        invalidate()
    }

    override fun onTilt(x: Float, y: Float) {
        if (frames.size < 2) return
        // Example: three frames and x 0.1 give 0.6 × 2 = 1.2. Tilt beyond ±0.5 is clamped to the
        // first or last frame.
        position = (x.coerceIn(-0.5f, 0.5f) + 0.5f) * (frames.size - 1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (frames.isEmpty()) return
        val index = position.toInt().coerceIn(0, frames.size - 1)
        drawCenterCrop(canvas, frames[index])
        val next = frames.getOrNull(index + 1) ?: return
        // Position 1.2 draws frame 1, then frame 2 over it at alpha 51. Alpha is then reset so
        // later draws with paint are opaque.
        paint.alpha = ((position - index) * 255).toInt()
        drawCenterCrop(canvas, next)
        paint.alpha = 255
    }
}

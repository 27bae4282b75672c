package com.prirovio.fundesktopcomponent.wallpaper.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent

/** 交互壁纸预览：按住处以圆形露出下层图。 */
class TouchWallpaperPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private var upper: Bitmap? = null
    private var lower: Bitmap? = null
    private var onLayersReady: (() -> Unit)? = null
    private val hole = Path()
    private var touchX = -1f
    private var touchY = -1f

    fun bind(upperUrl: String, lowerUrl: String) {
        upper = null
        lower = null
        invalidate()
        loadBitmaps(listOf(upperUrl, lowerUrl)) { list ->
            upper = list[0]
            lower = list[1]
            invalidate()
            onLayersReady?.invoke()
        }
    }

    fun setOnLayersReady(listener: () -> Unit) {
        onLayersReady = listener
    }

    fun hasLayers(): Boolean = upper != null && lower != null

    fun stopPreview() {
        touchX = -1f
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
            }
            else -> touchX = -1f
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        lower?.let { drawCenterCrop(canvas, it) }
        val top = upper ?: return
        canvas.save()
        if (touchX >= 0f) {
            hole.reset()
            hole.addCircle(touchX, touchY, width / 4f, Path.Direction.CW)
            canvas.clipOutPath(hole)
        }
        drawCenterCrop(canvas, top)
        canvas.restore()
    }
}

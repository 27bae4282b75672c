/*
 * Draws the lower layer, then the upper layer with a circular hole cut at the finger. Each touch
 * event updates the point and redraws.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.prirovio.fundesktopcomponent.wallpaper.store.TouchWallpaperStore

/** 交互壁纸：显示上层图，手指按住处以圆形露出下层图，抬起后恢复。 */
class TouchWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = TouchEngine()

    inner class TouchEngine : CanvasEngine() {
        var upper: Bitmap? = null
            private set
        var lower: Bitmap? = null
            private set
        private val hole = Path()
        // A touchX below 0 means no finger is down. Any action other than down or move, such as up
        // or cancel, resets it.
        private var touchX = -1f
        private var touchY = -1f

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onSizeReady(width: Int, height: Int) {
            val ctx = this@TouchWallpaperService
            upper = decode(TouchWallpaperStore.assetPath(ctx, TouchWallpaperStore.LAYER_UPPER))
            lower = decode(TouchWallpaperStore.assetPath(ctx, TouchWallpaperStore.LAYER_LOWER))
        }

        override fun onTouchEvent(event: MotionEvent) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    touchX = event.x
                    touchY = event.y
                }
                else -> touchX = -1f
            }
            drawFrame()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(android.graphics.Color.BLACK)
            lower?.let { drawCenterCrop(canvas, it) }
            // Without an upper layer, only the lower one is shown.
            val top = upper ?: return
            // save and restore confine the hole clip to this one draw.
            canvas.save()
            if (touchX >= 0f) {
                hole.reset()
                // The radius is a quarter of the surface width, for example 270 px on a 1080 px
                // surface.
                hole.addCircle(touchX, touchY, surfaceWidth / 4f, Path.Direction.CW)
                // clipOutPath needs API 26. On older releases the upper layer is drawn whole and
                // no hole appears.
                if (Build.VERSION.SDK_INT >= 26) canvas.clipOutPath(hole)
            }
            drawCenterCrop(canvas, top)
            canvas.restore()
        }
    }
}

/*
 * The base for canvas-drawn wallpapers. onSurfaceChanged records the size, calling onSizeReady
 * only when it changes, and then draws. onVisibilityChanged starts the accelerometer and draws a
 * frame when the wallpaper is shown, and stops the sensor and pending frames when it is hidden.
 * drawFrame locks the canvas, calls the subclass's onDraw, posts the result and reschedules itself
 * on the main-looper handler, but only while the wallpaper is shown and frameIntervalMs is
 * positive. Subclasses must implement onDraw and may override onSizeReady, onTilt, frameIntervalMs
 * and usesTiltSensor.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.prirovio.fundesktopcomponent.wallpaper.store.AudioWallpaperStore

/**
 * 用 Canvas 绘制的动态壁纸公共部分：记录画面尺寸，可见时按 frameIntervalMs 重绘，
 * 需要时监听加速度计（倾斜值 x、y 约在 -1..1）。
 */
abstract class CanvasWallpaperService : WallpaperService() {

    abstract inner class CanvasEngine : Engine(), SensorEventListener {
        /**
         * Frames are scheduled on the main looper, so drawFrame and onDraw run there when posted.
         */
        protected val handler = Handler(Looper.getMainLooper())
        /**
         * FILTER_BITMAP_FLAG smooths bitmaps scaled by drawCenterCrop.
         */
        protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        var surfaceWidth = 0
            private set
        var surfaceHeight = 0
            private set
        /**
         * Only while this is true does drawFrame schedule the next frame.
         */
        protected var isShown = false
            private set

        /** 大于 0 时可见期间定时重绘。 */
        protected open val frameIntervalMs: Long = 0L

        /** 为 true 时可见期间监听加速度计，回调 onTilt。 */
        protected open val usesTiltSensor: Boolean = false

        /**
         * One Runnable instance is reused so removeCallbacks can cancel whatever is queued.
         */
        private val frameRunnable = Runnable { drawFrame() }

        /** 画面尺寸确定或变化后加载素材。 */
        open fun onSizeReady(width: Int, height: Int) {}

        abstract fun onDraw(canvas: Canvas)

        open fun onTilt(x: Float, y: Float) {}

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            updateSize(width, height)
            drawFrame()
        }

        /** 画面尺寸变化时重新加载素材。 */
        fun updateSize(width: Int, height: Int) {
            // The same size skips the reload; a 0x0 surface never calls onSizeReady, because the
            // fields start at 0.
            if (width == surfaceWidth && height == surfaceHeight) return
            surfaceWidth = width
            surfaceHeight = height
            onSizeReady(width, height)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            isShown = visible
            // Without a sensor manager no tilt is reported, but drawing still works.
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            if (visible) {
                if (usesTiltSensor) {
                    // A device without an accelerometer never gets onTilt calls.
                    sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                        sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
                    }
                }
                drawFrame()
            } else {
                sensorManager?.unregisterListener(this)
                // Hiding cancels the pending frame, so no redraws run while the wallpaper is not
                // visible.
                handler.removeCallbacks(frameRunnable)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // A destroyed surface is treated as hidden, so the sensor and the frame loop stop
            // before it goes away.
            onVisibilityChanged(false)
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            // The same cleanup runs on destroy in case the surface was not destroyed first.
            onVisibilityChanged(false)
            super.onDestroy()
        }

        override fun onSensorChanged(event: SensorEvent) {
            // Dividing by gravity gives about 1 when an axis points straight down and 0 when it is
            // level; shaking can push the values past ±1.
            onTilt(event.values[0] / SensorManager.GRAVITY_EARTH, event.values[1] / SensorManager.GRAVITY_EARTH)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        fun drawFrame() {
            // Removing first means a direct call plus a queued one never leaves two frames
            // scheduled.
            handler.removeCallbacks(frameRunnable)
            // Nothing is drawn before the size is known, and the loop does not restart from here.
            if (surfaceWidth <= 0 || surfaceHeight <= 0) return
            val holder = surfaceHolder
            // If the canvas cannot be locked, the frame is skipped and not rescheduled.
            val canvas = holder.lockCanvas() ?: return
            try {
                onDraw(canvas)
            } finally {
                // The canvas is posted even if onDraw throws, so it is never left locked.
                holder.unlockCanvasAndPost(canvas)
            }
            // A subclass with frameIntervalMs 0 redraws only on size, visibility or explicit
            // calls.
            if (isShown && frameIntervalMs > 0) handler.postDelayed(frameRunnable, frameIntervalMs)
        }

        /** 按画面尺寸解码本地图片。 */
        protected fun decode(path: String?): Bitmap? =
            path?.let { AudioWallpaperStore.decodeScaledBitmap(it, surfaceWidth, surfaceHeight) }

        /** 等比铺满画面、居中裁切，offsetX/offsetY 为附加平移（像素）。 */
        protected fun drawCenterCrop(canvas: Canvas, bitmap: Bitmap, offsetX: Float = 0f, offsetY: Float = 0f, scaleUp: Float = 1f) {
            // A 1000x1000 bitmap on a 1080x2400 surface gets scale max(1.08, 2.4) = 2.4, so
            // 2400x2400 at left -660 and top 0; scaleUp enlarges it further around the centre.
            val scale = maxOf(surfaceWidth.toFloat() / bitmap.width, surfaceHeight.toFloat() / bitmap.height) * scaleUp
            val w = bitmap.width * scale
            val h = bitmap.height * scale
            val left = (surfaceWidth - w) / 2 + offsetX
            val top = (surfaceHeight - h) / 2 + offsetY
            // A null source rect draws the whole bitmap into the computed bounds.
            canvas.drawBitmap(bitmap, null, android.graphics.RectF(left, top, left + w, top + h), paint)
        }

        /**
         * A new rect is built on each call, from the current size.
         */
        protected fun fullRect() = Rect(0, 0, surfaceWidth, surfaceHeight)
    }
}

package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 详情页各类动态壁纸预览的公共部分：用 Glide 取一组图片（全部到齐才回调，换绑后旧结果丢弃）、
 * 居中裁切绘制，以及预览期间监听加速度计。
 */
abstract class WallpaperPreviewBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), SensorEventListener {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var loadGeneration = 0
    private val targets = mutableListOf<CustomTarget<Bitmap>>()
    private var sensorOn = false

    /** 按顺序加载 urls，全部成功后在主线程回调。 */
    protected fun loadBitmaps(urls: List<String>, onLoaded: (List<Bitmap>) -> Unit) {
        clearLoads()
        val generation = ++loadGeneration
        val result = arrayOfNulls<Bitmap>(urls.size)
        urls.forEachIndexed { index, url ->
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (generation != loadGeneration) return
                    result[index] = resource
                    if (result.all { it != null }) onLoaded(result.filterNotNull())
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            targets += target
            Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(target)
        }
    }

    protected fun clearLoads() {
        loadGeneration++
        targets.forEach { runCatching { Glide.with(context).clear(it) } }
        targets.clear()
    }

    protected fun drawCenterCrop(canvas: Canvas, bitmap: Bitmap, offsetX: Float = 0f, offsetY: Float = 0f, scaleUp: Float = 1f) {
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height) * scaleUp
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val left = (width - w) / 2 + offsetX
        val top = (height - h) / 2 + offsetY
        canvas.drawBitmap(bitmap, null, RectF(left, top, left + w, top + h), paint)
    }

    protected fun startTiltSensor() {
        if (sensorOn) return
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorOn = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    protected fun stopTiltSensor() {
        if (!sensorOn) return
        (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.unregisterListener(this)
        sensorOn = false
    }

    /** 倾斜值约在 -1..1。 */
    protected open fun onTilt(x: Float, y: Float) {}

    override fun onSensorChanged(event: SensorEvent) {
        onTilt(event.values[0] / SensorManager.GRAVITY_EARTH, event.values[1] / SensorManager.GRAVITY_EARTH)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDetachedFromWindow() {
        stopTiltSensor()
        super.onDetachedFromWindow()
    }
}

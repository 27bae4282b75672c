/*
 * Lets the edit page pick images with Matisse and turn each one into a centre-cropped JPEG in app
 * storage. pick stores the crop type and callback, then launches the picker. The activity must
 * forward its result to handleActivityResult, which crops every returned path on the IO dispatcher
 * and passes each output path back on the main thread, in selection order. A second pick before
 * the result arrives replaces the stored type and callback.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * 编辑页选图：相册选图后按裁剪类型居中裁剪，每张图回调一次裁剪后的路径。
 * cropType：1 背景 2x2（方形），2 背景 2x4，3 照片格子（方形），4 方形徽章
 */
class MediaPickCoordinator(private val activity: WidgetCustomActivity) {
    private var cropType = 1
    private var onCropped: ((String) -> Unit)? = null

    fun pick(maxSelectable: Int, cropType: Int, onCropped: (String) -> Unit) {
        this.cropType = cropType
        this.onCropped = onCropped
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .countable(true)
            .showSingleMediaType(true)
            .maxSelectable(maxSelectable)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "${activity.packageName}.fileProvider"))
            .forResult(REQUEST_CODE)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE || data == null) return
        val paths = Matisse.obtainPathResult(data) ?: return
        val callback = onCropped ?: return
        // Only type 2 is wide, at 320/150 ≈ 2.13 width per unit of height; every other value,
        // including unknown ones, crops square.
        val ratio = if (cropType == 2) 320f / 150f else 1f
        activity.lifecycleScope.launch {
            for (path in paths) {
                // A path that fails to decode gives null and is skipped, so the callback can fire
                // fewer times than images were picked.
                val out = withContext(Dispatchers.IO) { crop(path, ratio) } ?: continue
                callback(out)
            }
        }
    }

    private fun crop(path: String, ratio: Float): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val metrics = activity.resources.displayMetrics
        val target = maxOf(metrics.widthPixels, metrics.heightPixels)
        var sample = 1
        // Doubles the sample while half the short side still reaches the screen's long side, so
        // the decoded short side stays at least that big. With target 2400, a short side of 6000
        // gives 2, because 6000/4 = 1500 stops the loop, while 4000 stays at 1. Without the target
        // > 0 check the loop condition could never turn false.
        while (target > 0 && minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) sample *= 2
        val src = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        var w = src.width
        // Tries full width first and falls back to full height: 1000×1000 at ratio 320/150 gives h
        // = 468, while 1000×400 at ratio 1 gives h = 1000 > 400, so it becomes 400×400.
        var h = (w / ratio).toInt()
        if (h > src.height) {
            h = src.height
            w = (h * ratio).toInt()
        }
        // Offsets centre the crop: for 1000×1000 cut to 1000×468, x = 0 and y = (1000 − 468) / 2 =
        // 266.
        val bitmap = Bitmap.createBitmap(src, (src.width - w) / 2, (src.height - h) / 2, w, h)
        // createBitmap can return the source itself when the crop covers all of it; recycling it
        // then would destroy the bitmap about to be saved.
        if (bitmap !== src) src.recycle()
        val dir = File(activity.filesDir, "widget_media").apply { mkdirs() }
        // The timestamp plus the unsigned path hash keeps names apart when several images of one
        // batch are written within the same millisecond.
        val file = File(dir, "crop_${System.currentTimeMillis()}_${path.hashCode().toUInt()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
        return file.absolutePath
    }

    companion object {
        private const val REQUEST_CODE = 2301
    }
}

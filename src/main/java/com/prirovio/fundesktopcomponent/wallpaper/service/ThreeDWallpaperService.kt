/*
 * Draws the cached background, midground and foreground layers. Each is center-cropped, shifted by
 * tilt × depth × surface size, and enlarged by 1 + 2 × depth.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.Bitmap
import android.graphics.Canvas
import com.prirovio.fundesktopcomponent.wallpaper.store.GravityWallpaperStore

/** 重力（3D）壁纸：背景、中景、前景随手机倾斜反向错位，形成景深。 */
class ThreeDWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = ThreeDEngine()

    inner class ThreeDEngine : CanvasEngine() {
        override val usesTiltSensor: Boolean = true
        var layers: List<Pair<Bitmap, Float>> = emptyList()
            private set
        private var tiltX = 0f
        private var tiltY = 0f

        // A layer that is not recorded, such as an omitted midground, or that fails to decode is
        // dropped.
        override fun onSizeReady(width: Int, height: Int) {
            val store = GravityWallpaperStore
            val ctx = this@ThreeDWallpaperService
            // 越靠前的图层位移越大
            layers = listOf(
                GravityWallpaperStore.LAYER_BACKGROUND to 0.02f,
                GravityWallpaperStore.LAYER_MIDGROUND to 0.04f,
                GravityWallpaperStore.LAYER_FOREGROUND to 0.07f,
            ).mapNotNull { (name, depth) -> decode(store.assetPath(ctx, name))?.let { it to depth } }
        }

        override fun onTilt(x: Float, y: Float) {
            // Clamping tilt to ±1 caps each shift at depth × surface size.
            tiltX = x.coerceIn(-1f, 1f)
            tiltY = y.coerceIn(-1f, 1f)
            drawFrame()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(android.graphics.Color.BLACK)
            // At tilt 1 on a 1080 px surface, the foreground moves 0.07 × 1080 ≈ 76 px and is
            // scaled by 1.14, which is 0.07 extra per side.
            layers.forEach { (bitmap, depth) ->
                drawCenterCrop(canvas, bitmap, tiltX * depth * surfaceWidth, -tiltY * depth * surfaceHeight, 1f + depth * 2)
            }
        }
    }
}

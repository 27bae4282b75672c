/*
 * Switches between frames by tilt. onSizeReady loads the DIY photos when
 * DiyGuangshanWallpaperStore can play them, otherwise the cached online frames, and reads the
 * transition type only at that point. Tilt sets a fractional position, and each draw paints the
 * whole-number frame and overlays the next frame according to the fraction.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.Bitmap
import android.graphics.Canvas
import com.prirovio.fundesktopcomponent.wallpaper.lenticular.LenticularTransitionType
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyGuangshanWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore

/**
 * 光栅壁纸：左右倾斜手机在 2~4 帧之间切换，过渡效果取自 LenticularWallpaperStore。
 * DIY光栅已启用时播放用户照片。
 */
class LenticularWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = LenticularEngine()

    inner class LenticularEngine : CanvasEngine() {
        override val usesTiltSensor: Boolean = true
        var frames: List<Bitmap> = emptyList()
            private set
        var transition = LenticularTransitionType.CROSSFADE
            private set

        /** 0..frames.size-1 的连续位置，整数部分为当前帧，小数部分为向下一帧的过渡进度。 */
        var position = 0f

        override fun onSizeReady(width: Int, height: Int) {
            val ctx = this@LenticularWallpaperService
            val paths = if (DiyGuangshanWallpaperStore.ensurePlayablePaths(ctx)) {
                DiyGuangshanWallpaperStore.getPaths(ctx)
            } else {
                LenticularWallpaperStore.framePaths(ctx)
            }
            // Files that fail to decode are dropped, so there can be fewer frames than stored
            // paths.
            frames = paths.mapNotNull { decode(it) }
            transition = LenticularWallpaperStore.getTransitionType(ctx)
        }

        override fun onTilt(x: Float, y: Float) {
            if (frames.size < 2) return
            // 倾斜 -0.5..0.5 映射到第一帧..最后一帧
            position = ((x.coerceIn(-0.5f, 0.5f) + 0.5f) * (frames.size - 1))
            drawFrame()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(android.graphics.Color.BLACK)
            if (frames.isEmpty()) return
            val index = position.toInt().coerceIn(0, frames.size - 1)
            val next = frames.getOrNull(index + 1)
            val fraction = position - index
            drawCenterCrop(canvas, frames[index])
            // At the last frame next is null, and a whole-number position has no fraction, so only
            // the base frame is shown.
            if (next == null || fraction <= 0f) return
            when (transition) {
                LenticularTransitionType.CROSSFADE -> {
                    paint.alpha = (fraction * 255).toInt()
                    drawCenterCrop(canvas, next)
                    paint.alpha = 255
                }
                LenticularTransitionType.SLIDE -> {
                    canvas.save()
                    // Shows the next frame only to the right of width × (1 − fraction), so it
                    // enters from the right edge: fraction 0.25 on 1080 px covers 810..1080.
                    canvas.clipRect(surfaceWidth * (1 - fraction), 0f, surfaceWidth.toFloat(), surfaceHeight.toFloat())
                    drawCenterCrop(canvas, next)
                    canvas.restore()
                }
                // 竖条玻璃：每条从左向右依次显露下一帧
                LenticularTransitionType.VERTICAL_GLASS -> drawStripes(canvas, next, 8, fraction)
                // 光栅透镜：细条交错，下一帧占比随进度增加
                LenticularTransitionType.LENTICULAR_LENS -> drawStripes(canvas, next, 40, fraction)
            }
        }

        private fun drawStripes(canvas: Canvas, next: Bitmap, count: Int, fraction: Float) {
            // Stripe i reveals the next frame over the left fraction of its width. For example,
            // 1080 px with 8 stripes gives 135 px each, and fraction 0.4 shows 54 px of each.
            val stripe = surfaceWidth.toFloat() / count
            for (i in 0 until count) {
                canvas.save()
                canvas.clipRect(i * stripe, 0f, i * stripe + stripe * fraction, surfaceHeight.toFloat())
                drawCenterCrop(canvas, next)
                canvas.restore()
            }
        }
    }
}

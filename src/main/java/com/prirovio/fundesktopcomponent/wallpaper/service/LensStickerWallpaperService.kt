/*
 * Plays a cached frame sequence driven by turning the phone. Horizontal tilt goes to
 * LensStickerTurnDetector, whose turn and centered events drive LensStickerPlaybackController.
 * Each frame change from the controller sets frameIndex and redraws. Frames are decoded at surface
 * size once it is known, and the controller is then told their count.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.Bitmap
import android.graphics.Canvas
import com.prirovio.fundesktopcomponent.wallpaper.lenssticker.LensStickerPlaybackController
import com.prirovio.fundesktopcomponent.wallpaper.lenssticker.LensStickerTurnDetector
import com.prirovio.fundesktopcomponent.wallpaper.store.LensStickerWallpaperStore

/** 运动贴纸壁纸：左右转动手机时在首帧与末帧之间播放帧序列，回正时播回首帧。 */
class LensStickerWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = LensStickerEngine()

    inner class LensStickerEngine : CanvasEngine() {
        override val usesTiltSensor: Boolean = true
        var frames: List<Bitmap> = emptyList()
            private set
        var frameIndex = 0
            private set
        private val controller = LensStickerPlaybackController().apply {
            onFrameChanged = { frameIndex = it; drawFrame() }
        }
        private val detector = LensStickerTurnDetector().apply {
            onTurn = { controller.onTurn(it) }
            onCentered = { controller.onCentered() }
        }

        override fun onSizeReady(width: Int, height: Int) {
            // A missing cache yields an empty list, so the controller gets a frame count of 0.
            frames = LensStickerWallpaperStore.decodeCachedFrames(this@LensStickerWallpaperService, width, height).orEmpty()
            controller.setFrameCount(frames.size)
        }

        override fun onTilt(x: Float, y: Float) {
            detector.submitTilt(x)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (!visible) controller.pause()
            super.onVisibilityChanged(visible)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(android.graphics.Color.BLACK)
            // getOrNull covers an index beyond the loaded frames, such as before they load,
            // leaving only the black background.
            frames.getOrNull(frameIndex)?.let { drawCenterCrop(canvas, it) }
        }

        override fun onDestroy() {
            controller.stop()
            super.onDestroy()
        }
    }
}

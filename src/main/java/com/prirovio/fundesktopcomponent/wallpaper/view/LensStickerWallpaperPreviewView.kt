/*
 * Previews a motion-sticker wallpaper. Horizontal tilt goes to LensStickerTurnDetector, whose turn
 * and centered events drive LensStickerPlaybackController, and the controller's frame changes
 * select which loaded bitmap is drawn. The controller learns the frame count only after bind
 * finishes loading.
 */
package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import com.prirovio.fundesktopcomponent.wallpaper.lenssticker.LensStickerPlaybackController
import com.prirovio.fundesktopcomponent.wallpaper.lenssticker.LensStickerTurnDetector

/** 运动贴纸预览：与 LensStickerWallpaperService 相同，转动手机播放帧序列，回正播回首帧。 */
class LensStickerWallpaperPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private var frames: List<Bitmap> = emptyList()
    private var frameIndex = 0
    private var onFramesReady: (() -> Unit)? = null
    private val controller = LensStickerPlaybackController().apply {
        onFrameChanged = { frameIndex = it; invalidate() }
    }
    private val detector = LensStickerTurnDetector().apply {
        onTurn = { controller.onTurn(it) }
        onCentered = { controller.onCentered() }
    }

    fun bind(urls: List<String>) {
        frames = emptyList()
        invalidate()
        loadBitmaps(urls) {
            frames = it
            controller.setFrameCount(it.size)
            onFramesReady?.invoke()
        }
    }

    fun setOnFramesReady(listener: () -> Unit) {
        onFramesReady = listener
    }

    fun hasFrames(): Boolean = frames.isNotEmpty()

    fun startPreview() = startTiltSensor()

    fun pausePreview() {
        stopTiltSensor()
        controller.pause()
    }

    /**
     * Stopping resets both controller and detector, while pausePreview only pauses the controller
     * and keeps the detector's state.
     */
    fun stopPreview() {
        stopTiltSensor()
        controller.reset()
        detector.reset()
    }

    /**
     * Only the x tilt is used; y is ignored.
     */
    override fun onTilt(x: Float, y: Float) = detector.submitTilt(x)

    override fun onDraw(canvas: Canvas) {
        // getOrNull draws nothing while frames are empty or the index is out of range.
        frames.getOrNull(frameIndex)?.let { drawCenterCrop(canvas, it) }
    }
}

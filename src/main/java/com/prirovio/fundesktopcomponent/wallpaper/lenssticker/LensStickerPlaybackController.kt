/*
 * Animates a frame index between 0 and frameCount - 1 in response to turn and centring events,
 * reporting each new index through onFrameChanged. The first turn direction seen after a reset
 * becomes "forward" and plays toward the last frame; the opposite direction and centring both play
 * back to frame 0. Only one ValueAnimator runs at a time. playTarget lets repeated requests toward
 * the same target leave a running animation undisturbed.
 */
package com.prirovio.fundesktopcomponent.wallpaper.lenssticker

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import kotlin.math.abs

/** 按转向方向在第一帧与末帧之间线性播放；回正时播回第一帧。 */
class LensStickerPlaybackController {

    companion object {
        private const val FRAME_MS = 40L
        private const val MIN_DURATION_MS = 100L
        private const val MAX_DURATION_MS = 700L
    }

    /**
     * Called on every index step, and also by setFrameCount and reset even when the index does not
     * change.
     */
    var onFrameChanged: ((Int) -> Unit)? = null

    var index: Int = 0
        private set

    private var frameCount = 0
    private var lastDirection: LensStickerTurnDetector.Direction? = null
    /**
     * Latched from the first turn; it is cleared by setFrameCount, by reset, and by onCentered
     * while idle at frame 0.
     */
    private var forwardDirection: LensStickerTurnDetector.Direction? = null

    private var animator: ValueAnimator? = null
    private var playTarget: Int? = null

    /**
     * Negative counts become 0. With fewer than 2 frames, onTurn and onCentered do nothing.
     */
    fun setFrameCount(count: Int) {
        stop()
        frameCount = count.coerceAtLeast(0)
        index = 0
        lastDirection = null
        forwardDirection = null
        onFrameChanged?.invoke(index)
    }

    fun onCentered() {
        if (frameCount < 2) return
        // When idle at frame 0, centring forgets the forward direction, so the next turn chooses a
        // new one. Otherwise it plays back to 0 and keeps the forward direction.
        if (index == 0 && animator?.isRunning != true) {
            lastDirection = null
            forwardDirection = null
            playTarget = null
            return
        }
        lastDirection = null
        playTo(0)
    }

    fun onTurn(direction: LensStickerTurnDetector.Direction) {
        if (frameCount < 2) return
        // A repeated turn in the same direction is ignored until centring or pause clears
        // lastDirection.
        if (direction == lastDirection) return

        val isForward = if (forwardDirection == null) {
            forwardDirection = direction
            true
        } else {
            direction == forwardDirection
        }

        lastDirection = direction
        // For example, with 10 frames and RIGHT as forward, RIGHT targets frame 9 and LEFT targets
        // frame 0.
        playTo(if (isForward) frameCount - 1 else 0)
    }

    fun stop() {
        animator?.cancel()
        animator = null
        playTarget = null
    }

    /** 停止播放并清除上次的转向方向。 */
    fun pause() {
        // Keeps index and forwardDirection, so a later turn resumes from the current frame.
        stop()
        lastDirection = null
    }

    /** 停止播放并复位到第一帧。 */
    fun reset() {
        stop()
        index = 0
        lastDirection = null
        forwardDirection = null
        onFrameChanged?.invoke(index)
    }

    private fun playTo(target: Int) {
        if (frameCount < 2) {
            index = target
            playTarget = target
            onFrameChanged?.invoke(index)
            return
        }

        // A running animation that is already heading to this target continues untouched.
        if (animator?.isRunning == true && playTarget == target) return

        if (index == target && animator?.isRunning != true) {
            playTarget = target
            onFrameChanged?.invoke(index)
            return
        }

        // Cancelling leaves index at the last emitted frame, so a reversal mid-way starts from
        // that frame.
        animator?.cancel()
        animator = null
        playTarget = target

        if (index == target) {
            onFrameChanged?.invoke(index)
            return
        }

        val distance = abs(target - index)
        // Duration is 40 ms per frame, clamped to 100..700 ms. For example, 9 frames take 360 ms,
        // 2 frames rise to 100 ms, and 30 frames are capped at 700 ms.
        val durationMs = (distance * FRAME_MS).coerceIn(MIN_DURATION_MS, MAX_DURATION_MS)

        animator = ValueAnimator.ofInt(index, target).apply {
            duration = durationMs
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                // Update callbacks fire on every animation tick, so a frame is emitted only when
                // the integer value actually changes.
                if (value != index) {
                    index = value
                    onFrameChanged?.invoke(index)
                }
            }
            start()
        }
    }
}

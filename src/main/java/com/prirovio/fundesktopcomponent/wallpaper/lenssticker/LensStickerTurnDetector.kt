/*
 * Converts a stream of tilt values into one-shot turn events and repeated centring events. Tilts
 * between CENTER and TRIGGER in magnitude change nothing, which gives hysteresis between the two
 * thresholds.
 */
package com.prirovio.fundesktopcomponent.wallpaper.lenssticker

import kotlin.math.abs

/**
 * 根据倾斜值判断转向：
 * - tilt ≤ -TRIGGER → 左转、tilt ≥ TRIGGER → 右转；只报一次，须先回正才可再触发
 * - |tilt| ≤ CENTER 视为回正
 */
class LensStickerTurnDetector {

    enum class Direction {
        LEFT,
        RIGHT,
    }

    companion object {
        /** 触发转向的倾斜阈值 */
        const val TRIGGER = 0.32f

        /** 视为回正的倾斜阈值 */
        const val CENTER = 0.2f
    }

    var onTurn: ((Direction) -> Unit)? = null

    var onCentered: (() -> Unit)? = null

    /** 回正会重新 arm */
    private var armed = true

    /**
     * Example: 0.4 fires RIGHT and disarms; later values such as 0.5 or -0.4 are ignored, and 0.25
     * does nothing. Then 0.1 re-arms and fires onCentered. onCentered fires for every centred
     * sample, not only the first.
     */
    fun submitTilt(tilt: Float) {
        when {
            tilt <= -TRIGGER -> {
                if (!armed) return
                armed = false
                onTurn?.invoke(Direction.LEFT)
            }
            tilt >= TRIGGER -> {
                if (!armed) return
                armed = false
                onTurn?.invoke(Direction.RIGHT)
            }
            abs(tilt) <= CENTER -> {
                armed = true
                onCentered?.invoke()
            }
        }
    }

    /**
     * Re-arms without firing onCentered.
     */
    fun reset() {
        armed = true
    }
}

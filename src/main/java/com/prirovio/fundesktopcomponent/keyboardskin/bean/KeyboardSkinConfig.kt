/*
 * Holds one keyboard wallpaper configuration and the helpers that convert its alpha into a
 * percentage label, an overlay view alpha and a SeekBar progress. Every conversion into the view
 * or the SeekBar first clamps alpha to the 0.2–0.8 band.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.bean

import kotlin.math.roundToInt

/**
 * 键盘皮肤配置。
 */
data class KeyboardSkinConfig(
    val wallpaperPath: String,
    val wallpaperUrl: String,
    val wallpaperName: String,
    /** SeekBar baseline 0.2 ~ 0.8 */
    val alpha: Float,
    val cropOffsetY: Float,
    /** true：迷你皮肤。 */
    val isMiniSkin: Boolean = false,
    /** 3=静态，4=动态友壁纸 */
    val resType: Int = RES_TYPE_STATIC,
    /** 用户是否启用键盘壁纸 */
    val enabled: Boolean = true,
) {
    companion object {
        const val MIN_ALPHA = 0.2f
        const val MAX_ALPHA = 0.8f
        const val DEFAULT_ALPHA = 0.6f

        const val RES_TYPE_STATIC = 3
        const val RES_TYPE_DYNAMIC = 4

        /**
         * Rounds to a whole percent, so 0.6 gives "60%".
         */
        fun formatAlphaPercent(alpha: Float): String =
            "${(alpha * 100).roundToInt()}%"

        /** 覆盖层透明度限制在 SeekBar 范围内。 */
        fun overlayAlpha(alpha: Float): Float = alpha.coerceIn(MIN_ALPHA, MAX_ALPHA)

        /**
         * Inverts the clamped value, so transparency 0.6 gives view alpha 0.4.
         */
        fun toOverlayViewAlpha(transparency: Float): Float =
            1f - overlayAlpha(transparency)

        fun alphaToSeekProgress(alpha: Float, seekMax: Int = 100): Int {
            // Example: alpha 0.5 gives (0.5 - 0.2) / 0.6 = 0.5, which is progress 50 when seekMax
            // is 100. Out-of-band input is clamped first, so 0.9 gives 100.
            val normalized = (overlayAlpha(alpha) - MIN_ALPHA) / (MAX_ALPHA - MIN_ALPHA)
            return (normalized * seekMax).roundToInt().coerceIn(0, seekMax)
        }

        /**
         * This is the inverse mapping, with no clamping, so progress 50 of 100 gives 0.5.
         */
        fun seekProgressToAlpha(progress: Int, seekMax: Int = 100): Float =
            progress * (MAX_ALPHA - MIN_ALPHA) / seekMax + MIN_ALPHA

        fun isSupportedResType(resType: Int): Boolean =
            when (resType) {
                RES_TYPE_STATIC, RES_TYPE_DYNAMIC -> true
                else -> false
            }
    }
}

/*
 * One app's chat background settings, plus helpers that convert between seek bar progress, alpha
 * and a percent label.
 */
package com.prirovio.fundesktopcomponent.chatskin.bean

import kotlin.math.roundToInt

/**
 * 聊天背景配置（每个目标应用一份）。
 */
data class ChatBackgroundConfig(
    val wallpaperPath: String = "",
    val wallpaperUrl: String = "",
    val wallpaperName: String = "",
    /** 背景不透明度 0 ~ 1 */
    val alpha: Float = DEFAULT_ALPHA,
    /** 3=静态，4=动态 */
    val resType: Int = RES_TYPE_STATIC,
) {
    companion object {
        const val DEFAULT_ALPHA = 0.65f
        const val RES_TYPE_STATIC = 3
        const val RES_TYPE_DYNAMIC = 4

        /**
         * Clamps progress into 0..seekMax before dividing; for example, 130 with a max of 100
         * gives 1.0.
         */
        fun seekProgressToAlpha(progress: Int, seekMax: Int = 100): Float =
            progress.coerceIn(0, seekMax).toFloat() / seekMax

        /**
         * The inverse of seekProgressToAlpha with rounding: the default 0.65 maps back to progress
         * 65.
         */
        fun alphaToSeekProgress(alpha: Float, seekMax: Int = 100): Int =
            (alpha.coerceIn(0f, 1f) * seekMax).roundToInt()

        fun formatAlphaPercent(alpha: Float): String = "${(alpha * 100).roundToInt()}%"

        fun isSupportedResType(resType: Int): Boolean =
            resType == RES_TYPE_STATIC || resType == RES_TYPE_DYNAMIC
    }
}

/*
 * A frequency is a type plus a minutes value. PRESETS supply the label and minutes for types 0..5;
 * type 6 carries its own minutes and builds its label from them.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy.util

/**
 * 自动轮播频率。type 0 每次解锁切换（minutes 为 0），1..5 为预设间隔，6 为自定义分钟数（1..1440）。
 */
data class DiyLunboFrequency(val type: Int, val minutes: Int) {

    /**
     * With type 6 and minutes 30 the label is "30分钟"; an unknown type such as 9 falls back to the
     * type-0 label.
     */
    val label: String
        get() = if (type == 6) "${minutes}分钟" else PRESETS[type]?.first ?: "每次解锁"

    companion object {
        /**
         * Maps each type to its (label, minutes) pair; the labels are used by label and the
         * minutes by preset.
         */
        private val PRESETS = mapOf(
            0 to ("每次解锁" to 0),
            1 to ("5分钟" to 5),
            2 to ("15分钟" to 15),
            3 to ("1小时" to 60),
            4 to ("3小时" to 180),
            5 to ("1天" to 1440),
        )

        /**
         * Type 0 with minutes 0, the same values preset(0) returns.
         */
        val DEFAULT = DiyLunboFrequency(0, 0)

        /** 未知类型回落到默认（每次解锁）。 */
        fun preset(type: Int): DiyLunboFrequency =
            PRESETS[type]?.let { DiyLunboFrequency(type, it.second) } ?: DEFAULT
    }
}

/*
 * Maps two-digit style codes to a StyleConfig that names the drawing template and the mipmap id of
 * each layer. configOf returns null for any code not in the table, such as 04 or 17, and
 * supportedStyleCodes lists the keys that exist.
 */
package com.prirovio.fundesktopcomponent.wallpaper.clock

import com.prirovio.fundesktopcomponent.R

/**
 * 时钟样式表：样式 code（两位数字）→ 模板与内置指针、中心、装饰图层（mipmap style_NN_*）。
 */
object ClockStyleRegistry {

    /**
     * A null resource id means the style has no such layer; ClockRenderAssets then decodes nothing
     * for it.
     */
    data class StyleConfig(
        val styleCode: String,
        val template: ClockStyleTemplate,
        val hourRes: Int? = null,
        val minRes: Int? = null,
        val secRes: Int? = null,
        val centerRes: Int? = null,
        val diyRes: Int? = null,
    )

    /**
     * The arguments are positional: hour, min, sec, centre, diy. A fifth argument always fills
     * centerRes, even when the resource is a ring, as in style 02.
     */
    private fun hands(code: String, template: ClockStyleTemplate, hour: Int, min: Int, sec: Int, center: Int? = null, diy: Int? = null) =
        StyleConfig(code, template, hour, min, sec, center, diy)

    /**
     * Style 03 is built directly because it has no hour hand, and 07 passes only diy by name, so
     * its centerRes stays null. associateBy keeps the last entry if a code ever appears twice.
     */
    private val styles: Map<String, StyleConfig> = listOf(
        hands("01", ClockStyleTemplate.SCREEN_DIAL, R.mipmap.style_01_hour, R.mipmap.style_01_min, R.mipmap.style_01_sec),
        hands("02", ClockStyleTemplate.CENTER_RING, R.mipmap.style_02_hour, R.mipmap.style_02_min, R.mipmap.style_02_sec, R.mipmap.style_02_ring),
        // 03：分、秒为转动的圆环，小时以文字绘制，中间花形取表盘图
        StyleConfig("03", ClockStyleTemplate.STYLE_03, minRes = R.mipmap.style_03_min, secRes = R.mipmap.style_03_sec),
        hands("05", ClockStyleTemplate.CENTER_RING, R.mipmap.style_05_hour, R.mipmap.style_05_min, R.mipmap.style_05_sec, R.mipmap.style_05_center),
        hands("06", ClockStyleTemplate.CENTER_RING, R.mipmap.style_06_hour, R.mipmap.style_06_min, R.mipmap.style_06_sec, R.mipmap.style_06_center),
        hands("07", ClockStyleTemplate.CENTER_RING_DIY_AFTER_HANDS, R.mipmap.style_07_hour, R.mipmap.style_07_min, R.mipmap.style_07_sec, diy = R.mipmap.style_07_diy),
        hands("08", ClockStyleTemplate.CENTER_RING_DIY_AFTER_HANDS, R.mipmap.style_08_hour, R.mipmap.style_08_min, R.mipmap.style_08_sec, R.mipmap.style_08_center, R.mipmap.style_08_diy),
        hands("09", ClockStyleTemplate.CENTER_RING, R.mipmap.style_09_hour, R.mipmap.style_09_min, R.mipmap.style_09_sec, R.mipmap.style_09_center),
        hands("10", ClockStyleTemplate.CENTER_DIY_BEFORE_RING, R.mipmap.style_10_hour, R.mipmap.style_10_min, R.mipmap.style_10_sec, R.mipmap.style_10_center, R.mipmap.style_10_diy),
        hands("11", ClockStyleTemplate.CENTER_RING, R.mipmap.style_11_hour, R.mipmap.style_11_min, R.mipmap.style_11_sec, R.mipmap.style_11_center),
        hands("12", ClockStyleTemplate.CENTER_SIMPLE, R.mipmap.style_12_hour, R.mipmap.style_12_min, R.mipmap.style_12_sec),
        hands("13", ClockStyleTemplate.CENTER_RING, R.mipmap.style_13_hour, R.mipmap.style_13_min, R.mipmap.style_13_sec, R.mipmap.style_13_center),
        hands("14", ClockStyleTemplate.CENTER_RING, R.mipmap.style_14_hour, R.mipmap.style_14_min, R.mipmap.style_14_sec, R.mipmap.style_14_center),
        hands("15", ClockStyleTemplate.CENTER_RING, R.mipmap.style_15_hour, R.mipmap.style_15_min, R.mipmap.style_15_sec, R.mipmap.style_15_center),
        hands("16", ClockStyleTemplate.CENTER_RING, R.mipmap.style_16_hour, R.mipmap.style_16_min, R.mipmap.style_16_sec, R.mipmap.style_16_center),
        hands("18", ClockStyleTemplate.CENTER_RING, R.mipmap.style_18_hour, R.mipmap.style_18_min, R.mipmap.style_18_sec, R.mipmap.style_18_center),
        hands("19", ClockStyleTemplate.CENTER_RING, R.mipmap.style_19_hour, R.mipmap.style_19_min, R.mipmap.style_19_sec, R.mipmap.style_19_center),
        hands("20", ClockStyleTemplate.CENTER_SIMPLE, R.mipmap.style_20_hour, R.mipmap.style_20_min, R.mipmap.style_20_sec),
        hands("21", ClockStyleTemplate.CENTER_RING, R.mipmap.style_21_hour, R.mipmap.style_21_min, R.mipmap.style_21_sec, R.mipmap.style_21_center),
    ).associateBy { it.styleCode }

    /**
     * This is the key set of styles, so it always matches what configOf can find.
     */
    val supportedStyleCodes: Set<String> = styles.keys

    fun configOf(styleCode: String): StyleConfig? = styles[styleCode]
}

/*
 * Holds one popup's settings, with every field nullable and defaulting to null so partial data can
 * still build an instance, plus an optional nested VipPriceBean product.
 */
package com.prirovio.fundesktopcomponent.mine.bean

/**
 * 弹窗数据类
 */
data class PopWindowBean(
    val id: String? = null,
    val name: String? = null,
    val positionType: Int? = null,
    val triggerType: Int? = null,
    val jumpType: Int? = null,
    val jumpParams: String? = null,
    val jumpParamsName: String? = null,
    val coverUrl: String? = null,
    val backgroundUrl: String? = null,
    val countdownStatus: Int? = null,
    val countdownTime: Int? = null,
    val channelId: String? = null,
    val status: Int? = null,
    val product: VipPriceBean? = null
) {
    /**
     * True only when id is non-null and has a non-whitespace character, so null, "" and "  " all
     * give false.
     */
    fun hasValidId(): Boolean = !id.isNullOrBlank()
}

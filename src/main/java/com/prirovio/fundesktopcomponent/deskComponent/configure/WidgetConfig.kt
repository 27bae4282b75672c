/*
 * Maps style codes to widget sizes and lists the battery styles.
 */
package com.prirovio.fundesktopcomponent.deskComponent.configure

/**
 * 组件样式编码与尺寸的对应关系
 */
object WidgetConfig {

    // 2x4 的样式，其余为 2x2
    private val big = listOf("001", "003", "004", "006", "009", "014", "016", "022", "024", "032", "033", "035")

    /**
     * Holds codes 001 to 052 except 049. Lookups for 049 or any other code return null, and
     * callers treat those as not 2x4.
     */
    val widgetStyleMap: Map<String, String> by lazy {
        (1..52).filter { it != 49 }.map { "%03d".format(it) }
            .associateWith { if (it in big) "2x4" else "2x2" }
    }

    // 电池组件
    val battery_Array = arrayOf("043", "044", "045", "046", "047", "048")
}

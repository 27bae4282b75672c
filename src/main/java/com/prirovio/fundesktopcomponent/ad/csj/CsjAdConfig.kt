package com.prirovio.fundesktopcomponent.ad.csj

/**
 * 穿山甲广告与 SDK 初始化配置。
 */
object CsjAdConfig {

    /** 穿山甲应用 ID。 */
    const val APP_ID = "YOUR_CSJ_APP_ID"

    /** 应用名称。 */
    const val APP_NAME = "辰光壁纸"

    /** 是否启用聚合模式。 */
    const val USE_MEDIATION: Boolean = true
}

package com.prirovio.fundesktopcomponent.mine.bean

/**
 * Data class to hold WeChat customer service configuration
 */
data class WechatCustomerConfig(
    val corpId: String? = null,
    val customerServiceLink: String? = null,
    val customerServiceEnabled: Int = 0
)

package com.prirovio.fundesktopcomponent.ad

import java.util.UUID

/**
 * 广告点击相关参数
 */
object AdUrlBuilder {

    /** 一次点击的前端会话 id：点击上报、埋点与落地页 extras 共用同一个 */
    fun generateFrontSessionId(): String = UUID.randomUUID().toString().replace("-", "")
}

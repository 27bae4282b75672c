package com.prirovio.fundesktopcomponent.ad

/**
 * 广告位查询结果（getAdInfo）
 * providerCode：selfOwned 自有广告 / csj 穿山甲；穿山甲代码位优先取 materialPayload.providerSlotId，否则取 placementId
 */
data class AdResponse(
    val placementId: String = "",
    val placementAdId: String? = null,
    val providerCode: String = "",
    val materialPayload: AdMaterialPayload = AdMaterialPayload(),
    // 1 = 开启摇一摇
    val shakeToEnterAdStatus: Int = 0,
)

/**
 * 广告位附带的渠道参数
 */
data class AdMaterialPayload(
    val providerSlotId: String? = null,
)

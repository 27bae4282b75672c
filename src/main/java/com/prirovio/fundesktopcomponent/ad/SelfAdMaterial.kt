package com.prirovio.fundesktopcomponent.ad

/**
 * 自有广告素材
 * materialType：image / gif / video；按钮位置：rightTop / rightBottom / leftTop / leftBottom
 */
data class SelfAdMaterial(
    val adId: String? = null,
    val adType: String? = null,
    val materialId: String? = null,
    val materialType: String? = null,
    val materialUrl: String? = null,
    val closeBtnMaterialUrl: String? = null,
    val closeBtnPosition: String? = null,
    val skipBtnPosition: String? = null,
    // 跳过倒计时（秒）
    val skipDuration: Int = 0,
    val jumpType: String? = null,
    // 落地页地址
    val jumpSource: String? = null,
)

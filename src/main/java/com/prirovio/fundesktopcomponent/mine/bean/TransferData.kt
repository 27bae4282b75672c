package com.prirovio.fundesktopcomponent.mine.bean

/**
 * H5 红包页传来的商家转账参数
 */
data class TransferData(
    val packageInfo: String = "",
    val outBillNo: String = "",
    val mchId: String = "",
)

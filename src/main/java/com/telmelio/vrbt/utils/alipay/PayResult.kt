/*
 * Reads the resultStatus, result and memo strings of a payV2 result map and prints them on one
 * line.
 */
package com.telmelio.vrbt.utils.alipay

/**
 * 支付宝 payV2 返回结果：resultStatus 9000 成功，6001 用户取消
 */
class PayResult(rawResult: Map<*, *>) {
    val resultStatus: String? = rawResult["resultStatus"] as String?
    val result: String? = rawResult["result"] as String?
    val memo: String? = rawResult["memo"] as String?

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}

/*
 * Runs the SDK's blocking payV2 call on a new thread and posts its result map to the handler. The
 * caller's thread is not blocked and must read the result from the message.
 */
package com.prirovio.fundesktopcomponent.util.alipay

import android.app.Activity
import android.os.Handler
import com.alipay.sdk.app.PayTask
import com.prirovio.fundesktopcomponent.util.Constant

/**
 * 支付宝支付：后台线程调起 PayTask，结果以 Constant.ALIPAY_FLAG 消息发回 handler
 */
class Alipay(private val activity: Activity, private val orderInfo: String, private val handler: Handler) {

    fun pay() {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            handler.sendMessage(handler.obtainMessage(Constant.ALIPAY_FLAG, result))
        }.start()
    }
}

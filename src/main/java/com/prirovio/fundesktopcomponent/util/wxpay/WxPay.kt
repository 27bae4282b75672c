/*
 * Builds a WeChat Pay request from the WxPayData fields and sends it through the shared
 * MyApplication.wxApi, or shows a toast if WeChat is missing.
 */
package com.prirovio.fundesktopcomponent.util.wxpay

import android.app.Activity
import android.widget.Toast
import com.telmelio.vrbt.utils.wxpay.WxPayData
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.tencent.mm.opensdk.modelpay.PayReq

class WxPay (var activity: Activity, private var wxPayData: WxPayData){
    fun pay() {
        // A null wxApi makes this comparison false, so the toast branch runs.
        if (MyApplication.wxApi?.isWXAppInstalled == true) {
            val req = PayReq()
            req.appId = wxPayData.appId
            req.partnerId = wxPayData.partnerId
            req.prepayId = wxPayData.prepayId
            req.packageValue = wxPayData.packageValue
            req.nonceStr = wxPayData.nonceStr
            // PayReq.timeStamp is a String, so the timestamp is converted here.
            req.timeStamp = wxPayData.timestamp.toString()
            req.sign = wxPayData.sign
            MyApplication.wxApi?.sendReq(req)
        }else {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }
}

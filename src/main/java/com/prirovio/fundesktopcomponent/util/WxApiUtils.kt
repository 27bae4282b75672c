/*
 * Builds WeChat OpenSDK requests for login, merchant transfer, deduction signing, mini-program
 * launch and customer-service chat. Each request is sent through the API object held by
 * MyApplication. Every entry point first calls installed, which stops the request and shows a
 * toast when WeChat is missing. Nothing is returned here, because the outcome arrives later
 * through the SDK callback.
 */
package com.prirovio.fundesktopcomponent.util

import android.app.Activity
import android.content.Context
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 微信开放能力：授权登录、商家转账、代扣签约、拉起小程序、客服会话。
 * 结果由 WXEntryActivity 按回调类型（1 / 26 / 25 / 19）分发
 */
object WxApiUtils {

    private fun installed(context: Context?): Boolean {
        // This returns true only when the API object exists and reports WeChat as installed, so a
        // null API object counts as not installed. The toast needs a context, so a null context
        // makes the check fail without a message.
        if (MyApplication.wxApi?.isWXAppInstalled == true) return true
        context?.let { MyToast(it, "您还未安装微信").show() }
        return false
    }

    /** 微信授权登录（回调类型 1） */
    fun wxLogin(activity: Activity) {
        if (!installed(activity)) return
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        MyApplication.wxApi?.sendReq(req)
    }

    /** 拉起微信确认收款（商家转账，回调类型 26） */
    fun requestMerchantTransfer(activity: Activity, query: String) {
        if (!installed(activity)) return
        val req = WXOpenBusinessView.Req()
        req.businessType = "requestMerchantTransfer"
        req.query = query
        MyApplication.wxApi?.sendReq(req)
    }

    /** 微信代扣签约（纯签约，回调类型 25） */
    fun wxDaikouSign(preEntrustwebId: String) {
        // This method and launchWxMiniProgram take no Activity, so the check uses the application
        // context for its toast.
        if (!installed(MyApplication.context)) return
        val req = WXOpenBusinessWebview.Req()
        req.businessType = 12
        req.queryInfo = hashMapOf("pre_entrustweb_id" to preEntrustwebId)
        MyApplication.wxApi?.sendReq(req)
    }

    /** 拉起签约小程序，参数拼在页面路径上（回调类型 19） */
    fun launchWxMiniProgram(
        miniOriginalId: String,
        signJumpUrl: String,
        userId: String,
        productId: String,
        orderType: String,
        payMoney: String,
    ) {
        if (!installed(MyApplication.context)) return
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniOriginalId
        // The query is appended with & when the jump path already has one, and starts with ?
        // otherwise. For example, pages/sign becomes pages/sign?userId=…, and pages/sign?a=1
        // becomes pages/sign?a=1&userId=….
        val sep = if (signJumpUrl.contains("?")) "&" else "?"
        req.path = "$signJumpUrl${sep}userId=$userId&productId=$productId&orderType=$orderType&payMoney=$payMoney"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        MyApplication.wxApi?.sendReq(req)
    }

    /** 打开微信客服会话（企业 ID 与客服链接来自服务端配置） */
    fun openWxServiceChat(context: Context) {
        if (!installed(context)) return
        val config = WechatCustomerConfigHelper.cached()
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = config.corpId
        req.url = config.customerServiceLink
        MyApplication.wxApi?.sendReq(req)
    }
}

/*
 * Receives callbacks from the shared MyApplication.wxApi and turns each BaseResp into a toast, an
 * EventBus event, or both, then closes. onResp checks the response type in a fixed order (26, 1,
 * 25, 19) and returns after the first match. Anything else falls through to the share branch at
 * the end. If wxApi is null, handleIntent is skipped and onResp never runs, so this activity stays
 * open.
 */
package com.selbebex.chenguangbz.wxapi

import android.os.Bundle
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
    }

    override fun onResp(p0: BaseResp?) {
        L.e(
            "TAG",
            "onResp: 微信回调，type=${p0?.type}, errCode=${p0?.errCode}"
        )
        // The return after each matched branch keeps that response from also reaching the share
        // toast at the bottom.
        if (p0?.type == 26) {
            if (p0.errCode == 0) {
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_HONGBAO_SUCCESS))
            } else {
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_HONGBAO_FAILURE))
            }
            finish()
            return // ✅ 红包回调处理完立即 return
        }

        // ✅ 登录回调
        if (p0?.type == 1) {
            if (p0.errCode == 0) {
                // The cast relies on a type 1 response being a SendAuth.Resp. The code is handed
                // to subscribers of WX_LOGIN_SUCCESS.
                val code = (p0 as SendAuth.Resp).code
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_LOGIN_SUCCESS, code))
            } else {
                MyToast(this, "需授权微信登录才能领取成功哦").show()
                // The failure event carries errCode as a string, for example -2 becomes "-2".
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_LOGIN_FAILURE, p0.errCode.toString()))
            }
            finish()
            return
        }

        // ✅ 支付回调
        if (p0?.type == 25) {
            if (p0.errCode == 0) {
                MyToast(this, "支付成功").show()
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_PAY_DAIKOU_SUCCESS))
            } else {
                MyToast(this, "操作失败,请重试").show()
            }
            finish()
            return
        } else if (p0?.type == 19) {
            if (p0.errCode == 0) {
                MyToast(this, "支付成功").show()
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_PAY_DAIKOU_SUCCESS))
            } else {

                MyToast(this, "操作失败,请重试").show()
            }
            finish()
            return
        }

        // ✅ 其他回调：默认按分享处理
        if (p0?.errCode == 0) {
            MyToast(this, "分享成功").show()
        } else {
            MyToast(this, "分享失败,请重试").show()
        }
        finish()
    }
}

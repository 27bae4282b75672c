/*
 * Receives payment callbacks through the shared wxApi and maps a type 5 response to one event with
 * a matching toast. errCode 0 posts WX_PAY_SUCCESS, -2 posts WX_PAY_CANCEL, and anything else
 * posts WX_PAY_FAIL. Responses of any other type are ignored, and the activity is not finished for
 * them.
 */
package com.selbebex.chenguangbz.wxapi

import android.os.Bundle
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity:BaseActivity(),IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {

    }

    override fun onResp(p0: BaseResp?) {
        // A null p0 compares unequal to 5, so nothing happens and finish is not called.
        if (p0?.type == 5) {
            if (p0.errCode == 0) {
                MyToast(this, "支付成功").show()
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_PAY_SUCCESS))
            } else if (p0.errCode == -2) {
                MyToast(this, "您取消了支付").show()
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_PAY_CANCEL))
            } else {
                MyToast(this, "支付失败").show()
                EventBus.getDefault().post(EventBusNotifyEvent(Constant.WX_PAY_FAIL))
            }
            // Runs after every type 5 response, whichever of the three events was posted.
            finish()
        }
    }


}

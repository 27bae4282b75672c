/*
 * Receives the callback intent that DouYinOpenApi delivers after a share. onCreate builds the API
 * and passes it the intent, and the API then calls onResp with this activity as the handler. Only
 * a ShareToContact.Response shows a toast and closes the screen. Any other response, request or
 * error intent leaves the activity open.
 */
package com.selbebex.chenguangbz.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.prirovio.fundesktopcomponent.widget.MyToast

class DouYinEntryActivity : Activity(), IApiEventHandler {
    lateinit var douYinOpenApi: DouYinOpenApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before handleIntent because the lateinit field is read on the next line, and
        // handleIntent calls back into onResp on this object.
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        // 从 Intent 中处理回调结果
        douYinOpenApi.handleIntent(intent, this)
    }

    override fun onErrorIntent(intent: Intent?) {
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if(resp is ShareToContact.Response){
            // 20000 shows the success toast, 20013 shows nothing, and every other code shows the
            // retry message.
            when(resp.errorCode){
                20000->MyToast(this, "分享成功").show()
                20013->{}
                else->MyToast(this, "分享失败,请重试").show()
            }
            // Runs for every share response, whatever its error code, so the screen closes even
            // when no toast is shown.
            finish()
        }
    }
}

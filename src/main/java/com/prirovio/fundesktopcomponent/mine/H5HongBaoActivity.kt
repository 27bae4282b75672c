/*
 * Hosts a web page for claiming WeChat red envelopes and relays between it and the native WeChat
 * calls. The page calls the "AppBridge" object to start a WeChat login or a merchant transfer.
 * Results return as EventBus events to onMessageEvent, which either passes login results back into
 * the page through evaluateJavascript or acts on transfer success or failure. outBillNo links the
 * transfer started by the page to the cancel request sent when a transfer fails. The EventBus
 * subscription lasts from onCreate to onDestroy.
 */
package com.prirovio.fundesktopcomponent.mine

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityH5OpenVipBinding
import com.prirovio.fundesktopcomponent.mine.bean.TransferData
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.WxApiUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class H5HongBaoActivity : BaseActivity() {
    private lateinit var binding: ActivityH5OpenVipBinding
    /**
     * Counts transfer-success events: the first reloads the page for another envelope, and the
     * second closes the screen.
     */
    private var hongbaoSuccessTimes = 0
    private var url = "https://portal.example/app_h5_redenvelope/"
    /**
     * Holds the bill number from the most recent order the page created; it stays empty if a
     * failure event arrives before any order.
     */
    var outBillNo = ""
    private var orderNo: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        sink(null)
        super.onCreate(savedInstanceState)
        binding = ActivityH5OpenVipBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        // Registration is needed for onMessageEvent to receive WeChat results; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        binding.ivClose.setOnClickListener {
            finish()
        }
        orderNo = intent.getStringExtra("orderNo")
        insertCodeClickEvent(this,"xmbz_view_order_hongbao","","访问红包领取页面","","")
        AbilityTracker.track(this,"view_order_hongbao")
        initWebView()
    }

    private fun initWebView() {
        binding.webview.settings.apply {
            javaScriptEnabled = true
        }
        binding.webview.webViewClient = WebViewClient()
        // JavaScript calls these methods off the main thread, so each one posts its work with
        // runOnUiThread.
        binding.webview.addJavascriptInterface(object : Object() {
            @JavascriptInterface
            fun toWxLogin() {
                L.e("TAG", "toWxAuth")
                runOnUiThread {
                    WxApiUtils.wxLogin(this@H5HongBaoActivity)
                }
            }

            @JavascriptInterface
            fun onCreateWxHongBaoOrder(transferData: String) {
                L.e("TAG", "onCreateWxHongBaoOrder："+transferData)
                runOnUiThread {
                    try {
                        // Malformed JSON throws here and is only logged by the catch below, so no
                        // transfer is requested.
                        val data = Gson().fromJson(transferData, TransferData::class.java)
                        // packageInfo becomes one query value, so its reserved characters are
                        // escaped; for example "a=b&c" becomes "a%3Db%26c", which keeps it from
                        // splitting the query.
                        val packageInfo = Uri.encode(data.packageInfo)
                        outBillNo = data.outBillNo
                        val query = "mchId=${data.mchId}&appId=${Constant.WX_APP_ID}&package=${packageInfo}"
                        L.e("TAG", "query:$query")
                        WxApiUtils.requestMerchantTransfer(this@H5HongBaoActivity, query)
                        insertCodeClickEvent(this@H5HongBaoActivity,"xmbz_click_order_hongbao_receive","","点击领取红包","","")
                        AbilityTracker.track(this@H5HongBaoActivity,"click_order_hongbao_receive")
                    } catch (e: Exception) {
                        L.e("TAG", "onCreateWxHongBaoOrder："+e.message)
                    }
                }
            }
        }, "AppBridge")
        val userId = Constant.uid
        val appCode = "chenguangWallpaper"
        val page = "$url?userId=$userId&orderNo=$orderNo&appCode=$appCode"
        binding.webview.loadUrl(page)
    }

    /**
     * 通知web页面，登录成功
     */
    private fun notifyWebLoginSuccess(code: String) {
        // The code is placed inside a single-quoted JavaScript string literal and passed to the
        // page's onWxLoginSuccess.
        binding.webview.evaluateJavascript(
            "javascript:onWxLoginSuccess('" + code + "')"
        ) { s -> Log.e("TAG", s) }
    }

    /**
     * 通知web页面，登录失败
     */
    private fun notifyWebLoginFailure() {
        binding.webview.evaluateJavascript(
            "javascript:onWxLoginCancel()"
        ) { s -> Log.e("TAG", s) }
    }

    /**
     * MAIN delivery lets the handler touch the WebView and finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        if (event.result == Constant.WX_LOGIN_SUCCESS) {
            // A success event without a code is dropped, and the page receives nothing.
            if (event.code != null) {
                notifyWebLoginSuccess(event.code!!)
            }
        } else if (event.result == Constant.WX_LOGIN_FAILURE) {
            // A login failure is always forwarded to the page.
            notifyWebLoginFailure()
        } else if(event.result == Constant.WX_HONGBAO_SUCCESS){
            insertCodeClickEvent(this,"xmbz_click_order_hongbao_receive_success","","红包领取成功","","")
            AbilityTracker.track(this,"click_order_hongbao_receive_success")
            hongbaoSuccessTimes++
            if(hongbaoSuccessTimes < 2){
                toast("系统再送您一个红包")
                binding.webview.reload()
            }else{
                toast("红包领取成功")
                finish()
            }
        }else if(event.result == Constant.WX_HONGBAO_FAILURE){
            // Cancelling the bill comes before finish() and uses the outBillNo saved by
            // onCreateWxHongBaoOrder.
            cancelTransferBill()
            insertCodeClickEvent(this,"xmbz_click_order_hongbao_receive_failure","","红包领取失败或取消领取","","")
            AbilityTracker.track(this,"click_order_hongbao_receive_failure")
            finish()
        }
    }

    private fun cancelTransferBill() {
        // NonCancellable detaches the job from the scope's cancellation, so the request still runs
        // after finish() destroys the activity.
        lifecycleScope.launch(NonCancellable) {
            try {
                var result: BaseResult<String?>? = null
                withContext(Dispatchers.IO) {
                    result = RetrofitClient.getInstance().apiService.cancelTransferBill(outBillNo, "chenguangWallpaper")
                }
            } catch (e: Exception) {
                // Errors while cancelling the transfer are ignored
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the WebView releases the page and its bridge once the activity is torn down.
        binding.webview.destroy()
        EventBus.getDefault().unregister(this)
    }
}

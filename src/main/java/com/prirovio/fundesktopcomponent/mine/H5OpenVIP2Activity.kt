/*
 * Hosts an H5 membership page in a WebView. GET requests to carrier-auth URLs are routed through a
 * cellular network that CellularNetworkHelper holds for the activity's lifetime. The page reports
 * back through the AppBridge JavaScript object. Success finishes the activity, while failure, a
 * close from the page, or the native close button opens UserVipActivity with a flag and finishes.
 * A weak static reference to the live instance lets finishKeepAliveTaskIfNeeded close it from
 * elsewhere.
 */
package com.prirovio.fundesktopcomponent.mine

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityH5OpenVipBinding
import com.prirovio.fundesktopcomponent.tracking.AbilityEvent
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.telsarel.webview_cellular.CellularNetworkHelper
import java.lang.ref.WeakReference

/**
 * 话费开通会员（H5）。运营商认证请求走蜂窝网络；开通失败或关闭时转到三方支付页。
 * extras：url、sourceFeature
 */
class H5OpenVIP2Activity : BaseActivity() {

    companion object {
        /**
         * Held weakly so a finished activity can still be collected. onDestroy clears it only when
         * it still points at that instance, so an older instance's destroy cannot drop a newer
         * one.
         */
        private var current: WeakReference<H5OpenVIP2Activity>? = null

        /** 退出首页时结束仍在后台的话费开通页 */
        fun finishKeepAliveTaskIfNeeded() {
            current?.get()?.finish()
            current = null
        }
    }

    private lateinit var binding: ActivityH5OpenVipBinding
    private lateinit var cellular: CellularNetworkHelper
    private var sourceFeature: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityH5OpenVipBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        current = WeakReference(this)
        sourceFeature = intent.getStringExtra("sourceFeature")
        cellular = CellularNetworkHelper(this)
        // Requested before the URL loads so carrier-auth requests can use the network. It is
        // released in onDestroy.
        cellular.requestCellularNetwork()
        AbilityTracker.trackHuafeiPay(this, AbilityEvent.PAY_MEMBER, sourceFeature, null, "h5")
        binding.ivClose.setOnClickListener { toThirdPay("isH5OpenClose") }
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                // Only GET requests to carrier-auth URLs are intercepted. Returning null lets the
                // WebView load every other request normally.
                if (request.method == "GET" && cellular.isCarrierAuthUrl(url)) {
                    return cellular.interceptGetRequest(url, request.requestHeaders)
                }
                return null
            }
        }
        binding.webview.addJavascriptInterface(object {
            // JavaScript interface methods are called on a WebView background thread, so tracking
            // and navigation are moved to the UI thread.
            @JavascriptInterface
            fun onOpenResult(success: Boolean, payMoney: String?, reason: String?) {
                runOnUiThread {
                    if (success) {
                        AbilityTracker.trackHuafeiPay(this@H5OpenVIP2Activity, AbilityEvent.HUAFEI_ORDER_SUCCESS, sourceFeature, null, "h5", payMoney)
                        finish()
                    } else {
                        AbilityTracker.trackHuafeiPay(this@H5OpenVIP2Activity, AbilityEvent.HUAFEI_ORDER_FAILURE, sourceFeature, null, "h5", payMoney, reason)
                        toThirdPay("isH5OpenFailure")
                    }
                }
            }

            @JavascriptInterface
            fun closePage() {
                runOnUiThread { toThirdPay("isH5OpenClose") }
            }
        }, "AppBridge")
        // A missing url extra loads an empty string.
        binding.webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

    /** 话费开通未完成：转到三方支付页，并带上失败 / 关闭标记 */
    private fun toThirdPay(flag: String) {
        // The flag is used as a boolean extra key set to true, for example isH5OpenFailure, and
        // sourceFeature is passed through unchanged.
        startActivity(
            Intent(this, UserVipActivity::class.java)
                .putExtra(flag, true)
                .putExtra("sourceFeature", sourceFeature)
        )
        finish()
    }

    override fun onDestroy() {
        // Releases the cellular network before the WebView is destroyed.
        cellular.releaseCellularNetwork()
        binding.webview.destroy()
        if (current?.get() === this) current = null
        super.onDestroy()
    }
}

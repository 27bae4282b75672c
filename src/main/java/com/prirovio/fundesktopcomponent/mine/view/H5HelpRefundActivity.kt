/*
 * Shows a help web page in a WebView, with the user id and an app code added as query parameters.
 * The page's scripts can close the activity or open customer service through the AppBridge object,
 * while a lifecycle-bound coroutine refreshes customer-service settings.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityH5HelpRefundBinding
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.CustomerServiceHelper
import com.prirovio.fundesktopcomponent.util.WechatCustomerConfigHelper
import kotlinx.coroutines.launch

class H5HelpRefundActivity : BaseActivity() {
    private var url = "https://portal.example/app_h5_faq/"
    private lateinit var binding: ActivityH5HelpRefundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sink(null)
        binding = ActivityH5HelpRefundBinding.inflate(mLayoutInflater)
        setContentView(binding.root)

        initWebView()

        // Runs in the activity's lifecycle scope, so this work is cancelled if the activity is
        // destroyed first; load starts only after refreshChannel returns.
        lifecycleScope.launch {
            CustomerServiceHelper.refreshChannel()
            WechatCustomerConfigHelper.load()
        }
    }

    private fun initWebView() {
        val webView = binding.webview
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webView.webViewClient = WebViewClient()
        // Bridge callable from the help page's scripts
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun closePage() {
                finish()
            }

            @JavascriptInterface
            fun toCustomerService() {
                // Bridge methods are called on a WebView background thread, so opening customer
                // service is posted to the UI thread.
                runOnUiThread {
                    CustomerServiceHelper.open(this@H5HelpRefundActivity)
                }
            }
        }, "AppBridge")
        val uid = Constant.uid
        webView.loadUrl("$url?userId=$uid&appCode=chenguangWallpaper")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webview.destroy()
    }
}

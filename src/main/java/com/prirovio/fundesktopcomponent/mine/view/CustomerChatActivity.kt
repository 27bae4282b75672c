/*
 * Opens the online customer service H5 page in a WebView. start is the entry point from any
 * Context. The page comes from CustomerServiceHelper.h5Url and runs with JavaScript and DOM
 * storage enabled.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityWebBinding
import com.prirovio.fundesktopcomponent.util.CustomerServiceHelper

/**
 * 在线客服（H5 会话页）
 */
class CustomerChatActivity : BaseActivity() {
    private lateinit var binding: ActivityWebBinding

    companion object {
        fun start(context: Context) {
            // The new activity is started without extra flags, so a non-activity context would
            // need its own task flag.
            context.startActivity(Intent(context, CustomerChatActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleTv.text = "在线客服"
        binding.backIv.setOnClickListener { finish() }
        binding.webview.settings.javaScriptEnabled = true
        // DOM storage is on here, unlike WebActivity.
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(CustomerServiceHelper.h5Url())
    }

    override fun onDestroy() {
        // Destroys the WebView before super.onDestroy, as the other web pages do.
        binding.webview.destroy()
        super.onDestroy()
    }
}

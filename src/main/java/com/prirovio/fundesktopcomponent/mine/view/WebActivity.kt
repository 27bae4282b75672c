/*
 * Generic page for agreements and notes. It shows an optional title and loads url in a WebView
 * with JavaScript on. A missing title or url becomes the empty string.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.os.Bundle
import android.webkit.WebViewClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityWebBinding

/**
 * 通用网页（协议、说明等），extras：title（可选）、url
 */
class WebActivity : BaseActivity() {
    private lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleTv.text = intent.getStringExtra("title") ?: ""
        binding.backIv.setOnClickListener { finish() }
        binding.webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps navigation inside this WebView.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onDestroy() {
        // Destroyed before super so the WebView is released together with the activity.
        binding.webview.destroy()
        super.onDestroy()
    }
}

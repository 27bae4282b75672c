/*
 * Landing page for an in-house ad. It reads its parameters from the extras, reports the view to
 * AbilityTracker once in onCreate, and loads adUrl in a WebView with JavaScript on. When opened
 * from the splash, every finish also starts HomePageActivity with isSplashAdPay.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityWebAdBinding
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker

/**
 * 自有广告落地页。
 * extras：adUrl、adId、positionId、materialId、frontSessionId、isSplashAd（开屏点进来时，关闭后进入首页）
 */
class AdWebActivity : BaseActivity() {
    private lateinit var binding: ActivityWebAdBinding
    /**
     * Read once in onCreate; finish relies on it.
     */
    private var isSplashAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isSplashAd = intent.getBooleanExtra("isSplashAd", false)
        // A missing adUrl becomes the empty string, which is both tracked and loaded.
        val url = intent.getStringExtra("adUrl") ?: ""
        AbilityTracker.trackAdWebView(
            this,
            intent.getStringExtra("positionId") ?: "",
            intent.getStringExtra("materialId") ?: "",
            intent.getStringExtra("adId") ?: "",
            url,
            intent.getStringExtra("frontSessionId") ?: ""
        )
        binding.backIv.setOnClickListener { finish() }
        binding.webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(url)
    }

    override fun finish() {
        // 开屏广告点进来时开屏页已结束，离开落地页后进入首页（首页据 isSplashAdPay 打开会员页兜底）
        if (isSplashAd) startActivity(Intent(this, HomePageActivity::class.java).putExtra("isSplashAdPay", true))
        super.finish()
    }

    override fun onDestroy() {
        // Destroying the WebView before super releases its resources together with the activity.
        binding.webview.destroy()
        super.onDestroy()
    }
}

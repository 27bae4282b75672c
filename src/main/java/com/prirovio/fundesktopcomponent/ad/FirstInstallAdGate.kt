/*
 * Keeps the install time read once by init and answers whether interstitial and full-screen ads
 * still fall inside the first-day grace window.
 */
package com.prirovio.fundesktopcomponent.ad

import android.content.Context

/**
 * 新装保护：首次安装后 24 小时内不展示插屏和全屏广告（开屏、信息流不受影响）。
 * 安装时间取 PackageInfo.firstInstallTime；未 init 时不拦截。
 */
object FirstInstallAdGate {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private const val GRACE_PERIOD_MS = 24 * 60 * 60 * 1000L

    @Volatile
    private var firstInstallTime = 0L

    fun init(context: Context) {
        // runCatching turns a failed package lookup into 0, which switches the gate off.
        firstInstallTime = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrDefault(0L)
    }

    fun shouldSkipInterstitialAndFullScreen(): Boolean {
        if (firstInstallTime <= 0L) return false
        // Example: installed 23 h ago gives 82,800,000 < 86,400,000, so these ads are skipped; at
        // exactly 24 h they show.
        return System.currentTimeMillis() - firstInstallTime < GRACE_PERIOD_MS
    }
}

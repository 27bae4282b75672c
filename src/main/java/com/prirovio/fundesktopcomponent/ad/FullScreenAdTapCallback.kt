/*
 * Called with the ad and its material when material that has a jump target is tapped.
 */
package com.prirovio.fundesktopcomponent.ad

/**
 * 自有广告弹窗（插屏 / 全屏）素材点击回调
 */
interface FullScreenAdTapCallback {
    fun onAdTap(ad: AdResponse, material: SelfAdMaterial)
}

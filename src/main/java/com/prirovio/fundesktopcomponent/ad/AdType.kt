/*
 * Ad formats with server type codes; loadSelfAdInfo matches FULL_SCREEN_INSERTION.value to pick
 * the full-screen dialog.
 */
package com.prirovio.fundesktopcomponent.ad

/**
 * 广告类型，value 为服务端类型编码
 */
enum class AdType(val value: String) {
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    FULL_SCREEN_INSERTION("full_screen_insertion"),
    INFORMATION_FLOW("information_flow"),
    DRAW_INFORMATION_FLOW("draw_information_flow"),
}

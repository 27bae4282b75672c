/*
 * Lists the ad scenes, each holding in value the code the server expects as the adScene string.
 * AdvertApiImpl.getAdReqResult takes the scene as a plain string, so the value, not the enum name,
 * is what reaches the request. The name suffix shows the ad form a scene goes with: interstitial,
 * full screen, list ad, bottom ad, details ad or draw.
 */
package com.prirovio.fundesktopcomponent.ad

/**
 * 广告场景，value 为服务端场景编码
 */
enum class AdScene(val value: String) {
    SPLASH("splash"),
    WALLPAPER_INTERSTITIAL("wallpaper_interstitial"),
    COMPONENT_INTERSTITIAL("component_interstitial"),
    MINE_INTERSTITIAL("mine_interstitial"),
    THEME_INTERSTITIAL("theme_interstitial"),
    WALLPAPER_FULL_SCREEN("wallpaper_full_screen"),
    COMPONENT_FULL_SCREEN("component_full_screen"),
    MINE_FULL_SCREEN("mine_full_screen"),
    CHAT_SKIN_INTERSTITIAL("chat_skin_interstitial"),
    KEYBOARD_SKIN_INTERSTITIAL("keyboard_skin_interstitial"),
    RECHARGE_INTERSTITIAL("recharge_interstitial"),
    HEAD_INTERSTITIAL("head_interstitial"),
    SEARCH_INTERSTITIAL("search_interstitial"),
    KONG_KONG_INTERSTITIAL("kong_kong_interstitial"),
    COMPONENT_LIST_AD("component_list_ad"),
    WALLPAPER_LIST_AD("wallpaper_list_ad"),
    THEME_LIST_AD("theme_list_ad"),
    HEAD_LIST_AD("head_list_ad"),
    SEARCH_LIST_AD("search_list_ad"),
    THEME_DETAILS_AD("theme_details_ad"),
    MINE_BOTTOM_LIST_AD("mine_bottom_list_ad"),
    DIY_BOTTOM_AD("diy_bottom_ad"),
    RECHARGE_LIST_AD("recharge_list_ad"),
    /**
     * Draw scenes pair with AdType.DRAW_INFORMATION_FLOW by name only; neither enum links scene to
     * type.
     */
    RECHARGE_DETAILS_DRAW("recharge_details_draw"),
    WALLPAPER_DETAILS_DRAW("wallpaper_details_draw"),
}

/*
 * Lists entry sources as enum constants, each carrying a fixed Chinese label in value; the label
 * is separate from the constant name, so renaming one leaves the other unchanged.
 */
package com.prirovio.fundesktopcomponent.base

/**
 * 入口枚举
 * */
enum class SourceFeature(val value: String) {
    HOME_BOTTOM_FLOAT("首页底部悬浮框"),
    HOME_DEFAULT_PAY("首页默认付费页"),
    VIP_COMPONENT("付费组件"),
    MY_COMPONENT("我的付费组件"),
    VIP_WALLPAPER("付费壁纸"),
    VIP_THEME("付费主题"),
    LIVE_CLOCK("付费动态时钟"),
    MINE_CENTER("个人中心"),
    HOME_PAY_DIALOG("首页付费弹窗"),
    VIP_CHAT_SKIN("付费聊天皮肤"),
    VIP_KEYBOARD_SKIN("付费键盘皮肤"),
    VIP_CHARGING_ANIMATION("付费充电动画"),
    VIP_HEAD("付费头像"),
    DIY_LUNBO_WALLPAPER("DIY轮播壁纸"),
    DIY_GUANGSHAN_WALLPAPER("DIY光栅壁纸"),
    HOME_LOGIN("首页前置登录"),
    DAILY_ENTER_APP("用户每日首次进入APP"),
}

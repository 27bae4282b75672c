/*
 * The chat apps a skin can target, each with a display label and the package name used to match
 * the foreground app.
 */
package com.prirovio.fundesktopcomponent.chatskin.bean

/**
 * 聊天皮肤的目标应用（顺序即展示顺序）。
 */
enum class AppTarget(val label: String, val packageName: String) {
    WECHAT("微信", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
}

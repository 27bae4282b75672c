package com.prirovio.fundesktopcomponent.wallpaper.diy.util

/** DIY轮播壁纸的切换方式。 */
enum class DiyLunboCarouselMode(val label: String) {
    /** 双击桌面切换下一张 */
    DOUBLE_TAP("双击切换"),

    /** 按频率自动切换 */
    AUTO("自动轮播"),
}

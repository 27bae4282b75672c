/*
 * ClockRenderAssets checks only SCREEN_DIAL, which uses a full-screen dial, and STYLE_03, which
 * uses the ring fields; it treats the other four the same.
 */
package com.prirovio.fundesktopcomponent.wallpaper.clock

/** 时钟壁纸的绘制模板，决定 ClockRenderer 的图层顺序。 */
enum class ClockStyleTemplate {
    SCREEN_DIAL,
    CENTER_SIMPLE,
    CENTER_RING,
    CENTER_RING_DIY_AFTER_HANDS,
    CENTER_DIY_BEFORE_RING,
    STYLE_03,
}

/*
 * Turns a weather wallpaper's config into three fixed slots, ordered sunny, cloudy, rainy, each
 * with a code, a Chinese label and a video URL. The bean-level slots accepts only configs with all
 * three URLs non-blank, and beanWithSlotVideo builds on it to copy one slot's URL onto the bean.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WeatherWallpaperConfig

/**
 * 天气动态壁纸：晴、阴、雨三个槽位。
 */
object WeatherWallpaperUiHelper {

    const val BUCKET_SUNNY = "sunny"
    const val BUCKET_CLOUDY = "cloudy"
    const val BUCKET_RAINY = "rainy"

    data class WeatherSlot(
        val code: String,
        val label: String,
        val videoUrl: String
    )

    fun isWeatherWallpaper(bean: WallpaperBean): Boolean = bean.functionType == 6

    fun isConfigValid(bean: WallpaperBean): Boolean {
        val config = bean.weatherWallpaperConfig ?: return false
        return !config.sunnyUrl.isNullOrBlank() &&
            !config.cloudyUrl.isNullOrBlank() &&
            !config.rainyUrl.isNullOrBlank()
    }

    /**
     * Missing URLs become empty strings, so this list always has three entries; the bean-level
     * overload rejects the blanks.
     */
    fun slots(config: WeatherWallpaperConfig): List<WeatherSlot> = listOf(
        WeatherSlot(BUCKET_SUNNY, "晴", config.sunnyUrl.orEmpty()),
        WeatherSlot(BUCKET_CLOUDY, "阴", config.cloudyUrl.orEmpty()),
        WeatherSlot(BUCKET_RAINY, "雨", config.rainyUrl.orEmpty())
    )

    /** 晴/阴/雨三档均有非空视频 URL 才返回，否则返回 null */
    fun slots(bean: WallpaperBean): List<WeatherSlot>? {
        val config = bean.weatherWallpaperConfig ?: return null
        val list = slots(config)
        return if (list.any { it.videoUrl.isBlank() }) null else list
    }

    /** 默认晴天 */
    fun resolveInitialSlotIndex(): Int = 0

    /**
     * One blank URL makes every index return null, not just that slot; an index such as 3 or -1
     * also returns null.
     */
    fun videoUrlForSlot(bean: WallpaperBean, slotIndex: Int): String? =
        slots(bean)?.getOrNull(slotIndex)?.videoUrl?.takeIf { it.isNotBlank() }

    /** 绑定当前天气分档视频；无视频时原样返回 */
    fun beanWithSlotVideo(bean: WallpaperBean, slotIndex: Int): WallpaperBean {
        val videoUrl = videoUrlForSlot(bean, slotIndex) ?: return bean
        return bean.copy(videoUrl = videoUrl)
    }
}

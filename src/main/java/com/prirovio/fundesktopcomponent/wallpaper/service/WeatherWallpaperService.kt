/*
 * Maps the chosen city's current weather to a sunny, cloudy or rainy video and resolves again
 * every 30 minutes while visible. An invalid file resolves to null, so the current video stays.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.wallpaper.store.WeatherWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.WeatherWallpaperUiHelper

/** 天气壁纸：按所选城市的实时天气播放晴 / 阴 / 雨视频，每 30 分钟重新查询。 */
class WeatherWallpaperService : VideoSourceWallpaperService() {
    override val refreshIntervalMs: Long = 30 * 60_000L

    override suspend fun resolveSource(): String? {
        val bucket = bucketOf(currentWeather())
        return WeatherWallpaperStore.videoPath(this, bucket).takeIf { WallpaperFileHelper.isValidFile(it) }
    }

    private suspend fun currentWeather(): String? {
        // A missing or blank city code gives null weather, which bucketOf treats as cloudy.
        val cityCode = WeatherWallpaperStore.getCityCode(this)?.takeIf { it.isNotBlank() } ?: return null
        return WeatherUtils.getWeatherInfoByCity(this, cityCode, true)?.weather
    }

    companion object {
        /** 含雨、雪、雷归雨天，含晴归晴天，其余（含查询失败）归阴天。 */
        fun bucketOf(weather: String?): String = when {
            weather == null -> WeatherWallpaperUiHelper.BUCKET_CLOUDY
            // Rain, snow and thunder are checked before sunny, so mixed text such as "晴转小雨" counts
            // as rainy.
            listOf("雨", "雪", "雷").any { weather.contains(it) } -> WeatherWallpaperUiHelper.BUCKET_RAINY
            weather.contains("晴") -> WeatherWallpaperUiHelper.BUCKET_SUNNY
            else -> WeatherWallpaperUiHelper.BUCKET_CLOUDY
        }
    }
}

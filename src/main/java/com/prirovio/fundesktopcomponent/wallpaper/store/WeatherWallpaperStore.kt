/*
 * Caches the weather wallpaper's videos, one per slot from WeatherWallpaperUiHelper.slots with the
 * slot code as file name, and saves the chosen city code in the same edit.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.bean.WeatherWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.WeatherWallpaperUiHelper

/**
 * 天气壁纸：晴 / 阴 / 雨三档视频（文件名即分档 code）与所选城市。
 */
object WeatherWallpaperStore : CachedAssetStore("weather_wallpaper", "weather_wallpaper") {
    private const val KEY_CITY_CODE = "city_code"

    fun cacheAssets(context: Context, wallpaperId: String, config: WeatherWallpaperConfig, cityCode: String): Boolean =
        cacheAssets(context, wallpaperId, WeatherWallpaperUiHelper.slots(config).map { it.code to it.videoUrl }) {
            it.putString(KEY_CITY_CODE, cityCode)
        }

    fun getCityCode(context: Context): String? = prefs(context).getString(KEY_CITY_CODE, null)

    /**
     * bucket must be one of those slot codes; any other value gives a path to a file that was
     * never cached.
     */
    fun videoPath(context: Context, bucket: String): String = buildPath(context, bucket)
}

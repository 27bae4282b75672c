/*
 * Fetches the city list and weather from the app backend through the shared Retrofit service. Each
 * request runs on the IO dispatcher, and any exception or unsuccessful response becomes null. The
 * city list is kept after its first successful load. Weather is stored per city code together with
 * its arrival time.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * 天气与城市列表（经应用后端查询）；天气按城市缓存 30 分钟，城市列表只取一次
 */
object WeatherUtils {
    private const val WEATHER_CACHE_MILLIS = 30 * 60 * 1000L
    /**
     * This is set only after a successful response, so a failed load leaves it null and the next
     * call asks again.
     */
    private var cityList: ArrayList<CityInfo>? = null
    private val weatherCache = Collections.synchronizedMap(HashMap<String, Pair<Long, WeatherInfo>>())

    suspend fun getCityListInfo(context: Context): ArrayList<CityInfo>? {
        cityList?.let { return it }
        return withContext(Dispatchers.IO) {
            try {
                val res = RetrofitClient.getInstance().apiService.getCityList()
                if (res.success) ArrayList(res.result).also { cityList = it } else null
            } catch (e: Exception) {
                L.e("WeatherUtils", "getCityListInfo: $e")
                null
            }
        }
    }

    /**
     * 按城市编码查天气；force 为 true（用户刚选的城市）时不用缓存
     */
    suspend fun getWeatherInfoByCity(context: Context, cityCode: String, force: Boolean): WeatherInfo? {
        val cached = weatherCache[cityCode]
        // The entry is served only while it is younger than the limit. If it was fetched at time
        // t, a call at t + 29 min is answered from memory and a call at t + 30 min goes to the
        // network. With force set, the read is skipped but the fresh result is still stored.
        if (!force && cached != null && System.currentTimeMillis() - cached.first < WEATHER_CACHE_MILLIS) {
            return cached.second
        }
        return withContext(Dispatchers.IO) {
            try {
                val res = RetrofitClient.getInstance().apiService.getWeatherByCity(cityCode)
                if (res.success) res.result.also { weatherCache[cityCode] = System.currentTimeMillis() to it } else null
            } catch (e: Exception) {
                L.e("WeatherUtils", "getWeatherInfoByCity: $e")
                null
            }
        }
    }

    suspend fun loadWeatherInfoByLocation(context: Context, lat: String, lng: String): WeatherInfo? =
        withContext(Dispatchers.IO) {
            try {
                val res = RetrofitClient.getInstance().apiService.getWeatherByLocation(lat, lng)
                // The result is keyed by the city code inside it rather than by the coordinates,
                // so a later getWeatherInfoByCity call for that code can be served from memory.
                if (res.success) res.result.also { weatherCache[it.citycode] = System.currentTimeMillis() to it } else null
            } catch (e: Exception) {
                L.e("WeatherUtils", "loadWeatherInfoByLocation: $e")
                null
            }
        }
}

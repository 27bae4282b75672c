package com.prirovio.fundesktopcomponent.deskComponent.bean

/**
 * 城市天气：当前天气、空气质量、逐日与逐小时预报；img 为天气图标编码
 */
data class WeatherInfo(
    val city: String = "",
    val citycode: String = "",
    val weather: String = "",
    val temp: String = "",
    val temphigh: String = "",
    val templow: String = "",
    val img: String = "",
    val aqi: Aqi = Aqi(""),
    val daily: List<DailyWeather> = emptyList(),
    val hourly: List<HourBean> = emptyList(),
)

/**
 * 逐日预报：白天取 day，夜间取 night；sunrise/sunset 为 "HH:mm"
 */
data class DailyWeather(
    val date: String = "",
    val week: String = "",
    val sunrise: String = "",
    val sunset: String = "",
    val day: WeatherPeriod = WeatherPeriod(),
    val night: WeatherPeriod = WeatherPeriod(),
)

/**
 * 白天 / 夜间天气
 */
data class WeatherPeriod(
    val weather: String = "",
    val img: String = "",
    val temphigh: String = "",
    val templow: String = "",
)

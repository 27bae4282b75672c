/*
 * Shows a weather widget preview inside WidgetCustomActivity and ties it to the customisation
 * controls for city, font colour, background colour and transparency. bindCustomVH copies the
 * saved WidgetCustomBean values into those controls, picks the first weather to show and installs
 * callbacks. Each callback updates both the preview and the bean. showWeatherInfoToBinding is the
 * one place that writes weather data into the layout, and it is shared by bind, the callbacks and
 * the async fetch of a fixed default city. currentWeatherInfo is the shared state that decides
 * whether that default fetch may still draw.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig05WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.isDay
import com.prirovio.fundesktopcomponent.deskComponent.bean.setWeatherImg
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather05BgMap
import com.prirovio.fundesktopcomponent.deskComponent.bean.weatherImgToResInt
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.launch

class WeatherBig05VH(
    val context: WidgetCustomActivity,
    widgetType: String = "035",
    val binding: ItemWeatherBig05WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Weather currently shown for a chosen or located city; it stays null while only the default
     * city is on screen, so late default results can tell they are stale.
     */
    private var currentWeatherInfo: WeatherInfo? = null
    override fun bind() {
        super.bind()
        if (currentWeatherInfo != null) {
            //有选择新的城市天气信息
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            //显示的是默认的城市天气
            (context as LifecycleOwner).lifecycleScope.launch {
                // Runs on the activity's lifecycle scope, so the fetch is tied to the activity's
                // lifecycle.
                val data: WeatherInfo? =
                    WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                // If a city was picked while the fetch ran, currentWeatherInfo is set by then, and
                // this check stops the default city from overwriting it.
                if (data != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(data)
                }
            }
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        // A bgColor of 0 is read by bindCustomVH and showWeatherInfoToBinding as "no colour
        // chosen", which lets the weather-dependent image act as the background.
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = 0
    }


    fun bindCustomVH(
        cityVH: CityVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH,
    ) {
        //更新从WidgetCustomBean传递过来的内容
        if (widgetCustomBean.bgImagePath == null) {
            // The background is chosen by priority: a custom image path first, then a non-zero
            // colour, then the image mapped from the weather icon.
            if (widgetCustomBean.bgColor == 0) {
                // currentWeatherInfo is only refreshed further down, so this reads the value left
                // from an earlier call; on the first call it may be null. In that case
                // showWeatherInfoToBinding sets the weather image later.
                if (currentWeatherInfo != null) {
                    setBgImageByDefaultImgRes(
                        context,
                        weather05BgMap(currentWeatherInfo!!.img),
                        binding.ivBgImg
                    )
                }
            } else {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        } else {
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }
        // The controls are seeded from the bean so they open showing the saved choices.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath

        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        // The list is created once and cleared on later calls, so binding again does not add the
        // same controls twice.
        viewHolderList.let {
            if (viewHolderList == null) {
                viewHolderList = ArrayList()
            } else {
                viewHolderList?.clear()
            }
        }
        viewHolderList?.add(cityVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        //更新WidgetCustomActivity传递过来的内容
        currentWeatherInfo = cityVH.currentWeatherInfo ?: cityVH.locationWeatherInfo
        //初始化citycode为locationCity默认citycode
        widgetCustomBean.citycode = currentWeatherInfo?.citycode

        if (currentWeatherInfo != null) {
            //把本地定位的城市天气的内容更新到binding
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            //默认显示的是默认城市的天气
            (context as LifecycleOwner).lifecycleScope.launch {
                val data: WeatherInfo? =
                    WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                // Same staleness guard as in bind: a result that arrives after a city was chosen
                // is dropped.
                if (data != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(data)
                }
            }
        }

        //选择城市回调：显示选择好的城市天气信息
        cityVH.selectCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode =
                it.citycode   //把当前选择的城市的citycode设置到widgetCustomBean
            showWeatherInfoToBinding(it)
        }
        //先授权后重新定位后回调
        cityVH.locationCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode =
                it.citycode   //把当前选择的城市的citycode设置到widgetCustomBean
            showWeatherInfoToBinding(it)
        }
        // The picker reports -1 when the default is wanted, and that is mapped to white, the same
        // as initDefaultConfig.
        fontColorVH.onSelectedTextColor = {
            if (it.toInt() == -1) { //返回-1时使用默认的白色
                setFontColor(Color.parseColor("#FFFFFF"))
            } else {
                setFontColor(it.toInt())
            }
        }
        // The chosen colour is combined with the image for the current weather. With no weather
        // yet, weather_05_bg_01 is used as the base.
        bgColorVH.onSelectedBg = { color ->
            if (currentWeatherInfo != null) {
                setSelectedBgByDefaultImage(
                    context,
                    color,
                    weather05BgMap(currentWeatherInfo!!.img),
                    binding.ivBgImg
                )
            } else {
                setSelectedBgByDefaultImage(
                    context,
                    color,
                    R.drawable.weather_05_bg_01,
                    binding.ivBgImg
                )
            }
        }

        //图片透明背景：true当前选中透明，false当前非透明
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Writes one WeatherInfo into every text and image view of the widget. It also refreshes the
     * background, but only while neither a custom image nor a colour is set.
     */
    fun showWeatherInfoToBinding(weatherInfo: WeatherInfo) {
        //城市
        binding.tvCity.text = weatherInfo.city
        //天气状态
        binding.tvWeather.text = weatherInfo.weather
        //空气质量等级
        if (weatherInfo.aqi.quality.length > 2) {
            // Quality strings longer than two characters are shown as they are. Shorter ones get
            // the "空气-" prefix, so a one-character grade becomes "空气-" plus that grade.
            binding.tvAirQuality.text = weatherInfo.aqi.quality
        } else {
            binding.tvAirQuality.text = "空气-" + weatherInfo.aqi.quality
        }
        //温度
        if (weatherInfo.temp.contains(".")) {
            // The temperature is cut at the dot, not rounded: "23.6" becomes "23°" and "-3.2"
            // becomes "-3°".
            val tempInt = weatherInfo.temp.indexOf(".")
            binding.tvTemperature.text = weatherInfo.temp.substring(0, tempInt) + "°"
        } else {
            binding.tvTemperature.text = weatherInfo.temp + "°"
        }
        //今日温度
        binding.tvTemperatureRange.text = "今日/" + weatherInfo.templow + "°-" + weatherInfo.temphigh + "°"
        //当前天气图
        binding.ivWeatherImg.setWeatherImg(weatherInfo.img)

        //三天天气
        if (weatherInfo.daily.size > 3) {
            // Needs at least four daily entries, because index 0 is skipped and indices 1 to 3
            // fill the three rows. With fewer entries, the rows keep whatever they showed before.
            for (i in 1..3) {
                val weatherInfoDaily = weatherInfo.daily[i]
                // isDay() decides whether the row shows the day icon or the night icon. The range
                // text always pairs the night low with the day high.
                val isDayBean = weatherInfoDaily.isDay()
                when (i) {
                    1 -> {
                        binding.tvWeek01.text = weatherInfoDaily.week
                        binding.ivWeatherImg01.setImageResource(if (isDayBean) weatherInfoDaily.day.img.weatherImgToResInt() else weatherInfoDaily.night.img.weatherImgToResInt())
                        binding.tvTemperatureRange01.text =
                            weatherInfoDaily.night.templow + "-" + weatherInfoDaily.day.temphigh
                    }

                    2 -> {
                        binding.tvWeek02.text = weatherInfoDaily.week
                        binding.ivWeatherImg02.setImageResource(if (isDayBean) weatherInfoDaily.day.img.weatherImgToResInt() else weatherInfoDaily.night.img.weatherImgToResInt())
                        binding.tvTemperatureRange02.text =
                            weatherInfoDaily.night.templow + "-" + weatherInfoDaily.day.temphigh
                    }

                    3 -> {
                        binding.tvWeek03.text = weatherInfoDaily.week
                        binding.ivWeatherImg03.setImageResource(if (isDayBean) weatherInfoDaily.day.img.weatherImgToResInt() else weatherInfoDaily.night.img.weatherImgToResInt())
                        binding.tvTemperatureRange03.text =
                            weatherInfoDaily.night.templow + "-" + weatherInfoDaily.day.temphigh
                    }

                    else -> {}
                }

            }
        }

        // A custom image or colour set by the user wins, so switching city does not replace it
        // with a weather image.
        if (widgetCustomBean.bgImagePath == null) {
            if (widgetCustomBean.bgColor == 0) {
                //图片作为背景
                setBgImageByDefaultDrawable(weather05BgMap(weatherInfo.img), binding.ivBgImg)
            }
        }

    }

    /**
     * Only the text views change colour; the weather icons keep their own colours.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvCity.setTextColor(colorInt)
        binding.tvWeather.setTextColor(colorInt)
        binding.tvAirQuality.setTextColor(colorInt)
        binding.tvTemperature.setTextColor(colorInt)
        binding.tvTemperatureRange.setTextColor(colorInt)
        //3天的内容
        binding.tvWeek01.setTextColor(colorInt)
        binding.tvTemperatureRange01.setTextColor(colorInt)
        binding.tvWeek02.setTextColor(colorInt)
        binding.tvTemperatureRange02.setTextColor(colorInt)
        binding.tvWeek03.setTextColor(colorInt)
        binding.tvTemperatureRange03.setTextColor(colorInt)

        // The colour is also stored in the bean, so the chosen font colour is what gets saved for
        // the widget.
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Loads the city list before opening any dialog; both dialogs receive that list.
     */
    fun getCityWeatherInfo(cityVH: CityVH) {
        (context as LifecycleOwner).lifecycleScope.launch {
            val data = WeatherUtils.getCityListInfo(context)
            // A null or empty list ends in a toast and no dialog.
            if (data != null && data.isNotEmpty()) {
                val permissions = arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
                // The fine and coarse location permissions are checked together. If they are
                // granted, the selection dialog opens directly. Otherwise the tips dialog gets the
                // permissions and the list, so it can continue after asking.
                if (XXPermissions.isGranted(context, permissions)) {
                    cityVH.showSelectCityDialog(context, data)
                } else {
                    cityVH.showPermissionTipsDialog(context, permissions, data)
                }
            } else {
                MyToast(context, "无法获取城市信息").show()
            }
        }
    }

}

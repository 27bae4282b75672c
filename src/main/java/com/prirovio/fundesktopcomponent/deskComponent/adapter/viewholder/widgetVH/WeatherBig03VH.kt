/*
 * Renders a weather widget preview on the widget customization screen and connects the option rows
 * to it. Both bind and bindCustomVH show the held WeatherInfo when there is one. Otherwise they
 * launch a coroutine on the activity's lifecycleScope, fetch weather for a fixed city code, and
 * display it only if no WeatherInfo has been stored in the meantime. bindCustomVH copies the saved
 * settings from widgetCustomBean into the option holders, registers them in viewHolderList, and
 * installs callbacks that redraw the preview and write each choice back to widgetCustomBean.
 * showWeatherInfoToBinding fills in the city, the current weather and temperature, and four
 * upcoming hourly slots.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.Manifest
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig03WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.HourBean
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather02BgMap
import com.prirovio.fundesktopcomponent.deskComponent.bean.weatherImgToResInt
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.MyToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * The activity serves as the coroutine scope, the permission-check context and the toast context.
 * The binding supplies every view that the preview updates.
 */
class WeatherBig03VH(
    val context: WidgetCustomActivity,
    widgetType :String = "033",
    val binding: ItemWeatherBig03WidgetBinding):BaseWidgetVH(widgetType,binding.root) {

    /**
     * Stays null until bindCustomVH takes a value from cityVH or a city callback fires. The
     * fallback weather fetched in bind and bindCustomVH is displayed but never stored here, so a
     * later time-format change redraws nothing until a city is set.
     */
    private var currentWeatherInfo : WeatherInfo? = null

    /**
     * Uses the same show-or-fetch path as bindCustomVH, after the base class has bound.
     */
    override fun bind() {
        super.bind()
        currentWeatherInfo?.let {
            showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
        }?:kotlin.run {
            context.lifecycleScope.launch {
                WeatherUtils.getWeatherInfoByCity(context,"101010100",false)?.let {
                    // The null check runs when the fetch returns. If a city was stored while the
                    // fetch ran, the fetched weather is dropped so it cannot overwrite that city's
                    // display.
                    if (currentWeatherInfo == null) showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
                }
            }
        }
    }

    fun bindCustomVH(timeFormatVH: TimeFormatVH,
                     cityVH: CityVH,
                     fontColorVH: FontColorVH,
                     bgColorVH: BgColorVH,
                     transparentBgVH: TransparentBgVH) {
        // 设置背景默认
        if(widgetCustomBean.bgImagePath == null) {
            // A bgColor of 0 means no color was chosen. The background then follows the current
            // weather through weather02BgMap, and is left as it is while no weather is held.
            if(widgetCustomBean.bgColor == 0) {
                currentWeatherInfo?.let {
                    setBgImageByDefaultImgRes(context, weather02BgMap(it.img),binding.ivBgImg)
                }
            } else {
                setBgSelectedColor(binding.ivBgImg,widgetCustomBean.bgColor)
            }
        }else {
            // The non-null assertion relies on the null check just above.
            setBgImage(widgetCustomBean.bgImagePath!!,binding.ivBgImg)
        }
        // The background holder receives both the color and the image path, so its selection state
        // matches what the preview shows.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        // 设置字颜色默认
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        // 设置背景透明度默认
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        // The list is reused if it already exists. Clearing it first means repeated calls leave
        // exactly five holders, in the order time format, city, font color, background color,
        // transparency.
        if(viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(timeFormatVH)
        viewHolderList?.add(cityVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // A selected city wins over the located one. citycode is written even when both are null,
        // which sets it to null.
        currentWeatherInfo = cityVH.currentWeatherInfo?:cityVH.locationWeatherInfo
        widgetCustomBean.citycode = currentWeatherInfo?.citycode

        currentWeatherInfo?.let {
            showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
        }?:kotlin.run {
            context.lifecycleScope.launch {
                WeatherUtils.getWeatherInfoByCity(context,"101010100",false)?.let {
                    if (currentWeatherInfo == null) showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
                }
            }
        }


        // 设置事件回调
        // 1、时间格式修改事件回调
        timeFormatVH.defaultTimeFormat = widgetCustomBean.timeFormat
        // Redraws with the new format first, then saves it. With no stored weather, only the
        // setting changes.
        timeFormatVH.timeFormatChange = { timeFormat ->
            currentWeatherInfo?.let {
                showWeatherInfoToBinding(it,timeFormat)
            }
            widgetCustomBean.timeFormat = timeFormat
        }
        // 2、修改城市事件回调
        cityVH.selectCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode = currentWeatherInfo?.citycode
            showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
        }
        // A located city is handled exactly like a picked one: it is stored, its citycode is
        // saved, and the preview is redrawn.
        cityVH.locationCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode = currentWeatherInfo?.citycode
            showWeatherInfoToBinding(it,widgetCustomBean.timeFormat)
        }
        // 3、修改字颜色事件回调
        fontColorVH.onSelectedTextColor = { textColor ->
            if(textColor == Color.WHITE) {
                // White is replaced by the widget's default font color, the same value
                // initDefaultConfig sets. setFontColor then saves that replacement, not white.
                setFontColor(Color.parseColor("#3E567E"))
            } else {
                setFontColor(textColor)
            }

        }
        // 4、修改背景图片回调
        bgColorVH.onSelectedBg = { bgImagePath->
            setSelectedBgByDefaultColor(context,bgImagePath,"#99D9FD",binding.ivBgImg)
        }
        // 5、修改背景透明度事件回调
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it,binding.ivBgImg)
        }
    }

    /**
     * Defaults are 12-hour labels and the same background color that bindCustomVH passes to
     * setSelectedBgByDefaultColor.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor = Color.parseColor("#3E567E")
        widgetCustomBean.bgColor = Color.parseColor("#99D9FD")
        widgetCustomBean.timeFormat = 12
    }

    /**
     * Applies one color to every text view in the preview; the image views are left alone. The
     * color is also recorded in widgetCustomBean.fontColor.
     */
    private fun setFontColor(colorInt : Int) {
        binding.tvDateWeek.setTextColor(colorInt)
        binding.tvWeather.setTextColor(colorInt)
        binding.tvTemperature.setTextColor(colorInt)
        binding.tvTime01.setTextColor(colorInt)
        binding.tvTemperature01.setTextColor(colorInt)
        binding.tvTime02.setTextColor(colorInt)
        binding.tvTemperature02.setTextColor(colorInt)
        binding.tvTime03.setTextColor(colorInt)
        binding.tvTemperature03.setTextColor(colorInt)
        binding.tvTime04.setTextColor(colorInt)
        binding.tvTemperature04.setTextColor(colorInt)
        binding.tvCity.setTextColor(colorInt)

        this.widgetCustomBean.fontColor = colorInt
    }

    /**
     * The default of 24 applies only to callers that omit timeFormat; every call in this class
     * passes one.
     */
    fun showWeatherInfoToBinding(weatherInfo: WeatherInfo,timeFormat: Int = 24) {
        binding.tvCity.text = weatherInfo.city
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        // Formats the device's current time as "HH:mm" and splits it. Only the hour part is used
        // afterwards.
        val hour = sdf.format(Date(System.currentTimeMillis()))?:""
        val subStrings = hour.split(":")
        try {
            var maxBeanTimeHour = 0
            var maxHour = 0
            var nextDay = false
            val hourList : MutableList<HourBean> = mutableListOf()

            if(subStrings.size == 2) {
                maxHour = subStrings[0].toInt()
                // Slots are picked only when the forecast has exactly 24 entries. Otherwise
                // hourList stays empty and the four slot views keep their previous contents.
                if(weatherInfo.hourly.size == 24) {
                    // 取当前小时之后的前4个小时预报
                    for (hourBean in weatherInfo.hourly) {
                        val subBeanTimeList = hourBean.time.split(":")
                        if(subBeanTimeList.size == 2) {
                            val beanHour = subBeanTimeList[0].toInt()
                            // A drop in hour from one entry to the next marks a wrap past
                            // midnight, and nextDay stays true for every later entry. Example: at
                            // 22:10 with entries 20,21,22,23,0,1,2, the picks are 23 (greater than
                            // 22), then 0 (below 23, so nextDay turns true), then 1 and 2.
                            if(beanHour < maxBeanTimeHour) {
                                nextDay = true
                            }
                            maxBeanTimeHour = beanHour
                            // Only forecast hours strictly later than the current clock hour
                            // count, taken in list order. Once the hours wrap past midnight,
                            // next-day entries count as well.
                            if((maxBeanTimeHour > maxHour || nextDay) && hourList.size < 4) {
                                Log.e(TAG, "showWeatherInfoToBinding: $hourBean", )
                                hourList.add(hourBean)
                            }

                            // Stops scanning once four entries are collected.
                            if(hourList.size > 3) {
                                break
                            }
                        }
                    }
                }
            }

            // All four slots are filled together or none are. Example: with entries ordered 0..23
            // and the current hour 22, only 23 qualifies because no wrap occurs, so the slots stay
            // unchanged.
            if(hourList.size == 4) {
                for( index in hourList.indices) {
                    val item = hourList[index]
                    Log.e(TAG, "showWeatherInfoToBinding: ${item.time}" )
                    // The label is kept in a local value, so the HourBean held in
                    // weatherInfo.hourly keeps its original time.
                    var itemHour = item.time.split(":")[0].toInt()
                    val timeText: String
                    // In 12-hour mode, hours 13 to 23 lose 12, and hours 0 to 12 are shown as they
                    // are. Example: "15:00" becomes 3 with the "点" suffix. An hour of 24 would
                    // become 12 and is labeled "00点".
                    if(timeFormat == 12) {
                        if(itemHour > 12) {
                            itemHour -= 12
                            if(itemHour == 12) {
                                timeText = "00点"
                            } else {
                                timeText = "${itemHour}点"
                            }
                        } else {
                            timeText = "${itemHour}点"
                        }
                    } else {
                        timeText = "${itemHour}点"
                    }
                    // Index 0 to 3 map to slots 01 to 04. The empty else branch is never reached,
                    // because the list holds exactly four entries here.
                    when(index) {
                        0 -> {
                            binding.tvTime01.text = timeText
                            binding.ivImage01.setImageResource(weatherImgToResInt(item.img))
                            binding.tvTemperature01.text = "${item.temp}°"
                        }
                        1 -> {
                            binding.tvTime02.text = timeText
                            binding.ivImage02.setImageResource(weatherImgToResInt(item.img))
                            binding.tvTemperature02.text = "${item.temp}°"
                        }
                        2 -> {
                            binding.tvTime03.text = timeText
                            binding.ivImage03.setImageResource(weatherImgToResInt(item.img))
                            binding.tvTemperature03.text = "${item.temp}°"
                        }
                        3 -> {
                            binding.tvTime04.text = timeText
                            binding.ivImage04.setImageResource(weatherImgToResInt(item.img))
                            binding.tvTemperature04.text = "${item.temp}°"
                        }
                        else->{

                        }

                    }
                }
            }



        } catch (e: Exception) {

        }
        // A one-character weather description gets two leading spaces; longer text is shown as is.
        if (weatherInfo.weather.length == 1){
            binding.tvWeather.text = "  ${weatherInfo.weather}"
        }else{
            binding.tvWeather.text = weatherInfo.weather
        }
        // The temperature is cut at the first dot, so "23.6" shows as "23°". The value is
        // truncated, not rounded.
        if(weatherInfo.temp.contains(".")) {
            val idx = weatherInfo.temp.indexOf(".")
            binding.tvTemperature.text = weatherInfo.temp.substring(0,idx)+ "°"
        } else {
            binding.tvTemperature.text = weatherInfo.temp+ "°"
        }
    }

    /**
     * Loads the city list in a coroutine. When XXPermissions reports both location permissions
     * granted, the city picker opens directly. Otherwise cityVH shows a permission-tips dialog,
     * which also receives the list. A null or empty list shows a toast instead.
     */
    fun getCityWeatherInfo(cityVH: CityVH) {
        context.lifecycleScope.launch {
            val cityList = WeatherUtils.getCityListInfo(context)
            if(cityList?.isNotEmpty() == true) {
                val permissions: Array<String> =
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                if (XXPermissions.isGranted(context, permissions)) {
                    cityVH.showSelectCityDialog(context, cityList)
                } else {
                    cityVH.showPermissionTipsDialog(context, permissions, cityList)
                }
            } else {
                MyToast(context, "无法获取城市信息").show()
            }
        }
    }
}

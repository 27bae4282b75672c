/*
 * Shows a small weather widget preview inside the widget customization activity and links it to
 * the city, font color, background color and transparency option holders. Weather comes from a
 * cached WeatherInfo when one exists, otherwise from a coroutine lookup of a fixed default city
 * code. bindCustomVH seeds the option holders from widgetCustomBean, registers them in
 * viewHolderList, and installs callbacks that redraw the preview. Each callback also writes its
 * result (citycode, fontColor, background) back into widgetCustomBean so the activity can save the
 * configuration.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherSmall01WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.setWeatherImg
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.launch

class WeatherSmall01VH(val context:WidgetCustomActivity, widgetType: String = "031", val binding:ItemWeatherSmall01WidgetBinding) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Last weather shown for a chosen or located city; it stays null until bindCustomVH or a city
     * callback sets it, and bind reuses it when present.
     */
    private var currentWeatherInfo: WeatherInfo? = null

    override fun bind() {
        super.bind()
        if (currentWeatherInfo != null) {   //有缓存的天气数据时直接显示
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            context.lifecycleScope.launch {
                //默认显示北京:101010100
                val weatherInfo =
                    WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                // The lookup is async, so the default result is drawn only if no city was picked
                // while it ran; otherwise it would overwrite the user's choice.
                if (weatherInfo != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(weatherInfo)
                }
            }
        }
    }

    /**
     * Call this before the user changes options, since the callbacks installed here are the only
     * route from the option holders to the preview and to widgetCustomBean.
     */
    fun bindCustomVH(cityVH: CityVH, fontColorVH: FontColorVH, bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        //1.初始化传递默认值
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        //2.缓存CustomVH
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // Clearing instead of appending keeps repeated calls from registering the same four
        // holders twice.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(cityVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        //3.初始化缓存天气信息
        this.currentWeatherInfo = cityVH.currentWeatherInfo
        // A selected city takes priority; the located city is the fallback.
        if (this.currentWeatherInfo == null) {
            this.currentWeatherInfo = cityVH.locationWeatherInfo  //没有已选城市时使用定位城市
        }
        // Ends up null when neither a selected nor a located city exists, even though the default
        // city is then shown.
        widgetCustomBean.citycode = this.currentWeatherInfo?.citycode

        //4.处理天气显示逻辑
        if (this.currentWeatherInfo != null) {
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            context.lifecycleScope.launch {
                //默认展示北京(101010100)
                val weatherInfo =
                    WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                if (weatherInfo != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(weatherInfo)
                }
            }
        }

        //5.对于扩展VH的监听
        cityVH.selectCityResult = { weatherInfo ->
            this.currentWeatherInfo = weatherInfo
            widgetCustomBean.citycode = weatherInfo.citycode //缓存citycode供Activity保存自定义配置用
            showWeatherInfoToBinding(weatherInfo)
        }
        cityVH.locationCityResult = { weatherInfo ->
            this.currentWeatherInfo = weatherInfo
            widgetCustomBean.citycode = weatherInfo.citycode //缓存citycode供Activity保存自定义配置用
            showWeatherInfoToBinding(weatherInfo)
        }

        fontColorVH.onSelectedTextColor = {
            if(it == Color.WHITE){
                setTextColor(Color.parseColor("#FFFFFF"))
            }else {
                setTextColor(it)
            }
        }

        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#455BC1", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Also stores the color in widgetCustomBean so the saved configuration matches the preview.
     */
    fun setTextColor(colorInt: Int) {
        binding.tvCity.setTextColor(colorInt)
        binding.tvDesc.setTextColor(colorInt)
        binding.tvTemperature.setTextColor(colorInt)
        binding.tvTemperatureRange.setTextColor(colorInt)
        binding.tvWeek.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Applies this widget's defaults after the base defaults, so these values replace any
     * fontColor or bgColor the base set.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        //1.textColor默认值
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        //2.背景色默认值
        widgetCustomBean.bgColor = 0
    }

    fun showWeatherInfoToBinding(weatherInfo: WeatherInfo) {
        binding.tvCity.text = weatherInfo.city
        // A quality text of two characters or fewer gets the prefix, e.g. "良" becomes "空气-良";
        // "轻度污染" (four characters) is shown unchanged.
        if (weatherInfo.aqi.quality.length > 2) {
            binding.tvAirQuality.text = weatherInfo.aqi.quality
        } else {
            binding.tvAirQuality.text = "空气-${weatherInfo.aqi.quality}"
        }
        binding.tvDesc.text = weatherInfo.weather
        // The fraction is cut off, not rounded: "23.6" has its dot at index 2, giving "23°";
        // "-3.2" gives "-3°".
        if (weatherInfo.temp.contains(".")) {
            val indexOf = weatherInfo.temp.indexOf(".")
            binding.tvTemperature.text = "${weatherInfo.temp.substring(0, indexOf)}°"
        } else {
            binding.tvTemperature.text = "${weatherInfo.temp}°"
        }
        binding.tvTemperatureRange.text =
            "${weatherInfo.templow}°-${weatherInfo.temphigh}°"
        binding.ivWeatherImg.setWeatherImg(weatherInfo.img)
    }

    /**
     * Loads the city list inside the activity's lifecycle scope; an empty or null result only
     * shows a toast.
     */
    fun getCityWeatherInfo(cityVH: CityVH) {
        context.lifecycleScope.launch {
            val cityMap = WeatherUtils.getCityListInfo(context)
            if (!cityMap.isNullOrEmpty()) {
                val needPermission = arrayOf(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                // Both fine and coarse location must already be granted to open the picker
                // directly; otherwise a tips dialog is shown and receives the city map so it can
                // continue from there.
                if (XXPermissions.isGranted(context, needPermission)) {
                    cityVH.showSelectCityDialog(context, cityMap)
                } else {
                    cityVH.showPermissionTipsDialog(context, needPermission, cityMap)
                }
            } else {
                MyToast(context, "无法获取城市信息").show()
            }
        }
    }
}

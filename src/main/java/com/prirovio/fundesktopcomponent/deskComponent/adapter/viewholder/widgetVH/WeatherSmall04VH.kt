/*
 * Drives a small weather widget preview: it fills the bound layout with city, condition,
 * temperature and images from a WeatherInfo, and keeps the widget's WidgetCustomBean in step with
 * the user's choices. bind and bindCustomVH both show currentWeatherInfo when it is set. Otherwise
 * they launch a coroutine on the activity's lifecycleScope that fetches weather for a fixed city
 * code. bindCustomVH seeds the city, font colour, background colour and transparency sub-holders
 * from the bean and stores them in viewHolderList. It then installs callbacks that update
 * currentWeatherInfo, the bean and the views, and the background callback reads
 * currentWeatherInfo's img to pick colours.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherSmall04WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.setWeatherImg
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather04BgColorMap
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather04ImgMap
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.launch

/**
 * @explanation   天气-4号
 */
class WeatherSmall04VH(val context: WidgetCustomActivity, widgetType: String = "034",
                       val binding: ItemWeatherSmall04WidgetBinding): BaseWidgetVH(widgetType, binding.root) {
    /**
     * Null until bindCustomVH or a city callback supplies info. The fallback fetch only draws
     * while this is still null.
     */
    private var currentWeatherInfo: WeatherInfo? =null

    override fun bind() {
        super.bind()
        if (currentWeatherInfo != null) {
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            context.lifecycleScope.launch {
                val weatherInfo = WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                // This check runs after the suspend call returns. If a city result arrived during
                // the fetch, the fallback result is dropped and the chosen city stays on screen.
                if (weatherInfo != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(weatherInfo)
                }
            }
        }
    }

    /**
     * bgColor 0 with a null bgImagePath is what showWeatherInfoToBinding reads as "no custom
     * background", so new widgets get the weather-derived background colour.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = 0
    }

    /**
     * Callbacks only exist after this runs. The holder list is cleared first, so a second call
     * leaves exactly these four holders.
     */
    fun bindCustomVH(
        cityVH: CityVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        // Sub-holders are seeded from the bean before callbacks are attached, so their initial
        // state reflects the saved config.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        viewHolderList?.apply {
            add(cityVH)
            add(fontColorVH)
            add(bgColorVH)
            add(transparentBgVH)
        }
        // A picked city takes precedence over the located city. If neither is set, citycode below
        // becomes null and the fallback fetch runs.
        currentWeatherInfo = if (cityVH.currentWeatherInfo != null) {
            cityVH.currentWeatherInfo
        } else {
            cityVH.locationWeatherInfo
        }
        widgetCustomBean.citycode = currentWeatherInfo?.citycode
        if (currentWeatherInfo != null) {
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            context.lifecycleScope.launch {
                val weatherInfo = WeatherUtils.getWeatherInfoByCity(context, "101010100", false)
                if (weatherInfo != null && currentWeatherInfo == null) {
                    showWeatherInfoToBinding(weatherInfo)
                }
            }
        }
        cityVH.selectCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode = currentWeatherInfo?.citycode
            showWeatherInfoToBinding(it)
        }
        cityVH.locationCityResult = {
            currentWeatherInfo = it
            widgetCustomBean.citycode = currentWeatherInfo?.citycode
            showWeatherInfoToBinding(it)
        }
        // A value of -1 means no explicit choice and falls back to white, matching
        // initDefaultConfig.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                setFontColor(Color.parseColor("#FFFFFF"))
            } else {
                setFontColor(it)
            }
        }
        // There are three cases. With no weather yet, the fixed colour literal is the default.
        // "-1" applies the recommended colour derived from the weather img. Any other value is
        // passed on with that weather-derived colour as its default.
        bgColorVH.onSelectedBg = {
            if (currentWeatherInfo == null) {
                //天气还未加载 就选择背景色 设置默认的颜色
                setSelectedBgByDefaultColor(context, it, "#87D5FF", binding.ivBgImg)
            } else {
                // The "-1" case uses the same img to image to colour chain as
                // showWeatherInfoToBinding, so the recommended colour matches the automatic one.
                if (it == "-1") {
                    //设置推荐背景色
                    val weather04ImgMap = weather04ImgMap(this.currentWeatherInfo!!.img)
                    val weather04BgColorMap = weather04BgColorMap(weather04ImgMap)
                    setBgSelectedColor(binding.ivBgImg, Color.parseColor(weather04BgColorMap))
                } else {
                    val weather04ImgMap = weather04ImgMap(this.currentWeatherInfo!!.img)
                    val weather04BgColorMap = weather04BgColorMap(weather04ImgMap)
                    setSelectedBgByDefaultColor(context, it, weather04BgColorMap, binding.ivBgImg)
                }
            }
        }
        // The toggle value is forwarded as-is to isTransparentBg on the background image view.
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * All five text views share one colour. Writing it to the bean keeps the saved config in step
     * with the preview.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvCity.setTextColor(colorInt)
        binding.tvWeather.setTextColor(colorInt)
        binding.tvTemperature.setTextColor(colorInt)
        binding.tvTemperatureRange.setTextColor(colorInt)
        binding.tvDate.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    fun showWeatherInfoToBinding(weatherInfo: WeatherInfo) {
        binding.tvCity.text = weatherInfo.city
        binding.tvWeather.text = weatherInfo.weather
        // The temperature is cut at the first dot, with no rounding: "23.7" gives "23°", "-2.5"
        // gives "-2°", and "18" gives "18°".
        if (weatherInfo.temp.contains(".")) {
            val index = weatherInfo.temp.indexOf(".")
            binding.tvTemperature.text = weatherInfo.temp.substring(0, index) + "°"
        } else {
            binding.tvTemperature.text = weatherInfo.temp + "°"
        }
        // For example, templow "15" and temphigh "26" give "15°-26°".
        binding.tvTemperatureRange.text = weatherInfo.templow + "°-" + weatherInfo.temphigh + "°"
        binding.ivWeatherImg.setWeatherImg(weatherInfo.img)
        //设置默认的图片
        val weather04ImgMap = weather04ImgMap(weatherInfo.img)
        binding.ivDefaultImg.setImageResource(weather04ImgMap)
        // The rain overlay shows only when the mapped image is weather_04_img_02 and the weather
        // text contains 雨.
        if (weather04ImgMap == R.mipmap.weather_04_img_02 && weatherInfo.weather.contains("雨")) {
            binding.ivRain.visibility =View.VISIBLE
        } else {
            binding.ivRain.visibility =View.GONE
        }
        // The weather colour is applied only while no custom image or colour is saved, so user
        // choices survive weather updates.
        if (widgetCustomBean.bgImagePath == null && widgetCustomBean.bgColor == 0) {
            //再设置默认的背景颜色
            val weather04ImgMap = weather04ImgMap(weatherInfo.img)
            val weather04BgColorMap = weather04BgColorMap(weather04ImgMap)
            setBgSelectedColor(binding.ivBgImg, Color.parseColor(weather04BgColorMap))
        }

    }

    /**
     * Loads the city list in a coroutine. If the list is non-empty and both location permissions
     * are granted, the city dialog opens. Otherwise the permission tips dialog opens, and a null
     * or empty list shows a toast instead.
     */
    fun getCityWeatherInfo(cityVH: CityVH) {
        context.lifecycleScope.launch {
            val data = WeatherUtils.getCityListInfo(context)
            if (!data.isNullOrEmpty()) {
                // The single inner array is spread into isGranted and passed whole as
                // permissions[0] to the tips dialog.
                val permissions = arrayOf<Array<String>>(arrayOf(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION))
                if (XXPermissions.isGranted(context, *permissions)) {
                    //有权限
                    cityVH.showSelectCityDialog(context, data)
                } else {
                    cityVH.showPermissionTipsDialog(context, permissions[0], data)
                }
            } else {
                MyToast(context, "无法获取城市信息").show()
            }
        }
    }


}

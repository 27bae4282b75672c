/*
 * Drives the preview of a large weather desktop widget inside the customization activity. It
 * renders a WeatherInfo into the bound views and wires five option view holders, so that their
 * callbacks restyle the preview and write each choice back into widgetCustomBean. Both bind and
 * bindCustomVH pick the WeatherInfo to show; when none is held, they fetch one asynchronously for
 * a fixed city code. The shared state is currentWeatherInfo: city callbacks replace it, and the
 * background logic reads its img to choose a default background. bindCustomVH must run before any
 * option callback can fire, because it installs them.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWeatherBig02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.setWeatherImg
import com.prirovio.fundesktopcomponent.deskComponent.bean.weather02BgMap
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.launch

//气象-大号-02
class WeatherBig02VH(
    val context: WidgetCustomActivity,
    widgetType: String = "032",
    val binding: ItemWeatherBig02WidgetBinding,
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Stays null until bindCustomVH copies it from cityVH or a city callback sets it. The fallback
     * fetch only displays its result and never stores it here, so each later bind fetches again.
     */
    private var currentWeatherInfo: WeatherInfo? = null //当前显示的城市信息

    override fun bind() {
        super.bind()

        if (currentWeatherInfo != null) {
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else { //默认城市是北京，北京 的 citycode 101010100
            // The null check inside the coroutine drops the fetched default if a city was chosen
            // while the request was pending. Without it, a slow response would overwrite the
            // user's choice.
            context.lifecycleScope.launch {
                WeatherUtils.getWeatherInfoByCity(context, "101010100", false)?.run {
                    if (currentWeatherInfo == null) showWeatherInfoToBinding(this)
                }
            }

        }

    }

    fun bindCustomVH(
        timeFormatVH: TimeFormatVH,
        cityVH: CityVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH,
    ) {
        //什么背景都不传，设置默认的
        if (widgetCustomBean.bgImagePath == null && widgetCustomBean.bgColor == 0) {
            // With no image path and bgColor 0 (0 means no colour), the default background is
            // chosen from the weather icon code. When no weather is known yet, nothing is set
            // here; showWeatherInfoToBinding sets it once data arrives.
            if (currentWeatherInfo != null) {
                setBgImageByDefaultImgRes(
                    context,
                    weather02BgMap(currentWeatherInfo!!.img),
                    binding.ivBgImg
                )
            }
        } else if (widgetCustomBean.bgImagePath != null) {
            //如若传了背景图过来，设置图片背景
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        } else if (widgetCustomBean.bgColor != 0) {
            // Reached only when the path is null and the colour is non-zero, so an image path
            // takes priority over a colour.
            setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
        }
        //保存背景图和颜色值供组件背景点击选框使用
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        // These copies seed the option dialogs with the values currently saved in the bean.
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        //保存字体颜色选项，供颜色选择框使用
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        //保存透明背景选项，传给透明背景框
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        //设置是否支持改变背景图和改变背景透明度
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        // The list is reused and cleared, so repeated calls do not collect duplicate holders.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(timeFormatVH)
        viewHolderList?.add(cityVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        // A city the user selected wins over the located city. If neither exists, citycode is
        // stored as null and the fixed-code fetch below fills the preview.
        currentWeatherInfo = cityVH.currentWeatherInfo ?: cityVH.locationWeatherInfo
        widgetCustomBean.citycode = currentWeatherInfo?.citycode
        if (currentWeatherInfo != null) {
            showWeatherInfoToBinding(currentWeatherInfo!!)
        } else {
            context.lifecycleScope.launch {
                WeatherUtils.getWeatherInfoByCity(context, "101010100", false)?.run {
                    if (currentWeatherInfo == null) showWeatherInfoToBinding(this)
                }
            }
        }
        timeFormatVH.defaultTimeFormat = widgetCustomBean.timeFormat
        // Both the 12-hour and 24-hour patterns get the same string, so the clock follows the
        // chosen option whatever the system's 24-hour setting is. Any value other than 12 or 24
        // leaves the clock unchanged but is still saved.
        timeFormatVH.timeFormatChange = { timeFormat12or24 ->
            when (timeFormat12or24) {
                12 -> {
                    binding.tvTime.setFormat12Hour("hh:mm")
                    binding.tvTime.setFormat24Hour("hh:mm")
                }

                24 -> {
                    binding.tvTime.setFormat12Hour("HH:mm")
                    binding.tvTime.setFormat24Hour("HH:mm")
                }
            }
            widgetCustomBean.timeFormat = timeFormat12or24 //作为数据返回回去
        }
        // The same steps run for selected and located cities. If a custom background is set, only
        // the text and icon change; otherwise the weather-based background changes as well.
        cityVH.selectCityResult = {
            //设置数据
            currentWeatherInfo = it
            widgetCustomBean.citycode = it.citycode
            //设置UI
            showWeatherInfoToBinding(it)
        }
        cityVH.locationCityResult = {
            //设置数据
            currentWeatherInfo = it
            widgetCustomBean.citycode = it.citycode
            //设置UI
            showWeatherInfoToBinding(it)
        }
        // -1 means reset, which restores the same default colour that initDefaultConfig uses.
        // setTextColor then saves the resolved colour, not -1.
        fontColorVH.onSelectedTextColor = { color ->
            if (color == -1) {
                setTextColor(Color.parseColor("#242933"))
            } else {
                setTextColor(color)
            }
        }
        // Without weather data, weather02BgMap has no icon code to map, so a fixed shadow image
        // serves as the default background.
        bgColorVH.onSelectedBg = { colorOrPath ->
            if (currentWeatherInfo != null) {
                setSelectedBgByDefaultImage(
                    context,
                    colorOrPath,
                    weather02BgMap(currentWeatherInfo!!.img),
                    binding.ivBgImg
                )
            } else {
                setSelectedBgByDefaultImage(
                    context,
                    colorOrPath,
                    R.mipmap.weather_shadow_02,
                    binding.ivBgImg
                )
            }
        }

        transparentBgVH.transparentBgChange = { isTransparentBg ->
            isTransparentBg(isTransparentBg, binding.ivBgImg)
        }
    }

    /**
     * Saving into the bean here means every path that changes text colour, including the reset
     * above, leaves the bean matching the preview.
     */
    fun setTextColor(colorInt: Int) {
        binding.tvCity.setTextColor(colorInt)
        binding.tvDesc.setTextColor(colorInt)
        binding.tvTemperature.setTextColor(colorInt)
        binding.tvTemperatureRange.setTextColor(colorInt)
        binding.tvDate.setTextColor(colorInt)
        binding.tvTime.setTextColor(colorInt)

        widgetCustomBean.fontColor = colorInt
    }

    /**
     * bgColor 0 with no image path makes bindCustomVH and showWeatherInfoToBinding use the
     * weather-based default background.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.run {
            fontColor = Color.parseColor("#242933")
            bgColor = 0
            timeFormat = 12
        }
    }

    fun showWeatherInfoToBinding(weatherInfo: WeatherInfo) {
        binding.tvCity.text = weatherInfo.city
        binding.tvDesc.text = weatherInfo.weather
        // The decimal part is cut off, not rounded: "23.7" gives index 2, so the text is "23°";
        // "-0.5" becomes "-0°".
        if (weatherInfo.temp.contains(".")) {
            val index = weatherInfo.temp.indexOf(".")
            binding.tvTemperature.text = weatherInfo.temp.substring(0, index) + "°"
        } else {
            binding.tvTemperature.text = weatherInfo.temp + "°"
        }

        binding.tvTemperatureRange.text = "${weatherInfo.templow}°-${weatherInfo.temphigh}°"
        setWeatherImg(binding.ivWeatherImg, weatherInfo.img)
        // Only the default background follows the weather, so a chosen image or colour survives a
        // city change.
        if (widgetCustomBean.bgImagePath == null && widgetCustomBean.bgColor == 0) {
            Log.e(TAG, "showWeatherInfoToBinding: ${weatherInfo.img}" )
            setBgImageByDefaultImgRes(context, weather02BgMap(weatherInfo.img), binding.ivBgImg)
        }
    }

    /**
     * Loads the city list in the activity's lifecycle scope. A null or empty list shows a toast
     * and opens no dialog.
     */
    fun getCityWeatherInfo(cityVH: CityVH) {
        context.lifecycleScope.launch {
            val citys = WeatherUtils.getCityListInfo(context)
            if (!citys.isNullOrEmpty()) {
                //有位置权限时直接显示选择城市对话框，否则先提示申请权限
                if (XXPermissions.isGranted(
                        context,
                        arrayOf(
                            Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION
                        )
                    )
                ) {
                    // With location permission, the city picker opens directly. Otherwise the tips
                    // dialog receives both the permissions and the list, so it can continue to
                    // city selection after the request.
                    cityVH.showSelectCityDialog(context, citys)
                } else {
                    cityVH.showPermissionTipsDialog(
                        context,
                        arrayOf(
                            Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION
                        ),
                        citys
                    )
                }
            } else {
                MyToast(context, "无法获取城市信息").show()
            }
        }
    }
}

/*
 * Shows the chosen city in a list row and lets the user pick another one. A tap loads the city
 * list inside the activity's lifecycleScope. If the list is not empty, the location permissions
 * are checked: when granted, the city dialog opens; otherwise an explanation dialog comes first
 * and then the permission request, and a permanent denial leads to a settings prompt. A picked
 * city has its weather fetched, then the label, currentWeatherInfo and selectCityResult are
 * updated; a located city updates locationWeatherInfo and locationCityResult instead. The owner
 * should set cityCode, both weather fields and the callbacks before bind, because bind reads them.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.databinding.CustomItemCityBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import com.prirovio.fundesktopcomponent.widget.LocationPremissionDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import com.prirovio.fundesktopcomponent.widget.SelectCityDialog
import kotlinx.coroutines.launch

class CityVH(
    val context: WidgetCustomActivity,
    var binding: CustomItemCityBinding) : BaseViewHolder(binding.root) {
    private var allCityInfoList: ArrayList<CityInfo>? = null
    var currentWeatherInfo: WeatherInfo? = null //手动选择的城市天气信息
    var locationWeatherInfo: WeatherInfo? = null //定位城市天气信息

    var cityCode: String? = null //城市编码
    var selectCityResult: ((WeatherInfo) -> Unit)? = null
    var locationCityResult: ((WeatherInfo) -> Unit)? = null
    override fun bind() {
        // A manually chosen city wins over the located city, and the placeholder shows only when
        // both are null.
        binding.tvSelectRegion.text = currentWeatherInfo?.city ?: (locationWeatherInfo?.city ?: "选择地区")
        binding.tvSelectRegion.setOnClickListener {
            context.lifecycleScope.launch {
                // The list is fetched again on every tap and cached in the field, overwriting the
                // earlier result.
                allCityInfoList = WeatherUtils.getCityListInfo(context = context)
                allCityInfoList?.let {
                    if (it.isNotEmpty()) {
                        // The pair of permission names sits inside a one-element outer array, so
                        // permissions[0] is the pair that is later requested.
                        val permissions = arrayOf(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                        if (XXPermissions.isGranted(context, *permissions)) {
                            showSelectCityDialog(context, it)
                        } else {
                            showPermissionTipsDialog(context, permissions[0], it)
                        }
                    } else {
                        MyToast(context, "无法获取城市信息").show()
                    }
                }.run {
                    if (this == null) {
                        MyToast(context, "无法获取城市信息").show()
                    }
                }
            }
        }

        // 如果已知的城市编码，不是定位的
        if (cityCode != null) {
            context.lifecycleScope.launch {
                // Each bind with a cityCode starts a new fetch, so binding again also calls
                // selectCityResult again.
                var weatherInfo = WeatherUtils.getWeatherInfoByCity(context, cityCode!!, true)
                weatherInfo?.let {
                    binding.tvSelectRegion.text = weatherInfo.city
                    selectCityResult?.invoke(weatherInfo)
                    currentWeatherInfo = weatherInfo
                } ?: let {
                    MyToast(context, "获取天气信息失败").show()
                }
            }
        }
    }

    fun showSelectCityDialog(context: WidgetCustomActivity, allCityInfoList: ArrayList<CityInfo>?) {
        // The list must be non-null here, or !! throws; the located weather is passed in so the
        // dialog can offer it.
        val selectCityDialog = SelectCityDialog(context, allCityInfoList!!, this@CityVH.locationWeatherInfo)
        selectCityDialog.apply {
            setSelectHotCity {
                context.lifecycleScope.launch {
                    val weatherInfo = WeatherUtils.getWeatherInfoByCity(context, it, true)
                    if (weatherInfo != null) {
                        this@CityVH.binding.tvSelectRegion.text = weatherInfo.city
                        this@CityVH.selectCityResult?.invoke(weatherInfo)
                        this@CityVH.currentWeatherInfo = weatherInfo
                    } else {
                        MyToast(context, "获取天气信息失败").show()
                    }
                }
            }
            setLocationCityWeather {
                this@CityVH.binding.tvSelectRegion.text = it.city
                this@CityVH.locationWeatherInfo = it
                this@CityVH.locationCityResult?.invoke(it)
            }
            show()
        }
    }

    /**
     * The system request is made only after the user confirms the explanation dialog.
     */
    fun showPermissionTipsDialog(context: WidgetCustomActivity, permissions: Array<String>, allCityInfoList: ArrayList<CityInfo>?) {
        val permissionDialog = PermissionTipsDialog(context, "“辰光壁纸”想获取您的位置信息", "辰光壁纸需要您开启定位权限以定位你所在的城市")
        permissionDialog.show()
        permissionDialog.binding.confirmTv.setOnClickListener {
            permissionDialog.dismiss()
            XXPermissions.with(context)
                .permission(permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // A partial grant opens nothing.
                        if (allGranted) {
                            showSelectCityDialog(context, allCityInfoList)
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // A plain denial ends silently, and only a "don't ask again" denial leads
                        // to the settings prompt.
                        if (doNotAskAgain) {
                            showLocationPremissionDialog(context)
                        }
                    }
                })
        }
    }

    //显示需要定位权限提示
    fun showLocationPremissionDialog(context: WidgetCustomActivity) {
        val locationPremissionDialog = LocationPremissionDialog(context, "开启位置权限", "请允许应用获取定位的权限")
        locationPremissionDialog.binding.confirmTv.text = "去设置"
        locationPremissionDialog.binding.confirmTv.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package URI for this app opens its own details page in system settings.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
            locationPremissionDialog.dismiss()
        }
        locationPremissionDialog.show()
    }
}

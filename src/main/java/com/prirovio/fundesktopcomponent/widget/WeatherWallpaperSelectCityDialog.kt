/*
 * Lets the user pick a city for a weather wallpaper from a bottom-anchored dialog, then hands the
 * chosen city code to onConfirmSetWallpaper. A city can come from the current location, from a
 * keyword search over allCityList, or from the hot-city row. Every one of these paths goes through
 * selectCity, which stores the code and name and refreshes the label. The location path gets a
 * one-shot fix in getLocationToLoadWeather and caches the coordinates as strings.
 * getLocationWeatherInfo then resolves them to a WeatherInfo inside the activity's lifecycleScope.
 */
package com.prirovio.fundesktopcomponent.widget

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.DialogSelectCityWeatherWallpaperBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.util.WeatherUtils
import io.nlopez.smartlocation.SmartLocation
import kotlinx.coroutines.launch

class WeatherWallpaperSelectCityDialog(
    private val activity: BaseActivity,
    private val allCityList: ArrayList<CityInfo>,
    private var locationWeatherInfo: WeatherInfo?,
    private val showVipBadge: Boolean = false
) :
    Dialog(activity) {
    private val binding = DialogSelectCityWeatherWallpaperBinding.inflate(layoutInflater)
    /**
     * Search results: the watcher clears and refills this list in place rather than reassigning
     * it, and afterwards only notifies the adapter built from it.
     */
    private var cityInfoList = ArrayList<CityInfo>()
    private var selectCityAdapter: SelectCityAdapter? = null
    /**
     * Called only with a non-blank code on confirm; the dialog dismisses even when this is null.
     */
    var onConfirmSetWallpaper: ((String) -> Unit)? = null
    private var selectedCityCode: String? = null
    private var selectedCityName: String? = null
    /**
     * Created on the first location request and reused, so dismiss has a control to stop.
     */
    private var locationControl: SmartLocation.LocationControl? = null


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val window = window!!
        val layoutParams = window.attributes
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        window.setBackgroundDrawableResource(android.R.color.transparent) // 去除白色间距
        setCanceledOnTouchOutside(true) // 点击边缘是否隐藏
        binding.ivVip.visibility = if (showVipBadge) View.VISIBLE else View.GONE
        updateSelectedCityUi()
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.llSetWallpaper.setOnClickListener {
            val cityCode = selectedCityCode
            if (cityCode.isNullOrBlank()) {
                MyToast(activity, "请选择城市").show()
                return@setOnClickListener
            }
            onConfirmSetWallpaper?.invoke(cityCode)
            dismiss()
        }

        // A known location is preselected at once; otherwise a fix starts, and its result
        // preselects only if the user hasn't picked a city by then.
        if (locationWeatherInfo == null) {
            getLocationToLoadWeather()
        } else {
            binding.tvCurrentLocation.text = "当前定位：${locationWeatherInfo?.city}"
            selectCity(locationWeatherInfo!!.citycode, locationWeatherInfo!!.city)
        }
        // Reuses cached coordinates when both exist, so a retry re-queries the weather lookup
        // without waiting for a new fix.
        binding.tvReLocation.setOnClickListener {
            val lat = latitude
            val lng = longitude
            if (lat != null && lng != null) {
                getLocationWeatherInfo(lat, lng)
            } else {
                getLocationToLoadWeather()
            }
        }
        binding.tvCurrentLocation.setOnClickListener {
            val currentLocationWeather = locationWeatherInfo
            if (currentLocationWeather == null) {
                MyToast(activity, "当前定位失败").show()
                return@setOnClickListener
            }
            selectCity(currentLocationWeather.citycode, currentLocationWeather.city)
        }
        binding.edtCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            // 文本变化时调用
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // 刷新城市列表
            override fun afterTextChanged(s: Editable?) {
                // Each city whose name contains the keyword is added, then the whole list is
                // scanned again for its relatives.
                val keyword = s.toString()
                if (keyword.isNotEmpty()) {
                    cityInfoList.clear()
                    for (city in allCityList) {
                        if (city.city.contains(keyword)) {
                            cityInfoList.add(city)

                            // Example: matching A (cityid 5, parentid 1) adds A. An entry with
                            // cityid 1 is skipped because its parentid is 0. An entry with
                            // parentid 5 is added as a copy named "A" plus a space plus its own
                            // name.
                            for (city2 in allCityList) {
                                // 第三级城市通过parentid关联查询
                                if (city.parentid == city2.cityid && city2.parentid != 0) {
                                    cityInfoList.add(city2)
                                }

                                // 重新编辑相同名称
                                if (city.cityid == city2.parentid) {
                                    // The copy keeps the child's code but prefixes the parent's
                                    // name, so children with the same name can be told apart.
                                    cityInfoList.add(city2.copy(city = city.city + " " + city2.city))
                                }
                            }
                        }
                    }
                    binding.rvSearchCityList.visibility =
                        if (cityInfoList.isEmpty()) View.GONE else View.VISIBLE
                    selectCityAdapter?.notifyDataSetChanged()
                } else {
                    // An empty keyword only hides the list; cityInfoList keeps the old results
                    // until the next non-empty search.
                    binding.rvSearchCityList.visibility = View.GONE
                }
            }
        })
        binding.rvSearchCityList.layoutManager = LinearLayoutManager(activity)
        // Built after the watcher is registered, which is why the watcher calls the adapter
        // null-safely.
        selectCityAdapter = SelectCityAdapter(cityInfoList)
        // Clearing the field also reaches afterTextChanged with an empty keyword, which hides the
        // list as well.
        selectCityAdapter?.onItemClickListener = {
            selectCity(it.citycode, it.city)
            binding.edtCity.setText("")
            binding.rvSearchCityList.visibility = View.GONE
        }
        binding.rvSearchCityList.adapter = selectCityAdapter
        binding.rvSearchCityList.addItemDecoration(SelectCityRVItemDecoration())

        // Each hot city passes a fixed code and display name, which selectCity stores unchanged.
        binding.tvBeijing.bindHotCity("101010100", "北京")
        binding.tvShanghai.bindHotCity("101020100", "上海")
        binding.tvShenzhen.bindHotCity("101280601", "深圳")
        binding.tvGuangzhou.bindHotCity("101280101", "广州")
        binding.tvChengdu.bindHotCity("101270101", "成都")
        binding.tvHangzhou.bindHotCity("101210101", "杭州")
        binding.tvWuhan.bindHotCity("101200101", "武汉")
        binding.tvSuzhou.bindHotCity("101190401", "苏州")
        binding.tvNanjing.bindHotCity("101190101", "南京")
    }

    private fun View.bindHotCity(cityCode: String, cityName: String) {
        setOnClickListener {
            selectCity(cityCode, cityName)
        }
    }

    private fun selectCity(cityCode: String, cityName: String) {
        selectedCityCode = cityCode
        selectedCityName = cityName
        updateSelectedCityUi()
    }

    private fun updateSelectedCityUi() {
        val cityName = selectedCityName
        // A null or blank name shows the unselected placeholder.
        binding.tvSelectedCity.text = if (cityName.isNullOrBlank()) {
            "已选择城市：未选择"
        } else {
            "已选择城市：$cityName"
        }
    }

    /**
     * Coordinates from the last fix; both stay null until a fix arrives.
     */
    private var latitude: String? = null
    private var longitude: String? = null

    // 从系统获取经纬度后加载天气
    private fun getLocationToLoadWeather() {
        val locationManager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Only the GPS provider is checked; when it is off, the lookup stops with the failure
        // text.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            binding.tvCurrentLocation.text = "定位失败"
            return
        }
        // Continues when either fine or coarse location is granted; the permissions are requested
        // only when both are missing.
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            binding.tvCurrentLocation.text = "定位失败"
            // No callback is passed and the method returns, so after granting, the user must tap
            // re-locate to start a fix.
            ApplyPermissionHelper().checkPermission(
                activity, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), null
            )
            return

        }
        if (locationControl == null) {
            locationControl = SmartLocation.with(activity).location().oneFix()
        }

        locationControl?.start {
            latitude = it.latitude.toString()
            longitude = it.longitude.toString()
            Log.e("TAG", "latitude: $latitude    longitude: $longitude")
            // Each fix overwrites the cached coordinates before the weather lookup runs.
            latitude?.let { lat ->
                longitude?.let { lng ->
                    getLocationWeatherInfo(lat, lng)
                }
            }
        }
    }

    private fun getLocationWeatherInfo(latitude: String, longitude: String) {
        // The button label doubles as the in-flight flag: while it reads the locating text,
        // further requests only show a toast.
        if (binding.tvReLocation.text == "定位中...") {
            MyToast(activity, "正在定位中...").show()
            return
        }
        // The coroutine runs in the activity's lifecycleScope, so it can finish after the dialog
        // is dismissed. Each outcome, including a thrown error, restores the retry label.
        binding.tvReLocation.text = "定位中..."
        // 按经纬度查询天气
        activity.lifecycleScope.launch {
            try {
                val cityCodeData =
                    WeatherUtils.loadWeatherInfoByLocation(activity, latitude, longitude)
                binding.tvReLocation.text = "重新定位"
                if (cityCodeData != null) {
                    binding.tvCurrentLocation.text = "当前定位：${cityCodeData.city}"
                    locationWeatherInfo = cityCodeData
                    // A location result never overrides a city the user has already chosen.
                    if (selectedCityCode.isNullOrBlank()) {
                        selectCity(cityCodeData.citycode, cityCodeData.city)
                    }
                } else {
                    // A null result keeps the previous locationWeatherInfo and changes only the
                    // label.
                    binding.tvCurrentLocation.text = "定位失败"
                }
            } catch (t: Throwable) {
                binding.tvReLocation.text = "重新定位"
                binding.tvCurrentLocation.text = "定位失败"

            }
        }
    }

    override fun dismiss() {
        // Stops a pending fix before the dialog closes.
        locationControl?.stop()
        super.dismiss()
    }
}

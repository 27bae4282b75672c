package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.DialogSelectCityBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo

/**
 * 组件天气城市选择：热门城市、搜索、当前定位城市
 */
class SelectCityDialog(
    activity: BaseActivity,
    private val allCityList: ArrayList<CityInfo>,
    private val locationWeatherInfo: WeatherInfo?,
) : Dialog(activity) {
    private val binding = DialogSelectCityBinding.inflate(layoutInflater)
    private var selectHotCity: ((String) -> Unit)? = null
    private var locationCityWeather: ((WeatherInfo) -> Unit)? = null
    private val searchList = ArrayList<CityInfo>()
    private val adapter = SelectCityAdapter(searchList)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
            it.attributes = lp
        }
        binding.tvCurrentLocation.text = locationWeatherInfo?.let { "当前定位：${it.city}" } ?: "当前定位：未知"
        binding.tvCurrentLocation.setOnClickListener {
            locationWeatherInfo?.let {
                locationCityWeather?.invoke(it)
                dismiss()
            }
        }
        bindHot(binding.tvBeijing, "101010100")
        bindHot(binding.tvShanghai, "101020100")
        bindHot(binding.tvGuangzhou, "101280101")
        bindHot(binding.tvShenzhen, "101280601")
        bindHot(binding.tvHangzhou, "101210101")
        binding.rvSearchCityList.layoutManager = LinearLayoutManager(context)
        binding.rvSearchCityList.adapter = adapter
        adapter.onItemClickListener = {
            selectHotCity?.invoke(it.citycode)
            dismiss()
        }
        binding.edtCity.doAfterTextChanged { s ->
            val key = s?.toString()?.trim() ?: ""
            searchList.clear()
            if (key.isNotEmpty()) searchList.addAll(allCityList.filter { it.city.contains(key) && it.citycode.isNotEmpty() })
            binding.rvSearchCityList.visibility = if (searchList.isEmpty()) View.GONE else View.VISIBLE
            adapter.notifyDataSetChanged()
        }
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    private fun bindHot(view: TextView, cityCode: String) {
        view.setOnClickListener {
            selectHotCity?.invoke(cityCode)
            dismiss()
        }
    }

    fun setSelectHotCity(listener: (String) -> Unit) {
        selectHotCity = listener
    }

    fun setLocationCityWeather(listener: (WeatherInfo) -> Unit) {
        locationCityWeather = listener
    }
}

/*
 * Loads the widget page's data through the shared API service and publishes it as LiveData: banner
 * items, the widget catalog, a load state, a refresh-done signal and one widget's detail. Each
 * call launches in viewModelScope, runs the request on the IO dispatcher, and sets LiveData back
 * on the main thread. Pending work is cancelled together with the ViewModel.
 */
package com.prirovio.fundesktopcomponent.deskComponent.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.UnknownHostException

/**
 * 组件页数据：顶部横幅、组件分类（含组件列表）、单个组件详情。
 * loadState：1 成功，2 网络不可用，3 其他失败
 */
class WidgetViewModel(application: Application) : AndroidViewModel(application) {
    private val _topAreaList = MutableLiveData<List<TitleItem>?>()
    val topAreaList: LiveData<List<TitleItem>?> = _topAreaList

    private val _widgetList = MutableLiveData<List<TitleItem>?>()
    val widgetList: LiveData<List<TitleItem>?> = _widgetList

    private val _loadState = MutableLiveData<Int?>()
    val loadState: LiveData<Int?> = _loadState

    private val _refreshFinish = MutableLiveData<Boolean>()
    val refreshFinish: LiveData<Boolean> = _refreshFinish

    private val _widgetDetailsList = MutableLiveData<List<WidgetsBean>?>()
    val widgetDetailsList: LiveData<List<WidgetsBean>?> = _widgetDetailsList

    /**
     * This is a getter, so every request fetches the service from the RetrofitClient singleton
     * again.
     */
    private val apiService get() = RetrofitClient.getInstance().apiService

    fun getTopAreaList_2() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { apiService.getCatalogList("component_top") }
                // A failed response or an exception leaves the banner list unchanged, with nothing
                // reported to observers.
                if (result.success) _topAreaList.value = result.result.childrenList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 首次加载与重试
    fun getWidgetData() = loadCatalogs(false)

    // 下拉刷新
    fun getWidgetCatalogList() = loadCatalogs(true)

    /**
     * refreshFinish is set in finally and only for refresh calls, so the refresh indicator stops
     * on success and on failure alike; loadState is set on every path.
     */
    private fun loadCatalogs(refresh: Boolean) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { apiService.getCatalogList("component") }
                if (result.success) {
                    _widgetList.value = result.result.childrenList
                    _loadState.value = 1
                } else {
                    _loadState.value = 3
                }
            } catch (e: UnknownHostException) {
                _loadState.value = 2
            } catch (e: java.io.IOException) {
                _loadState.value = 2
            } catch (e: Exception) {
                _loadState.value = 3
            } finally {
                if (refresh) _refreshFinish.value = true
            }
        }
    }

    fun getWidgetDetail(id: String) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { apiService.getComponentDetails(id, 1) }
                // The single result is wrapped in a one-item list; failure posts null, so
                // observers still learn that the request ended.
                _widgetDetailsList.value = if (result.success) listOf(result.result) else null
            } catch (e: Exception) {
                e.printStackTrace()
                _widgetDetailsList.value = null
            }
        }
    }
}

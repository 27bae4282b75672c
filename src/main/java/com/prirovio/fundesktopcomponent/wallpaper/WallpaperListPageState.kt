/*
 * Holds the mutable state of one paged wallpaper list: the accumulated items, the latest page
 * result, the running load Job, and the loading and failure flags. uiTick is a LiveData counter
 * that observers watch to know when to redraw.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import androidx.lifecycle.MutableLiveData

import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult

import kotlinx.coroutines.Job

class WallpaperListPageState {
    val wallpaperList: ArrayList<WallpaperBean> = ArrayList()
    var currentPageData: WallpaperResult? = null
    var job: Job? = null
    var loading: Boolean = false
    var hasLoadedSuccess: Boolean = false
    var loadFailed: Boolean = false
    var errorToast: String? = null
    var fromPullRefresh: Boolean = false
    var lastChange: ListChange = ListChange.Idle
    var resetAdsOnNextBind: Boolean = false
    val uiTick = MutableLiveData(0)

    fun notifyUi() {
        // A null value counts as 0. MutableLiveData.value must be set on the main thread, so this
        // must be called from it.
        uiTick.value = (uiTick.value ?: 0) + 1
    }
}

/*
 * Loads a catalog list and, for each catalog, a paged wallpaper list from the API service. Each
 * catalog's list state lives in a WallpaperListPageState that is created on first access.
 * loadCatalogs fills catalogs and signals through two LiveData flags. ensureFirstPage, refresh and
 * loadMore all go through fetch, which runs the network call on the IO dispatcher and records the
 * result, the kind of change and any error toast before calling notifyUi. applyFavorite edits
 * favorite flags in lists that are already loaded, in place.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperCatalogStoreViewModel : ViewModel() {
    val catalogs = ArrayList<TitleItem>()
    val catalogsReady = MutableLiveData<Boolean>()
    val catalogLoadFailed = MutableLiveData<Boolean>()
    var currentCatalogId: String? = null
    var isStaticList: Boolean = false

    /**
     * Keyed by catalog id. Entries are never removed here, so a catalog's list and paging position
     * survive switching between catalogs.
     */
    private val pages = HashMap<String, WallpaperListPageState>()

    fun page(catalogId: String): WallpaperListPageState =
        pages.getOrPut(catalogId) { WallpaperListPageState() }

    fun loadCatalogs(styleCode: String) {
        viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getCatalogList(styleCode)
                }
                // On success the list is replaced as a whole. A failed attempt raises the failure
                // flag only when there is nothing from an earlier success to show.
                if (response.success) {
                    catalogs.clear()
                    response.result?.childrenList?.let { catalogs.addAll(it) }
                    catalogLoadFailed.value = false
                    catalogsReady.value = true
                } else {
                    catalogLoadFailed.value = catalogs.isEmpty()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                catalogLoadFailed.value = catalogs.isEmpty()
            }
        }
    }

    fun ensureFirstPage(catalogId: String) {
        val state = page(catalogId)
        // Skips catalogs that already hold data or have a request in flight, so repeated calls
        // cost no extra request.
        if (!state.hasLoadedSuccess && !state.loading) {
            fetch(catalogId = catalogId, pageNum = 1, reset = true, fromPullRefresh = false)
        }
    }

    fun refresh(catalogId: String) {
        // Pull refresh always restarts from page 1, even if a first-page or load-more request is
        // still running.
        page(catalogId).job?.cancel()
        fetch(catalogId = catalogId, pageNum = 1, reset = true, fromPullRefresh = true)
    }

    fun loadMore(catalogId: String) {
        val state = page(catalogId)
        val pageData = state.currentPageData ?: return
        // For example, pageNum 2 of pages 5 requests page 3, while pageNum 5 of 5 does nothing. A
        // missing first page or a failed first load also blocks paging.
        if (state.loading || !state.hasLoadedSuccess || pageData.pageNum >= pageData.pages) return
        fetch(catalogId = catalogId, pageNum = pageData.pageNum + 1, reset = false, fromPullRefresh = false)
    }

    fun applyFavorite(collectType: Int, eventType: Int, position: Int, collect: Int, id: String?) {
        // Events whose type differs from collectType are ignored.
        if (eventType != collectType) return
        val favorite = collect == 1
        // With an id, every catalog's loaded list is searched, since the same wallpaper may appear
        // in several of them. Only pages that actually changed are notified.
        if (!id.isNullOrEmpty()) {
            pages.forEach { (_, state) ->
                var changed = false
                state.wallpaperList.forEach { item ->
                    if (item.id == id) {
                        item.isFavorite = favorite
                        changed = true
                    }
                }
                if (changed) {
                    state.lastChange = ListChange.Favorite
                    state.notifyUi()
                }
            }
            return
        }

        // Without an id, position is an index into the current catalog's list, and an out-of-range
        // position is ignored.
        val state = currentCatalogId?.let { pages[it] } ?: return
        if (position in state.wallpaperList.indices) {
            state.wallpaperList[position].isFavorite = favorite
            state.lastChange = ListChange.Favorite
            state.notifyUi()
        }
    }

    private fun fetch(catalogId: String, pageNum: Int, reset: Boolean, fromPullRefresh: Boolean) {
        val state = page(catalogId)
        // Only one request per catalog runs at a time. The previous one is cancelled before the
        // new loading state is published.
        state.job?.cancel()
        state.loading = true
        state.fromPullRefresh = fromPullRefresh
        state.loadFailed = false
        state.notifyUi()

        state.job = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getWallpaperList(catalogId, pageNum)
                }
                val wallpaperPage = response.result
                if (response.success && wallpaperPage != null) {
                    state.currentPageData = wallpaperPage
                    // A reset load replaces the list and records whether ads should be rebound on
                    // the next bind. Later pages are appended.
                    if (reset) {
                        state.wallpaperList.clear()
                        wallpaperPage.records?.let { state.wallpaperList.addAll(it) }
                        applyHuaweiFreeTag(catalogId, state.wallpaperList)
                        state.resetAdsOnNextBind = fromPullRefresh
                        state.lastChange = if (fromPullRefresh) ListChange.Refresh else ListChange.First
                        state.errorToast = null
                    } else {
                        wallpaperPage.records?.let { state.wallpaperList.addAll(it) }
                        state.lastChange = ListChange.More
                    }
                    state.hasLoadedSuccess = true
                    state.loadFailed = false
                } else {
                    // Once any page has loaded, a failure keeps the existing list and reports only
                    // through errorToast.
                    state.loadFailed = !state.hasLoadedSuccess
                    state.lastChange = ListChange.Error
                    state.errorToast = "数据加载失败，请稍后重试"
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                state.loadFailed = !state.hasLoadedSuccess
                state.lastChange = ListChange.Error
                state.errorToast = if (e is UnknownHostException) {
                    "数据加载失败，请检查网络"
                } else {
                    "数据加载失败，请稍后重试"
                }
            } finally {
                // Only the latest job clears loading, so a cancelled earlier job finishing late
                // cannot mark its replacement as done. errorToast is cleared after notifying so
                // the message is shown once.
                if (state.job === coroutineContext[Job]) {
                    state.loading = false
                    state.fromPullRefresh = false
                    state.notifyUi()
                    state.errorToast = null
                }
            }
        }
    }

    // On the Huawei channel, the first wallpaper of the free catalog gets user range 0.
    private fun applyHuaweiFreeTag(catalogId: String, list: ArrayList<WallpaperBean>) {
        // Called only after a reset load, so only the first item of page 1 can be changed.
        if (!isStaticList) return
        if (catalogId != HUAWEI_FREE_CATALOG_ID) return
        if (Constant.sourceChannel != "huawei") return
        if (list.isNotEmpty()) list[0].userRange = 0
    }

    companion object {
        private const val HUAWEI_FREE_CATALOG_ID = "1904446363983507457"
    }
}

/*
 * Holds the search screen's state in LiveData and drives paged resource searches. search trims the
 * keyword, records it in history, bumps a sequence number and cancels the running job before it
 * requests page 1. Each coroutine compares its captured sequence with requestSeq, so a stale
 * response is dropped. applyFirstPage stores the page objects for each resource type; for a
 * single-type tab with more results it calls loadMore at once, and appendPage adds that page's
 * items to the list. request calls the API on the IO dispatcher and sends every failure through
 * fail, which posts an error state.
 */
package com.prirovio.fundesktopcomponent.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchRequest
import com.prirovio.fundesktopcomponent.search.bean.AppSearchFeature
import com.prirovio.fundesktopcomponent.search.bean.ResourceSearchPage
import com.prirovio.fundesktopcomponent.search.bean.SearchKeywordConfig
import com.prirovio.fundesktopcomponent.search.bean.SearchMappedResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search state 统一入口：关键字配置、搜索请求、Tab 切换、加载更多和错误状态都在这里处理。
 */
class ResourceSearchViewModel : ViewModel() {

    /**
     * Immutable snapshot of the screen; each update replaces it with a copy or a new instance.
     */
    data class UiState(
        val loading: Boolean = false,
        val loadingMore: Boolean = false,
        val keyword: String = "",
        val tab: String = "ALL",
        val dynamic: List<WallpaperBean> = emptyList(),
        val staticWallpapers: List<WallpaperBean> = emptyList(),
        val widgets: List<WidgetsBean> = emptyList(),
        val features: List<AppSearchFeature> = emptyList(),
        val hasMore: Boolean = false,
        val error: String? = null,
        val searched: Boolean = false
    ) {
        /**
         * True only when all four result lists are empty; the flags and the error are ignored.
         */
        fun isEmpty(): Boolean =
            dynamic.isEmpty() && staticWallpapers.isEmpty() && widgets.isEmpty() && features.isEmpty()
    }

    private val _state = MutableLiveData(UiState())
    val state: LiveData<UiState> = _state

    private val _keywordConfig = MutableLiveData<SearchKeywordConfig?>()
    val keywordConfig: LiveData<SearchKeywordConfig?> = _keywordConfig

    /**
     * Search cancels this coroutine before it starts a new request.
     */
    private var job: Job? = null
    /**
     * Each search raises this once. loadMore captures it without raising it, so a page load is
     * discarded if a new search starts in the meantime.
     */
    private var requestSeq = 0
    /**
     * Reset to 1 on each search and advanced only after a next page arrives.
     */
    private var currentPageNo = 1
    /**
     * Page data kept per resource type. The first page replaces all three; appendPage replaces
     * only the one for the active tab. hasMoreForTab reads them.
     */
    private var dynamicPage: ResourceSearchPage<*> = ResourceSearchPage<Any>()
    private var staticPage: ResourceSearchPage<*> = ResourceSearchPage<Any>()
    private var widgetPage: ResourceSearchPage<*> = ResourceSearchPage<Any>()

    /**
     * 加载推荐词配置。
     */
    fun loadKeywordConfig() {
        // viewModelScope runs on the main dispatcher, so the value is set directly rather than
        // posted.
        viewModelScope.launch {
            _keywordConfig.value = SearchKeywordConfigFetcher.fetch()
        }
    }

    /**
     * 提交新关键字：写历史、重置分页并拉取第一页结果。
     */
    fun search(keyword: String, tab: String = "ALL") {
        val value = keyword.trim()
        // Blank input leaves history, state and the running job untouched.
        if (value.isEmpty()) return

        ResourceSearchHistoryStore.add(value)
        // Example: if requestSeq was 3, this search captures 4; a late response from search 3 then
        // fails the check below and is dropped.
        val seq = ++requestSeq
        currentPageNo = 1
        job?.cancel()
        // Lists from the previous search stay visible while loading; applyFirstPage replaces the
        // whole state.
        _state.value = (_state.value ?: UiState()).copy(
            loading = true,
            loadingMore = false,
            keyword = value,
            tab = tab,
            error = null,
            searched = true
        )

        job = viewModelScope.launch {
            // Null means request has already reported an error through fail.
            val mapped = request(value, tab, pageNo = 1) ?: return@launch
            if (seq != requestSeq) return@launch
            applyFirstPage(mapped, tab)
        }
    }

    /**
     * 切换资源分类 Tab；用当前关键字重新搜索对应 resourceType。
     */
    fun switchTab(tab: String) {
        val current = _state.value ?: return
        // Searches again only when a keyword has been searched and the tab really changes; the
        // keyword is added to history again.
        if (!current.searched || current.keyword.isBlank() || current.tab == tab) return
        search(current.keyword, tab)
    }

    /**
     * 加载更多当前激活 Tab 的结果；动态/静态/桌面各自使用独立分页状态。
     */
    fun loadMore() {
        val current = _state.value ?: return
        // These guards keep to one page request at a time and block paging while the first page
        // loads or when nothing is left.
        if (!current.searched || current.loading || current.loadingMore || !current.hasMore) return
        if (current.tab == "ALL") return

        // Example: after page 1 of STATIC, pageNo is 2; currentPageNo becomes 2 only once that
        // page is applied, so a failed load asks for page 2 again.
        val pageNo = currentPageNo + 1
        val seq = requestSeq
        // appendPage builds on this captured snapshot, so state changes made before the response
        // arrives are overwritten.
        _state.value = current.copy(loadingMore = true, error = null)

        job = viewModelScope.launch {
            val mapped = request(current.keyword, current.tab, pageNo) ?: return@launch
            if (seq != requestSeq) return@launch
            currentPageNo = pageNo
            appendPage(current, mapped)
        }
    }

    private fun applyFirstPage(mapped: SearchMappedResult, tab: String) {
        currentPageNo = 1
        dynamicPage = mapped.dynamicPage
        staticPage = mapped.staticPage
        widgetPage = mapped.widgetPage
        // Must run after the page fields above are replaced, because hasMoreForTab reads them.
        val hasMore = hasMoreForTab(tab)

        _state.value = UiState(
            keyword = mapped.keyword.ifBlank { _state.value?.keyword.orEmpty() },
            tab = tab,
            dynamic = mapped.dynamic,
            staticWallpapers = mapped.staticWallpapers,
            widgets = mapped.widgets,
            features = mapped.features,
            hasMore = hasMore,
            searched = true
        )

        // The new state already has loading false, so loadMore's guards pass; a DYNAMIC tab with
        // more results asks for page 2 at once.
        if (hasMore && tab != "ALL") {
            loadMore()
        }
    }

    private fun appendPage(current: UiState, mapped: SearchMappedResult) {
        // Appends only the active tab's list and works out hasMore from that tab's page and page
        // size; any other tab just clears loadingMore.
        when (current.tab) {
            "DYNAMIC" -> {
                dynamicPage = mapped.dynamicPage
                current.copy(
                    loadingMore = false,
                    dynamic = current.dynamic + mapped.dynamic,
                    hasMore = mapped.dynamicPage.hasMore(pageSizeOf(current.tab))
                ).also { _state.value = it }
            }
            "STATIC" -> {
                staticPage = mapped.staticPage
                current.copy(
                    loadingMore = false,
                    staticWallpapers = current.staticWallpapers + mapped.staticWallpapers,
                    hasMore = mapped.staticPage.hasMore(pageSizeOf(current.tab))
                ).also { _state.value = it }
            }
            "DESKTOP" -> {
                widgetPage = mapped.widgetPage
                current.copy(
                    loadingMore = false,
                    widgets = current.widgets + mapped.widgets,
                    hasMore = mapped.widgetPage.hasMore(pageSizeOf(current.tab))
                ).also { _state.value = it }
            }
            else -> {
                _state.value = current.copy(loadingMore = false)
            }
        }
    }

    /**
     * ALL and unknown tabs give false, which also stops loadMore for them.
     */
    private fun hasMoreForTab(tab: String): Boolean {
        return when (tab) {
            "DYNAMIC" -> dynamicPage.hasMore(pageSizeOf(tab))
            "STATIC" -> staticPage.hasMore(pageSizeOf(tab))
            "DESKTOP" -> widgetPage.hasMore(pageSizeOf(tab))
            else -> false
        }
    }

    private suspend fun request(keyword: String, tab: String, pageNo: Int): SearchMappedResult? {
        // The keyword is cut to 50 characters; ALL sends no page number or size.
        val request = AppResourceSearchRequest(
            appCode = "YOUR_APP_KEY",
            keyword = keyword.take(50),
            tab = tab,
            pageNo = if ("ALL" == tab) null else pageNo,
            pageSize = if ("ALL" == tab) null else pageSizeOf(tab)
        )
        // The CancellationException is rethrown, so when a newer search cancels the job, the
        // coroutine ends without showing an error.
        return try {
            val response = withContext(Dispatchers.IO) {
                RetrofitClient.getInstance().apiService.searchAppResources(request)
            }
            // Both the success flag and code 200 are required; a blank message falls back to the
            // default text.
            if (!response.success || response.code != 200) {
                fail(response.message.ifBlank { "搜索失败" })
                return null
            }
            // A result that throws on access is treated like a null result.
            val result = runCatching { response.result }.getOrNull()
                ?: run {
                    fail("搜索失败")
                    return null
                }
            ResourceSearchMapper.map(result)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: UnknownHostException) {
            fail("网络异常，请检查网络")
            null
        } catch (e: Exception) {
            fail(e.message?.takeIf { it.isNotBlank() } ?: "搜索失败")
            null
        }
    }

    /**
     * postValue applies later, so a read of _state.value straight after this call still returns
     * the old state.
     */
    private fun fail(message: String) {
        val current = _state.value ?: UiState()
        _state.postValue(current.copy(
            loading = false,
            loadingMore = false,
            error = message,
            searched = true
        ))
    }

    /**
     * DESKTOP pages hold 6 items and other tabs 9; the same size goes into the request and into
     * hasMore.
     */
    private fun pageSizeOf(tab: String): Int = when (tab) {
        "DESKTOP" -> 6
        else -> 9
    }
}

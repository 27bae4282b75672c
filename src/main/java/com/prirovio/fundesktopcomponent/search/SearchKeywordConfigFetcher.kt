/*
 * Loads the search keyword config once per process and shares it between callers. fetch returns
 * the cached value when there is one; otherwise it calls the API on the IO dispatcher and keeps a
 * sanitized successful result. An unsuccessful response or an exception returns null and caches
 * nothing. setupHomeFlipper fills a flipper within the fragment's view lifecycle, and
 * syncHomeFlipper starts or stops it from the fragment's hidden and resumed state.
 */
package com.prirovio.fundesktopcomponent.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.search.bean.SearchKeywordConfig
import com.prirovio.fundesktopcomponent.util.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索推荐词配置：搜索框轮播词与“大家都在搜”。成功取到后在进程内缓存，首页两个 Tab 与搜索页共用。
 */
object SearchKeywordConfigFetcher {
    private const val TAG = "SearchKeywordConfig"

    /**
     * Volatile so a value cached on one thread is seen by the others; two concurrent first calls
     * can still both send a request.
     */
    @Volatile
    private var cached: SearchKeywordConfig? = null

    /** 失败返回 null，下次调用重新请求 */
    suspend fun fetch(): SearchKeywordConfig? {
        cached?.let { return it }
        return try {
            val response = withContext(Dispatchers.IO) {
                RetrofitClient.getInstance().apiService.getSearchKeywordConfig()
            }
            if (response.success) {
                // Only the sanitized result of a successful response is cached.
                response.result.sanitize().also { cached = it }
            } else {
                L.e(TAG, "fetch 失败 message=${response.message}")
                null
            }
        } catch (e: Exception) {
            L.e(TAG, "fetch 异常: ${e.message}")
            null
        }
    }

    /** 首页搜索框：取到配置后填充轮播词并按页面状态开始/停止轮播 */
    fun setupHomeFlipper(fragment: Fragment, flipper: SearchHintFlipper) {
        // Runs in the view lifecycle scope, so it is cancelled when the fragment's view is
        // destroyed; a null config leaves the flipper unbound.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val config = fetch() ?: return@launch
            flipper.bind(config.boxWords())
            syncHomeFlipper(fragment, flipper)
        }
    }

    /** 页面不可见（隐藏或未 resume）时停止轮播，可见时恢复 */
    fun syncHomeFlipper(fragment: Fragment, flipper: SearchHintFlipper) {
        if (fragment.isHidden || !fragment.isResumed) {
            flipper.stopFlipping()
        } else {
            // Treats the input as empty: the flipper becomes visible and flips if it holds two or
            // more words.
            flipper.syncWithInput(false)
        }
    }
}

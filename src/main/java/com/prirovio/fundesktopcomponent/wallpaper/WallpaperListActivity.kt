/*
 * Shows a three-column grid of wallpapers for the id and title passed in the launching Intent,
 * loading them ten at a time from the API. getWallpaperList launches a lifecycle-scoped coroutine
 * that fetches the page held in page. It then replaces or extends wallpaperList, the same list
 * instance the adapter reads. The scroll listener asks for the next page when the adapter calls
 * for it and the last response reports more pages, while pull-to-refresh cancels the running job
 * and restarts at page one. Tapping an item opens WallpaperDetailActivity with the loaded list and
 * paging state.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.SceneInterstitialHelper
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityWallpaperListBinding
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperListActivity : BaseActivity() {
    private lateinit var binding: ActivityWallpaperListBinding
    var page: Int = 1
    var id: String? = ""
    /**
     * Metadata of the last successful response; while it is null the scroll listener never pages.
     */
    private var currentPageData: WallpaperResult? = null
    var currentJob: Job? = null
    private var wallpaperAdapter: WallpaperAdapter? = null
    private var kingKongInterstitialRequested = false

    private val wallpaperList = ArrayList<WallpaperBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityWallpaperListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListener()
        val title = intent.getStringExtra("title")
        binding.titleTv.text = title ?: "详情"
        id = intent.getStringExtra("id")
        initRefresh()
        initAdapter()
        getWallpaperList()
        // Posting delays the interstitial until the root view has been attached and onCreate has
        // returned.
        binding.root.post {
            showKingKongInterstitial()
        }
    }

    private fun showKingKongInterstitial() {
        // The posted call may run late, so it is skipped for a finishing or destroyed activity.
        // The flag limits it to one request per activity instance.
        if (kingKongInterstitialRequested || isFinishing || isDestroyed) {
            return
        }
        kingKongInterstitialRequested = true
        SceneInterstitialHelper.show(
            this,
            AdScene.KONG_KONG_INTERSTITIAL.value,
            lifecycleScope
        )
    }

    override fun onDestroy() {
        wallpaperAdapter?.releaseAds()
        super.onDestroy()
    }

    private fun getWallpaperList() {
        // The page is captured at launch, so a later change to page cannot alter this request.
        val requestPage = page
        currentJob = lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance()
                        .apiService
                        .getWallpaperList(id.orEmpty(), requestPage, 10)
                }
                // On an unsuccessful response or an exception, the list and the adapter are left
                // as they were.
                if (response.success == true) {
                    currentPageData = response.result
                    if (requestPage == 1) {
                        wallpaperList.clear()
                        // Page one replaces the whole list, and the empty-state layout appears
                        // only when that first page has no records.
                        response.result.records?.let { wallpaperList.addAll(it) }
                        wallpaperAdapter?.onWallpapersReset()
                        binding.noResultLayout.isVisible =
                            wallpaperList.isEmpty()
                    } else {
                        // A later page with null records leaves the list untouched and does not
                        // notify the adapter.
                        response.result.records?.let {
                            wallpaperList.addAll(it)
                            wallpaperAdapter?.onWallpapersChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Clears the spinner whether the request succeeds, fails or is cancelled.
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun initAdapter() {
        val layoutManager = GridLayoutManager(this, 3)
        binding.rvContent.layoutManager = layoutManager
        // The adapter holds this same ArrayList, so each change to it is followed by an
        // onWallpapers* notification.
        wallpaperAdapter = WallpaperAdapter(this, wallpaperList, 9)
        layoutManager.spanSizeLookup = wallpaperAdapter!!.createSpanSizeLookup()
        binding.rvContent.adapter = wallpaperAdapter
        binding.rvContent.itemAnimator = null
        wallpaperAdapter?.setOnItemClickFunction { position ->
            val intent = Intent(this, WallpaperDetailActivity::class.java)
            intent.putExtra("isHomePage", true)
            intent.putExtra("id", id)
            intent.putExtra("currentPosition", position)
            // The detail screen receives the clicked position, the loaded list and the last page
            // metadata.
            intent.putExtra("currentPageData", currentPageData)
            intent.putParcelableArrayListExtra("currentWallpaperList", wallpaperList)
            startActivity(intent)
        }
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger loading more.
                if (dy <= 0) return

                val lm = recyclerView.layoutManager as GridLayoutManager
                val lastVisibleItemPosition =
                    lm.findLastVisibleItemPosition()


                val pageData = currentPageData ?: return

                val adapter = wallpaperAdapter ?: return
                val shouldLoad = adapter.shouldLoadMore(lastVisibleItemPosition)

                // Example: pageNum 2 with pages 3 requests page 3, while pageNum 3 with pages 3
                // stops paging.
                if (shouldLoad &&
                    pageData.pageNum < pageData.pages
                ) {
                    // Only request the next page once the previous request has finished
                    if (currentJob?.isCompleted == true) {
                        page = pageData.pageNum + 1
                        getWallpaperList()
                    }
                }
            }

        })


    }


    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = false
            // Cancelling the running job keeps a slower append from landing after the reset to
            // page one.
            currentJob?.cancel()
            page = 1
            getWallpaperList()
        }
    }

    private fun initListener() {
        binding.backIv.setOnClickListener {
            finish()
        }
    }

}

/*
 * Shows a paged three-column grid of avatar items, grouped by category tabs loaded on start.
 * onCreate builds the views, then getCategoryList fills the horizontal tab strip. Picking a tab,
 * or the first tab on load, sets id, resets page to 1 and calls getWallpaperList. getWallpaperList
 * runs one request at a time on the IO dispatcher, replacing wallpaperList on page 1 and appending
 * on later pages, and the grid adapter holds that same list. Scrolling down near the end loads the
 * next page, pull-to-refresh reloads page 1, and EventBus favorite events update items in place.
 */
package com.prirovio.fundesktopcomponent.head

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.SceneInterstitialHelper
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityKeyboardSkinListBinding
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.util.EventBusCollectNotifyEvent
import com.prirovio.fundesktopcomponent.wallpaper.adapter.TitleAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadListActivity : BaseActivity() {
    private lateinit var binding: ActivityKeyboardSkinListBinding
    private var styleCode: String? = null
    private var headListAdapter: HeadListAdapter? = null
    /**
     * Page number for the next getWallpaperList call; 1 replaces the list, and any larger value
     * appends to it.
     */
    var page = 1
    private var titleAdapter: TitleAdapter? = null
    /**
     * Category id of the selected tab, set before each load that a tab triggers.
     */
    var id = ""
    /**
     * The adapter holds this list by reference, so every change here is followed by onItemsReset
     * or onItemsChanged to refresh the grid.
     */
    private val wallpaperList: ArrayList<WallpaperBean> = arrayListOf()
    /**
     * Latest list-loading job; a new load cancels it, and the scroll listener waits for it to
     * complete before asking for more.
     */
    var currentJob: Job? = null
    /**
     * Paging info from the last successful response, used to decide whether more pages exist; it
     * is null until the first load succeeds.
     */
    private var currentPageData: WallpaperResult? = null
    /**
     * Keeps the interstitial from being requested more than once per activity instance.
     */
    private var headInterstitialRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityKeyboardSkinListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with the unregister call in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this)
        binding.titleTv.text = "头像"
        binding.tutorialTv.visibility = View.GONE

        initListener()
        styleCode = intent.getStringExtra("styleCode")
        initRefresh()
        initAdapter()
        getCategoryList()
        // Posted to the root view's queue, so the ad request runs after onCreate has finished.
        binding.root.post { showHeadInterstitial() }
    }

    private fun showHeadInterstitial() {
        // The posted call may run late, so it returns early if the ad was already requested or the
        // activity is closing.
        if (headInterstitialRequested || isFinishing || isDestroyed) return
        headInterstitialRequested = true
        SceneInterstitialHelper.show(this, AdScene.HEAD_INTERSTITIAL.value, lifecycleScope)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusCollectNotifyEvent) {
        // Only type 7 events apply here; position indexes wallpaperList, and collect == 1 marks
        // the item as a favorite while any other value clears it. Positions at or past the list
        // size are ignored.
        if (event.type == 7 && event.position < wallpaperList.size) {
            wallpaperList[event.position].isFavorite = event.collect == 1
        }
    }

    private fun getCategoryList() {
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    requestCategoryList(this@HeadListActivity)
                }
                // Tabs are built only from a non-empty children list; if the request fails or
                // throws, no tabs appear and no content load starts.
                if (res.success && res.result.childrenList.isNotEmpty()) {
                    initTitleAdapter(res.result.childrenList)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initTitleAdapter(titleList: List<TitleItem>) {
        // With a single category the tab strip is hidden, but that category still loads below.
        if (titleList.size == 1) {
            binding.rvTitle.visibility = View.GONE
        } else {
            binding.rvTitle.visibility = View.VISIBLE
        }
        binding.rvTitle.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        titleAdapter = TitleAdapter(titleList)
        // Selecting a tab restarts from page 1 behind a loading dialog; getWallpaperList cancels
        // whatever load was still running.
        titleAdapter?.onItemClickChange = {
            binding.rvTitle.smoothScrollToPosition(it)
            id = titleList[it].id
            page = 1
            showLoadingDialog()
            getWallpaperList()
            binding.rvContent.smoothScrollToPosition(0)
        }
        binding.rvTitle.adapter = titleAdapter
        if (titleList.isNotEmpty()) {
            id = titleList[0].id
            getWallpaperList()
        }
    }

    private fun getWallpaperList() {
        // Cancelling the running job keeps an earlier page from landing after a tab change; the
        // cancelled job's finally block still clears the indicators.
        currentJob?.cancel()
        currentJob = lifecycleScope.launch {
            try {
                val resultData = withContext(Dispatchers.IO) {
                    requestWallpaperList(this@HeadListActivity)
                }
                if (resultData.success) {
                    currentPageData = resultData.result
                    // Page 1 replaces the list and toggles the empty view; later pages append and
                    // notify the adapter only when records is non-null.
                    if (page == 1) {
                        wallpaperList.clear()
                        resultData.result.records?.let { wallpaperList.addAll(it) }
                        headListAdapter?.onItemsReset()
                        if (wallpaperList.isEmpty()) {
                            binding.noResultLayout.visibility = View.VISIBLE
                        } else {
                            binding.noResultLayout.visibility = View.GONE
                        }
                    } else {
                        resultData.result.records?.let {
                            wallpaperList.addAll(it)
                            headListAdapter?.onItemsChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success, failure and cancellation, so the refresh spinner and loading
                // dialog are always cleared.
                binding.refreshLayout.isRefreshing = false
                dismissLoadingDialog()
            }
        }
    }

    private fun initAdapter() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        binding.rvContent.layoutManager = gridLayoutManager
        headListAdapter = HeadListAdapter(this, wallpaperList).also {
            // Span sizes come from the adapter, so its items decide how the 3 columns are filled.
            gridLayoutManager.spanSizeLookup = it.createSpanSizeLookup()
        }
        binding.rvContent.adapter = headListAdapter
        // No item change animations on list updates.
        binding.rvContent.itemAnimator = null
        headListAdapter?.setOnItemClickFunction { position ->
            val wallpaperBean = wallpaperList[position]
            // Items without a cover URL do not open the details screen and show a toast instead.
            if (!wallpaperBean.coverUrl.isNullOrEmpty()) {
                val intent = Intent(this, HeadDetailsActivity::class.java).apply {
                    putExtra("wallpaper_bean", wallpaperBean)
                    putExtra("default_square_preview", true)
                    putExtra("position", position)
                }
                startActivity(intent)
            } else {
                MyToast(mContext, "头像图片地址为空").show()
            }
        }

        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can start loading more.
                if (dy <= 0) return
                val lm = recyclerView.layoutManager as GridLayoutManager
                val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                val pageData = currentPageData ?: return
                // Three conditions must all hold: the adapter reports the last visible position is
                // near the end, the server has more pages, and no load is running. For example,
                // pageNum 2 of 5 pages sets page to 3.
                if (headListAdapter?.shouldLoadMore(lastVisibleItemPosition) == true &&
                    pageData.pageNum < pageData.pages &&
                    currentJob?.isCompleted == true
                ) {
                    page = pageData.pageNum + 1
                    getWallpaperList()
                }
            }
        })
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = false
            page = 1
            getWallpaperList()
        }
    }

    private fun initListener() {
        binding.backIv.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        // Ads held by the adapter are released before the base class tears the activity down.
        headListAdapter?.releaseAds()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

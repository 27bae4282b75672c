/*
 * Shows a two-column, paged grid of charging-animation items loaded through loadWallpaperResult,
 * and opens the detail screen when an item is tapped. onCreate sets up pull-to-refresh and the
 * adapter before the first load, because the load notifies listAdapter and the scroll listener
 * reads currentPageData. Loaded records collect in wallpaperList, which the adapter shares by
 * reference; page 1 replaces them and later pages append. currentJob keeps loads from overlapping:
 * refresh cancels it, and scrolling only starts a new page once it has completed. A recharge
 * interstitial is requested once per screen instance, after the first layout.
 */
package com.prirovio.fundesktopcomponent.charginganimation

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
import com.prirovio.fundesktopcomponent.charginganimation.adapter.ChargingAnimationAdapter
import com.prirovio.fundesktopcomponent.databinding.ActivityWallpaperListBinding
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ChargingAnimationListActivity : BaseActivity() {

    private lateinit var binding: ActivityWallpaperListBinding
    private var currentPageData: WallpaperResult? = null
    private val wallpaperList = ArrayList<WallpaperBean>()
    private var listAdapter: ChargingAnimationAdapter? = null
    /**
     * A value of 1 makes the next load replace the list, and larger values make it append; the
     * scroll listener advances it and refresh resets it.
     */
    var page: Int = 1
    /**
     * Defaults to STYLE_CODE_CHARGING when the intent carries no EXTRA_STYLE_CODE, and is passed
     * on unchanged to the detail screen.
     */
    var styleCode = STYLE_CODE_CHARGING

    private var currentJob: Job? = null
    /**
     * Keeps the interstitial from being requested more than once, even if showRechargeInterstitial
     * runs again.
     */
    private var rechargeInterstitialRequested = false

    companion object {
        const val EXTRA_STYLE_CODE = "styleCode"
        const val STYLE_CODE_CHARGING = "charging_animation"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityWallpaperListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backIv.setOnClickListener { finish() }
        binding.titleTv.text = "充电动画"
        styleCode = intent.getStringExtra(EXTRA_STYLE_CODE) ?: STYLE_CODE_CHARGING
        initRefresh()
        initAdapter()
        getWallpaperList()
        insertPageCode()
        // Posting defers the ad request until the view has been attached and laid out, rather than
        // running it inside onCreate.
        binding.root.post { showRechargeInterstitial() }
    }

    private fun showRechargeInterstitial() {
        // The posted runnable can run after the activity has started finishing, so it returns
        // early in that case.
        if (rechargeInterstitialRequested || isFinishing || isDestroyed) return
        rechargeInterstitialRequested = true
        SceneInterstitialHelper.show(
            activity = this,
            adScene = AdScene.RECHARGE_INTERSTITIAL.value,
            lifecycleScope = lifecycleScope
        )
    }

    private fun insertPageCode() {
        try {
            val jsonObject = JSONObject()
            insertCodeClickEvent(this, "view_charging_page", jsonObject.toString(), "访问充电动画页面", "", "")
            AbilityTracker.track(this, "view_charging_page")
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun getWallpaperList() {
        currentJob = lifecycleScope.launch {
            try {
                // The load runs on the IO dispatcher, and the rest of the coroutine resumes on the
                // main thread, where the list and views are changed.
                val response = withContext(Dispatchers.IO) {
                    loadWallpaperResult(this@ChargingAnimationListActivity)
                }
                // An unsuccessful response leaves the list and currentPageData as they were.
                if (response.success) {
                    currentPageData = response.result
                    // Page 1 (the first load or a refresh) replaces the data and shows the empty
                    // layout when no records came back, while a later page only appends; a null
                    // records field adds nothing.
                    if (page == 1) {
                        wallpaperList.clear()
                        response.result.records?.let { wallpaperList.addAll(it) }
                        listAdapter?.onItemsReset()
                        binding.noResultLayout.visibility = if (wallpaperList.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        response.result.records?.let { wallpaperList.addAll(it) }
                        listAdapter?.onItemsChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs on success, failure and cancellation alike, so the refresh spinner
                // never stays on.
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun initAdapter() {
        val layoutManager = GridLayoutManager(this, 2)
        binding.rvContent.layoutManager = layoutManager
        listAdapter = ChargingAnimationAdapter(this, wallpaperList)
        // The adapter decides how many of the two spans each item takes.
        layoutManager.spanSizeLookup = listAdapter!!.createSpanSizeLookup()
        binding.rvContent.adapter = listAdapter
        binding.rvContent.itemAnimator = null

        listAdapter?.setOnItemClickFunction { pos ->
            try {
                // Tracking is wrapped so that an exception there does not stop the navigation
                // below.
                insertCodeClickEvent(
                    this,
                    "click_charging_item",
                    JSONObject().apply {
                        put("id", wallpaperList[pos].id ?: "")
                        put("name", wallpaperList[pos].name ?: "")
                    }.toString(),
                    "点击某个充电动画",
                    "",
                    ""
                )
                AbilityTracker.track(
                    this,
                    "click_charging_item",
                    mapOf(
                        "id" to wallpaperList[pos].id,
                        "name" to wallpaperList[pos].name
                    )
                )
            } catch (e: Exception) {
                // ignore
            }
            // The detail screen receives the tapped position together with the whole loaded list
            // and the current paging state, so it can show the same items in the same order.
            startActivity(
                Intent(this, ChargingAnimationDetailActivity::class.java)
                    .putExtra("currentPosition", pos)
                    .putExtra("currentPageData", currentPageData)
                    .putExtra("styleCode", styleCode)
                    .putParcelableArrayListExtra("currentWallpaperList", wallpaperList)
            )
        }

        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                val lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                val pageData = currentPageData ?: return
                // More is loaded only when the adapter reports the last visible item is close
                // enough to the end, more pages remain, and no load is in flight; for example,
                // pageNum 2 of pages 5 sets page to 3, while pageNum 5 of 5 loads nothing.
                if (listAdapter?.shouldLoadMore(lastVisibleItem) == true &&
                    pageData.pageNum < pageData.pages &&
                    (currentJob?.isCompleted == true)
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
            // The spinner is hidden at once, and the running load is cancelled so its result
            // cannot be appended to the list that is about to be reset.
            binding.refreshLayout.isRefreshing = false
            currentJob?.cancel()
            page = 1
            getWallpaperList()
        }
    }

    override fun onDestroy() {
        // Ads held by the adapter are released before the base class tears the activity down.
        listAdapter?.releaseAds()
        super.onDestroy()
    }
}

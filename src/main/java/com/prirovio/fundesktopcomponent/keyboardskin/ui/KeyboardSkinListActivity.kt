/*
 * Shows a category-tabbed, paginated two-column grid of keyboard skins from the wallpaper service
 * and opens MiniKeyboardSkinSetupActivity for a tapped skin. onCreate wires the listeners, the
 * refresh control and the grid adapter before getCategoryList fetches the tabs. The first tab's id
 * then drives getWallpaperList, which also serves tab taps, pull-to-refresh and scroll-to-end
 * loading. These paths share id, page, wallpaperList, currentPageData and currentJob. A scene
 * interstitial is requested at most once, after the first layout pass.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.SceneInterstitialHelper
import com.prirovio.fundesktopcomponent.api.Api
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityKeyboardSkinListBinding
import com.prirovio.fundesktopcomponent.keyboardskin.adapter.KeyboardSkinAdapter
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.util.Const
import com.prirovio.fundesktopcomponent.wallpaper.adapter.TitleAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.widget.LockBackgroundTutorialDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeyboardSkinListActivity : BaseActivity() {
    private lateinit var binding: ActivityKeyboardSkinListBinding
    private var titleAdapter: TitleAdapter? = null
    private var keyboardSkinAdapter: KeyboardSkinAdapter? = null
    /**
     * The adapter reads this same list instance, so it is cleared and appended in place and never
     * reassigned.
     */
    private val wallpaperList = ArrayList<WallpaperBean>()
    /**
     * Holds the latest list request. A new request cancels it, and the scroll loader waits until
     * it has completed.
     */
    var currentJob: Job? = null
    var page = 1
    var id = ""
    /**
     * Paging info from the last successful response, from page 1 or a later page. It stays null
     * until the first success, so scroll loading cannot start before then.
     */
    private var currentPageData: WallpaperResult? = null
    /**
     * Set on the first attempt so repeated calls never request a second interstitial.
     */
    private var keyboardSkinInterstitialRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityKeyboardSkinListBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        initListener()
        initRefresh()
        // Runs before any network call, so keyboardSkinAdapter already exists when the first list
        // result arrives.
        initAdapter()
        getCategoryList()
        // Posting defers the ad request until after the content view's first layout pass.
        binding.root.post {
            showKeyboardSkinInterstitial()
        }
    }

    private fun showKeyboardSkinInterstitial() {
        // The posted runnable may run after the activity has started finishing, so those states
        // are checked here as well.
        if (keyboardSkinInterstitialRequested || isFinishing || isDestroyed) return
        keyboardSkinInterstitialRequested = true
        SceneInterstitialHelper.show(
            this,
            AdScene.KEYBOARD_SKIN_INTERSTITIAL.value,
            lifecycleScope
        )
    }

    private fun getCategoryList() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    // The blocking execute runs on the IO dispatcher. body() yields null for an
                    // unsuccessful HTTP response, which skips the tab setup below.
                    Api.getWallpaperService().getTitle("9").execute().body()
                }
                // On failure or empty children, no tabs are built. Because the list load only
                // starts from initTitleAdapter, the grid then stays empty.
                if (result?.success == true && !result.result.childrenList.isEmpty()) {
                    initTitleAdapter(result.result.childrenList)
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun initTitleAdapter(titleList: List<TitleItem>) {
        binding.rvTitle.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        titleAdapter = TitleAdapter(titleList)
        // A tab tap resets page to 1 so the response replaces the grid rather than appending to
        // it, and it scrolls the grid back to the top.
        titleAdapter!!.onItemClickChange = {
            binding.rvTitle.smoothScrollToPosition(it)
            id = titleList[it].id
            page = 1
            showLoadingDialog()
            getWallpaperList()
            binding.rvContent.smoothScrollToPosition(0)
        }
        binding.rvTitle.adapter = titleAdapter
        // Loads the first tab without waiting for a tap.
        if (titleList.isNotEmpty()) {
            id = titleList[0].id
            getWallpaperList()
        }
    }

    private fun getWallpaperList() {
        // Cancelling first keeps a slower response for an earlier tab or page from being applied
        // after a newer request.
        currentJob?.cancel()
        currentJob = lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    Api.getWallpaperService()
                        .getWallpaperList(id, page, "1", Const.USER_ID, "9")
                        .execute().body()
                }
                if (result?.success == true) {
                    currentPageData = result.result
                    // Page 1 replaces the whole list and refreshes every row. Later pages append,
                    // for example with 20 existing items and 20 new records the rows at positions
                    // 20 to 39 are inserted.
                    if (page == 1) {
                        wallpaperList.clear()
                        if (!result.result.records.isNullOrEmpty()) {
                            wallpaperList.addAll(result.result.records)
                        }
                        keyboardSkinAdapter?.notifyDataSetChanged()
                        // The empty-state view is only updated on page 1, so an empty later page
                        // leaves it hidden.
                        if (wallpaperList.isEmpty()) {
                            binding.noResultLayout.visibility = View.VISIBLE
                        } else {
                            binding.noResultLayout.visibility = View.GONE
                        }
                    } else {
                        val oldSize = wallpaperList.size
                        if (result.result.records != null) {
                            wallpaperList.addAll(result.result.records)
                            keyboardSkinAdapter?.notifyItemRangeInserted(
                                oldSize,
                                result.result.records.size
                            )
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
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.rvContent.layoutManager = gridLayoutManager
        keyboardSkinAdapter = KeyboardSkinAdapter(this, wallpaperList)
        binding.rvContent.adapter = keyboardSkinAdapter
        // The click position indexes wallpaperList. resType is set on the bean before it is sent
        // as the "wallpaper_bean" extra. skinType 1 needs a coverUrl, skinType 2 needs a videoUrl,
        // and any other type only shows a toast.
        keyboardSkinAdapter?.setOnItemClickFunction {
            val wallpaperBean = wallpaperList[it]
            when (wallpaperBean.skinType) {
                1 -> {
                    wallpaperBean.resType = KeyboardSkinConfig.RES_TYPE_STATIC
                    val hasCover = !wallpaperBean.coverUrl.isNullOrEmpty()
                    if (hasCover) {
                        val intent =
                            Intent(this, MiniKeyboardSkinSetupActivity::class.java).apply {
                                putExtra("wallpaper_bean", wallpaperBean)
                            }
                        startActivity(intent)
                    } else {
                        MyToast(mContext, "壁纸图片地址为空").show()
                    }
                }

                2 -> {
                    wallpaperBean.resType = KeyboardSkinConfig.RES_TYPE_DYNAMIC
                    val hasVideo = !wallpaperBean.videoUrl.isNullOrEmpty()
                    if (hasVideo) {
                        val intent =
                            Intent(this, MiniKeyboardSkinSetupActivity::class.java).apply {
                                putExtra("wallpaper_bean", wallpaperBean)
                            }
                        startActivity(intent)
                    } else {
                        MyToast(mContext, "视频地址为空").show()
                    }
                }

                else -> {
                    MyToast(mContext, "壁纸图片地址为空").show()
                }
            }
        }
        // Load the next page once the last item becomes visible while scrolling down
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger loading.
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // With 20 items, the load fires when position 19 becomes the last visible
                    // item.
                    if (lastVisibleItem == wallpaperList.size - 1) {
                        // Requires another server page to exist and no list request in flight.
                        // This stops repeated onScrolled calls from starting duplicate loads.
                        if (currentPageData != null && currentPageData!!.pageNum < currentPageData!!.pages
                            && currentJob?.isCompleted == true
                        ) {
                            // The next page is derived from the server's pageNum rather than the
                            // local page counter.
                            page = currentPageData!!.pageNum + 1
                            getWallpaperList()
                        }
                    }
                }
            }
        })
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            // Hides the pull indicator at once. The request's finally block clears it again.
            binding.refreshLayout.isRefreshing = false
            page = 1
            getWallpaperList()
        }
    }

    private fun initListener() {
        binding.backIv.setOnClickListener { finish() }
        binding.tutorialTv.setOnClickListener { showLockBackgroundTutorialDialog() }
    }

    /**
     * Looks up the tutorial entry whose code matches LOCK_BACKGROUND_TUTORIAL_CODE and plays its
     * video in a dialog. A failed response, a missing entry or an empty URL shows a toast instead.
     */
    private fun showLockBackgroundTutorialDialog() {
        lifecycleScope.launch {
            try {
                showLoadingDialog()
                val result = withContext(Dispatchers.IO) {
                    Api.getWallpaperService().getTutorial().execute().body()
                }
                val videoUrl = result?.result?.firstOrNull {
                    it.code == LOCK_BACKGROUND_TUTORIAL_CODE
                }?.videoUrl
                if (result?.success != true || videoUrl.isNullOrEmpty()) {
                    MyToast(mContext, "教程加载中，请稍后再试").show()
                    // The finally block still runs after this return, so the loading dialog is
                    // dismissed.
                    return@launch
                }
                LockBackgroundTutorialDialog(
                    this@KeyboardSkinListActivity,
                    videoUrl,
                    "锁定后台任务教程"
                ).show()
            } catch (e: Exception) {
                MyToast(mContext, "教程加载中，请稍后再试").show()
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    companion object {
        private const val LOCK_BACKGROUND_TUTORIAL_CODE = "lock_tutorial"
    }
}

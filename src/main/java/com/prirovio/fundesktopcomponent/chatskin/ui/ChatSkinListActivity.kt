/*
 * Shows chat background skins in a two-column grid, grouped by category tabs: it loads the
 * category list once, then loads pages of skins for the selected category. onCreate sets up the
 * listeners, pull-to-refresh and the grid adapter before it requests categories. The first
 * category's id and page 1 then start getWallpaperList, which replaces or extends the
 * wallpaperList that the adapter reads. Tab clicks, refresh and the scroll listener all share
 * page, id, currentJob and currentPageData, and a new page loads only after the previous request
 * has completed. Tapping a skin opens ChatSkinSetupActivity when the item has the URL its resource
 * type needs.
 */
package com.prirovio.fundesktopcomponent.chatskin.ui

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
import com.prirovio.fundesktopcomponent.chatskin.adapter.ChatSkinAdapter
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.databinding.ActivityChatSkinListBinding
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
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

class ChatSkinListActivity : BaseActivity() {

    companion object {
        private const val LOCK_BACKGROUND_TUTORIAL_CODE = "lock_tutorial"
    }

    private lateinit var binding: ActivityChatSkinListBinding
    var page: Int = 1
    var id: String = ""
    private val wallpaperList = arrayListOf<WallpaperBean>()
    private var chatSkinAdapter: ChatSkinAdapter? = null
    var currentJob: Job? = null
    private var currentPageData: WallpaperResult? = null
    /**
     * Guards the interstitial so it is requested at most once for this activity instance.
     */
    private var chatSkinInterstitialRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityChatSkinListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListener()
        initRefresh()
        initAdapter()
        getCategoryList()
        // Posted to the root view's queue so the interstitial is requested only after onCreate has
        // returned and the layout is set.
        binding.root.post { showChatSkinInterstitial() }
    }

    private fun showChatSkinInterstitial() {
        // Skips the request when it was already made or when the activity is finishing or
        // destroyed.
        if (chatSkinInterstitialRequested || isFinishing || isDestroyed) {
            return
        }
        chatSkinInterstitialRequested = true
        SceneInterstitialHelper.show(
            this,
            AdScene.CHAT_SKIN_INTERSTITIAL.value,
            lifecycleScope
        )
    }

    private fun getCategoryList() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchCategoryList()
                }
                // The tab strip is built only when the call succeeds and returns children.
                // Failures are swallowed, and since skins load only from initTitleAdapter, a
                // failure here leaves both the tabs and the grid empty.
                if (result.success && result.result.childrenList.isNotEmpty()) {
                    initTitleAdapter(result.result.childrenList)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initTitleAdapter(titleList: MutableList<TitleItem>) {
        val titleAdapter = TitleAdapter(titleList)
        binding.recyclerViewTab.layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Setting page back to 1 makes the next result replace the list instead of appending to
        // it, and the grid scrolls back to the top for the new category.
        titleAdapter.onItemClickChange = {
            binding.recyclerViewTab.smoothScrollToPosition(it)
            id = titleList[it].id
            page = 1
            showLoadingDialog()
            getWallpaperList()
            binding.rvContent.smoothScrollToPosition(0)
        }
        binding.recyclerViewTab.adapter = titleAdapter
        // Selects the first category automatically so skins appear without a tap.
        if (titleList.isNotEmpty()) {
            id = titleList[0].id
            getWallpaperList()
        }
    }

    private fun getWallpaperList() {
        // Cancels any request still running, so a slow response for an earlier category or page
        // cannot overwrite the list for the current one.
        currentJob?.cancel()
        currentJob = lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchWallpapers()
                }
                if (result.success) {
                    currentPageData = result.result
                    // Page 1 replaces the whole list and toggles the empty view. Later pages are
                    // appended: with 20 items shown and 20 more returned,
                    // notifyItemRangeInserted(20, 20) is called.
                    if (page == 1) {
                        wallpaperList.clear()
                        result.result.records?.let { wallpaperList.addAll(it) }
                        chatSkinAdapter?.notifyDataSetChanged()
                        if (wallpaperList.isEmpty()) {
                            binding.noResultLayout.visibility = View.VISIBLE
                        } else {
                            binding.noResultLayout.visibility = View.GONE
                        }
                    } else {
                        val oldCount = wallpaperList.size
                        result.result.records?.let {
                            wallpaperList.addAll(it)
                            chatSkinAdapter?.notifyItemRangeInserted(oldCount, it.size)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success, failure and cancellation, so the refresh spinner and the
                // loading dialog are always cleared.
                binding.refreshLayout.isRefreshing = false
                dismissLoadingDialog()
            }
        }
    }

    private fun initAdapter() {
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.rvContent.layoutManager = gridLayoutManager
        chatSkinAdapter = ChatSkinAdapter(this, wallpaperList)
        binding.rvContent.adapter = chatSkinAdapter
        // Picks the required URL by resType: static skins need coverUrl and dynamic skins need
        // videoUrl. Any other type only shows a toast and never opens the setup screen.
        chatSkinAdapter?.onItemClickFunction = {
            val item = wallpaperList[it]
            val intent = Intent(this, ChatSkinSetupActivity::class.java)
            intent.putExtra("wallpaper_bean", item)
            when(item.resType) {
                ChatBackgroundConfig.RES_TYPE_STATIC -> {
                    if (item.coverUrl.isNullOrEmpty()) {
                        MyToast(mContext, "壁纸图片地址为空").show()
                    } else {
                        startActivity(intent)
                    }
                }
                ChatBackgroundConfig.RES_TYPE_DYNAMIC -> {
                    if (item.videoUrl.isNullOrEmpty()) {
                        MyToast(mContext, "视频地址为空").show()
                    } else {
                        startActivity(intent)
                    }
                }
                else -> {
                    MyToast(mContext, "壁纸图片地址为空").show()
                }
            }
        }
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Reacts only to downward scrolls, so scrolling back up never triggers a load.
                if (dy > 0) {
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val pageData = currentPageData
                    // Loads the next page when the last item is visible and more pages remain. For
                    // example, pageNum 2 of pages 5 sets page to 3. The isCompleted check blocks
                    // duplicate loads while a request is still running.
                    if (layoutManager.findLastVisibleItemPosition() == wallpaperList.size - 1 && pageData != null) {
                        if (pageData.pageNum < pageData.pages) {
                            if (currentJob?.isCompleted == true) {
                                page = currentPageData!!.pageNum + 1
                                getWallpaperList()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener {
            // Hides the pull spinner at once and reloads page 1 of the current category, while
            // getWallpaperList manages its own dialog.
            binding.refreshLayout.isRefreshing = false
            page = 1
            getWallpaperList()
        }
    }

    private fun initListener() {
        binding.backIv.setOnClickListener {
            finish()
        }
        binding.tutorialTv.setOnClickListener {
            showLockBackgroundTutorialDialog()
        }
    }

    private fun showLockBackgroundTutorialDialog() {
        lifecycleScope.launch {
            try {
                showLoadingDialog()
                val result = withContext(Dispatchers.IO) {
                    fetchTeachVideos()
                }
                // Takes the first tutorial entry whose code matches. The dialog opens only if the
                // call succeeded and that entry has a non-empty video URL; otherwise the same
                // retry toast is shown as for exceptions.
                val videoUrl = result.result?.firstOrNull {
                    it.code == LOCK_BACKGROUND_TUTORIAL_CODE
                }?.videoUrl
                if (result.success && !videoUrl.isNullOrEmpty()) {
                    LockBackgroundTutorialDialog(
                        this@ChatSkinListActivity,
                        videoUrl,
                        "锁定后台任务教程"
                    ).show()
                } else {
                    MyToast(mContext, "教程加载中，请稍后再试").show()
                }
            } catch (e: Exception) {
                MyToast(mContext, "教程加载中，请稍后再试").show()
            } finally {
                dismissLoadingDialog()
            }
        }
    }
}

/*
 * Wallpaper home screen. It switches between two child fragments, static and live, through a
 * two-tab header with a sliding indicator. It also loads a top tab strip and a banner in the
 * background, and routes each item click through handleJump. The selectedTabIndex field is shared
 * by tab selection and the indicator, and tabIndicatorWidth stays zero until the header is
 * measured. onCreateView must run first: it inflates the binding, restores or picks a tab, and
 * then starts both loads.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationListActivity
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinListActivity
import com.prirovio.fundesktopcomponent.databinding.FragmentWallpaperBinding
import com.prirovio.fundesktopcomponent.head.HeadListActivity
import com.prirovio.fundesktopcomponent.keyboardskin.ui.KeyboardSkinListActivity
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.search.ResourceSearchActivity
import com.prirovio.fundesktopcomponent.search.SearchKeywordConfigFetcher
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperBannerAdapter
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperTopTabAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperTopTabBean
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyWallpaperActivity
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class WallpapersFragment : BaseFragment() {
    /**
     * Set in onCreateView; every member dereferences it with !!, so none of them may run before
     * the view is inflated.
     */
    private var binding: FragmentWallpaperBinding?=null
    /**
     * Receives onWallpaperClick(2) for the "keyboard_desktop_widget" item; while it is null, that
     * item does nothing.
     */
    var wallpaperListener: OnWallpaperClickChangeListener? = null
    private var staticWallpapersFragment: StaticWallpapersFragment? = null
    private var liveWallpapersFragment: LiveWallpapersFragment? = null
    /**
     * Zero means llTitle has not been measured yet; moveTabIndicator treats zero as that signal
     * and only records the index.
     */
    private var tabIndicatorWidth: Int = 0
    /**
     * -1 means no tab has been chosen yet, so the first select call is not skipped by the "already
     * selected" check; 0 is static and 1 is live.
     */
    private var selectedTabIndex: Int = -1

    val appBarLayout get() = binding!!.appBarLayout

    /**
     * Moves the app bar by hand from a child's list scroll; if the app bar's behavior is not an
     * AppBarLayout.Behavior, it returns without adding a listener.
     */
    fun attachAppBarScroll(recyclerView: RecyclerView) {
        val appBar = binding!!.appBarLayout
        val lp = appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior as? AppBarLayout.Behavior ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy == 0) return
                // Move the app bar along with the list, within its scroll range
                val range = appBar.totalScrollRange
                // The offset is 0 when the bar is fully expanded and -range when fully collapsed.
                // With range 300 and offset -100, dy 250 gives -350, clamped to -300; dy -150
                // gives 50, clamped to 0.
                val newOffset = (behavior.topAndBottomOffset - dy).coerceIn(-range, 0)
                behavior.topAndBottomOffset = newOffset
            }
        })
    }

    /**
     * Shown or hidden banner and tab strip change the header's height, so the app bar is laid out
     * again to pick up the new size.
     */
    private fun updateAppBarScrollRange() {
        binding!!.appBarLayout.requestLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWallpaperBinding.inflate(inflater, container, false)
        binding!!.ivSearch.setOnClickListener {
            ResourceSearchActivity.start(requireContext())
        }

        binding!!.staticLayout.setOnClickListener { selectStaticWallpaper(animate = true) }
        binding!!.liveLayout.setOnClickListener { selectLiveWallpaper(animate = true) }
        // Posted so the header has usually been laid out first; initTabIndicator still waits for a
        // later layout if the width is zero.
        binding!!.llTitle.post { initTabIndicator() }

        // After recreation the FragmentManager has already restored the child fragments and their
        // hidden state, so they are found by tag and only the header UI is restored, with no
        // transaction.
        if (savedInstanceState != null) {
            staticWallpapersFragment = childFragmentManager.findFragmentByTag(TAG_STATIC) as? StaticWallpapersFragment
            liveWallpapersFragment = childFragmentManager.findFragmentByTag(TAG_LIVE) as? LiveWallpapersFragment
            val savedTab = savedInstanceState.getInt(KEY_SELECTED_TAB, 0)
            if (savedTab == 1) restoreLiveWallpaperTabUI() else restoreStaticWallpaperTabUI()
        } else {
            // Only this exact value opens the static tab first; any other value opens the live
            // tab.
            if (Constant.defaultFirstVisitPage == "chenguangWallpaper_staticWallpaper") {
                selectStaticWallpaper(animate = false)
            } else {
                selectLiveWallpaper(animate = false)
            }
        }

        // Both loads run in lifecycleScope and only touch the strip and banner views, so they do
        // not depend on which tab is selected.
        getWallpaperTopList()
        getWallpaperBannerList()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flipper is set up once per view; onResume and onHiddenChanged resync it, and onPause
        // stops it.
        SearchKeywordConfigFetcher.setupHomeFlipper(this, binding!!.searchHintFlipper)
    }

    override fun onResume() {
        super.onResume()
        syncSearchHintFlipper()
    }

    override fun onPause() {
        binding?.searchHintFlipper?.stopFlipping()
        super.onPause()
    }

    /**
     * Called when a parent hides or shows this fragment through a transaction, which does not
     * trigger onResume or onPause.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        syncSearchHintFlipper()
    }

    private fun syncSearchHintFlipper() {
        // Guards against calls that arrive before a view exists.
        if (binding == null) return
        SearchKeywordConfigFetcher.syncHomeFlipper(this, binding!!.searchHintFlipper)
    }

    /**
     * Loads on the IO dispatcher and returns to the main thread for view updates. The banner shows
     * only on success with a non-empty list; failure, an empty list or any exception hide it.
     * Every path asks for a new layout.
     */
    private fun getWallpaperBannerList() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { loadWallpaperBanners() }
                if (result.success) {
                    if (result.result.childrenList.isNotEmpty()) {
                        binding!!.banner.visibility = View.VISIBLE
                        setBanner(result.result.childrenList)
                    } else {
                        binding!!.banner.visibility = View.GONE
                    }
                    updateAppBarScrollRange()
                } else {
                    binding!!.banner.visibility = View.GONE
                    updateAppBarScrollRange()
                }
            } catch (e: Exception) {
                binding!!.banner.visibility = View.GONE
                updateAppBarScrollRange()
            }
        }
    }

    /**
     * Uses a rectangle indicator and a 3000 ms loop interval. A click records the event through
     * both tracking calls and then jumps with "banner" as the source.
     */
    private fun setBanner(bannerList: List<WallpaperTopTabBean>) {
        binding!!.banner.setIndicator(RectangleIndicator(context))
        binding!!.banner.setLoopTime(3000)
        val wallpaperBannerAdapter = WallpaperBannerAdapter(bannerList)
        wallpaperBannerAdapter.onItemClickFunction = { bean ->
            val jo = JSONObject()
            jo.put("name", bean.name)
            jo.put("code", bean.styleCode)
            val jsonString = jo.toString()
            insertCodeClickEvent(requireContext(),this,"wallpaper_banner_click", jsonString,"","","")
            AbilityTracker.track(this, "wallpaper_banner_click", mapOf(
                "name" to bean.name, "code" to bean.styleCode))
            handleJump(bean, "banner")
        }
        binding!!.banner.adapter = wallpaperBannerAdapter
    }


    /**
     * Same flow as the banner load, applied to the horizontal tab strip.
     */
    private fun getWallpaperTopList() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { loadWallpaperTopTabs() }
                if (result.success) {
                    if (result.result.childrenList.isNotEmpty()) {
                        binding!!.recyclerViewTab.visibility = View.VISIBLE
                        initTabRv(result.result.childrenList)
                    } else {
                        binding!!.recyclerViewTab.visibility = View.GONE
                    }
                    updateAppBarScrollRange()
                } else {
                    binding!!.recyclerViewTab.visibility = View.GONE
                    updateAppBarScrollRange()
                }
            } catch (e: Exception) {
                binding!!.recyclerViewTab.visibility = View.GONE
                updateAppBarScrollRange()
            }
        }
    }

    /**
     * Lays the strip out horizontally. Each click records the same pair of events as the banner,
     * under the tab event name, and passes its own source label to handleJump.
     */
    private fun initTabRv(dataList: List<WallpaperTopTabBean>) {
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding!!.recyclerViewTab.layoutManager = layoutManager

        val adapter = WallpaperTopTabAdapter(requireContext(), dataList)
        binding!!.recyclerViewTab.adapter = adapter

        adapter.onItemClickChange = { bean ->
            val jo = JSONObject()
            jo.put("name", bean.name)
            jo.put("code", bean.styleCode)
            val jsonString = jo.toString()
            insertCodeClickEvent(requireContext(),this,"wallpaper_tab_click", jsonString,"","","")
            AbilityTracker.track(this, "wallpaper_tab_click", mapOf(
                "name" to bean.name, "code" to bean.styleCode))
            handleJump(bean, "金刚区")
        }
    }

    /**
     * A jumpType of 1 always opens the web page and returns before styleCode is checked. For
     * example, jumpType 1 with styleCode "diy_wallpaper" still goes to WebActivity. A null jumpUrl
     * shows a toast instead.
     */
    private fun handleJump(bean: WallpaperTopTabBean, sourceFeature: String) {
        val jumpType = bean.jumpType
        if (jumpType != null && jumpType == 1) {
            val jumpUrl = bean.jumpUrl
            if (jumpUrl != null) {
                startActivity(
                    Intent(requireContext(), WebActivity::class.java).putExtra(
                        "url",
                        bean.jumpUrl
                    )
                )
            } else {
                toast("跳转链接有误")
            }
            return
        }

        // Any other jumpType, including null, is routed by styleCode. Only the DIY screen receives
        // sourceFeature, and unknown codes open the generic list with the item's name and id.
        when (bean.styleCode) {
            "diy_wallpaper" -> {
                val intent = Intent(requireContext(), DiyWallpaperActivity::class.java)
                    .putExtra("styleCode",bean.styleCode)
                    .putExtra("sourceFeature", sourceFeature)
                startActivity(intent)
            }
            "avatar_wallpaper" -> {
                val intent = Intent(requireContext(), HeadListActivity::class.java)
                    .putExtra("styleCode",bean.styleCode)
                startActivity(intent)
            }

            "wexin_qq_skin" -> {
                startActivity(Intent(requireContext(), ChatSkinListActivity::class.java))
            }

            "keyboard_skin_category" -> {
                startActivity(Intent(requireContext(), KeyboardSkinListActivity::class.java))
            }
            "keyboard_desktop_widget" -> {
                // No activity is started here; the host fragment or activity handles type 2
                // through the listener.
                wallpaperListener?.onWallpaperClick(2)
            }

            "charging_animation" -> {
                val intent = Intent(requireContext(), ChargingAnimationListActivity::class.java)
                    .putExtra("styleCode",bean.styleCode)
                startActivity(intent)
            }
            else -> {
                startActivity(
                    Intent(requireContext(), WallpaperListActivity::class.java)
                        .putExtra("title", bean.name)
                        .putExtra("id", bean.id)
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Implemented by the host and assigned to wallpaperListener.
     */
    interface OnWallpaperClickChangeListener {
        fun onWallpaperClick(type: Int)
    }

    /**
     * The indicator is half the inner width of llTitle. For example, width 720 with 20 padding on
     * each side gives 680, so the indicator is 340 wide, and the live tab puts it at translationX
     * 340. It then jumps to selectedTabIndex without animation.
     */
    private fun initTabIndicator() {
        val totalWidth = binding!!.llTitle.width - binding!!.llTitle.paddingLeft - binding!!.llTitle.paddingRight
        if (totalWidth <= 0) {
            // llTitle has no width yet, so setup waits for its next layout pass.
            binding!!.llTitle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed before retrying so the listener fires only once; if the width is
                    // still zero, the retry registers a new one.
                    v.removeOnLayoutChangeListener(this)
                    initTabIndicator()
                }
            })
            return
        }
        tabIndicatorWidth = totalWidth / 2
        binding!!.tabIndicator.layoutParams = binding!!.tabIndicator.layoutParams.apply {
            width = tabIndicatorWidth
        }
        binding!!.tabIndicator.requestLayout()
        moveTabIndicator(selectedTabIndex, animate = false)
    }

    private fun moveTabIndicator(index: Int, animate: Boolean) {
        // Before llTitle is measured, only selectedTabIndex is recorded; initTabIndicator moves
        // the indicator to it once the width is known, so the last requested index sets the
        // final position.
        if (tabIndicatorWidth == 0) {
            selectedTabIndex = index
            return
        }
        selectedTabIndex = index
        // Each tab is one indicator width to the right of the previous one: index 0 is at 0 and
        // index 1 is at tabIndicatorWidth.
        val targetX = tabIndicatorWidth.toFloat() * index
        // Cancels any running slide so that quick switching ends at the newest target rather than
        // an older one.
        binding!!.tabIndicator.animate().cancel()
        if (animate) {
            binding!!.tabIndicator.animate()
                .translationX(targetX)
                .setDuration(TAB_INDICATOR_ANIM_DURATION)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            binding!!.tabIndicator.translationX = targetX
        }
    }

    /**
     * The selected tab gets bold text in main_black and the other tab gets normal text in
     * black_6c.
     */
    private fun updateTabTextStyle(staticSelected: Boolean) {
        binding!!.tvStaticWallpaper.setTypeface(null, if (staticSelected) Typeface.BOLD else Typeface.NORMAL)
        binding!!.tvStaticWallpaper.setTextColor(
            resources.getColor(if (staticSelected) R.color.main_black else R.color.black_6c)
        )
        binding!!.tvLiveWallpaper.setTypeface(null, if (staticSelected) Typeface.NORMAL else Typeface.BOLD)
        binding!!.tvLiveWallpaper.setTextColor(
            resources.getColor(if (staticSelected) R.color.black_6c else R.color.main_black)
        )
    }

    private fun notSelectStaticWallpaper() {
    }

    private fun notSelectLiveWallpaper() {
    }

    /**
     * Restores only the header state; the restored child fragments already keep their own
     * visibility.
     */
    private fun restoreStaticWallpaperTabUI() {
        moveTabIndicator(0, animate = false)
        updateTabTextStyle(staticSelected = true)
    }

    private fun restoreLiveWallpaperTabUI() {
        moveTabIndicator(1, animate = false)
        updateTabTextStyle(staticSelected = false)
    }

    /**
     * Hides whichever child fragments exist so that only the one shown next is visible; null
     * fields are skipped.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        staticWallpapersFragment?.let { transaction.hide(it) }
        liveWallpapersFragment?.let { transaction.hide(it) }
    }

    /**
     * Returns at once if the static tab is already current. The first call creates and adds the
     * fragment with TAG_STATIC so it can be found after recreation, and later calls only show it.
     * The commit is applied asynchronously.
     */
    private fun selectStaticWallpaper(animate: Boolean = true) {
        if (selectedTabIndex == 0) return
        moveTabIndicator(0, animate)
        updateTabTextStyle(staticSelected = true)
        val transaction = childFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        if (staticWallpapersFragment == null) {
            staticWallpapersFragment = StaticWallpapersFragment()
            transaction.add(R.id.frame_layout, staticWallpapersFragment!!, TAG_STATIC)
        } else {
            transaction.show(staticWallpapersFragment!!)
        }
        transaction.commit()
    }

    /**
     * Mirror of selectStaticWallpaper for the live tab, using index 1 and TAG_LIVE.
     */
    private fun selectLiveWallpaper(animate: Boolean = true) {
        if (selectedTabIndex == 1) return
        moveTabIndicator(1, animate)
        updateTabTextStyle(staticSelected = false)
        val transaction = childFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        if (liveWallpapersFragment == null) {
            liveWallpapersFragment = LiveWallpapersFragment()
            transaction.add(R.id.frame_layout, liveWallpapersFragment!!, TAG_LIVE)
        } else {
            transaction.show(liveWallpapersFragment!!)
        }
        transaction.commit()
    }

    /**
     * Public entry points that default to switching without animation.
     */
    fun showStaticTab(animate: Boolean = false) {
        selectStaticWallpaper(animate)
    }

    fun showLiveTab(animate: Boolean = false) {
        selectLiveWallpaper(animate)
    }

    /**
     * Switches tabs first so the field holds a fragment instance, then forwards the id. If the
     * static tab is already current, only the forwarding happens.
     */
    fun openStaticCatalog(catalogId: String) {
        showStaticTab(animate = false)
        staticWallpapersFragment?.selectCatalogById(catalogId)
    }

    fun openLiveCatalog(catalogId: String) {
        showLiveTab(animate = false)
        liveWallpapersFragment?.selectCatalogById(catalogId)
    }

    /**
     * Saves 1 only when the live fragment exists and is not hidden, otherwise 0; onCreateView
     * reads the value back to restore the header.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val isLiveSelected = if (liveWallpapersFragment?.isHidden == false) 1 else 0
        outState.putInt(KEY_SELECTED_TAB, isLiveSelected)
    }

    /**
     * Tags let onCreateView find the restored child fragments. The duration is in milliseconds for
     * the indicator slide.
     */
    companion object {
        private const val KEY_SELECTED_TAB = "key_wallpaper_tab"
        private const val TAG_STATIC = "tag_static_wallpaper"
        private const val TAG_LIVE = "tag_live_wallpaper"
        private const val TAB_INDICATOR_ANIM_DURATION = 200L
    }
}

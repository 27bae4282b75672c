/*
 * Shows one catalog's wallpapers in a three-column grid, reading all list state from a
 * WallpaperCatalogStoreViewModel shared through the parent fragment and re-binding whenever that
 * page's uiTick fires. Pull-to-refresh, the error retry button and downward scrolling near the end
 * send refresh or loadMore requests to the store, keyed by catalogId. onResume marks the catalog
 * current and asks for the first page. bindState turns the page state into spinner, toast,
 * adapter-notification and error/empty visibility changes, and the spinner code keeps the
 * indicator up for at least MIN_REFRESH_SPIN_MS. When scrolling stops, upcoming covers are
 * preloaded, and scroll-state events go to EventBus unless isCloseFloat or userIsVip is set.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.FragmentWallpaperListPageBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperAdapter
import com.prirovio.fundesktopcomponent.widget.MyToast
import org.greenrobot.eventbus.EventBus

/**
 * Single wallpaper tab content.
 * State and paging logic live in [com.prirovio.fundesktopcomponent.wallpaper.WallpaperCatalogStoreViewModel];
 * this Fragment only binds views, touch/scroll behavior, and Toasts.
 */
class WallpaperListPageFragment : Fragment() {

    private var _binding: FragmentWallpaperListPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private var wallpaperAdapter: WallpaperAdapter? = null

    /**
     * Scoped to the parent fragment, so every sibling tab page shares one store instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val store by viewModels<WallpaperCatalogStoreViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Read on first use; requireArguments throws when no bundle was set, which newInstance always
     * provides.
     */
    private val catalogId: String by lazy {
        requireArguments().getString(ARG_CATALOG_ID).orEmpty()
    }

    /**
     * Both flags are re-read on every resume by refreshVipFloatState and gate the EventBus posts
     * in the scroll listener.
     */
    private var isCloseFloat = false
    private var userIsVip = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWallpaperListPageBinding.inflate(inflater, container, false)
        initRefresh()
        initWallpaperRvAdapter()
        // The observer is tied to viewLifecycleOwner, so it stops at onDestroyView; each tick
        // re-binds the whole state.
        val ownerState = store.page(catalogId)
        ownerState.uiTick.observe(viewLifecycleOwner) {
            bindState(ownerState)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Only the visible pager tab requests data here, so tabs that are started but offscreen do
        // not load in onStart.
        if (isSelectedPagerPage()) {
            store.ensureFirstPage(catalogId)
        }
    }

    override fun onResume() {
        super.onResume()
        // currentCatalogId is set before ensureFirstPage runs.
        store.currentCatalogId = catalogId
        refreshVipFloatState()
        store.ensureFirstPage(catalogId)
    }

    private fun isSelectedPagerPage(): Boolean {
        // Returns false when the parent has no view or no viewPager; an id missing from
        // store.catalogs gives -1 and never matches.
        val pager = (parentFragment?.view?.findViewById<ViewPager2>(R.id.viewPager)) ?: return false
        val index = store.catalogs.indexOfFirst { it.id == catalogId }
        return index >= 0 && index == pager.currentItem
    }

    override fun onDestroyView() {
        // The pending hide runnable is removed while the binding still exists; clearing the
        // adapter makes later bindState calls return early.
        cancelHideRefresh()
        wallpaperAdapter?.releaseAds()
        wallpaperAdapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun refreshVipFloatState() {
        isCloseFloat = SharedPreferencesHelper(requireContext()).getBoolean("isCloseFloat")
        // userIsVip can only be true when the float is not closed, so at most one of the two flags
        // is set.
        userIsVip = !isCloseFloat && UserInfoCache.getCache(requireContext())?.memberStatus == 2
    }

    private fun initRefresh() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#FF91F2"))
        binding.refreshLayout.setOnRefreshListener { store.refresh(catalogId) }
        // Reports that the child can scroll up while the grandparent WallpapersFragment's app bar
        // is partly collapsed (top < 0), so a pull only refreshes once the bar is fully expanded;
        // it is false under any other grandparent.
        binding.refreshLayout.setOnChildScrollUpCallback { _, _ ->
            (parentFragment?.parentFragment as? WallpapersFragment)?.let {
                it.appBarLayout.top < 0
            } ?: false
        }
        binding.errorResultRefreshTv.setOnClickListener { store.refresh(catalogId) }
    }

    private fun initWallpaperRvAdapter() {
        val ownerState = store.page(catalogId)
        // Three columns, with the adapter's span lookup deciding how wide each item is.
        binding.rvContent.layoutManager = GridLayoutManager(requireContext(), 3)
        wallpaperAdapter = WallpaperAdapter(requireActivity(), ownerState.wallpaperList)
        (binding.rvContent.layoutManager as GridLayoutManager).spanSizeLookup =
            wallpaperAdapter!!.createSpanSizeLookup()
        wallpaperAdapter?.setOnItemClickFunction { position ->
            val targetIntent = Intent(context, WallpaperDetailActivity::class.java)
            targetIntent.putExtra("isHomePage", true)
            targetIntent.putExtra("id", catalogId)
            targetIntent.putExtra("currentPosition", position)
            // The cast selects the Parcelable overload of putExtra, and null is allowed.
            targetIntent.putExtra("currentPageData", ownerState.currentPageData as Parcelable?)
            targetIntent.putParcelableArrayListExtra(
                "currentWallpaperList",
                ownerState.wallpaperList
            )
            startActivity(targetIntent)
        }
        binding.rvContent.adapter = wallpaperAdapter

        (parentFragment?.parentFragment as? WallpapersFragment)?.attachAppBarScroll(binding.rvContent)
        binding.rvContent.itemAnimator = null
        binding.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                val lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                // Pages only when the adapter says the last visible item is near the end and a
                // page has already been loaded.
                if (wallpaperAdapter?.shouldLoadMore(lastVisibleItem) == true &&
                    ownerState.currentPageData != null
                ) {
                    store.loadMore(catalogId)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val branding = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 40 items and last visible position 30, 40 - 30 - 1 = 9 is
                    // capped at 8, so positions 31 to 38 are preloaded. At the final item the
                    // range 1..0 is empty, and with no items (-1) it is 1..0 too.
                    val lastAd = (branding - lastVisibleItem - 1).coerceAtMost(COVER_PRELOAD_AHEAD)
                    // Preload upcoming covers; stop at the first failure
                    for (i in 1..lastAd) {
                        try {
                            val itemPosition = lastVisibleItem + i
                            // Adapter positions are mapped to list indices; -1 or an out-of-range
                            // index is skipped.
                            val wallpaperIndex = wallpaperAdapter?.wallpaperIndexOf(itemPosition) ?: -1
                            if (wallpaperIndex in ownerState.wallpaperList.indices) {
                                val wallpaper = ownerState.wallpaperList[wallpaperIndex]
                                // The preview URL is preferred, falling back to the full cover.
                                val url = wallpaper.coverPreviewUrl ?: wallpaper.coverUrl
                                if (!url.isNullOrEmpty()) {
                                    Glide.with(this@WallpaperListPageFragment).load(url).preload()
                                }
                            }
                        } catch (e: Throwable) {
                            break
                        }
                    }
                }
                // The float view gets no scroll events when it is closed or the user is VIP.
                if (isCloseFloat || userIsVip) return
                // Tell the float view whether the list is idle (1) or scrolling (0)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> EventBus.getDefault().post(
                        EventBusNotifyEvent(1)
                    )

                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                        EventBus.getDefault().post(
                            EventBusNotifyEvent(0)
                        )
                }
            }
        })
    }

    private fun bindState(ownerState: WallpaperListPageState) {
        // Guards against ticks that arrive after the view or adapter has been released.
        if (_binding == null) return
        val adapter = wallpaperAdapter ?: return

        // The top spinner shows for pull refreshes and first loads only, not for loadMore once
        // data exists.
        updateRefreshIndicator(
            ownerState.loading &&
                (ownerState.fromPullRefresh || !ownerState.hasLoadedSuccess)
        )

        // Shown on every bind in which the state carries a message.
        ownerState.errorToast?.let {
            MyToast(requireContext(), it).show()
        }

        if (ownerState.hasLoadedSuccess) {
            // The flag is consumed here, so the next bind sends a plain change notification.
            if (ownerState.resetAdsOnNextBind) {
                adapter.onWallpapersReset()
                ownerState.resetAdsOnNextBind = false
            } else {
                adapter.onWallpapersChanged()
            }
        }

        // The error layout needs a failure that left no items; the empty layout needs a success
        // with no items and nothing still loading.
        val showError = ownerState.loadFailed && ownerState.wallpaperList.isEmpty()
        binding.errorLayout.visibility = if (showError) View.VISIBLE else View.GONE
        val showEmpty = ownerState.hasLoadedSuccess &&
            ownerState.wallpaperList.isEmpty() &&
            !ownerState.loading
        binding.noResultLayout.visibility = if (showEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Example: loading starts at t=1000 and ends at t=1300, so elapsed is 300 and the hide is
     * posted 366 ms later. Ending at t=1800 gives remaining -134, and the spinner hides at once.
     */
    private fun updateRefreshIndicator(isLoading: Boolean) {
        val b = _binding ?: return
        val refreshLayout = b.refreshLayout ?: return
        if (isLoading) {
            cancelHideRefresh()
            if (refreshSpinStartedAt == 0L) refreshSpinStartedAt = SystemClock.elapsedRealtime()
            refreshLayout.isRefreshing = true
            // Re-applies the spinner on the next frame unless a hide has reset the start time in
            // the meantime.
            refreshLayout.post {
                if (refreshSpinStartedAt != 0L) _binding?.refreshLayout?.isRefreshing = true
            }
            return
        }
        // Nothing is showing and nothing is pending, so there is nothing to hide.
        if (refreshSpinStartedAt == 0L && !refreshLayout.isRefreshing && hideRefreshRunnable == null) return
        // A spinner started by the user's own pull has no start time, so now counts as the start
        // and the full minimum applies.
        if (refreshSpinStartedAt == 0L) refreshSpinStartedAt = SystemClock.elapsedRealtime()
        val elapsed = SystemClock.elapsedRealtime() - refreshSpinStartedAt
        val remaining = MIN_REFRESH_SPIN_MS - elapsed
        if (remaining <= 0L) {
            cancelHideRefresh()
            refreshLayout.isRefreshing = false
            refreshSpinStartedAt = 0L
            return
        }
        // An already scheduled hide is kept instead of being rescheduled.
        if (hideRefreshRunnable != null) return
        refreshLayout.isRefreshing = true
        hideRefreshRunnable = Runnable {
            // The runnable clears its own reference and the start time, so the next load starts
            // fresh timing.
            hideRefreshRunnable = null
            refreshSpinStartedAt = 0L
            _binding?.refreshLayout?.isRefreshing = false
        }
        refreshLayout.postDelayed(hideRefreshRunnable!!, remaining)
    }

    private fun cancelHideRefresh() {
        hideRefreshRunnable?.let { runnable ->
            _binding?.refreshLayout?.removeCallbacks(runnable)
        }
        hideRefreshRunnable = null
    }

    /**
     * 0L means no spin is being timed.
     */
    private var refreshSpinStartedAt: Long = 0L
    private var hideRefreshRunnable: Runnable? = null

    companion object {
        /**
         * Minimum time, in milliseconds, that the refresh indicator stays visible once shown.
         */
        private const val MIN_REFRESH_SPIN_MS = 666L
        private const val ARG_CATALOG_ID = "arg_catalog_id"
        private const val ARG_COLLECT_TYPE = "arg_collect_type"
        const val COLLECT_STATIC = 3
        const val COLLECT_LIVE = 4
        /**
         * Number of items past the last visible one whose covers are preloaded.
         */
        private const val COVER_PRELOAD_AHEAD = 8

        /**
         * Puts the ids into the fragment arguments at creation, where catalogId is later read
         * lazily.
         */
        fun newInstance(catalogId: String, collectEventType: Int): WallpaperListPageFragment {
            return WallpaperListPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATALOG_ID, catalogId)
                    putInt(ARG_COLLECT_TYPE, collectEventType)
                }
            }
        }
    }
}

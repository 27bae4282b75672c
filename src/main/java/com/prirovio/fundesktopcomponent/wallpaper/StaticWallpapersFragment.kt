/*
 * Shows wallpaper catalogs as a horizontal title bar above a ViewPager2 of list pages, with the
 * catalog list kept in a fragment-scoped view model so it outlives the view. When the view is
 * created, the fragment either binds at once from catalogs already in the store or asks the store
 * to load them; the catalogsReady observer then calls bindPager. bindPager rebuilds the title bar
 * each time, but installs the pager adapter and page callback only once per view. A catalog
 * requested through selectCatalogById before the pages exist is parked in pendingCatalogId and
 * applied when binding finishes. Page swipes and title taps are mirrored onto each other through
 * syncTitleSelection, and favorite events from EventBus are forwarded to the store.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.databinding.FragmentWallpaperCatalogBinding
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusCollectNotifyEvent
import com.prirovio.fundesktopcomponent.wallpaper.adapter.TitleAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StaticWallpapersFragment : BaseFragment() {

    private lateinit var binding: FragmentWallpaperCatalogBinding
    private val store: WallpaperCatalogStoreViewModel by viewModels()
    private var titleAdapter: TitleAdapter? = null
    /**
     * True only from the moment bindPager installs the pager adapter until onDestroyView, so a
     * repeated catalogsReady signal never re-creates the adapter.
     */
    private var pagerBound = false
    /**
     * Holds a catalog request made before the pages are bound, and is cleared once it is applied.
     */
    private var pendingCatalogId: String? = null
    /**
     * Set on re-creation so the pager keeps its restored page instead of jumping to the default
     * start page.
     */
    private var restoredFromState = false

    companion object {
        private const val CATALOG_STYLE_CODE = "static_wallpaper"
    }

    // Keeps the current catalog id and the title bar in step with the selected page
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (position >= 0 && position < store.catalogs.size) {
                store.currentCatalogId = store.catalogs[position].id
            }
            syncTitleSelection(position, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any load so the store knows it is serving the static list.
        store.isStaticList = true
        restoredFromState = savedInstanceState != null
        // Stays registered for the fragment's whole life, paired with onDestroy, so favorite
        // events still reach the store while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWallpaperCatalogBinding.inflate(inflater, container, false)
        // A new view brings a fresh pager with no adapter, while this fragment instance and its
        // flags may have survived.
        pagerBound = false

        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = true

        binding.errorResultRefreshTv.setOnClickListener {
            store.loadCatalogs(CATALOG_STYLE_CODE)
        }

        store.catalogsReady.observe(viewLifecycleOwner) { ready ->
            if (ready == true) bindPager()
        }
        // The error screen only shows when there is nothing to display, so a failed refresh keeps
        // an already-loaded list visible.
        store.catalogLoadFailed.observe(viewLifecycleOwner) { failed ->
            binding.errorLayout.visibility =
                if (failed == true && store.catalogs.isEmpty()) View.VISIBLE else View.GONE
        }

        // Catalogs left in the view model from an earlier view are reused without a reload.
        if (store.catalogs.isNotEmpty()) {
            bindPager()
        } else {
            store.loadCatalogs(CATALOG_STYLE_CODE)
        }

        return binding.root
    }

    override fun onDestroyView() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        titleAdapter = null
        pagerBound = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Jumps straight to the page without animation if the pages are bound; otherwise stores the id
     * for bindPager to apply.
     */
    fun selectCatalogById(clickId: String) {
        if (pagerBound && store.catalogs.isNotEmpty()) {
            moveToCatalog(clickId, smoothScroll = false)
        } else {
            pendingCatalogId = clickId
        }
    }

    private fun bindPager() {
        // Nothing is bound until at least one catalog exists.
        if (store.catalogs.isEmpty()) return
        binding.errorLayout.visibility = View.GONE

        bindTitleBar()

        if (!pagerBound) {
            // Unregistering first keeps the shared callback from being registered twice on the
            // same pager.
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            binding.viewPager.adapter = WallpaperCatalogPagerAdapter(
                this, store.catalogs, WallpaperListPageFragment.COLLECT_STATIC
            )
            binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
            pagerBound = true
            val initialIndex = resolveInitialCatalogIndex()
            if (initialIndex >= 0) {
                binding.viewPager.setCurrentItem(initialIndex, false)
                syncTitleSelection(initialIndex, false)
            } else {
                // A result of -1 means state was restored; posting waits until the pager has
                // applied its restored page before the title bar is synced to it.
                binding.viewPager.post {
                    syncTitleSelection(binding.viewPager.currentItem, false)
                }
            }
        } else {
            // If the id matches no catalog, moveToCatalog returns early and the request stays
            // pending.
            pendingCatalogId?.let { moveToCatalog(it, smoothScroll = false) }
        }
    }

    private fun bindTitleBar() {
        binding.rvTitle.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        titleAdapter = TitleAdapter(store.catalogs)
        titleAdapter?.onItemClickChange = { index ->
            binding.rvTitle.smoothScrollToPosition(index)
            binding.viewPager.setCurrentItem(index, true)
        }

        binding.rvTitle.adapter = titleAdapter
        val current = binding.viewPager.currentItem
        if (current in store.catalogs.indices) syncTitleSelection(current, false)
    }

    /** Returns the page to open first, or -1 to keep the pager's restored position. */
    private fun resolveInitialCatalogIndex(): Int {
        pendingCatalogId?.let {
            pendingCatalogId = null
            // An unknown id gives -1 from indexOfFirst, which is coerced to 0, the first page.
            return indexOfCatalog(it).coerceAtLeast(0)
        }
        if (restoredFromState) return -1

        // A null or empty default category code also falls back to page 0.
        return if (Constant.defaultFirstVisitPage == "chenguangWallpaper_staticWallpaper") {
            Constant.defaultFirstVisitPageCategoryCode
                ?.takeIf { it.isNotEmpty() }
                ?.let { code -> indexOfCatalog(code).coerceAtLeast(0) }
                ?: 0
        } else let { 0 }
    }

    private fun indexOfCatalog(catalogId: String): Int {
        return store.catalogs.indexOfFirst { it.id == catalogId }
    }

    private fun moveToCatalog(catalogId: String, smoothScroll: Boolean) {
        val index = indexOfCatalog(catalogId)
        // An unknown id changes nothing and leaves any pending request in place.
        if (index < 0) return

        binding.viewPager.setCurrentItem(index, smoothScroll)
        syncTitleSelection(index, true)
        pendingCatalogId = null
    }

    private fun syncTitleSelection(position: Int, scrollTitle: Boolean) {
        // Does nothing before the title bar exists or after the view is destroyed.
        val adapter = titleAdapter ?: return
        if (position !in store.catalogs.indices) return

        // Redraws only when the selection actually changes, because notifyDataSetChanged rebinds
        // every title.
        if (adapter.currentPosition != position) {
            adapter.currentPosition = position
            adapter.notifyDataSetChanged()
        }
        if (scrollTitle) {
            binding.rvTitle.smoothScrollToPosition(position)
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the store is updated there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusCollectNotifyEvent) {
        store.applyFavorite(
            WallpaperListPageFragment.COLLECT_STATIC,
            event.type,
            event.position,
            event.collect,
            event.id,
        )
    }
}

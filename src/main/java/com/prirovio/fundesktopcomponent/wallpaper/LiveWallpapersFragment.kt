/*
 * Shows live wallpaper catalogs as a horizontal title bar kept in step with a ViewPager2 of
 * catalog pages. Catalogs are loaded through a shared store ViewModel, and the pager is bound once
 * they are available. Swiping a page updates the store's current catalog id and the title
 * highlight, and clicking a title moves the pager. A catalog requested before the pager is bound
 * is held in pendingCatalogId and applied when the first page is chosen. Favorite events from
 * EventBus are forwarded to the store; registration spans onCreate to onDestroy, so it survives
 * view recreation.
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

/** 动态壁纸分类页，横向分类标题与分类分页联动。 */
class LiveWallpapersFragment : BaseFragment() {
    private lateinit var binding: FragmentWallpaperCatalogBinding
    private val store: WallpaperCatalogStoreViewModel by viewModels()
    private var titleAdapter: TitleAdapter? = null
    /**
     * Catalog id requested before the pager could show it; cleared once resolveInitialCatalogIndex
     * or a successful moveToCatalog consumes it.
     */
    private var pendingCatalogId: String? = null
    /**
     * True when recreated from saved state, so resolveInitialCatalogIndex keeps the page
     * ViewPager2 restored instead of forcing one.
     */
    private var restoredFromState: Boolean = false
    /**
     * Reset in onCreateView and onDestroyView because each new view needs its own pager adapter
     * and callback registration.
     */
    private var pagerBound: Boolean = false
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // getOrNull ignores positions outside store.catalogs, leaving currentCatalogId
            // unchanged.
            store.catalogs.getOrNull(position)?.let { store.currentCatalogId = it.id }
            syncTitleSelection(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store.isStaticList = false
        restoredFromState = savedInstanceState != null
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWallpaperCatalogBinding.inflate(inflater, container, false)
        pagerBound = false
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = true
        binding.errorResultRefreshTv.setOnClickListener {
            store.loadCatalogs(CATALOG_STYLE_CODE)
        }

        store.catalogsReady.observe(viewLifecycleOwner) { ready ->
            if (ready == true) {
                bindPager()
            }
        }
        store.catalogLoadFailed.observe(viewLifecycleOwner) { failed ->
            binding.errorLayout.visibility =
                if (failed == true && store.catalogs.isEmpty()) View.VISIBLE else View.GONE
        }

        if (store.catalogs.isNotEmpty()) {
            bindPager()
        } else {
            store.loadCatalogs(CATALOG_STYLE_CODE)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the callback so it no longer touches this destroyed view's binding.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        titleAdapter = null
        pagerBound = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** 外部请求选中某分类；分页未绑定或无分类时延后处理。 */
    fun selectCatalogById(clickId: String) {
        // For example, if this is called before loading finishes, the id is kept and bindPager
        // applies it later.
        if (!pagerBound || store.catalogs.isEmpty()) {
            pendingCatalogId = clickId
            return
        }
        moveToCatalog(clickId, smooth = false)
    }

    private fun bindPager() {
        if (store.catalogs.isEmpty()) return
        binding.errorLayout.visibility = View.GONE
        bindTitleBar()
        // A repeat call only rebuilds the title bar and applies any pending id, leaving the
        // adapter and the current page alone.
        if (!pagerBound) {
            // Unregistering first keeps the callback from being registered twice on the same
            // pager.
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            binding.viewPager.adapter =
                WallpaperCatalogPagerAdapter(
                    fragment = this,
                    catalogs = store.catalogs,
                    collectEventType = WallpaperListPageFragment.COLLECT_LIVE,
                )
            binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
            pagerBound = true
            val initialIndex = resolveInitialCatalogIndex()
            // A negative index signals restored state, as returned by resolveInitialCatalogIndex.
            if (initialIndex >= 0) {
                binding.viewPager.setCurrentItem(initialIndex, false)
                syncTitleSelection(initialIndex, scrollTitle = false)
            } else {
                // Restored state: keep the pager's page and only sync the title bar to it.
                binding.viewPager.post { syncTitleSelection(binding.viewPager.currentItem, scrollTitle = false) }
            }
        } else {
            pendingCatalogId?.let { moveToCatalog(it, smooth = false) }
        }
    }

    private fun bindTitleBar() {
        val titleLayoutManager =
            CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvTitle.layoutManager = titleLayoutManager
        titleAdapter = TitleAdapter(titleList = store.catalogs).also { adapter ->
            adapter.onItemClickChange = { pos ->
                binding.rvTitle.smoothScrollToPosition(pos)
                binding.viewPager.setCurrentItem(pos, true)
            }
        }
        binding.rvTitle.adapter = titleAdapter
        // Highlights the pager's current page if it is a valid catalog index, keeping the new
        // title adapter in step with it.
        val initialIndex = binding.viewPager.currentItem
        if (initialIndex in store.catalogs.indices) {
            syncTitleSelection(initialIndex, scrollTitle = false)
        }
    }

    private fun resolveInitialCatalogIndex(): Int {
        pendingCatalogId?.let { id ->
            pendingCatalogId = null
            // A pending id that matches no catalog falls back to the first page.
            return indexOfCatalog(id).coerceAtLeast(0)
        }
        if (restoredFromState) {
            // ViewPager2 already restored the page; do not force catalog 0 / default page override.
            return -1
        }
        // If the configured category code matches the third catalog, this returns 2. A code with
        // no match returns 0.
        if (Constant.defaultFirstVisitPage == "chenguangWallpaper_liveWallpaper") {
            val code = Constant.defaultFirstVisitPageCategoryCode
            if (!code.isNullOrEmpty()) {
                return indexOfCatalog(code).takeIf { it >= 0 } ?: 0
            }
        }
        return 0
    }

    private fun moveToCatalog(catalogId: String, smooth: Boolean) {
        val index = indexOfCatalog(catalogId)
        // An unknown id moves nothing and leaves pendingCatalogId as it was.
        if (index < 0) return
        binding.viewPager.setCurrentItem(index, smooth)
        syncTitleSelection(index)
        pendingCatalogId = null
    }

    private fun indexOfCatalog(catalogId: String): Int =
        store.catalogs.indexOfFirst { it.id == catalogId }

    private fun syncTitleSelection(position: Int, scrollTitle: Boolean = true) {
        val adapter = titleAdapter ?: return
        if (position !in store.catalogs.indices) return
        // The title list is redrawn only when the highlight actually changes, which avoids a full
        // redraw on every page callback.
        if (adapter.currentPosition != position) {
            adapter.currentPosition = position
            adapter.notifyDataSetChanged()
        }
        if (scrollTitle) {
            binding.rvTitle.smoothScrollToPosition(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusCollectNotifyEvent) {
        // Runs on the main thread. Passes the event's type, position, collect flag and id through
        // to the store, together with the live collect type.
        store.applyFavorite(
            collectType = WallpaperListPageFragment.COLLECT_LIVE,
            eventType = event.type,
            position = event.position,
            collect = event.collect,
            id = event.id,
        )
    }

    companion object {
        /** 动态壁纸分类接口的 code。 */
        private const val CATALOG_STYLE_CODE = "dynamic_wallpaper"
    }
}

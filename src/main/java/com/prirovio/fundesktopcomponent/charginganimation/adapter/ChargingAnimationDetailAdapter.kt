/*
 * Shows a full-screen list of wallpapers and inserts single Draw feed ads between them. Each
 * adapter position maps through displayItems to either a wallpaper index in list or an ad keyed by
 * the wallpaper it follows. ensureDrawAdsLoaded asks nextAfterDataIndexToLoad for one slot, loads
 * one ad, and on the result calls tryInsertAfter and then itself again, so ads fill in one at a
 * time. Slot choice is measured from entryIndex, so bindEntryIndex should run before
 * startDrawAdPreload. While landingPreload is set, slot choice uses the entry page instead of the
 * visible one. releaseAds destroys every ad and resets this state.
 */
package com.prirovio.fundesktopcomponent.charginganimation.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.ad.csj.CsjDrawFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.RechargeDetailDrawAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemChargingAnimationDetailBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperDrawAdBinding
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPlaybackCoordinator
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPreviewHolder
import kotlinx.coroutines.launch
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

/**
 * 充电动画详情列表：在内容项之间按间隔向上/向下插入全屏 Draw 信息流广告。
 */
class ChargingAnimationDetailAdapter(
    private val context: Context,
    private val list: ArrayList<WallpaperBean>,
    private val recyclerView:  RecyclerView,
    private val playbackCoordinator: WallpaperVideoPlaybackCoordinator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One entry per adapter position. Wallpaper holds an index into list. Ad holds the data index
     * of the wallpaper it follows, and that index is also its key in slotAds.
     */
    private sealed class DisplayItem {
        data class Wallpaper(val dataIndex: Int) : DisplayItem()
        data class Ad(val afterDataIndex: Int) : DisplayItem()
    }

    companion object {
        /**
         * Example: with entryIndex 12 and 30 wallpapers, the down slots are 16, 21 and 26, and the
         * up slots are 7 and 2, so each ad follows a run of five wallpaper pages.
         */
        const val DRAW_AD_INTERVAL = 5
        private const val VIEW_TYPE_CONTENT = 0
        private const val VIEW_TYPE_AD = 1
        private const val TAG = "RechargeDraw"
    }

    /**
     * Receives the adapter position the list was scrolled to after an ad was inserted at or above
     * the snapped page, so the caller can resync its own page state.
     */
    var onAdInsertedAbove: ((Int) -> Unit)? = null

    private val displayItems = ArrayList<DisplayItem>()
    /**
     * Holds ads by slot. A slot present here is never requested again, and AdViewHolder.bind reads
     * its view from here.
     */
    private val slotAds = LinkedHashMap<Int, TTDrawFeedAd>()
    /**
     * Slots whose load returned nothing, whose insert was rejected, or whose ad was closed. They
     * are excluded from loading and from rebuildDisplayItems until releaseAds clears them.
     */
    private val skippedSlots = hashSetOf<Int>()
    private var drawLoader: CsjDrawFeedLoader? = null
    private var loadingAds = false
    /**
     * While true, resolvedSnap and resolvedCurrentData use entryIndex instead of the visible page,
     * so ads can be chosen before the list has scrolled to the entry.
     */
    private var landingPreload = false
    private var entryIndex = 0

    init {
        // slotAds is still empty here, so the first build holds only wallpaper items.
        rebuildDisplayItems()
    }

    fun bindEntryIndex(dataIndex: Int) {
        // Clamps into the list range. Example: size 10 and dataIndex 15 give 9. An empty list
        // gives 0.
        entryIndex = dataIndex.coerceIn(0, (list.size - 1).coerceAtLeast(0))
    }

    fun startDrawAdPreload() {
        // Sets the pin before the first request, so the slot is chosen around the entry even if
        // the RecyclerView still reports position 0.
        landingPreload = true
        ensureDrawAdsLoaded()
    }

    fun isAdPosition(adapterPosition: Int): Boolean {
        return displayItems.getOrNull(adapterPosition) is DisplayItem.Ad
    }

    fun onDrawAdPageShown() {
        // Drops the pin so the following choice uses the real snapped page.
        landingPreload = false
        ensureDrawAdsLoaded()
    }

    fun wallpaperIndexOf(adapterPosition: Int): Int {
        val item = displayItems.getOrNull(adapterPosition)
        return if (item is DisplayItem.Wallpaper) item.dataIndex else -1
    }

    fun adapterPositionOfWallpaper(dataIndex: Int): Int {
        // Linear scan, because ads shift wallpaper positions. -1 means the index is not in
        // displayItems.
        displayItems.forEachIndexed { pos, item ->
            if (item is DisplayItem.Wallpaper && item.dataIndex == dataIndex) return pos
        }
        return -1
    }

    fun onWallpapersAppended() {
        val before = displayItems.size
        // Rebuilding keeps every earlier item in the same order, because new wallpaper indices
        // cannot have ads yet. That is why only the tail range is reported as inserted.
        rebuildDisplayItems()
        val after = displayItems.size
        if (after > before) {
            notifyItemRangeInserted(before, after - before)
        }
        ensureDrawAdsLoaded()
    }

    /**
     * Clearing drawLoader makes the next load create a fresh loader. Clearing skippedSlots lets
     * every slot be requested again. The destroyed ads' pages leave the list.
     */
    fun releaseAds() {
        // Destroys the ads before the map is cleared, since afterwards nothing references them.
        CsjDrawFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        skippedSlots.clear()
        drawLoader = null
        loadingAds = false
        rebuildDisplayItems()
        // Every ad position may disappear, so a full refresh is used instead of range
        // notifications.
        notifyDataSetChanged()
    }

    private fun rebuildDisplayItems() {
        displayItems.clear()
        // Example: 8 wallpapers with an ad at slot 4 give wallpapers 0–4 at positions 0–4, the ad
        // at 5, and wallpapers 5–7 at positions 6–8.
        for (i in list.indices) {
            displayItems.add(DisplayItem.Wallpaper(i))
            if (slotAds.containsKey(i) && !skippedSlots.contains(i)) {
                displayItems.add(DisplayItem.Ad(i))
            }
        }
    }

    private fun currentSnapAdapterPosition(): Int {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        // Uses the first fully visible item. If none is fully visible, it falls back to the first
        // partly visible item, or to 0.
        val snapped = lm.findFirstCompletelyVisibleItemPosition()
        return when {
            snapped != RecyclerView.NO_POSITION -> snapped
            else -> lm.findFirstVisibleItemPosition().coerceAtLeast(0)
        }
    }

    private fun currentWallpaperDataIndex(): Int {
        // An ad page counts as the wallpaper it follows. An out-of-range position falls back to
        // entryIndex.
        return when (val item = displayItems.getOrNull(currentSnapAdapterPosition())) {
            is DisplayItem.Wallpaper -> item.dataIndex
            is DisplayItem.Ad -> item.afterDataIndex
            else -> entryIndex
        }
    }

    private fun isEntryNotLaidOut(): Boolean {
        // True while pinned to a non-zero entry that the list still shows as wallpaper 0, meaning
        // the scroll to the entry has not taken effect yet.
        return landingPreload &&
            entryIndex > 0 &&
            currentWallpaperDataIndex() == 0
    }

    private fun maybeUnpinLanding() {
        if (!landingPreload) return
        // Keeps the pin while the entry is not laid out yet, so the early position 0 is not
        // mistaken for a scroll away.
        if (isEntryNotLaidOut()) return
        // Once the visible wallpaper differs from the entry, the pin is dropped and the actual
        // position drives slot choice.
        if (currentWallpaperDataIndex() != entryIndex) {
            landingPreload = false
        }
    }

    private fun resolvedSnap(): Int = when {
        landingPreload -> {
            val adapterEntry = adapterPositionOfWallpaper(entryIndex)
            // If the entry wallpaper has no adapter position, the visible snap is used even while
            // pinned.
            if (adapterEntry >= 0) adapterEntry else currentSnapAdapterPosition()
        }
        else -> currentSnapAdapterPosition()
    }

    private fun resolvedCurrentData(): Int =
        if (landingPreload) entryIndex else currentWallpaperDataIndex()

    private fun hasAdBelow(snap: Int = currentSnapAdapterPosition()): Boolean {
        // Scans every item. Only ads strictly after the snap count.
        return displayItems.indices.any { it > snap && displayItems[it] is DisplayItem.Ad }
    }

    private fun hasAdAbove(snap: Int = currentSnapAdapterPosition()): Boolean {
        // Only ads strictly before the snap count, so an ad on the snapped page itself is in
        // neither direction.
        return displayItems.indices.any { it < snap && displayItems[it] is DisplayItem.Ad }
    }

    // 入口之后每隔 DRAW_AD_INTERVAL 项的广告槽位（向下滑动方向）
    private fun downAfterIndices(): Sequence<Int> = sequence {
        var k = 0
        while (true) {
            // Example: entry 3 with 15 wallpapers yields 7 and 12, then 17 ends the sequence.
            // Slots come nearest to the entry first.
            val idx = entryIndex + k * DRAW_AD_INTERVAL + (DRAW_AD_INTERVAL - 1)
            if (idx < 0 || idx >= list.size) break
            yield(idx)
            k++
        }
    }

    // 入口之前每隔 DRAW_AD_INTERVAL 项的广告槽位（向上滑动方向）
    private fun upAfterIndices(): Sequence<Int> = sequence {
        var k = 0
        while (true) {
            // Example: entry 12 yields 7 and 2, then -3 ends the sequence. Slots come nearest to
            // the entry first.
            val idx = entryIndex - (k + 1) * DRAW_AD_INTERVAL
            if (idx < 0) break
            if (idx in 0 until list.size) yield(idx)
            k++
        }
    }

    /**
     * A down slot must be in range and not yet used or skipped. It must not be behind the current
     * wallpaper, and its insert position must lie strictly below the snap. Example: snap 6 and
     * wallPos 5 give insert position 6, which is rejected.
     */
    private fun canInsertDown(afterDataIndex: Int, currentData: Int, snap: Int): Boolean {
        if (afterDataIndex < 0 || afterDataIndex >= list.size) return false
        if (skippedSlots.contains(afterDataIndex) || slotAds.containsKey(afterDataIndex)) return false
        if (afterDataIndex < currentData) return false
        val wallPos = adapterPositionOfWallpaper(afterDataIndex)
        if (wallPos < 0) return false
        return wallPos + 1 > snap
    }

    /**
     * An up slot must be strictly before the current wallpaper, so the ad lands in pages already
     * passed going upward.
     */
    private fun canInsertUp(afterDataIndex: Int, currentData: Int): Boolean {
        if (afterDataIndex < 0 || afterDataIndex >= list.size) return false
        if (skippedSlots.contains(afterDataIndex) || slotAds.containsKey(afterDataIndex)) return false
        return afterDataIndex < currentData
    }

    private fun nextAfterDataIndexToLoad(): Int? {
        // When Constant.adSwitchStatus is 0, no slot is chosen and no request is made.
        if (Constant.adSwitchStatus == 0) return null
        // Runs before resolving, so a pin that no longer applies does not steer this choice.
        maybeUnpinLanding()

        val snap = resolvedSnap()
        val currentData = resolvedCurrentData()
        // Non-null only when the snapped page is itself an ad.
        val current = displayItems.getOrNull(snap) as? DisplayItem.Ad

        val down = downAfterIndices().firstOrNull { canInsertDown(it, currentData, snap) }
        val up = upAfterIndices().firstOrNull { canInsertUp(it, currentData) }

        // This keeps at most one pending ad ahead in each direction. The down slot is picked only
        // when no ad lies below the snap, and the up slot only when none lies above, once an ad
        // lies below or no down slot is left. When the current page is itself an ad, its side of
        // the entry decides the direction.
        val pick = when {
            current != null -> when {
                current.afterDataIndex < entryIndex ->
                    if (!hasAdAbove(snap)) up else null
                else ->
                    if (!hasAdBelow(snap)) down else null
            }
            hasAdBelow(snap) -> if (!hasAdAbove(snap)) up else null
            else -> down ?: if (!hasAdAbove(snap)) up else null
        }

        // A pinned call that finds nothing drops the pin, so later calls follow the real scroll
        // position.
        if (landingPreload && pick == null) {
            landingPreload = false
        }
        return pick
    }

    internal fun ensureDrawAdsLoaded() {
        // Only one request is in flight at a time. onResult clears the flag and chains the next
        // slot.
        if (loadingAds) return
        // Computed before the context and SDK checks, so the log shows the chosen slot even when
        // no request follows.
        val afterIndex = nextAfterDataIndexToLoad()
        val sdkReady = CsjAdSdk.isReady()
        val listSize = list.size
        L.e(
            TAG,
            "ensureDrawAdsLoaded entry=$entryIndex after=$afterIndex loading=$loadingAds " +
                "sdkReady=$sdkReady list=$listSize"
        )
        if (afterIndex == null) return
        // The context must be both an Activity and a LifecycleOwner. Otherwise nothing loads and
        // loadingAds stays false.
        val act = context as? Activity ?: return
        val owner = context as? LifecycleOwner ?: return
        val scope = owner.lifecycleScope
        // Returns without setting loadingAds, so a later call can retry this slot.
        if (!CsjAdSdk.isReady()) {
            L.e(TAG, "SDK 未就绪，等待下次就绪回调再请求")
            return
        }
        if (drawLoader == null) {
            drawLoader = CsjDrawFeedLoader(act)
        }
        // Captures this loader so onResult can tell whether releaseAds replaced it meanwhile.
        val requestLoader = drawLoader
        // Set before the coroutine starts, so calls made during the placement fetch return early.
        loadingAds = true
        // Measured now from the RecyclerView's current size and passed to the ad request.
        val screenSize = CsjAdScreenSize.ofContainerOrScreen(
            context, recyclerView.width, recyclerView.height
        )

        scope.launch {
            val placement = RechargeDetailDrawAdStore.fetchPlacement()
            val codeId = RechargeDetailDrawAdStore.getCodeId()
            // The slot is not marked skipped here, so a later call can request it again.
            if (placement == null || codeId.isNullOrBlank() || act.isFinishing) {
                loadingAds = false
                L.e(TAG, "getAdInfo 未就绪，跳过 loadDrawFeedAd")
                return@launch
            }
            drawLoader?.load(
                codeId = codeId,
                widthPx = screenSize.widthPx,
                heightPx = screenSize.heightPx,
                count = 1,
                onResult = { ads ->
                    // Ads arriving after releaseAds belong to no live loader and are destroyed.
                    if (drawLoader !== requestLoader) {
                        CsjDrawFeedLoader.destroy(ads)
                        return@load
                    }
                    loadingAds = false
                    val ad = ads.firstOrNull()
                    ads.drop(1).forEach {
                        try {
                            it.destroy()
                        } catch (_: Throwable) {
                        }
                    }
                    if (ad != null) {
                        // Insertion is checked again because the user may have scrolled during the
                        // load. A rejected ad is destroyed and its slot is dropped for good.
                        if (!tryInsertAfter(afterIndex, ad)) {
                            try {
                                ad.destroy()
                            } catch (_: Throwable) {
                            }
                            skippedSlots.add(afterIndex)
                        }
                    } else {
                        skippedSlots.add(afterIndex)
                    }
                    ensureDrawAdsLoaded()
                },
                onAdClosed = { ad -> dismissAd(ad) },
                placementAdId = placement.placementAdId,
                adScene = AdScene.RECHARGE_DETAILS_DRAW.value,
                adResponse = placement
            )
        }
    }

    private fun tryInsertAfter(afterDataIndex: Int, ad: TTDrawFeedAd): Boolean {
        // Also rejects slots that are outside the list when the result arrives.
        if (afterDataIndex !in list.indices) return false
        val wallPos = adapterPositionOfWallpaper(afterDataIndex)
        if (wallPos < 0) return false
        val insertPos = wallPos + 1
        maybeUnpinLanding()
        val snap = resolvedSnap()
        val currentData = resolvedCurrentData()
        // Slots at or after the entry count as downward and are checked against the snap position.
        // Earlier slots are checked against the current wallpaper.
        val insertingLower = afterDataIndex >= entryIndex
        if (insertingLower) {
            if (insertPos <= snap) {
                L.e(TAG, "向下 after=$afterDataIndex 已滑过 insertPos=$insertPos，跳过")
                return false
            }
        } else {
            if (afterDataIndex >= currentData) {
                L.e(TAG, "向上 after=$afterDataIndex 已滑过 current=$currentData，跳过")
                return false
            }
        }
        slotAds[afterDataIndex] = ad
        displayItems.add(insertPos, DisplayItem.Ad(afterDataIndex))
        notifyItemInserted(insertPos)
        // Only upward inserts reach here, since downward ones at or above the snap were rejected.
        // The insert pushes the snapped page down by one, so scrolling to snap + 1 keeps the same
        // page on screen. Example: snap 8 and an insert at 3 move the page to 9.
        if (insertPos <= snap) {
            val restore = snap + 1
            recyclerView.scrollToPosition(restore)
            onAdInsertedAbove?.invoke(restore)
        }
        L.e(
            TAG,
            "插入广告 after=$afterDataIndex insertPos=$insertPos goingDown=$insertingLower"
        )
        return true
    }

    private fun dismissAd(ad: TTDrawFeedAd) {
        // Looks the ad up by identity. An ad that is not in slotAds is ignored.
        val afterIndex = slotAds.entries.firstOrNull { it.value === ad }?.key ?: return
        // Marking the slot skipped stops it from being requested again until releaseAds.
        skippedSlots.add(afterIndex)
        slotAds.remove(afterIndex)
        try {
            ad.destroy()
        } catch (_: Throwable) {
        }
        // Found by slot rather than by position, since earlier inserts may have shifted it.
        val pos = displayItems.indexOfFirst { it is DisplayItem.Ad && it.afterDataIndex == afterIndex }
        if (pos >= 0) {
            displayItems.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to the content type.
        return when (displayItems.getOrNull(position)) {
            is DisplayItem.Ad -> VIEW_TYPE_AD
            else -> VIEW_TYPE_CONTENT
        }
    }

    inner class ItemViewHolder(
        val binding: ItemChargingAnimationDetailBinding
    ) : RecyclerView.ViewHolder(binding.root), WallpaperVideoPreviewHolder {

        override val previewPlayerView: PlayerView
            get() = binding.playerView

        /**
         * Hides the controls, keeps the last frame across player resets and removes the shutter
         * color. The holder starts with no player and the cover showing.
         */
        init {
            binding.playerView.useController = false
            binding.playerView.setKeepContentOnPlayerReset(true)
            binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
            binding.playerView.player = null
            showCover()
        }

        fun bind(bean: WallpaperBean) {
            binding.playerView.visibility = View.VISIBLE
            // Loads the cover with full disk caching. A color placeholder is shown while loading
            // and a color is shown on error.
            Glide.with(itemView.context)
                .load(bean.displayCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_c)
                .into(binding.imgView)
            // Each bind starts with the cover visible and no loading indicator, whatever the
            // previous item showed.
            showCover()
            hideLoading()
        }

        fun resetUiState() {
            showCover()
            hideLoading()
        }

        override fun showCover() {
            binding.imgView.visibility = View.VISIBLE
        }

        override fun hideCover() {
            binding.imgView.visibility = View.GONE
        }

        override fun showLoadingIfDynamic() {
            binding.aviLoading.show()
        }

        override fun hideLoading() {
            binding.aviLoading.hide()
        }

        override fun detachPlayerView() {
            // Clears the player only when one is set.
            if (binding.playerView.player != null) {
                binding.playerView.player = null
            }
        }
    }

    inner class AdViewHolder(private val binding: ItemWallpaperDrawAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * slotIndex is the ad's slot key. If the ad is gone from slotAds, the container is left
         * empty.
         */
        fun bind(slotIndex: Int) {
            val container = binding.adContainer
            container.removeAllViews()
            val adView = slotAds[slotIndex]?.getAdView() ?: return
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.addView(
                adView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            )
            layoutAdViewToContainer(container, adView)
        }

        private fun applyAdViewLayout(container: FrameLayout, adView: View) {
            val w = container.width
            val h = container.height
            // Skips while the container has no size yet. layoutAdViewToContainer posts the call
            // for that case.
            if (w <= 0 || h <= 0) return
            val lp = adView.layoutParams as? FrameLayout.LayoutParams
                ?: FrameLayout.LayoutParams(w, h, Gravity.CENTER)
            lp.width = w
            lp.height = h
            lp.gravity = Gravity.CENTER
            adView.layoutParams = lp
            // Minimum sizes are set to the container's size as well as the layout params.
            adView.minimumWidth = w
            adView.minimumHeight = h
        }

        private fun layoutAdViewToContainer(container: FrameLayout, adView: View) {
            // Before layout the container size is not known yet, so the sizing waits until after
            // layout.
            if (container.isLaidOut && container.width > 0) {
                applyAdViewLayout(container, adView)
                return
            }
            container.post { applyAdViewLayout(container, adView) }
        }

        fun clearContainer() {
            binding.adContainer.removeAllViews()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ItemViewHolder -> {
                // The coordinator releases the holder first, then the cover request is cleared and
                // the UI reset for reuse.
                playbackCoordinator.onHolderRecycled(holder)
                Glide.with(holder.itemView).clear(holder.binding.imgView)
                holder.resetUiState()
            }
            is AdViewHolder -> holder.clearContainer()
        }
        super.onViewRecycled(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemViewHolder) {
            val pos = holder.bindingAdapterPosition
            // A holder whose position is still playing keeps its player. The others drop it and
            // show the cover.
            if (!playbackCoordinator.isPlayingAt(pos)) {
                holder.detachPlayerView()
                holder.showCover()
            }
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_AD) {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemWallpaperDrawAdBinding.inflate(inflater, parent, false)
            return AdViewHolder(binding).also {
                // Ad items are forced to fill the RecyclerView in both directions.
                it.itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
        val binding = ItemChargingAnimationDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = displayItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on getItemViewType returning the same type for this position.
        when (val item = displayItems.getOrNull(position)) {
            is DisplayItem.Wallpaper -> (holder as ItemViewHolder).bind(list[item.dataIndex])
            is DisplayItem.Ad -> (holder as AdViewHolder).bind(item.afterDataIndex)
            null -> Unit
        }
    }
}

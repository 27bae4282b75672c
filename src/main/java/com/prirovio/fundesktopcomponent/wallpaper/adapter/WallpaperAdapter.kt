/*
 * Shows wallpapers in a grid and inserts a full-width express feed ad after every adInterval
 * wallpapers, but only once the ad for that slot has arrived. Every adapter callback reads
 * displayItems, which is built from list and slotAds and holds either a wallpaper's index in list
 * or an ad slot number. Callers change list first, then call onWallpapersReset or
 * onWallpapersChanged; both rebuild displayItems, notify the grid and ask ensureAdsLoaded for
 * slots that have no ad yet. Ads that arrive are stored in slotAds and trigger another rebuild.
 * Slots the user closes go into dismissedSlots, and releaseAds destroys the stored ads.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.WallpaperListAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemLiveWallpaperBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import kotlinx.coroutines.launch

/**
 * 壁纸三列网格；每 adInterval 张壁纸后预留一条整行信息流广告，广告返回后才插入该行。
 */
class WallpaperAdapter(
    private val activity: Activity,
    private val list: ArrayList<WallpaperBean>,
    private val adInterval: Int = 9,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Slot n, counting from 1, sits right after the wallpaper at index n*adInterval-1.
     */
    private sealed class DisplayItem {
        data class Wallpaper(val dataIndex: Int) : DisplayItem()
        data class Ad(val slot: Int) : DisplayItem()
    }

    /**
     * Adapter positions index this list, never list, so it must be rebuilt whenever list or
     * slotAds changes.
     */
    private val displayItems = ArrayList<DisplayItem>()
    /**
     * A slot gets an ad row only if it has an entry here.
     */
    private val slotAds = HashMap<Int, TTNativeExpressAd>()
    /**
     * Closed slots are skipped by ensureAdsLoaded until onWallpapersReset clears this set.
     */
    private val dismissedSlots = HashSet<Int>()
    private var feedLoader: CsjExpressFeedLoader? = null
    /**
     * Stops a second request from starting while one is running; set back to false on the early
     * exit and when ads arrive.
     */
    private var loadingAds = false
    private var onItemClick: ((Int) -> Unit)? = null

    init {
        rebuildDisplayItems()
    }

    fun setOnItemClickFunction(function: (dataIndex: Int) -> Unit) {
        onItemClick = function
    }

    /** 广告行占满三列。 */
    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // The value 3 fills the whole row of the three-column grid; an out-of-range position falls
        // back to one span instead of throwing.
        override fun getSpanSize(position: Int): Int = if (displayItems.getOrNull(position) is DisplayItem.Ad) 3 else 1
    }

    /** 列表被整体替换（刷新 / 首页）：丢弃已有广告后重建。 */
    fun onWallpapersReset() {
        // The ads are destroyed from a copied list before the map is cleared; clearing
        // dismissedSlots lets closed slots be requested again for the new data.
        CsjExpressFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        dismissedSlots.clear()
        rebuildDisplayItems()
        // Positions can shift anywhere, so the whole data set is invalidated.
        notifyDataSetChanged()
        ensureAdsLoaded()
    }

    /** 追加了数据或收藏状态变化。 */
    fun onWallpapersChanged() {
        rebuildDisplayItems()
        notifyDataSetChanged()
        ensureAdsLoaded()
    }

    /**
     * An ad row passes -1 as the wallpaper index, and 3 is the column count.
     */
    fun shouldLoadMore(lastVisibleAdapterPosition: Int): Boolean =
        WallpaperListPaging.shouldLoadMore(
            lastVisibleAdapterPosition, itemCount, wallpaperIndexOf(lastVisibleAdapterPosition), list.size, 3
        )

    /** 广告行返回 -1。 */
    fun wallpaperIndexOf(adapterPosition: Int): Int =
        (displayItems.getOrNull(adapterPosition) as? DisplayItem.Wallpaper)?.dataIndex ?: -1

    fun releaseAds() {
        CsjExpressFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        // Clearing feedLoader makes any callback still pending in ensureAdsLoaded see another
        // loader and destroy the ads it gets.
        feedLoader = null
    }

    private fun rebuildDisplayItems() {
        displayItems.clear()
        list.indices.forEach { index ->
            displayItems += DisplayItem.Wallpaper(index)
            // With adInterval 9, index 8 gives 9 % 9 == 0 and slot 1, so Ad(1) follows the ninth
            // wallpaper; index 17 gives slot 2.
            val slot = (index + 1) / adInterval
            if ((index + 1) % adInterval == 0 && slotAds.containsKey(slot)) displayItems += DisplayItem.Ad(slot)
        }
    }

    private fun ensureAdsLoaded() {
        // Only full groups get a slot: 20 wallpapers with interval 9 give slots 1..2, and the last
        // two wallpapers have none.
        val missing = (1..list.size / adInterval).filter { it !in slotAds && it !in dismissedSlots }
        // Slots that go missing while a load is running are picked up by a later call.
        if (missing.isEmpty() || loadingAds) return
        // The coroutine needs a lifecycle scope, so an activity that is not a LifecycleOwner never
        // loads ads.
        val owner = activity as? LifecycleOwner ?: return
        // The loader is created once and reused for later requests.
        val loader = feedLoader ?: CsjExpressFeedLoader(activity).also { feedLoader = it }
        loadingAds = true
        owner.lifecycleScope.launch {
            val adInfo = WallpaperListAdStore.fetchPlacement()
            val codeId = WallpaperListAdStore.codeIdOf(adInfo)
            // loadingAds is reset on every early exit so a later call can try again.
            if (adInfo == null || codeId.isNullOrBlank() || activity.isFinishing) {
                loadingAds = false
                return@launch
            }
            // Ads are requested at the full screen width in dp, e.g. 1080 px at density 3 gives
            // 360.
            val widthDp = activity.resources.displayMetrics.run { widthPixels / density }
            // The request asks for as many ads as missing has slots; missing was captured before
            // launch, so ads are assigned to those slots in order.
            loader.load(codeId, widthDp, 0f, missing.size, onAds@{ ads ->
                // Ads arriving after releaseAds belong to no live loader and are destroyed.
                if (feedLoader !== loader) {
                    CsjExpressFeedLoader.destroy(ads)
                    return@onAds
                }
                // Ad i fills missing[i]; any ad beyond the captured slots is destroyed at once.
                loadingAds = false
                ads.forEachIndexed { i, ad ->
                    val slot = missing.getOrNull(i)
                    if (slot == null) runCatching { ad.destroy() } else slotAds[slot] = ad
                }
                // An empty result leaves the grid as it is.
                if (ads.isNotEmpty()) {
                    rebuildDisplayItems()
                    notifyDataSetChanged()
                }
            }, { ad -> dismissAd(ad) }, adInfo.placementAdId, AdScene.WALLPAPER_LIST_AD.value, adInfo)
        }
    }

    private fun dismissAd(ad: TTNativeExpressAd) {
        // The ad is found by identity; an ad that is no longer in slotAds is ignored.
        val slot = slotAds.entries.firstOrNull { it.value === ad }?.key ?: return
        // Marking the slot keeps ensureAdsLoaded from requesting it again.
        dismissedSlots += slot
        slotAds.remove(slot)
        runCatching { ad.destroy() }
        rebuildDisplayItems()
        notifyDataSetChanged()
    }

    /**
     * 1 means an ad row and 0 a wallpaper; onCreateViewHolder and the casts in onBindViewHolder
     * depend on this mapping.
     */
    override fun getItemViewType(position: Int): Int = if (displayItems[position] is DisplayItem.Ad) 1 else 0

    override fun getItemCount(): Int = displayItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            AdVH(ItemWallpaperFeedAdBinding.inflate(inflater, parent, false))
        } else {
            WallpaperVH(ItemLiveWallpaperBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = displayItems[position]) {
            is DisplayItem.Wallpaper -> (holder as WallpaperVH).bind(item.dataIndex)
            is DisplayItem.Ad -> (holder as AdVH).bind(item.slot)
        }
    }

    inner class WallpaperVH(private val binding: ItemLiveWallpaperBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(dataIndex: Int) {
            // dataIndex points straight into list, so list must not shrink without a rebuild.
            val bean = list[dataIndex]
            Glide.with(activity).load(bean.displayCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(binding.imgCover)
            binding.imgVip.visibility = if (bean.userRange == 2) View.VISIBLE else View.GONE
            // The click reports the index in list, not the adapter position, which ad rows shift.
            binding.root.setOnClickListener { onItemClick?.invoke(dataIndex) }
        }
    }

    inner class AdVH(private val binding: ItemWallpaperFeedAdBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(slot: Int) {
            // Clearing first means a recycled holder never keeps a previous slot's ad, even when
            // this slot's ad or its view is gone.
            binding.adContainer.removeAllViews()
            val adView = slotAds[slot]?.expressAdView ?: return
            (adView.parent as? ViewGroup)?.removeView(adView)
            binding.adContainer.addView(
                adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }
}

/*
 * Backs a two-column grid of charging animations and splices a full-width express feed ad in after
 * every AD_INTERVAL wallpapers. The position math in isAd, dataIndexOf and shownAds maps adapter
 * positions to wallpaper indexes and ads, and both the span lookup and the paging check depend on
 * it. ensureAdsLoaded fetches ads as the list grows, and releaseAds drops the loader so late
 * results get destroyed. Callers change the shared list, then call onItemsReset or onItemsChanged.
 */
package com.prirovio.fundesktopcomponent.charginganimation.adapter

import android.app.Activity
import android.content.Context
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
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.RechargeListAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemChargingAnimationBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperListPaging
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import kotlinx.coroutines.launch

/**
 * 充电动画列表（两列）；每 AD_INTERVAL 条后插一条占满整行的信息流广告（有广告时）
 */
class ChargingAnimationAdapter(
    private val activity: Context,
    private val list: ArrayList<WallpaperBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_AD = 1
        /**
         * Each block is 6 wallpapers plus one ad, so the layout repeats every 7 positions with the
         * ad at offset 6.
         */
        private const val AD_INTERVAL = 6
    }

    private var onItemClickFunction: ((Int) -> Unit)? = null
    /**
     * Ad i sits at adapter position i * 7 + 6; loaded ads beyond shownAds are kept but stay hidden
     * until enough wallpapers arrive.
     */
    private val ads = mutableListOf<TTNativeExpressAd>()
    private var feedLoader: CsjExpressFeedLoader? = null
    private var loadingAds = false

    fun setOnItemClickFunction(function: (Int) -> Unit) {
        onItemClickFunction = function
    }

    /** 已插入的广告数：广告个数与可插位置数取小 */
    private fun shownAds(): Int = minOf(ads.size, list.size / AD_INTERVAL)

    /**
     * A position is an ad only at offset 6 of its block and only if an ad exists for that block:
     * with 14 wallpapers and 1 ad, position 6 is an ad but 13 is a wallpaper.
     */
    private fun isAd(position: Int): Boolean =
        position / (AD_INTERVAL + 1) < shownAds() && position % (AD_INTERVAL + 1) == AD_INTERVAL

    /** 适配器位置 → 壁纸下标（广告位返回 -1） */
    private fun dataIndexOf(position: Int): Int =
        if (isAd(position)) -1 else position - minOf(position / (AD_INTERVAL + 1), shownAds())

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Ads take both spans, which assumes the grid manager has a span count of 2.
        override fun getSpanSize(position: Int): Int = if (isAd(position)) 2 else 1
    }

    /**
     * Walks back from the last visible position to the nearest wallpaper index, or -1 if none
     * comes before it, then hands positions and sizes to the shared paging rule.
     */
    fun shouldLoadMore(lastVisibleAdapterPosition: Int): Boolean {
        // 可见的是广告位时按它前面的一条壁纸计算
        val dataIndex = (lastVisibleAdapterPosition downTo 0).firstNotNullOfOrNull { p ->
            dataIndexOf(p).takeIf { it >= 0 }
        } ?: -1
        return WallpaperListPaging.shouldLoadMore(lastVisibleAdapterPosition, itemCount, dataIndex, list.size)
    }

    /**
     * Both list callbacks redraw everything and then top up the ads for the new list size.
     */
    fun onItemsReset() {
        notifyDataSetChanged()
        ensureAdsLoaded()
    }

    fun onItemsChanged() {
        notifyDataSetChanged()
        ensureAdsLoaded()
    }

    fun releaseAds() {
        // Clearing the loader makes any load still running fail the identity check in its
        // callback, which then destroys what it returns.
        CsjExpressFeedLoader.destroy(ads)
        ads.clear()
        feedLoader = null
    }

    private fun ensureAdsLoaded() {
        // One ad is wanted per full block of six wallpapers: 20 wallpapers with 1 ad gives 2
        // missing.
        val missing = list.size / AD_INTERVAL - ads.size
        // Nothing loads while a request is running, when the global ad switch is 0, or when the
        // context is not both an Activity and a LifecycleOwner.
        if (missing <= 0 || loadingAds || Constant.adSwitchStatus == 0) return
        val act = activity as? Activity ?: return
        val owner = activity as? LifecycleOwner ?: return
        if (feedLoader == null) feedLoader = CsjExpressFeedLoader(act)
        // The loader at request time is captured so the callback can tell whether releaseAds ran
        // in the meantime.
        val requestLoader = feedLoader
        loadingAds = true
        owner.lifecycleScope.launch {
            val adInfo = RechargeListAdStore.fetchPlacement()
            val codeId = RechargeListAdStore.codeIdOf(adInfo)
            // A missing placement or code, a finishing activity, or a released loader ends the
            // attempt and clears the in-flight flag, so a later list update can retry.
            if (adInfo == null || codeId.isNullOrBlank() || act.isFinishing || feedLoader == null) {
                loadingAds = false
                return@launch
            }
            val density = act.resources.displayMetrics.density
            val size = CsjAdScreenSize.feedExpressSize(act, 24f * density, 200f * density)
            feedLoader?.load(
                codeId, size.widthDp, size.heightDp, missing,
                onAds@{ loaded ->
                    // Ads arriving after releaseAds belong to no live loader and are destroyed.
                    if (feedLoader !== requestLoader) {
                        CsjExpressFeedLoader.destroy(loaded)
                        return@onAds
                    }
                    loadingAds = false
                    if (loaded.isNotEmpty()) {
                        ads.addAll(loaded)
                        notifyDataSetChanged()
                    }
                },
                { ad ->
                    ads.remove(ad)
                    // The second callback hands back a single ad, which is removed, destroyed and
                    // followed by a redraw, so shownAds and all later positions shift.
                    runCatching { ad.destroy() }
                    notifyDataSetChanged()
                },
                adInfo.placementAdId,
                AdScene.RECHARGE_LIST_AD.value,
                adInfo
            )
        }
    }

    override fun getItemViewType(position: Int): Int = if (isAd(position)) TYPE_AD else TYPE_ITEM

    /**
     * Only ads that fill a complete block are counted, so trailing wallpapers are never followed
     * by an ad.
     */
    override fun getItemCount(): Int = list.size + shownAds()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            AdVH(ItemWallpaperFeedAdBinding.inflate(inflater, parent, false))
        } else {
            ItemVH(ItemChargingAnimationBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ads are indexed by block number, and wallpapers subtract the ads before them, capped at
        // shownAds: with 14 wallpapers and 1 ad, position 7 maps to index 6 and position 14 to 13.
        when (holder) {
            is AdVH -> holder.bind(ads[position / (AD_INTERVAL + 1)])
            is ItemVH -> holder.bind(dataIndexOf(position))
        }
    }

    inner class ItemVH(private val binding: ItemChargingAnimationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(index: Int) {
            val bean = list[index]
            Glide.with(activity)
                .load(bean.displayCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.gray_c)
                .into(binding.imgView)
            // 会员专享不显示"免费"标
            binding.ivFree.visibility = if (bean.userRange == 2) View.GONE else View.VISIBLE
            // The click reports the wallpaper index, not the adapter position.
            binding.root.setOnClickListener { onItemClickFunction?.invoke(index) }
        }
    }

    inner class AdVH(private val binding: ItemWallpaperFeedAdBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(ad: TTNativeExpressAd) {
            // The container is emptied and the ad view detached from any earlier parent, because a
            // previous bind may still hold it and a view can have only one parent.
            binding.adContainer.removeAllViews()
            val adView = ad.expressAdView ?: return
            (adView.parent as? ViewGroup)?.removeView(adView)
            binding.adContainer.addView(
                adView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }
}

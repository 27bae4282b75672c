/*
 * Manages feed ad rows inside a list, where slot k follows content item (k+1)*interval−1.
 * ensureLoaded requests ads for every slot the content has reached that is neither filled nor
 * dismissed, and stores the arrivals in ads. filledSlotAfter tells the adapter where an ad row
 * goes, bind puts the ad view into that row, and dismiss and release remove ads. onSlotsChanged
 * fires when ads arrive or one is closed, so the list can rebuild its rows. The loading flag
 * allows one request at a time, and comparing loaders makes results that arrive after release be
 * destroyed.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.launch

/**
 * 列表里的信息流广告位：每 [interval] 条内容之后一个广告位，广告返回后才占一整行，
 * 用户关闭的广告位不再请求。主题列表、头像列表和搜索结果共用。
 */
class ListFeedAdSlots(
    private val activity: Activity,
    private val adScene: String,
    private val interval: Int,
    private val fetchPlacement: suspend () -> AdResponse?,
    private val codeIdOf: (AdResponse?) -> String?,
    private val onSlotsChanged: () -> Unit
) {
    /**
     * Maps a slot index to its loaded ad; a slot is present only once an ad has arrived for it.
     */
    private val ads = mutableMapOf<Int, TTNativeExpressAd>()
    /**
     * Slots the user closed; they are not requested again until release clears this set.
     */
    private val dismissed = hashSetOf<Int>()
    private var loader: CsjExpressFeedLoader? = null
    /**
     * True while a request is outstanding; ensureLoaded returns at once while it is set.
     */
    private var loading = false

    /** 第 index 条内容（从 0 起）之后已有广告时返回广告位序号，否则 -1 */
    fun filledSlotAfter(index: Int): Int {
        // interval must be positive. With interval 4, index 3 maps to slot 0 and index 7 to slot
        // 1, while index 5 returns −1.
        if ((index + 1) % interval != 0) return -1
        val slot = (index + 1) / interval - 1
        return if (ads.containsKey(slot)) slot else -1
    }

    /** 为已有内容补齐尚未填充且未被关闭的广告位 */
    fun ensureLoaded(contentCount: Int) {
        if (Constant.adSwitchStatus == 0 || loading || activity.isFinishing) return
        // Example: with interval 4 and 10 items, slots 0 and 1 are wanted; slot 2 is not needed
        // until there are 12 items.
        val missing = (0 until contentCount / interval).filter { it !in ads && it !in dismissed }
        if (missing.isEmpty()) return
        // An activity that is not a LifecycleOwner gets no ads.
        val owner = activity as? LifecycleOwner ?: return
        if (loader == null) loader = CsjExpressFeedLoader(activity)
        loading = true
        owner.lifecycleScope.launch {
            val adInfo = fetchPlacement()
            val codeId = codeIdOf(adInfo)
            // 未取到广告位时不锁死，下次刷新再试
            if (adInfo == null || codeId.isNullOrBlank() || loader == null) {
                loading = false
                return@launch
            }
            val density = activity.resources.displayMetrics.density
            val size = CsjAdScreenSize.feedExpressSize(activity, 32f * density, 200f * density)
            // Captures the loader that made the request; if release has cleared it before the ads
            // arrive, they are destroyed instead of stored.
            val current = loader
            loader?.load(
                codeId, size.widthDp, size.heightDp, missing.size,
                { result ->
                    if (loader !== current) {
                        result.forEach { ad -> runCatching { ad.destroy() } }
                        return@load
                    }
                    // Ads are matched to the missing slots in order; any ad beyond the missing
                    // list, or for a slot dismissed in the meantime, is destroyed.
                    loading = false
                    result.forEachIndexed { i, ad ->
                        val slot = missing.getOrNull(i)
                        if (slot == null || slot in dismissed) runCatching { ad.destroy() } else ads[slot] = ad
                    }
                    if (result.isNotEmpty()) onSlotsChanged()
                },
                { ad -> dismiss(ad) },
                adInfo.placementAdId, adScene, adInfo
            )
        }
    }

    private fun dismiss(ad: TTNativeExpressAd) {
        // Finds the slot by identity; an ad that is no longer stored, for example after release,
        // is ignored.
        val slot = ads.entries.firstOrNull { it.value === ad }?.key ?: return
        dismissed += slot
        ads.remove(slot)
        runCatching { ad.destroy() }
        onSlotsChanged()
    }

    fun release() {
        // Destroys every ad and forgets dismissed slots, so a later ensureLoaded starts again with
        // a new loader and can fill every slot.
        CsjExpressFeedLoader.destroy(ads.values.toList())
        ads.clear()
        dismissed.clear()
        loader = null
        loading = false
    }

    /** 把广告 View 放进广告行；广告已不在时整行折叠 */
    fun bind(binding: ItemWallpaperFeedAdBinding, slot: Int) {
        // A slot without an ad gets row height 0, so a recycled row for a dismissed or released ad
        // collapses instead of leaving a gap.
        binding.adContainer.removeAllViews()
        val adView = ads[slot]?.expressAdView
        binding.root.layoutParams = binding.root.layoutParams?.apply {
            height = if (adView == null) 0 else RecyclerView.LayoutParams.WRAP_CONTENT
        }
        if (adView == null) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        binding.adContainer.addView(
            adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
    }
}

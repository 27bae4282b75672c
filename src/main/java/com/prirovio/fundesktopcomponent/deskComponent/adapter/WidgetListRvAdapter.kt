/*
 * Shows a list of category sections, each with a nested grid of widgets, and mixes in up to two
 * express feed ads: slot 0 after the middle category and slot 1 at the end. displayItems is the
 * flat list behind adapter positions. It is rebuilt from categories, the ad switch and
 * dismissedSlots, while slotAds holds the ad loaded for each slot. onCategoriesChanged and
 * onCategoriesReset prune, rebuild and notify, then call ensureAdsLoaded. That method asks for all
 * empty slots in one coroutine request and fills them in slot order. Closing an ad blacklists its
 * slot, and releaseAds destroys every ad and makes any pending result be discarded.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.ComponentListAdStore
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetFeedAdBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetListBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import kotlinx.coroutines.launch

class WidgetListRvAdapter(
    private val context: Context,
    private val categories: List<TitleItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter positions index this list, so they match category indices only before the first ad
     * item.
     */
    private val displayItems = mutableListOf<DisplayItem>()

    private sealed class DisplayItem {
        data class Category(val index: Int) : DisplayItem()
        data class Ad(val slotIndex: Int) : DisplayItem()
    }

    companion object {
        private const val VIEW_TYPE_CATEGORY = 0
        private const val VIEW_TYPE_AD = 1
        private const val PAYLOAD_AD = "payload_ad"
        private const val TAG = "WidgetFeed"
        private const val SPAN_COUNT = 3

        /**
         * Grid has SPAN_COUNT (3) columns; a "2x4" style takes 2 of them, and any other style
         * takes 1, as does a missing style code (treated as "2x2") or a null item.
         */
        fun spanSizeFor(item: WidgetsBean?): Int {
            if (item == null) return 1
            val style = WidgetConfig.widgetStyleMap[item.componentStyleCode] ?: "2x2"
            return if (style == "2x4") 2 else 1
        }
    }

    /** 中部（slotIndex=0，放在第 mil-1 个 category 之后）、底部（slotIndex=1）最多 2 个广告插槽 */
    private val slotAds = mutableMapOf<Int, TTNativeExpressAd>()
    /**
     * Slots the user closed. Rebuilds and loads skip them until onCategoriesReset or releaseAds
     * clears the set.
     */
    private val dismissedSlots = hashSetOf<Int>()

    /** 信息流广告加载器 */
    private var feedLoader: CsjExpressFeedLoader? = null
    /**
     * Keeps ensureAdsLoaded from starting a second request while one is in flight. It is cleared
     * on a not-ready placement, on results reaching the live loader, and in releaseAds.
     */
    private var loadingAds = false

    init { rebuildDisplayItems() }


    /** 中部广告插在第 midIndex 个分类之前 */
    private fun midIndex(): Int = categories.size / 2

    /** 固定 2 个 slot；广告总开关关/无分类时一个都不允许 */
    private fun availableSlots(): List<Int> {
        // Ad switch off or no categories means no slots at all, and pruneStaleSlots then destroys
        // any loaded ads.
        if (Constant.adSwitchStatus == 0 || categories.isEmpty()) return emptyList()
        // 分类不足 2 个时中部广告无处落位，只显示底部 1 条
        return buildList {
            if (midIndex() > 0) add(0)
            add(1)
        }
    }

    /** 清掉不再展示的 slot（关广告 / 分类变化导致 slot 失效时释放旧平台对象） */
    private fun pruneStaleSlots() {
        // Ads for slots outside this set are destroyed; destroy errors are swallowed by
        // runCatching.
        val keep = availableSlots().toHashSet()
        val stale = slotAds.keys.filter { it !in keep }
        stale.forEach { slot ->
            slotAds.remove(slot)?.let { ad -> runCatching { ad.destroy() } }
        }
        dismissedSlots.removeAll { it !in keep }
    }

    /**
     * Ad items are added even before their ad arrives; AdVH collapses such an item to zero height
     * until the slot is filled.
     */
    private fun rebuildDisplayItems() {
        displayItems.clear()
        val adOn = Constant.adSwitchStatus != 0
        val mil = midIndex()
        categories.indices.forEach { i ->
            displayItems += DisplayItem.Category(i)
            // Example: 5 categories give mil = 2, so the list is C0, C1, Ad0, C2, C3, C4, Ad1 (7
            // items); with 1 category mil = 0 and only Ad1 is added.
            if (adOn && mil > 0 && i == mil - 1 && 0 !in dismissedSlots) {
                displayItems += DisplayItem.Ad(0)
            }
        }
        if (adOn && categories.isNotEmpty() && 1 !in dismissedSlots) {
            displayItems += DisplayItem.Ad(1)
        }
    }

    /** 尚未填充且未被关闭的 slot（按固定顺序 0→1） */
    private fun missingOpenSlots(): List<Int> =
        availableSlots().filter { it !in dismissedSlots && it !in slotAds }

    /**
     * Unlike onCategoriesChanged, this also forgets closed slots and destroys ads that are still
     * valid, so every slot requests a fresh ad.
     */
    fun onCategoriesReset() {
        dismissedSlots.clear()
        CsjExpressFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        onCategoriesChanged()
    }

    fun onCategoriesChanged() {
        pruneStaleSlots()
        rebuildDisplayItems()
        // A full refresh is used because the middle ad's position can move whenever the category
        // count changes.
        notifyDataSetChanged()
        ensureAdsLoaded()
    }

    /**
     * Clearing feedLoader makes an in-flight request fail its checks and destroy its results; the
     * next ensureAdsLoaded creates a new loader.
     */
    fun releaseAds() {
        CsjExpressFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        dismissedSlots.clear()
        feedLoader = null
        loadingAds = false
    }

    /**
     * Returns -1 for ad items and for positions out of range.
     */
    fun categoryIndexOf(adapterPosition: Int): Int =
        (displayItems.getOrNull(adapterPosition) as? DisplayItem.Category)?.index ?: -1

    /**
     * Walks backwards to the nearest category item. In the 7-item example, position 2 (Ad0) gives
     * category 1; 0 is returned when none is found.
     */
    fun nearestCategoryIndex(adapterPosition: Int): Int {
        if (adapterPosition < 0) return 0
        // 只认 Category，忽略 Ad 项
        val catIdx = (adapterPosition downTo 0).firstNotNullOfOrNull { idx ->
            (displayItems.getOrNull(idx) as? DisplayItem.Category)?.index
        }
        return catIdx ?: 0
    }

    /**
     * Returns -1 if the index has no category item.
     */
    fun adapterPositionOfCategory(categoryIndex: Int): Int =
        displayItems.indexOfFirst { it is DisplayItem.Category && it.index == categoryIndex }

    // ── 广告 ──

    private fun ensureAdsLoaded() {
        val missing = missingOpenSlots()
        L.e(
            TAG,
            "ensureAdsLoaded missing=$missing loading=$loadingAds sdkReady=${CsjAdSdk.isReady()} " +
                    "categories=${categories.size} filled=${slotAds.size} dismissed=${dismissedSlots.size}"
        )
        // Without an Activity that is also a LifecycleOwner as context, no ads are requested.
        if (missing.isEmpty() || loadingAds) return
        val act = context as? Activity ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return

        // 复用 feedLoader，只创建一次
        if (feedLoader == null) feedLoader = CsjExpressFeedLoader(act)
        // Captures this request's loader so its callback can tell whether releaseAds ran in
        // between.
        val requestLoader = feedLoader
        loadingAds = true
        val (widthDp, heightDp) = resolveAdSizeDp()
        lifecycleOwner.lifecycleScope.launch {
            // 隔离层：getAdInfo + 提取占位 id
            val adInfo = ComponentListAdStore.fetchPlacement()
            val codeId = ComponentListAdStore.codeIdOf(adInfo)
            // feedLoader == null here means releaseAds ran while the placement was being fetched.
            if (adInfo == null || codeId.isNullOrBlank() || act.isFinishing || feedLoader == null) {
                loadingAds = false  // 未就绪不锁死，待 SDK/广告就绪后下次重试
                L.e(TAG, "getAdInfo 未就绪，跳过 loadNativeExpressAd")
                return@launch
            }
            // 一次请求补齐所有当前未填 slot
            val targetSlots = missing

            // Asks for one ad per missing slot; missing was captured before the suspension, and
            // slots closed in between are handled in the callback.
            feedLoader?.load(
                codeId,
                widthDp,
                heightDp,
                targetSlots.size,
                onAds@{ ads: List<TTNativeExpressAd> ->
                    // Ads arriving after releaseAds belong to no live loader and are destroyed.
                    if (feedLoader !== requestLoader) {
                        CsjExpressFeedLoader.destroy(ads)
                        return@onAds
                    }
                    // With an empty result nothing is filled and no retry is started from here.
                    loadingAds = false
                    L.e(TAG, "onResult size=${ads.size} missing=$targetSlots")
                    if (ads.isNotEmpty()) {
                        // Ads are matched to target slots in order. For missing [0, 1] with one ad
                        // returned, slot 0 is filled, and slot 1 stays empty for the follow-up
                        // ensureAdsLoaded call. An ad meant for a slot closed meanwhile is
                        // destroyed but still uses up its place.
                        val readySlots = ArrayList<Int>(targetSlots.size)
                        var idx = 0
                        for (slot in targetSlots) {
                            if (idx >= ads.size) break
                            if (slot in dismissedSlots) {
                                runCatching { ads[idx].destroy() }
                                idx++
                                continue
                            }
                            slotAds[slot] = ads[idx]
                            readySlots.add(slot)
                            idx++
                        }
                        // Extra ads beyond the target slots are destroyed.
                        while (idx < ads.size) {
                            runCatching { ads[idx].destroy() }
                            idx++
                        }
                        L.e(TAG, "填充槽位 readySlots=$readySlots")
                        // Payload updates rebind only the ad holder, without redrawing category
                        // grids.
                        for (slot in readySlots) {
                            notifyAdSlotChanged(slot)
                        }
                        // 仍有空插槽时继续补齐
                        ensureAdsLoaded()
                    }
                },
                { ad: TTNativeExpressAd -> dismissAd(ad) },
                adInfo.placementAdId,
                AdScene.COMPONENT_LIST_AD.value,
                adInfo
            )
        }
    }

    private fun notifyAdSlotChanged(slot: Int) {
        val pos = displayItems.indexOfFirst { it is DisplayItem.Ad && it.slotIndex == slot }
        // No-op when the slot has no item in the list, for example after it was dismissed.
        if (pos >= 0) notifyItemChanged(pos, PAYLOAD_AD)
    }

    /** 用户点广告右侧 ✕ → 销毁并从 items 里移除该 slot，并记入黑名单 */
    private fun dismissAd(ad: TTNativeExpressAd) {
        // Looks up the slot by reference identity; an ad no longer in slotAds is ignored.
        val slot = slotAds.entries.firstOrNull { it.value === ad }?.key ?: return
        L.e(TAG, "用户关闭广告 slot=$slot")
        dismissedSlots += slot
        slotAds.remove(slot)
        runCatching { ad.destroy() }
        val pos = displayItems.indexOfFirst { it is DisplayItem.Ad && it.slotIndex == slot }
        if (pos >= 0) {
            // Only this item is removed, and later rebuilds leave it out because the slot is now
            // in dismissedSlots.
            displayItems.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /** 信息流广告尺寸（dp），按 32dp 与 200dp 两个像素值计算。 */
    private fun resolveAdSizeDp(): Pair<Float, Float> {
        val dm = context.resources.displayMetrics
        val density = dm.density
        // The 32dp and 200dp values are passed as pixels; at density 3 they become 96 and 600.
        val size = CsjAdScreenSize.feedExpressSize(context, 32f * density, 200f * density)
        return size.widthDp to size.heightDp
    }

    /**
     * Positions out of range fall back to the category type.
     */
    override fun getItemViewType(position: Int): Int =
        if (displayItems.getOrNull(position) is DisplayItem.Ad) VIEW_TYPE_AD else VIEW_TYPE_CATEGORY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_AD) {
            val b = ItemWidgetFeedAdBinding.inflate(inflater, parent, false)
            AdVH(b)
        } else {
            val b = ItemWidgetListBinding.inflate(inflater, parent, false)
            CategoryVH(b)
        }
    }

    override fun getItemCount(): Int = displayItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having picked the holder type from the same item.
        when (val t = displayItems[position]) {
            is DisplayItem.Category -> (holder as CategoryVH).bind(t.index)
            is DisplayItem.Ad -> (holder as AdVH).bind(t.slotIndex)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payload updates for ad items rebind in place; any other case does a full bind.
        if (payloads.contains(PAYLOAD_AD)) {
            val item = displayItems.getOrNull(position)
            if (item is DisplayItem.Ad && holder is AdVH) {
                holder.bind(item.slotIndex)
                return
            }
        }
        onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Detaches the ad view from a recycled holder so the container does not keep holding it.
        if (holder is AdVH) holder.clearContainer()
    }

    inner class CategoryVH(val binding: ItemWidgetListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(categoryIndex: Int) {
            val category = categories.getOrNull(categoryIndex) ?: return
            binding.titleTv.text = category.name

            // Null or empty children clear the nested adapter, so a reused holder doesn't show
            // another category's widgets.
            val children = category.childrenList?.takeIf { it.isNotEmpty() } ?: run {
                binding.recyclerView.adapter = null
                return
            }
            // A new layout manager and adapter are set on every bind; spans come from spanSizeFor
            // for each child.
            binding.recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = spanSizeFor(children.getOrNull(position))
                }
            }
            binding.recyclerView.adapter = WidgetRvAdapter(context, children).apply {
                titleName = category.name
            }
        }
    }

    inner class AdVH(private val binding: ItemWidgetFeedAdBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(slotIndex: Int) {
            binding.adContainer.removeAllViews()
            val ad = slotAds[slotIndex]
            val adView = ad?.expressAdView
            val lp = binding.root.layoutParams

            // This case covers both an unfilled slot and an ad object without a view.
            if (adView == null) {
                if (slotAds.containsKey(slotIndex)) {
                    L.e(TAG, "bind slot=$slotIndex 有广告对象但 expressAdView 为空")
                }
                binding.adContainer.visibility = View.GONE
                // 广告未返回时折叠整项，不留占位空白
                if (lp != null && lp.height != 0) {
                    lp.height = 0
                    binding.root.layoutParams = lp
                }
                return
            }

            // Restores wrap_content for a holder that was collapsed while its slot was empty.
            if (lp != null && lp.height != RecyclerView.LayoutParams.WRAP_CONTENT) {
                lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
                binding.root.layoutParams = lp
            }

            binding.adContainer.visibility = View.VISIBLE
            (adView.parent as? ViewGroup)?.removeView(adView)
            binding.adContainer.addView(
                adView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }

        /**
         * Called from onViewRecycled.
         */
        fun clearContainer() {
            binding.adContainer.removeAllViews()
        }
    }
}

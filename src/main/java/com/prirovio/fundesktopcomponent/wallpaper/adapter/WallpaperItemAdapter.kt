/*
 * Shows a pager of full-screen wallpaper previews and mixes draw-feed ad pages in among them. Each
 * wallpaper keeps its data index in list, while displayItems maps adapter positions to wallpaper
 * rows or ad rows. rebuildDisplayItems, tryInsertAfter and dismissAd edit that mapping, and
 * adapterPositionOfWallpaper and wallpaperIndexOf convert between the two kinds of index.
 * ensureDrawAdsLoaded requests one ad at a time, picking a slot every DRAW_AD_INTERVAL wallpapers,
 * counted from entryIndex, near the current viewport. ItemViewHolder picks one preview view per
 * wallpaper type, binds slot tabs and passes button taps to the host's function properties.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.ad.csj.CsjDrawFeedLoader
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperDrawAdBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperPreviewViewBinding
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.util.CenterLayoutManager
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.AudioWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.ClockWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.EmotionWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.GravityWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.LensStickerWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.LenticularWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.TimeWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.TouchWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.WallpaperTypeTipHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.WeatherWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPlaybackCoordinator
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPreviewHolder
import kotlinx.coroutines.launch

class WallpaperItemAdapter(
    private var context: Context,
    private var list: ArrayList<WallpaperBean>,
    private val recyclerView: RecyclerView,
    private val playbackCoordinator: WallpaperVideoPlaybackCoordinator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called after a slot tab is tapped, with the wallpaper's data index (not its adapter
     * position), the tapped slot index and that slot's videoUrl.
     */
    var onTimeSlotSelected: ((adapterPosition: Int, slotIndex: Int, videoUrl: String) -> Unit)? = null
    /**
     * Called with a gravity wallpaper's id when its preview view reports activation; a wallpaper
     * with a null id reports nothing.
     */
    var onGravityPreviewActivated: ((wallpaperId: String) -> Unit)? = null
    /**
     * Read at bind time: when it contains the wallpaper's id, the gravity preview is bound as
     * already activated. A null set counts as containing nothing.
     */
    var gravityPreviewActivatedIds: Set<String>? = null

    companion object {
        /**
         * Passed to WallpaperSlotTabAdapter as its first argument, next to the tab click callback.
         */
        private const val TIME_SLOT_TAB_CLICK_ENABLED = true
        /**
         * Values returned by getItemViewType; onCreateViewHolder inflates the ad layout only for
         * VIEW_TYPE_AD and the preview layout for everything else.
         */
        private const val VIEW_TYPE_WALLPAPER = 0
        private const val VIEW_TYPE_AD = 1
        /** 每 5 张壁纸插入一条信息流 */
        private const val DRAW_AD_INTERVAL = 5

        /** 仅刷新收藏状态的局部更新 payload */
        private const val PAYLOAD_COLLECT = "payload_collect"

        /**
         * Used by the tab click callback, bindTimeWallpaperUi and applyTimeSlotUi, so every path
         * derives the preview time text from the rule in the same way.
         */
        internal fun updateTimeSlotPreview(
            binding: ItemWallpaperPreviewViewBinding,
            rule: TimeWallpaperShowRules
        ) {
            binding.tvSlotPreviewTime.text = TimeWallpaperUiHelper.previewTimeForRule(rule)
        }

        /**
         * Indexes 0, 1 and 2 always get fixed labels, whatever rule.label holds. From index 3 on,
         * the rule's own label is used, or a numbered fallback built from index + 1 when it is
         * blank, so a blank label at index 3 gives number 4.
         */
        private fun timeSlotLabel(index: Int, rule: TimeWallpaperShowRules): String =
            when (index) {
                0 -> "早"
                1 -> "中"
                2 -> "晚"
                else -> rule.label.ifBlank { "时段${index + 1}" }
            }
    }

    /**
     * Host actions for the detail buttons. Each one is called with list[index] of the tapped
     * holder, and only when index is a valid data index. A null function makes its button do
     * nothing.
     */
    var chatSkinFunction: ((wallpaper: WallpaperBean) -> Unit)? = null
    var previewFunction: ((position: Int, isPreview: Boolean) -> Unit)? = null
    var downLoadToLocalFunction: ((wallpaper: WallpaperBean) -> Unit)? = null
    var setWallpaperFunction: ((wallpaper: WallpaperBean) -> Unit)? = null
    var keyboardSkinFunction: ((wallpaper: WallpaperBean) -> Unit)? = null
    var chargingAnimationFunction: ((wallpaper: WallpaperBean) -> Unit)? = null
    var collectedFunction: ((wallpaper: WallpaperBean, position: Int) -> Unit)? = null
    var shareFunction: ((wallpaper: WallpaperBean) -> Unit)? = null

    /** 按数据索引返回当前选中的时段下标；为空时用各插件的默认下标 */
    var timeSlotIndexProvider: ((adapterPosition: Int) -> Int)? = null

    /** 落地/详情已显示的数据索引；控制广告插入方向与顶部保护 */
    private var entryIndex: Int = 0

    /** 落地预加载期间为真：以 entryIndex 代替尚未布局的视口位置 */
    private var landingPreload: Boolean = false

    /**
     * Clamps to the list's range: with 10 items, 15 becomes 9 and -2 becomes 0. On an empty list
     * the upper bound is coerced to 0, so the result is 0.
     */
    fun bindEntryIndex(dataIndex: Int) {
        entryIndex = dataIndex.coerceIn(0, (list.size - 1).coerceAtLeast(0))
    }

    /**
     * Sets the landing flag before loading, so the first slot choice takes positions from
     * entryIndex rather than from a RecyclerView that may not have laid out its rows yet.
     */
    fun startDrawAdPreload() {
        landingPreload = true
        ensureDrawAdsLoaded()
    }

    /**
     * position is a data index. When that wallpaper's row is not bound to a holder in the
     * RecyclerView, the call does nothing; a later bind takes the slot from timeSlotIndexProvider
     * instead.
     */
    fun applyTimeSlotSelection(position: Int, slotIndex: Int, rules: List<TimeWallpaperShowRules>) {
        wallpaperHolderAt(position)?.applyTimeSlotUi(slotIndex, rules)
    }

    /**
     * Uses the same lookup as applyTimeSlotSelection. Weather tabs only move the selection and
     * scroll; they have no preview time text.
     */
    fun applyWeatherSlotSelection(position: Int, slotIndex: Int, slots: List<WeatherWallpaperUiHelper.WeatherSlot>) {
        wallpaperHolderAt(position)?.applyWeatherSlotUi(slotIndex, slots)
    }

    /**
     * Emotion counterpart of the weather call; it also only moves the tab selection.
     */
    fun applyEmotionSlotSelection(position: Int, slotIndex: Int, slots: List<EmotionWallpaperUiHelper.EmotionSlot>) {
        wallpaperHolderAt(position)?.applyEmotionSlotUi(slotIndex, slots)
    }

    /**
     * 信息流 item 也填满整个 RecyclerView 视口，行为与预览 item 完全一致（一页一条）；
     * 广告作为列表里的一项按序穿插，滑到它时整屏就是广告。
     */
    override fun getItemViewType(position: Int): Int =
        if (displayItems.getOrNull(position) is DisplayItem.Ad) VIEW_TYPE_AD else VIEW_TYPE_WALLPAPER

    /**
     * Ad rows are forced to MATCH_PARENT in both directions so an ad page fills the viewport like
     * a wallpaper page. Wallpaper holders get the adapter's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_AD) {
            val binding = ItemWallpaperDrawAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AdViewHolder(binding).apply {
                itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        } else {
            val binding = ItemWallpaperPreviewViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(context, binding)
        }
    }

    /**
     * Counts ad rows as well, so it can be larger than list.size.
     */
    override fun getItemCount() = displayItems.size

    /**
     * Before reuse, stops every kind of preview, clears the pending Glide load into imgView and
     * resets visibility, so a recycled row shows no animation or image from its old wallpaper. The
     * coordinator is told first; the player view is detached afterwards, in resetUiState.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ItemViewHolder -> {
                playbackCoordinator.onHolderRecycled(holder)
                holder.stopGravityPreview()
                holder.stopClockPreview()
                holder.pauseLenticularPreview()
                holder.stopTouchPreview()
                holder.stopAudioPreview()
                holder.pauseLensStickerPreview()
                Glide.with(context).clear(holder.binding.imgView)
                holder.resetUiState()
            }
            is AdViewHolder -> holder.clearContainer()
        }
        super.onViewRecycled(holder)
    }

    /**
     * The casts rely on getItemViewType having returned the matching type for this position. Ad
     * rows bind by afterDataIndex, which is also their key in slotAds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = displayItems[position]) {
            is DisplayItem.Wallpaper -> {
                (holder as ItemViewHolder).index = item.dataIndex
                // index is set before bind because bind passes it to the time, weather and emotion
                // binders as the data index for timeSlotIndexProvider.
                holder.bind(list[item.dataIndex])
            }
            is DisplayItem.Ad -> (holder as AdViewHolder).bind(item.afterDataIndex)
        }
    }

    /**
     * A payload bind applies only the changes it names; an empty payload list falls back to a full
     * bind. When several payloads are merged into one call, they are applied in order.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // A position that no longer exists in displayItems is ignored.
        val item = displayItems.getOrNull(position) ?: return
        // If the holder type and the row type disagree, neither branch runs and the payloads are
        // dropped.
        if (item is DisplayItem.Wallpaper && holder is ItemViewHolder) {
            holder.index = item.dataIndex
            val wallpaper = list[item.dataIndex]
            payloads.forEach { payload ->
                when {
                    // Redraws only the collect label and leaves running previews and the player
                    // untouched.
                    payload == PAYLOAD_COLLECT -> holder.bindCollectState(wallpaper)
                    // Toggles the detail buttons and bars without rebinding the preview itself.
                    payload is PreviewPayload -> applyPreview(holder, payload.isPreview, wallpaper)
                }
            }
        } else if (item is DisplayItem.Ad && holder is AdViewHolder) {
            holder.bind(item.afterDataIndex)
        }
    }

    /**
     * Disconnects the player as soon as the row leaves the window, which can be well before the
     * holder is recycled.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ItemViewHolder) holder.detachPlayerView()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Takes a data index and translates it to an adapter position. A wallpaper with no row gives
     * -1, and then nothing is notified.
     */
    fun notifyCollectChanged(position: Int) {
        val adapterPosition = adapterPositionOfWallpaper(position)
        if (adapterPosition >= 0) {
            notifyItemChanged(adapterPosition, PAYLOAD_COLLECT)
        }
    }

    /**
     * Uses the same translation as notifyCollectChanged and carries the new preview state in a
     * PreviewPayload.
     */
    fun notifyPreviewChanged(position: Int, isPreview: Boolean) {
        val adapterPosition = adapterPositionOfWallpaper(position)
        if (adapterPosition >= 0) {
            notifyItemChanged(adapterPosition, PreviewPayload(isPreview))
        }
    }

    /**
     * In preview mode it hides both button bars, the slot bar, the time/date block, the three
     * skin/animation buttons and the type tip. Leaving preview mode shows the button layouts
     * again, re-runs bindDetailActionButtons, and decides the slot bar and time/date block by
     * functionType.
     */
    private fun applyPreview(holder: ItemViewHolder, isPreview: Boolean, wallpaper: WallpaperBean) {
        holder.isPreview = isPreview
        if (isPreview) {
            holder.binding.buttonLayout.visibility = View.GONE
            holder.binding.bottomButtonLayout.visibility = View.GONE
            holder.binding.timeSlotBar.visibility = View.GONE
            holder.binding.tvSetChatSkin.visibility = View.GONE
            holder.binding.llSetKeyboardSkin.visibility = View.GONE
            holder.binding.llSetChargingAnimation.visibility = View.GONE
            holder.binding.timeDate.visibility = View.GONE
            holder.binding.typeTipLayout.visibility = View.GONE
        } else {
            holder.binding.buttonLayout.visibility = View.VISIBLE
            holder.binding.bottomButtonLayout.visibility = View.VISIBLE
            bindDetailActionButtons(wallpaper, holder.binding)
            // For example, functionType 6 shows the slot bar and hides timeDate, functionType 3
            // shows both, and functionType 1 hides both.
            if (wallpaper.functionType != 3 && wallpaper.functionType != 6 && wallpaper.functionType != 7) {
                holder.binding.timeSlotBar.visibility = View.GONE
                holder.binding.timeDate.visibility = View.GONE
            } else {
                holder.binding.timeSlotBar.visibility = View.VISIBLE
                holder.binding.timeDate.visibility =
                    if (wallpaper.functionType == 3) View.VISIBLE else View.GONE
            }
        }
    }

    // ---------------- 信息流广告插入（每 5 张插一条，列表追加后继续补插）----------------

    /** 懒创建的信息流广告加载器 */
    internal var drawLoader: CsjDrawFeedLoader? = null
    /**
     * Loaded ads, keyed by the data index of the wallpaper each one follows. rebuildDisplayItems
     * places an ad row only for a key that is present here and absent from skippedSlots.
     */
    private val slotAds = LinkedHashMap<Int, TTDrawFeedAd>()

    /**
     * Slots that canInsertDown and canInsertUp never pick again; dismissAd adds to the set, and
     * only releaseAds empties it.
     */
    internal val skippedSlots = HashSet<Int>()
    /**
     * Set just before a load is launched; while it is true, ensureDrawAdsLoaded returns at once,
     * so at most one ad request is in flight.
     */
    internal var loadingAds = false

    /**
     * Ends the landing phase, so from now on slot choice reads the real viewport instead of
     * entryIndex.
     */
    fun onDrawAdPageShown() {
        landingPreload = false
        ensureDrawAdsLoaded()
    }

    /**
     * A position outside displayItems is reported as not an ad.
     */
    fun isAdPosition(adapterPosition: Int) =
        displayItems.getOrNull(adapterPosition) is DisplayItem.Ad

    /** 广告行返回 -1 */
    fun wallpaperIndexOf(adapterPosition: Int): Int {
        // A position outside displayItems also gives -1.
        return (displayItems.getOrNull(adapterPosition) as? DisplayItem.Wallpaper)?.dataIndex
            ?: -1
    }

    /**
     * Scans displayItems linearly and gives -1 when no row carries that data index, for example an
     * index at or beyond list.size.
     */
    fun adapterPositionOfWallpaper(dataIndex: Int): Int {
        return displayItems.indexOfFirst { it is DisplayItem.Wallpaper && it.dataIndex == dataIndex }
    }

    /**
     * Expects new wallpapers only at the end of list. Rows for the old indices are rebuilt in the
     * same positions, so only the extra rows are inserted, at the end. Example: 10 wallpapers plus
     * 2 ads make 12 rows; appending 5 wallpapers makes 17 rows, and 5 are inserted at position 12.
     * Afterwards it looks for a new ad slot.
     */
    fun onWallpapersAppended() {
        val oldCount = displayItems.size
        rebuildDisplayItems()
        val added = displayItems.size - oldCount
        if (added > 0) {
            notifyItemRangeInserted(oldCount, added)
        }
        ensureDrawAdsLoaded()
    }

    /**
     * Destroys every held ad and forgets skipped slots. Dropping drawLoader makes the next load
     * create a fresh one. The destroyed ads' rows leave the list.
     */
    fun releaseAds() {
        // The ads are copied out into a list before the map is cleared on the next line.
        CsjDrawFeedLoader.destroy(slotAds.values.toList())
        slotAds.clear()
        skippedSlots.clear()
        drawLoader = null
        // Ad rows can sit anywhere in the list, so the whole list is rebuilt and redrawn instead
        // of being removed row by row.
        rebuildDisplayItems()
        notifyDataSetChanged()
    }

    /**
     * Returns null when the wallpaper has no row, or when its row is not bound to a view holder in
     * recyclerView.
     */
    private fun wallpaperHolderAt(dataIndex: Int): ItemViewHolder? {
        val adapterPosition = adapterPositionOfWallpaper(dataIndex)
        if (adapterPosition < 0) return null
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition) as? ItemViewHolder
    }

    /**
     * Adds one wallpaper row per data index, each followed by its ad row when there is one. With 3
     * wallpapers and an ad stored for index 1, the rows are Wallpaper(0), Wallpaper(1), Ad(1),
     * Wallpaper(2).
     */
    private fun rebuildDisplayItems() {
        displayItems.clear()
        repeat(list.size) { index ->
            displayItems.add(DisplayItem.Wallpaper(index))
            if (slotAds.containsKey(index) && index !in skippedSlots) {
                displayItems.add(DisplayItem.Ad(index))
            }
        }
    }

    /**
     * Prefers the first fully visible row, which for full-page rows is the page the list has
     * settled on. During a scroll it falls back to the first partly visible row. Returns 0 without
     * a LinearLayoutManager or when nothing is visible.
     */
    private fun currentSnapAdapterPosition(): Int {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        val completelyVisible = manager.findFirstCompletelyVisibleItemPosition()
        return if (completelyVisible == RecyclerView.NO_POSITION) {
            manager.findFirstVisibleItemPosition().coerceAtLeast(0)
        } else {
            completelyVisible
        }
    }

    /**
     * An ad page counts as the wallpaper it follows. A position outside displayItems, as with an
     * empty list, falls back to entryIndex.
     */
    private fun currentWallpaperDataIndex(): Int {
        return when (val item = displayItems.getOrNull(currentSnapAdapterPosition())) {
            is DisplayItem.Wallpaper -> item.dataIndex
            is DisplayItem.Ad -> item.afterDataIndex
            else -> entryIndex
        }
    }

    /** 落地未真正滚动：布局未完成或仍停在顶部，此时不视为已离开落地页 */
    private fun isEntryNotLaidOut(): Boolean {
        // With entryIndex 0, the top of the list is the real landing page, so there is nothing to
        // tell apart.
        if (!landingPreload || entryIndex <= 0) return false
        return currentWallpaperDataIndex() == 0
    }

    /**
     * Drops the landing flag once the viewport shows a wallpaper other than entryIndex. It keeps
     * the flag while the list still reads as the top, because then layout may simply not have
     * happened yet.
     */
    private fun maybeUnpinLanding() {
        if (!landingPreload) return
        if (isEntryNotLaidOut()) return
        if (currentWallpaperDataIndex() != entryIndex) {
            landingPreload = false
        }
    }

    /** 落地保护仍成立时用真实数据位置；否则用 RV 当前视口 */
    private fun resolvedSnap(): Int =
        if (landingPreload) {
            // When entryIndex has no row, as with an empty list, this falls back to the viewport
            // position.
            adapterPositionOfWallpaper(entryIndex).takeIf { it >= 0 } ?: currentSnapAdapterPosition()
        } else {
            currentSnapAdapterPosition()
        }

    /** 落地保护时同样用真实数据位置 */
    private fun resolvedCurrentData(): Int =
        if (landingPreload) entryIndex else currentWallpaperDataIndex()

    /** snap 之后是否已有广告行 */
    private fun hasAdBelow(snap: Int = currentSnapAdapterPosition()) =
        displayItems.indices.any { it > snap && displayItems[it] is DisplayItem.Ad }

    /** snap 之前是否已有广告行 */
    private fun hasAdAbove(snap: Int = currentSnapAdapterPosition()) =
        displayItems.indices.any { it < snap && displayItems[it] is DisplayItem.Ad }

    /**
     * Yields the downward slots entryIndex + 4, + 9, + 14 and so on while they stay inside the
     * list. With entryIndex 7 and 20 wallpapers it yields 11 and 16, then stops at 21.
     */
    private fun downAfterIndices(): Sequence<Int> = sequence {
        var i = 0
        var idx = entryIndex + DRAW_AD_INTERVAL - 1
        while (idx >= 0 && idx < list.size) {
            yield(idx)
            i++
            idx = entryIndex + (DRAW_AD_INTERVAL * i) + DRAW_AD_INTERVAL - 1
        }
    }

    /**
     * Yields entryIndex - 5, - 10 and so on while they are not negative. entryIndex 12 yields 7
     * and 2, then stops at -3; an entryIndex below 5 yields nothing.
     */
    private fun upAfterIndices(): Sequence<Int> = sequence {
        var i = 1
        var idx = entryIndex - DRAW_AD_INTERVAL * i
        while (idx >= 0) {
            if (idx >= 0 && idx < list.size) yield(idx)
            i++
            idx = entryIndex - DRAW_AD_INTERVAL * i
        }
    }

    /**
     * A downward slot qualifies when it is in range, not skipped, holds no ad, is not above the
     * current wallpaper, and its ad row would land strictly after snap. So a downward insertion
     * never shifts the page being viewed.
     */
    private fun canInsertDown(afterDataIndex: Int, currentData: Int, snap: Int): Boolean {
        if (afterDataIndex < 0 || afterDataIndex >= list.size) return false
        if (afterDataIndex in skippedSlots || slotAds.containsKey(afterDataIndex)) return false
        if (afterDataIndex < currentData) return false
        val wallpaperPos = adapterPositionOfWallpaper(afterDataIndex)
        if (wallpaperPos < 0) return false
        return wallpaperPos + 1 > snap
    }

    /**
     * An upward slot only has to be free and strictly above the current wallpaper; tryInsertAfter
     * handles the viewport shift that the insertion causes.
     */
    private fun canInsertUp(afterDataIndex: Int, currentData: Int): Boolean {
        if (afterDataIndex < 0 || afterDataIndex >= list.size) return false
        if (afterDataIndex in skippedSlots || slotAds.containsKey(afterDataIndex)) return false
        if (afterDataIndex >= currentData) return false
        return true
    }

    /**
     * 选出下一条要加载广告的插入位置：当前页是广告时沿其方向补一条；
     * 否则下方缺广告先补下方，下方已有或无位置则补上方；无可插位置返回 null。
     */
    private fun nextAfterDataIndexToLoad(): Int? {
        // A switch status of 0 turns off every ad request.
        if (Constant.adSwitchStatus == 0) return null
        // Unpinning first lets the snap and current-data values below come from the viewport once
        // the user has left the landing page.
        maybeUnpinLanding()
        val snap = resolvedSnap()
        val currentData = resolvedCurrentData()
        val current = displayItems.getOrNull(snap)
        // Both sequences are lazy, so each stops at its first qualifying slot.
        val downAfter = downAfterIndices().firstOrNull { canInsertDown(it, currentData, snap) }
        val upAfter = upAfterIndices().firstOrNull { canInsertUp(it, currentData) }
        // If the current page is an ad, keep filling in that ad's direction, and only while that
        // side has no ad yet. If the current page is a wallpaper, fill below first. Once an ad
        // exists below, or no slot is left below, fill above, and only when none is there. So at
        // most one pending ad per side is requested.
        val resultAfter = when (current) {
            is DisplayItem.Ad -> when {
                // An ad that follows a wallpaper above entryIndex means the user is moving upward,
                // so the upward side is the one filled.
                current.afterDataIndex < entryIndex -> if (!hasAdAbove(snap)) upAfter else null
                else -> if (!hasAdBelow(snap)) downAfter else null
            }
            else -> when {
                // A wallpaper page that already has an ad below it only tops up the upward side.
                hasAdBelow(snap) -> if (!hasAdAbove(snap)) upAfter else null
                else -> downAfter ?: if (!hasAdAbove(snap)) upAfter else null
            }
        }
        // When no slot is left even from the landing position, the flag is dropped so later calls
        // use the viewport.
        if (landingPreload && resultAfter == null) landingPreload = false
        return resultAfter
    }

    /** 按当前滑动位置预加载下一条信息流广告；同一时间只加载一条 */
    internal fun ensureDrawAdsLoaded() {
        // Allows one request at a time; a call made while a load runs returns here without
        // choosing a slot.
        if (loadingAds) return

        // The slot is chosen before the context and SDK checks, so the choice, which can drop the
        // landing flag, also runs when no request follows.
        val afterDataIndex = nextAfterDataIndexToLoad()
        val entry = entryIndex
        val loading = loadingAds
        val sdkReady = CsjAdSdk.isReady()
        val listSize = list.size
        L.e(
            "Draw",
            "ensureDrawAdsLoaded entry=$entry after=$afterDataIndex loading=$loading sdkReady=$sdkReady list=$listSize"
        )
        if (afterDataIndex == null) return
        // The context must be both an Activity, which the loader is built from, and a
        // LifecycleOwner, which supplies the coroutine scope; otherwise nothing is requested.
        val activity = context as? Activity ?: return
        val lifecycleOwner = context as? LifecycleOwner ?: return
        val lifecycleScope = lifecycleOwner.lifecycleScope
        // When the SDK is not ready, loadingAds stays false, so a later call can try again.
        if (!CsjAdSdk.isReady()) {
            L.e("Draw", "SDK 未就绪，等待下次就绪回调再请求")
            return
        }
        // Created lazily and kept until releaseAds drops it.
        if (drawLoader == null) {
            drawLoader = CsjDrawFeedLoader(activity)
        }

        // Set before launching, so calls made while the coroutine runs return early. The coroutine
        // runs in the owner's lifecycle scope and is cancelled with it.
        loadingAds = true
        // The ad is sized from the context and the RecyclerView's current width and height.
        val adSize = CsjAdScreenSize.ofContainerOrScreen(context, recyclerView.width, recyclerView.height)
        lifecycleScope.launch {
            // A failed load marks the slot as skipped and chains the next load (see the extension).
            ensureDrawAdsLoaded(activity, adSize, afterDataIndex)
        }
    }

    /**
     * Checks the slot again when the ad arrives, because the user may have scrolled while it
     * loaded. Returns false, without storing or destroying the ad, when the slot is out of range,
     * has no row, or has already been passed.
     */
    internal fun tryInsertAfter(afterDataIndex: Int, ad: TTDrawFeedAd): Boolean {
        if (afterDataIndex < 0 || afterDataIndex >= list.size) return false
        val wallpaperPos = adapterPositionOfWallpaper(afterDataIndex)
        if (wallpaperPos < 0) return false
        val insertPos = wallpaperPos + 1
        maybeUnpinLanding()
        val snap = resolvedSnap()
        val currentData = resolvedCurrentData()
        // Direction is measured against entryIndex, not against the current page.
        val goingDown = afterDataIndex >= entryIndex
        if (goingDown) {
            // A downward ad must land strictly after the current page; an insertPos equal to snap
            // would push the current page down.
            if (insertPos <= snap) {
                L.e("Draw", "向下 after=$afterDataIndex 已滑过 insertPos=$insertPos，跳过")
                return false
            }
        } else {
            // An upward ad must follow a wallpaper above the current one.
            if (afterDataIndex >= currentData) {
                L.e("Draw", "向上 after=$afterDataIndex 已滑过 current=$currentData，跳过")
                return false
            }
        }
        // The map entry and the inserted row are added together, so a later rebuildDisplayItems
        // produces the same row.
        slotAds[afterDataIndex] = ad
        displayItems.add(insertPos, DisplayItem.Ad(afterDataIndex))
        notifyItemInserted(insertPos)
        // An insertion at or before snap moves the visible page down by one, so the list scrolls
        // to snap + 1 to keep it on screen. Example: entryIndex 12 with no ads above gives snap
        // 12; an ad after wallpaper 7 goes to position 8, and the list moves to 13, which is still
        // wallpaper 12.
        if (insertPos <= snap) {
            val scrollTo = snap + 1
            recyclerView.scrollToPosition(scrollTo)
            onAdInsertedAbove?.invoke(scrollTo)
        }
        L.e("Draw", "插入广告 after=$afterDataIndex insertPos=$insertPos goingDown=$goingDown")
        return true
    }

    /**
     * Receives the adapter position the list was scrolled to after an insertion at or before the
     * visible page.
     */
    var onAdInsertedAbove: ((snapPosition: Int) -> Unit)? = null

    /**
     * Wallpaper rows hold a data index into list. Ad rows hold the data index of the wallpaper
     * they follow, which is also their key in slotAds.
     */
    private sealed class DisplayItem {
        data class Wallpaper(val dataIndex: Int) : DisplayItem()
        data class Ad(val afterDataIndex: Int) : DisplayItem()
    }

    /**
     * Declared before the init block so it exists when init rebuilds it; slotAds and skippedSlots,
     * declared above, are also ready by then, because Kotlin runs property initializers and init
     * blocks in file order.
     */
    private val displayItems = ArrayList<DisplayItem>()

    init {
        rebuildDisplayItems()
    }

    /**
     * Finds the slot by identity, so only the exact ad object held in slotAds counts, and an ad it
     * does not hold is ignored. The slot is marked skipped so it is never requested again, and any
     * error thrown by destroy is swallowed.
     */
    internal fun dismissAd(ad: TTDrawFeedAd) {
        val position = slotAds.entries.firstOrNull { it.value === ad }?.key ?: return
        skippedSlots.add(position)
        slotAds.remove(position)
        runCatching { ad.destroy() }
        // The row is looked up on its own; if there is none, only the map and the skip set change.
        val adapterPos = displayItems.indexOfFirst { it is DisplayItem.Ad && it.afterDataIndex == position }
        if (adapterPos >= 0) {
            displayItems.removeAt(adapterPos)
            notifyItemRemoved(adapterPos)
        }
    }

    /**
     * 根据壁纸类型控制详情页底部按钮显隐。
     *
     * - functionType 为 2~10 的插件壁纸：隐藏"保存""设为聊天皮肤""设为键盘皮肤""设为充电动画"
     * - 其余壁纸：显示"保存"；聊天皮肤、键盘皮肤按资源类型是否支持显示；充电动画仅 resType 为 3 或 4 时显示
     */
    private fun bindDetailActionButtons(wallpaper: WallpaperBean, binding: ItemWallpaperPreviewViewBinding) {
        // True for every functionType outside 2..10, including 0, 1 and anything above 10. For
        // example, functionType 1 with resType 4 shows Save and the charging-animation button,
        // while functionType 5 hides all four buttons.
        val isDynamicOrStatic = wallpaper.functionType != 2
            && wallpaper.functionType != 3
            && wallpaper.functionType != 4
            && wallpaper.functionType != 5
            && wallpaper.functionType != 6
            && wallpaper.functionType != 7
            && wallpaper.functionType != 8
            && wallpaper.functionType != 9
            && wallpaper.functionType != 10
        binding.llSave.visibility = if (isDynamicOrStatic) View.VISIBLE else View.GONE
        binding.tvSetChatSkin.visibility = if (isDynamicOrStatic && ChatBackgroundConfig.isSupportedResType(wallpaper.resType)) View.VISIBLE else View.GONE
        binding.llSetKeyboardSkin.visibility = if (isDynamicOrStatic && KeyboardSkinConfig.isSupportedResType(wallpaper.resType)) View.VISIBLE else View.GONE
        binding.llSetChargingAnimation.visibility = if (isDynamicOrStatic && (wallpaper.resType == 3 || wallpaper.resType == 4)) View.VISIBLE else View.GONE
        bindTypeTip(wallpaper, binding)
    }

    /**
     * A wallpaper with no tip hides the layout; otherwise the icon, title and description come
     * from the tip's resources.
     */
    private fun bindTypeTip(wallpaper: WallpaperBean, binding: ItemWallpaperPreviewViewBinding) {
        val tip = WallpaperTypeTipHelper.tipFor(wallpaper)
        if (tip == null) {
            binding.typeTipLayout.visibility = View.GONE
            return
        }
        binding.ivTypeTipIcon.setImageResource(tip.iconRes)
        binding.tvTypeTipName.setText(tip.titleRes)
        binding.tvTypeTipDesc.setText(tip.descRes)
        binding.typeTipLayout.visibility = View.VISIBLE
        // Clips the tip's children to the outline of the layout's background.
        binding.typeTipLayout.clipToOutline = true
    }

    /** 信息流 item：直接加载并盛放 TTDrawFeedAd.adView */
    inner class AdViewHolder(private val binding: ItemWallpaperDrawAdBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Empties the container first, so a recycled holder never shows the previous ad. If the ad
         * was released or has no view, the row stays empty.
         */
        fun bind(slotIndex: Int) {
            val container = binding.adContainer
            container.removeAllViews()
            val ad = slotAds[slotIndex]
            val adView = ad?.adView
            if (ad == null || adView == null) return

            // A view can have only one parent, so the ad view is removed from its old parent
            // before it is added here.
            adView.parent?.let { (it as? ViewGroup)?.removeView(adView) }
            // 先按容器铺满，容器尺寸确定后再锁定为容器宽高
            val layout = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            container.addView(adView, layout)
            layoutAdViewToContainer(container, adView)
        }

        /**
         * Called on recycle so the ad view leaves this container and can be added to another one.
         */
        fun clearContainer() {
            binding.adContainer.removeAllViews()
        }

        /**
         * Fixes the ad view to the container's pixel size once that size is known. Without a
         * laid-out width the work is posted to the container's message queue, and the inner
         * function still does nothing if either side is 0.
         */
        private fun layoutAdViewToContainer(container: FrameLayout, adView: View) {
            fun apply() {
                val w = container.width
                val h = container.height
                if (w <= 0 || h <= 0) return
                val lp = (adView.layoutParams as? FrameLayout.LayoutParams)
                    ?: FrameLayout.LayoutParams(w, h, Gravity.CENTER)
                lp.width = w
                lp.height = h
                lp.gravity = Gravity.CENTER
                adView.layoutParams = lp
                adView.minimumWidth = w
                adView.minimumHeight = h
            }
            if (container.isLaidOut && container.width > 0) {
                apply()
            } else {
                container.post { apply() }
            }
        }
    }

    /**
     * index holds the data index of the bound wallpaper; the adapter sets it before bind, and it
     * is -1 until the first bind. Listeners read it when tapped instead of capturing it, so they
     * stay correct after rebinding.
     */
    inner class ItemViewHolder(val context: Context, val binding: ItemWallpaperPreviewViewBinding) :
        RecyclerView.ViewHolder(binding.root), WallpaperVideoPreviewHolder {
        override val previewPlayerView: PlayerView
            get() = binding.playerView
        val imgView: ImageView = binding.imgView
        /**
         * The row's preview state; every bind resets it to false, and the slot binders read it to
         * hide the slot bar.
         */
        var isPreview = false
        var index = -1

        /** 当前绑定的壁纸数据，供各类预览启停时判断类型 */
        private var currentWallpaper: WallpaperBean? = null

        /**
         * Ignores a tap when index is not a valid data index. For functionType 3 the preview time
         * is updated here from the tapped rule; for every type the tab is then centred and the tap
         * reported through onTimeSlotSelected.
         */
        private val slotTabAdapter = WallpaperSlotTabAdapter(
            TIME_SLOT_TAB_CLICK_ENABLED
        ) { slotIndex, item ->
            val position = index
            if (position < 0 || position >= list.size) return@WallpaperSlotTabAdapter
            val wallpaper = list[position]
            if (wallpaper.functionType == 3) {
                val rules = wallpaper.timeWallpaperShowRules ?: return@WallpaperSlotTabAdapter
                if (slotIndex in rules.indices) {
                    updateTimeSlotPreview(binding, rules[slotIndex])
                }
            }
            scrollSlotToCenter(slotIndex)
            onTimeSlotSelected?.invoke(position, slotIndex, item.videoUrl)
        }

        /**
         * The player view starts with no player, no controls and a transparent shutter, and keeps
         * its last frame when the player resets. The cover stays shown until hideCover is called.
         */
        init {
            binding.playerView.useController        = false
            binding.playerView.setKeepContentOnPlayerReset(true)
            binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
            binding.playerView.player = null
            binding.timeSlotBar.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.timeSlotBar.adapter = slotTabAdapter
            // With no item animator, changes in tab selection redraw without animation.
            binding.timeSlotBar.itemAnimator = null
            showCover()
            setupClickListeners()
        }

        /**
         * Posted so the bar has laid out its tabs first. The scroll is skipped when the index is
         * beyond the tab count, or when the bar cannot scroll either way because every tab already
         * fits.
         */
        private fun scrollSlotToCenter(slotIndex: Int) {
            if (slotIndex < 0) return
            binding.timeSlotBar.post {
                if (slotIndex >= binding.timeSlotBar.adapter?.itemCount ?: 0) return@post
                if (!binding.timeSlotBar.canScrollHorizontally(1) &&
                    !binding.timeSlotBar.canScrollHorizontally(-1)
                ) return@post
                binding.timeSlotBar.smoothScrollToPosition(slotIndex)
            }
        }

        private fun setupClickListeners() {
            binding.llCollection.setOnClickListener {
                val pos = index
                if (pos in list.indices) collectedFunction?.invoke(list[pos], pos)
            }
            binding.shareTv.setOnClickListener {
                val pos = index
                if (pos in list.indices) shareFunction?.invoke(list[pos])
            }
            binding.playerView.setOnClickListener {
                val pos = index
                if (pos !in list.indices) return@setOnClickListener
                val item = list[pos]
                // A tap does nothing while the coordinator is already playing this adapter
                // position. Playback is keyed by bindingAdapterPosition, which counts ad rows,
                // while the item comes from the data index.
                if (playbackCoordinator.isPlayingAt(bindingAdapterPosition)) return@setOnClickListener
                playbackCoordinator.playItem(
                    recyclerView,
                    bindingAdapterPosition,
                    item
                )
            }
            binding.llSetWallpaper.setOnClickListener {
                val pos = index
                if (pos in list.indices) setWallpaperFunction?.invoke(list[pos])
            }
            binding.tvSetChatSkin.setOnClickListener {
                val pos = index
                if (pos in list.indices) chatSkinFunction?.invoke(list[pos])
            }
            binding.llSetKeyboardSkin.setOnClickListener {
                val pos = index
                if (pos in list.indices) keyboardSkinFunction?.invoke(list[pos])
            }
            binding.llSetChargingAnimation.setOnClickListener {
                val pos = index
                if (pos in list.indices) chargingAnimationFunction?.invoke(list[pos])
            }
            // Flips this holder's preview state, tells the host and applies the change here
            // directly.
            binding.llPreview.setOnClickListener {
                val pos = index
                if (pos in list.indices) {
                    isPreview = !isPreview
                    preViewWallpaper(pos, isPreview)
                }
            }
            binding.llSave.setOnClickListener {
                val pos = index
                if (pos in list.indices) downLoadToLocalFunction?.invoke(list[pos])
            }
        }

        /**
         * Resets the per-bind state, then chooses a preview by type in a fixed order: gravity,
         * touch, audio, lens sticker, lenticular, clock, and otherwise video or image. Each branch
         * hides the other preview views, and an invalid config falls back to the cover image.
         */
        fun bind(wallpaperBean: WallpaperBean) {
            currentWallpaper = wallpaperBean
            isPreview = false
            // 断开复用可能留下的 player，并停掉与当前类型无关的动画预览，再按当前数据决定显隐
            detachPlayerView()
            if (!GravityWallpaperUiHelper.isGravityWallpaper(wallpaperBean)) stopGravityPreview()
            if (!com.prirovio.fundesktopcomponent.wallpaper.uihelper.LenticularWallpaperUiHelper.isLenticularWallpaper(wallpaperBean)) stopLenticularPreview()
            if (!ClockWallpaperUiHelper.isClockWallpaper(wallpaperBean)) stopClockPreview()
            if (!TouchWallpaperUiHelper.isTouchWallpaper(wallpaperBean)) stopTouchPreview()
            if (!AudioWallpaperUiHelper.isAudioWallpaper(wallpaperBean)) stopAudioPreview()
            if (!LensStickerWallpaperUiHelper.isLensStickerWallpaper(wallpaperBean)) stopLensStickerPreview()
            showCover()
            hideLoading()

            // 加载封面：触控/音频壁纸无封面时回退到各自的主图
            val coverUrl = when {
                TouchWallpaperUiHelper.isTouchWallpaper(wallpaperBean) ->
                    wallpaperBean.coverUrl?.takeIf { it.isNotBlank() }
                        ?: TouchWallpaperUiHelper.upperLayerUrl(wallpaperBean)
                AudioWallpaperUiHelper.isAudioWallpaper(wallpaperBean) ->
                    wallpaperBean.coverUrl?.takeIf { it.isNotBlank() }
                        ?: AudioWallpaperUiHelper.imageUrl(wallpaperBean)
                else -> wallpaperBean.coverUrl
            }
            // The cover is loaded for every type, so imgView always holds an image to fall back
            // on, or to show while a layered preview is loading. The disk cache keeps both the
            // source and the transformed data.
            Glide.with(context)
                .load(coverUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(binding.imgView)

            // 重力壁纸：背景/前景两层叠加预览
            if (GravityWallpaperUiHelper.isGravityWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.imgView.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                if (GravityWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    binding.gravityPreview.visibility = View.VISIBLE
                    // Comparing with == true treats a null set as not activated.
                    val alreadyActivated = gravityPreviewActivatedIds?.contains(wallpaperBean.id) == true
                    binding.gravityPreview.bind(
                        GravityWallpaperUiHelper.backgroundUrl(wallpaperBean),
                        GravityWallpaperUiHelper.foregroundUrl(wallpaperBean),
                        alreadyActivated
                    )
                    // A new listener is set on each bind, so it reports the wallpaper that is
                    // bound now.
                    binding.gravityPreview.setOnPreviewActivated {
                        wallpaperBean.id?.let { id -> onGravityPreviewActivated?.invoke(id) }
                    }
                } else {
                    // 重力配置无效 → 降级为封面静态预览
                    binding.gravityPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else if (TouchWallpaperUiHelper.isTouchWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.gravityPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                // The !! below rely on isConfigValid having confirmed both layer URLs; a null URL
                // would throw here.
                if (TouchWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    bindTouchPreviewLayers(
                        TouchWallpaperUiHelper.upperLayerUrl(wallpaperBean)!!,
                        TouchWallpaperUiHelper.lowerLayerUrl(wallpaperBean)!!
                    )
                } else {
                    binding.touchPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else if (AudioWallpaperUiHelper.isAudioWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.gravityPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                if (AudioWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    bindAudioPreview(
                        AudioWallpaperUiHelper.imageUrl(wallpaperBean)!!,
                        AudioWallpaperUiHelper.audioItems(wallpaperBean)
                    )
                } else {
                    binding.audioPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else if (LensStickerWallpaperUiHelper.isLensStickerWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.gravityPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                // The !! relies on isConfigValid having confirmed the frame URLs.
                if (LensStickerWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    bindLensStickerPreview(LensStickerWallpaperUiHelper.frameUrls(wallpaperBean)!!)
                } else {
                    binding.lensStickerPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else if (LenticularWallpaperUiHelper.isLenticularWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.gravityPreview.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                // The frame URLs passed with !! below rely on this check.
                if (LenticularWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    binding.imgView.visibility = View.GONE
                    binding.lenticularPreview.visibility = View.VISIBLE
                    binding.lenticularPreview.bind(LenticularWallpaperUiHelper.frameUrls(wallpaperBean)!!)
                } else {
                    // 翻转数据无效 → 降级为封面静态预览
                    binding.lenticularPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else if (ClockWallpaperUiHelper.isClockWallpaper(wallpaperBean)) {
                binding.playerView.visibility = View.GONE
                binding.gravityPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                // The style code is required through !!, while missing background or dial URLs are
                // passed on as empty strings.
                if (ClockWallpaperUiHelper.isConfigValid(wallpaperBean)) {
                    binding.imgView.visibility = View.GONE
                    binding.clockPreview.visibility = View.VISIBLE
                    binding.clockPreview.bind(
                        ClockWallpaperUiHelper.styleCode(wallpaperBean)!!,
                        ClockWallpaperUiHelper.backgroundUrl(wallpaperBean) ?: "",
                        ClockWallpaperUiHelper.dialImageUrl(wallpaperBean) ?: ""
                    )
                } else {
                    // 时钟配置无效 → 降级为封面静态预览
                    binding.clockPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } else {
                binding.gravityPreview.visibility = View.GONE
                binding.lenticularPreview.visibility = View.GONE
                binding.clockPreview.visibility = View.GONE
                binding.touchPreview.visibility = View.GONE
                binding.audioPreview.visibility = View.GONE
                binding.lensStickerPreview.visibility = View.GONE
                // The cover stays visible from showCover above even while the player view is
                // shown, until hideCover runs.
                if (wallpaperBean.resType != 3) {
                    // resType 3 为静态图，不需要播放器
                    binding.playerView.visibility = View.VISIBLE
                } else {
                    binding.playerView.visibility = View.GONE
                }
            }
            bindDetailActionButtons(wallpaperBean, binding)
            bindCollectState(wallpaperBean)
            // Only userRange 2 shows vipIv.
            if (wallpaperBean.userRange == 2) {
                binding.vipIv.visibility = View.VISIBLE
            } else {
                binding.vipIv.visibility = View.GONE
            }
            // The order matters. The time binder hides the bar and date for every type but a
            // type-3 wallpaper with rules. The weather and emotion binders then show the bar for 6
            // and 7 when they have slots.
            bindTimeWallpaperUi(wallpaperBean, index)
            bindWeatherWallpaperUi(wallpaperBean, index)
            bindEmotionWallpaperUi(wallpaperBean, index)
        }

        /**
         * activeIndex comes from the host or from the helper's default. The tabs get it either
         * way, but the preview time changes only when it falls inside the rules.
         */
        private fun bindTimeWallpaperUi(wallpaperBean: WallpaperBean, position: Int) {
            // A type-3 wallpaper without rules hides them too, so a recycled row shows no old tabs.
            val rules = wallpaperBean.timeWallpaperShowRules
            if (wallpaperBean.functionType != 3 || rules == null) {
                binding.timeDate.visibility = View.GONE
                binding.timeSlotBar.visibility = View.GONE
                return
            }

            binding.timeDate.visibility = View.VISIBLE
            // In preview mode the slot bar is hidden while the time/date block stays shown.
            binding.timeSlotBar.visibility = if (isPreview) View.GONE else View.VISIBLE
            // The general time, date and lunar texts are hidden so that the slot's own date and
            // preview time show.
            binding.timeText.visibility = View.GONE
            binding.dateText.visibility = View.GONE
            binding.tvLunar.visibility = View.GONE
            binding.tvSlotDate.visibility = View.VISIBLE
            binding.tvSlotPreviewTime.visibility = View.VISIBLE
            binding.tvSlotDate.text = TimeWallpaperUiHelper.formatPreviewDate()

            val activeIndex = timeSlotIndexProvider?.invoke(position)
                ?: TimeWallpaperUiHelper.resolveInitialSlotIndex(rules)

            bindSlotTabs(
                rules.mapIndexed { index, rule ->
                    WallpaperSlotTabItem(
                        label = timeSlotLabel(index, rule),
                        videoUrl = rule.videoUrl
                    )
                },
                activeIndex
            )
            if (activeIndex in rules.indices) {
                updateTimeSlotPreview(binding, rules[activeIndex])
            }
        }

        // 拿 slot 数组直接绑 tab：slot 的结构和 rule 数据不一致，所以不走 rules 路径
        private fun bindWeatherWallpaperUi(wallpaperBean: WallpaperBean, position: Int) {
            // Any type other than 6, or type 6 with no slots, returns here and keeps the bar that
            // bindTimeWallpaperUi hid.
            if (wallpaperBean.functionType != 6) return
            val slots = WeatherWallpaperUiHelper.slots(wallpaperBean) ?: return

            binding.timeDate.visibility = View.GONE
            binding.timeSlotBar.visibility = if (!isPreview) View.VISIBLE else View.GONE

            val activeIndex = timeSlotIndexProvider?.invoke(position)
                ?: WeatherWallpaperUiHelper.resolveInitialSlotIndex()

            bindSlotTabs(
                slots.map { WallpaperSlotTabItem(label = it.label, videoUrl = it.videoUrl) },
                activeIndex
            )
        }

        private fun bindEmotionWallpaperUi(wallpaperBean: WallpaperBean, position: Int) {
            // Same early return as the weather binder, for type 7.
            if (wallpaperBean.functionType != 7) return
            val slots = EmotionWallpaperUiHelper.slots(wallpaperBean) ?: return

            binding.timeDate.visibility = View.GONE
            binding.timeSlotBar.visibility = if (!isPreview) View.VISIBLE else View.GONE

            val activeIndex = timeSlotIndexProvider?.invoke(position)
                ?: EmotionWallpaperUiHelper.resolveInitialSlotIndex()

            bindSlotTabs(
                slots.map { WallpaperSlotTabItem(label = it.label, videoUrl = it.videoUrl) },
                activeIndex
            )
        }

        /**
         * Replaces the tabs and the selection together, then asks the bar to lay out again.
         * Centring is skipped when the selection is out of range.
         */
        private fun bindSlotTabs(items: List<WallpaperSlotTabItem>, selectedIndex: Int) {
            slotTabAdapter.submit(items, selectedIndex)
            binding.timeSlotBar.requestLayout()
            if (selectedIndex in items.indices) {
                scrollSlotToCenter(selectedIndex)
            }
        }

        /**
         * Out-of-range indexes are ignored. Unlike the weather and emotion versions, this one also
         * updates the preview time text.
         */
        fun applyTimeSlotUi(slotIndex: Int, rules: List<TimeWallpaperShowRules>) {
            if (slotIndex !in rules.indices) return
            slotTabAdapter.select(slotIndex)
            scrollSlotToCenter(slotIndex)
            updateTimeSlotPreview(binding, rules[slotIndex])
        }

        fun applyWeatherSlotUi(slotIndex: Int, slots: List<WeatherWallpaperUiHelper.WeatherSlot>) {
            if (slotIndex !in slots.indices) return
            slotTabAdapter.select(slotIndex)
            scrollSlotToCenter(slotIndex)
        }

        fun applyEmotionSlotUi(slotIndex: Int, slots: List<EmotionWallpaperUiHelper.EmotionSlot>) {
            if (slotIndex !in slots.indices) return
            slotTabAdapter.select(slotIndex)
            scrollSlotToCenter(slotIndex)
        }

        /**
         * Changes only the label; a PAYLOAD_COLLECT update calls nothing else.
         */
        fun bindCollectState(wallpaperBean: WallpaperBean) {
            binding.tvCollection.text = if (wallpaperBean.isFavorite) "已收藏" else "收藏"
        }

        /**
         * These start methods check the bound type first, so starting a preview of another type
         * does nothing. The pause and stop methods act on their view unconditionally.
         */
        fun startGravityPreview() {
            val wallpaper = currentWallpaper ?: return
            if (GravityWallpaperUiHelper.isGravityWallpaper(wallpaper)) {
                binding.gravityPreview.startPreview()
            }
        }

        fun pauseGravityPreview() {
            binding.gravityPreview.pausePreview()
        }

        fun stopGravityPreview() {
            binding.gravityPreview.stopPreview()
        }

        fun startClockPreview() {
            val wallpaper = currentWallpaper ?: return
            if (ClockWallpaperUiHelper.isClockWallpaper(wallpaper)) {
                binding.clockPreview.startPreview()
            }
        }

        fun pauseClockPreview() {
            binding.clockPreview.pausePreview()
        }

        fun stopClockPreview() {
            binding.clockPreview.stopPreview()
        }

        fun startLenticularPreview() {
            val wallpaper = currentWallpaper ?: return
            if (com.prirovio.fundesktopcomponent.wallpaper.uihelper.LenticularWallpaperUiHelper.isLenticularWallpaper(wallpaper)) {
                binding.lenticularPreview.startPreview()
            }
        }

        fun pauseLenticularPreview() {
            binding.lenticularPreview.pausePreview()
        }

        fun stopLenticularPreview() {
            binding.lenticularPreview.stopPreview()
        }

        fun stopTouchPreview() {
            binding.touchPreview.stopPreview()
        }

        fun pauseAudioPreview() {
            binding.audioPreview.pausePlayback()
        }

        fun stopAudioPreview() {
            binding.audioPreview.stopPreview()
        }

        fun startLensStickerPreview() {
            val wallpaper = currentWallpaper ?: return
            if (LensStickerWallpaperUiHelper.isLensStickerWallpaper(wallpaper)) {
                binding.lensStickerPreview.startPreview()
            }
        }

        fun pauseLensStickerPreview() {
            binding.lensStickerPreview.pausePreview()
        }

        fun stopLensStickerPreview() {
            binding.lensStickerPreview.stopPreview()
        }

        // 触控壁纸的上下两层就绪后才隐藏封面，避免出现空白。
        private fun bindTouchPreviewLayers(upperUrl: String, lowerUrl: String) {
            binding.touchPreview.visibility = View.VISIBLE
            binding.imgView.visibility = View.VISIBLE
            binding.touchPreview.setOnLayersReady { binding.imgView.visibility = View.GONE }
            binding.touchPreview.bind(upperUrl, lowerUrl)
            // If the layers already exist right after bind, the cover is hidden at once instead of
            // waiting for the callback.
            if (binding.touchPreview.hasLayers()) {
                binding.imgView.visibility = View.GONE
            }
        }

        /**
         * There is no immediate check here, so the cover hides only when setOnImageReady fires.
         */
        private fun bindAudioPreview(imageUrl: String, items: List<AudioWallpaperItem>) {
            binding.audioPreview.visibility = View.VISIBLE
            binding.imgView.visibility = View.VISIBLE
            binding.audioPreview.setOnImageReady { binding.imgView.visibility = View.GONE }
            binding.audioPreview.bind(imageUrl, items)
        }

        // 帧序列就绪后才隐藏封面。
        private fun bindLensStickerPreview(urls: List<String>) {
            binding.lensStickerPreview.visibility = View.VISIBLE
            binding.imgView.visibility = View.VISIBLE
            binding.lensStickerPreview.setOnFramesReady { binding.imgView.visibility = View.GONE }
            binding.lensStickerPreview.bind(urls)
            // Same immediate check as for the touch layers.
            if (binding.lensStickerPreview.hasFrames()) {
                binding.imgView.visibility = View.GONE
            }
        }

        /**
         * Leaves playerView visibility and the button bars alone; the next bind sets those.
         */
        fun resetUiState() {
            detachPlayerView()
            stopGravityPreview()
            stopClockPreview()
            stopLenticularPreview()
            stopTouchPreview()
            stopAudioPreview()
            stopLensStickerPreview()
            binding.gravityPreview.visibility = View.GONE
            binding.lenticularPreview.visibility = View.GONE
            binding.clockPreview.visibility = View.GONE
            binding.touchPreview.visibility = View.GONE
            binding.audioPreview.visibility = View.GONE
            binding.lensStickerPreview.visibility = View.GONE
            showCover()
            hideLoading()
        }

        /**
         * The cover these WallpaperVideoPreviewHolder calls show and hide is imgView itself.
         */
        override fun showCover() {
            imgView.visibility = View.VISIBLE
        }

        override fun hideCover() {
            imgView.visibility = View.GONE
        }

        /**
         * Detaches the player and rebuilds the touch preview from the bound wallpaper. It falls
         * back to the cover when nothing is bound or the config is invalid.
         */
        fun showTouchWallpaperPreview() {
            detachPlayerView()
            binding.playerView.visibility = View.GONE
            binding.gravityPreview.visibility = View.GONE
            binding.lenticularPreview.visibility = View.GONE
            binding.clockPreview.visibility = View.GONE
            binding.audioPreview.visibility = View.GONE
            binding.lensStickerPreview.visibility = View.GONE
            currentWallpaper?.let { wallpaper ->
                if (TouchWallpaperUiHelper.isConfigValid(wallpaper)) {
                    bindTouchPreviewLayers(
                        TouchWallpaperUiHelper.upperLayerUrl(wallpaper)!!,
                        TouchWallpaperUiHelper.lowerLayerUrl(wallpaper)!!
                    )
                } else {
                    binding.touchPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } ?: run {
                binding.touchPreview.visibility = View.GONE
                binding.imgView.visibility = View.VISIBLE
            }
            hideLoading()
        }

        /**
         * Audio counterpart of showTouchWallpaperPreview, with the same fallbacks.
         */
        fun showAudioWallpaperPreview() {
            detachPlayerView()
            binding.playerView.visibility = View.GONE
            binding.gravityPreview.visibility = View.GONE
            binding.lenticularPreview.visibility = View.GONE
            binding.clockPreview.visibility = View.GONE
            binding.touchPreview.visibility = View.GONE
            binding.lensStickerPreview.visibility = View.GONE
            currentWallpaper?.let { wallpaper ->
                if (AudioWallpaperUiHelper.isConfigValid(wallpaper)) {
                    bindAudioPreview(
                        AudioWallpaperUiHelper.imageUrl(wallpaper)!!,
                        AudioWallpaperUiHelper.audioItems(wallpaper)
                    )
                } else {
                    binding.audioPreview.visibility = View.GONE
                    binding.imgView.visibility = View.VISIBLE
                }
            } ?: run {
                binding.audioPreview.visibility = View.GONE
                binding.imgView.visibility = View.VISIBLE
            }
            hideLoading()
        }

        /**
         * Shows the spinner only when a wallpaper is bound and its resType is 4.
         */
        override fun showLoadingIfDynamic() {
            val wallpaper = currentWallpaper ?: return
            if (wallpaper.resType == 4) {
                binding.aviLoading.show()
            }
        }

        override fun hideLoading() {
            binding.aviLoading.hide()
        }

        // 仅断开 PlayerView 与 player 的连接，不释放 player。
        override fun detachPlayerView() {
            // Called from bind, resetUiState, both show*Preview methods and
            // onViewDetachedFromWindow.
            if (binding.playerView.player != null) binding.playerView.player = null
        }

        /**
         * Tells the host first, then applies the change to the buttons and bars directly; the
         * caller has already checked that position is a valid data index.
         */
        private fun preViewWallpaper(position: Int, isPreview: Boolean) {
            previewFunction?.invoke(position, isPreview)
            applyPreview(this, isPreview, list[position])
        }
    }

    /**
     * Tells a preview toggle apart from PAYLOAD_COLLECT in the payload loop; as a data class, two
     * payloads with the same flag are equal.
     */
    private data class PreviewPayload(val isPreview: Boolean)
}

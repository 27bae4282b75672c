/*
 * Builds the mixed search result list for a three-column grid. fromState turns one tab's data into
 * entries, submit stores them, and rebuild copies them into the shown list while asking the ad
 * slots whether an ad row follows each resource. Ad slots exist only when the context is an
 * Activity, and they are given rebuild as a callback. Each entry kind maps to one view type,
 * stable id and span width. The widths apply only if createSpanSizeLookup is set on the grid's
 * layout manager.
 */
package com.prirovio.fundesktopcomponent.search.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.SearchListAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemLiveWallpaperBinding
import com.prirovio.fundesktopcomponent.databinding.ItemSearchRowBinding
import com.prirovio.fundesktopcomponent.databinding.ItemSearchSectionBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.WidgetListRvAdapter
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.search.bean.AppSearchFeature
import com.prirovio.fundesktopcomponent.theme.adapter.ListFeedAdSlots
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 搜索结果列表（三列网格）：分组标题、相关功能行、壁纸格、组件格，每 [AD_INTERVAL] 个资源后可插一行广告。
 */
class SearchResultAdapter(
    private val context: Context,
    private val onFeatureClick: (AppSearchFeature) -> Unit,
    private val onWallpaperClick: (WallpaperBean) -> Unit,
    private val onWidgetClick: (WidgetsBean) -> Unit,
    private val onMoreClick: (tab: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row of the shown list; onBindViewHolder casts the entry at a position to the kind that
     * matches its view type.
     */
    sealed class Entry {
        /** moreTab 为空时不显示「更多」 */
        data class Section(val title: String, val moreTab: String?) : Entry()
        data class Feature(val bean: AppSearchFeature) : Entry()
        data class Wallpaper(val bean: WallpaperBean) : Entry()
        data class Widget(val bean: WidgetsBean) : Entry()
        /**
         * slot is the value returned by filledSlotAfter, later passed to adSlots.bind and used in
         * the ad row's id.
         */
        data class Ad(val slot: Int) : Entry()
    }

    companion object {
        private const val SPAN_COUNT = 3
        /**
         * Passed to ListFeedAdSlots as the resource spacing for ads.
         */
        private const val AD_INTERVAL = 9
        private const val TYPE_SECTION = 0
        private const val TYPE_FEATURE = 1
        private const val TYPE_WALLPAPER = 2
        private const val TYPE_WIDGET = 3
        private const val TYPE_AD = 4

        /** 全部 Tab 按功能、动态、静态、组件分组（空组不显示）；其余 Tab 只列本类资源 */
        fun fromState(
            tab: String,
            features: List<AppSearchFeature>,
            dynamicWallpapers: List<WallpaperBean>,
            staticWallpapers: List<WallpaperBean>,
            widgets: List<WidgetsBean>
        ): List<Entry> = when (tab) {
            "DYNAMIC" -> dynamicWallpapers.map { Entry.Wallpaper(it) }
            "STATIC" -> staticWallpapers.map { Entry.Wallpaper(it) }
            "DESKTOP" -> widgets.map { Entry.Widget(it) }
            else -> buildList {
                // Only the all tab reaches here; each group gets a header, and features get one
                // with a null moreTab, so no "更多" link appears for them.
                if (features.isNotEmpty()) {
                    add(Entry.Section("相关功能", null))
                    features.forEach { add(Entry.Feature(it)) }
                }
                if (dynamicWallpapers.isNotEmpty()) {
                    add(Entry.Section("动态壁纸", "DYNAMIC"))
                    dynamicWallpapers.forEach { add(Entry.Wallpaper(it)) }
                }
                if (staticWallpapers.isNotEmpty()) {
                    add(Entry.Section("静态壁纸", "STATIC"))
                    staticWallpapers.forEach { add(Entry.Wallpaper(it)) }
                }
                if (widgets.isNotEmpty()) {
                    add(Entry.Section("桌面组件", "DESKTOP"))
                    widgets.forEach { add(Entry.Widget(it)) }
                }
            }
        }
    }

    /**
     * The last list given to submit, kept without ads so rebuild can redo the ad insertion from
     * scratch.
     */
    private var contentEntries: List<Entry> = emptyList()
    /**
     * The list the RecyclerView actually shows: content plus inserted Ad entries. Every
     * position-based method reads this one.
     */
    private val entries = ArrayList<Entry>()

    /**
     * Null when the context is not an Activity; then rebuild never inserts ads and ad binding and
     * release do nothing.
     */
    private val adSlots = (context as? Activity)?.let { activity ->
        ListFeedAdSlots(
            activity, AdScene.SEARCH_LIST_AD.value, AD_INTERVAL,
            { SearchListAdStore.fetchPlacement() }, SearchListAdStore::codeIdOf
        ) { rebuild() }
    }

    init {
        // Needed so getItemId's per-entry ids let the RecyclerView keep views for unchanged rows
        // across the full redraws.
        setHasStableIds(true)
    }

    /**
     * Stores the entries and rebuilds at once.
     */
    fun submit(tab: String, entries: List<Entry>) {
        contentEntries = entries
        rebuild()
    }

    /**
     * Counts only wallpapers and widgets as resources. For [Section, Wallpaper A, Wallpaper B],
     * filledSlotAfter is asked with 0 after A and 1 after B. An Ad entry goes right after the
     * resource only when the slot is 0 or more. ensureLoaded then gets 2.
     */
    private fun rebuild() {
        entries.clear()
        var resourceIndex = 0
        contentEntries.forEach { entry ->
            entries.add(entry)
            if (entry is Entry.Wallpaper || entry is Entry.Widget) {
                // A null adSlots gives -1, so no ad row is added.
                val slot = adSlots?.filledSlotAfter(resourceIndex) ?: -1
                if (slot >= 0) entries.add(Entry.Ad(slot))
                resourceIndex++
            }
        }
        // Full redraw, since ad rows may shift every later position.
        notifyDataSetChanged()
        // Called after the loop, so it gets the total resource count of the current content.
        adSlots?.ensureLoaded(resourceIndex)
    }

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // getOrNull makes an out-of-range position full width instead of throwing. A wallpaper
        // takes one of the three columns, so three fit a row. Sections, features and ads take the
        // full row.
        override fun getSpanSize(position: Int): Int = when (val entry = entries.getOrNull(position)) {
            is Entry.Wallpaper -> 1
            is Entry.Widget -> WidgetListRvAdapter.spanSizeFor(entry.bean)
            else -> SPAN_COUNT
        }
    }

    /** 距末尾不足 threshold 项时加载下一页 */
    fun shouldLoadMore(lastVisible: Int, threshold: Int): Boolean =
        entries.isNotEmpty() && lastVisible >= entries.size - threshold

    /**
     * Hands release to the ad slots; nothing happens when there are none.
     */
    fun releaseAds() {
        adSlots?.release()
    }

    override fun getItemCount(): Int = entries.size

    /**
     * The type prefix keeps a section title and a wallpaper id with the same text apart. An ad row
     * keeps the same id for the same slot across rebuilds.
     */
    override fun getItemId(position: Int): Long = when (val entry = entries[position]) {
        is Entry.Section -> "section:${entry.title}".hashCode().toLong()
        is Entry.Feature -> "feature:${entry.bean.id}".hashCode().toLong()
        is Entry.Wallpaper -> "wallpaper:${entry.bean.id}".hashCode().toLong()
        is Entry.Widget -> entry.bean.stableId()
        is Entry.Ad -> "ad:${entry.slot}".hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int = when (entries[position]) {
        is Entry.Section -> TYPE_SECTION
        is Entry.Feature -> TYPE_FEATURE
        is Entry.Wallpaper -> TYPE_WALLPAPER
        is Entry.Widget -> TYPE_WIDGET
        is Entry.Ad -> TYPE_AD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type not listed, including TYPE_AD, gets the feed ad layout.
        val binding = when (viewType) {
            TYPE_SECTION -> ItemSearchSectionBinding.inflate(inflater, parent, false)
            TYPE_FEATURE -> ItemSearchRowBinding.inflate(inflater, parent, false)
            TYPE_WALLPAPER -> ItemLiveWallpaperBinding.inflate(inflater, parent, false)
            TYPE_WIDGET -> ItemWidgetBinding.inflate(inflater, parent, false)
            else -> ItemWallpaperFeedAdBinding.inflate(inflater, parent, false)
        }
        return BindingVH(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by binding class, which matches the view type chosen in
        // onCreateViewHolder, so each cast below matches the entry at this position.
        when (val binding = (holder as BindingVH).binding) {
            is ItemSearchSectionBinding -> {
                val section = entries[position] as Entry.Section
                binding.tvSection.text = section.title
                binding.tvMore.visibility = if (section.moreTab == null) View.GONE else View.VISIBLE
                // Reads moreTab at click time; a null tab does nothing.
                binding.tvMore.setOnClickListener { section.moreTab?.let(onMoreClick) }
            }
            is ItemSearchRowBinding -> {
                val bean = (entries[position] as Entry.Feature).bean
                Glide.with(binding.ivIcon).load(bean.iconUrl).placeholder(R.color.gray_f3).into(binding.ivIcon)
                binding.tvName.text = bean.featureName
                binding.tvDesc.text = bean.description
                binding.tvConfirm.setOnClickListener { onFeatureClick(bean) }
                binding.root.setOnClickListener { onFeatureClick(bean) }
            }
            is ItemLiveWallpaperBinding -> {
                val bean = (entries[position] as Entry.Wallpaper).bean
                // Makes the cell fill the width of its grid span.
                matchParentWidth(binding.root)
                Glide.with(binding.imgCover).load(bean.displayCoverUrl()).placeholder(R.color.gray_f3)
                    .centerCrop().into(binding.imgCover)
                // Only userRange 2 shows imgVip. Setting visibility on every bind resets recycled
                // views.
                binding.imgVip.visibility = if (bean.userRange == 2) View.VISIBLE else View.GONE
                binding.root.setOnClickListener { onWallpaperClick(bean) }
            }
            is ItemWidgetBinding -> {
                val bean = (entries[position] as Entry.Widget).bean
                matchParentWidth(binding.root)
                binding.nameTv.text = bean.name
                Glide.with(binding.coverIv).load(bean.displayCoverUrl()).placeholder(R.color.gray_f3)
                    .centerCrop().into(binding.coverIv)
                // Always hidden in search results, and set on each bind so a recycled view never
                // keeps it shown.
                binding.connerIv.visibility = View.GONE
                binding.root.setOnClickListener { onWidgetClick(bean) }
            }
            is ItemWallpaperFeedAdBinding -> adSlots?.bind(binding, (entries[position] as Entry.Ad).slot)
        }
    }

    /**
     * One holder type for every layout; it keeps the binding so onBindViewHolder can branch on its
     * class.
     */
    private class BindingVH(val binding: androidx.viewbinding.ViewBinding) : RecyclerView.ViewHolder(binding.root)
}

/**
 * 让条目宽度撑满 RecyclerView 的行宽（match_parent）。
 */
private fun matchParentWidth(itemView: View) {
    // A view without layout params is left alone. Params are written back only when the width
    // actually differs, so binds that need no change skip re-assigning the layout params.
    itemView.layoutParams?.let { lp ->
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = lp
        }
    }
}

private fun WidgetsBean.stableId(): Long {
    // A blank resId falls back to id. For example, resType 2, resId "abc" and style code 5 hash
    // the string "2:abc:5".
    val res = resId.ifBlank { id }
    return "$resType:$res:$componentStyleCode".hashCode().toLong()
}

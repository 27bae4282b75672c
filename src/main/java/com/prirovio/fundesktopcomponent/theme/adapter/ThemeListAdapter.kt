/*
 * Builds a two-column grid of themes with full-width feed ad rows placed between them.
 * onThemesChanged turns themeList into the rows list. After each theme index it asks adSlots
 * whether a filled ad slot follows, then asks adSlots to load enough ads for the current theme
 * count. The trailing lambda given to adSlots calls onThemesChanged again, so rows are rebuilt
 * when adSlots invokes it. View types, span sizes and binding all read rows, so rows must be
 * rebuilt after any change to themeList before the list is drawn.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.ThemeListAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemThemeBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean

/**
 * 主题列表：两列网格，每 [AD_INTERVAL] 个主题后可插一行信息流广告（整行）。
 * themeList 与 ThemeFragment 共用同一个列表对象。
 */
class ThemeListAdapter(
    activity: Activity,
    private val themeList: ArrayList<ThemeBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * AD_INTERVAL is handed to adSlots as the ad spacing in themes. LOAD_MORE_THRESHOLD counts
     * adapter rows, and ad rows are included in that count.
     */
    companion object {
        private const val TYPE_THEME = 0
        private const val TYPE_AD = 1
        private const val AD_INTERVAL = 6
        private const val LOAD_MORE_THRESHOLD = 4
    }

    private var onItemClick: ((ThemeBean) -> Unit)? = null

    /** 每行：>= 0 为主题下标，< 0 为广告位 -(slot + 1) */
    private val rows = ArrayList<Int>()

    private val adSlots = ListFeedAdSlots(
        activity, AdScene.THEME_LIST_AD.value, AD_INTERVAL,
        { ThemeListAdStore.fetchPlacement() }, ThemeListAdStore::codeIdOf
    ) { onThemesChanged() }

    fun setOnItemClick(f: (ThemeBean) -> Unit) {
        onItemClick = f
    }

    /** 用新一页替换整个列表 */
    fun submitList(list: List<ThemeBean>) {
        // The copy comes first because list may be themeList itself. Clearing themeList before
        // addAll would then also empty the source and leave the list empty.
        val copy = ArrayList(list)
        themeList.clear()
        themeList.addAll(copy)
        onThemesChanged()
    }

    /** themeList 被外部追加后调用 */
    fun onThemesChanged() {
        // Example: three themes with a filled slot 0 after index 1 give rows [0, 1, -1, 2]. The -1
        // decodes back to slot 0 when bound.
        rows.clear()
        themeList.indices.forEach { i ->
            rows.add(i)
            // A negative result means no filled ad follows theme i, so no ad row is added.
            val slot = adSlots.filledSlotAfter(i)
            if (slot >= 0) rows.add(-(slot + 1))
        }
        notifyDataSetChanged()
        // ensureLoaded receives the theme count rather than rows.size, which matches the theme
        // indexes given to filledSlotAfter.
        adSlots.ensureLoaded(themeList.size)
    }

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Ad rows (negative entries) span both columns. A position outside rows falls back to 0
        // and so takes one column.
        override fun getSpanSize(position: Int): Int = if ((rows.getOrNull(position) ?: 0) < 0) 2 else 1
    }

    /**
     * itemCount includes ad rows. For example, with 20 rows, a last visible position of 16 or more
     * asks for the next page.
     */
    fun shouldLoadMore(lastVisiblePosition: Int): Boolean = lastVisiblePosition >= itemCount - LOAD_MORE_THRESHOLD

    fun releaseAds() {
        adSlots.release()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] < 0) TYPE_AD else TYPE_THEME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            AdVH(ItemWallpaperFeedAdBinding.inflate(inflater, parent, false))
        } else {
            ThemeVH(ItemThemeBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is AdVH) {
            // -row - 1 reverses the -(slot + 1) encoding, so row -3 binds slot 2.
            adSlots.bind(holder.binding, -row - 1)
            return
        }
        val binding = (holder as ThemeVH).binding
        // For a theme holder, row is never negative and indexes straight into themeList.
        val bean = themeList[row]
        Glide.with(binding.ivCover)
            .load(bean.displayCoverUrl())
            .placeholder(R.color.gray_f3)
            .error(R.color.gray_f3)
            .centerCrop()
            .into(binding.ivCover)
        binding.tvTitle.text = bean.name.orEmpty()
        binding.tvSubtitle.text = bean.subtitle()
        // userRange 2 为会员主题，其余显示免费角标
        binding.ivFree.visibility = if (bean.userRange == 2) View.GONE else View.VISIBLE
        // The listener captures this bean, so each bind gives a recycled holder a listener for its
        // new theme.
        binding.root.setOnClickListener { onItemClick?.invoke(bean) }
    }

    class ThemeVH(val binding: ItemThemeBinding) : RecyclerView.ViewHolder(binding.root)

    class AdVH(val binding: ItemWallpaperFeedAdBinding) : RecyclerView.ViewHolder(binding.root)
}

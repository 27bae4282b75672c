/*
 * Feeds a three-column RecyclerView grid of avatar images with full-width feed ad rows mixed in.
 * onItemsChanged rebuilds the rows table from the shared wallpaperList and the ad slots, then
 * notifies the view. Every adapter method reads that table, so the owner must call onItemsReset or
 * onItemsChanged after changing the list. The slot holder is given a callback that runs the same
 * rebuild. The span lookup, the load-more check and the click callback all work from the same
 * rows.
 */
package com.prirovio.fundesktopcomponent.head

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.HeadListAdStore
import com.prirovio.fundesktopcomponent.databinding.ItemHeadListBinding
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperFeedAdBinding
import com.prirovio.fundesktopcomponent.theme.adapter.ListFeedAdSlots
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 头像列表：三列网格，每 [AD_INTERVAL] 个头像后可插一行信息流广告（整行）。
 * wallpaperList 与 HeadListActivity 共用同一个列表对象，点击回调给出的是它的下标。
 */
class HeadListAdapter(
    activity: Activity,
    private val wallpaperList: ArrayList<WallpaperBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_AD = 1
        private const val SPAN_COUNT = 3
        private const val AD_INTERVAL = 9
        private const val LOAD_MORE_THRESHOLD = 6
    }

    /**
     * Receives the index into wallpaperList, not the adapter position, because ad rows shift
     * positions.
     */
    private var onItemClickFunction: ((dataIndex: Int) -> Unit)? = null

    /** 每行：>= 0 为头像下标，< 0 为广告位 -(slot + 1) */
    private val rows = ArrayList<Int>()

    /**
     * Holds the feed ads for this scene, with AD_INTERVAL as the spacing and HeadListAdStore
     * supplying the placement fetch and the code id lookup.
     */
    private val adSlots = ListFeedAdSlots(
        activity, AdScene.HEAD_LIST_AD.value, AD_INTERVAL,
        { HeadListAdStore.fetchPlacement() }, HeadListAdStore::codeIdOf
    ) { onItemsChanged() }

    fun setOnItemClickFunction(f: (dataIndex: Int) -> Unit) {
        onItemClickFunction = f
    }

    /** 第一页替换了整个列表 */
    fun onItemsReset() {
        onItemsChanged()
    }

    /** 列表被追加或广告位变化 */
    fun onItemsChanged() {
        // Example: three heads, where filledSlotAfter(2) returns slot 0, give rows [0, 1, 2, -1];
        // slot 2 would be stored as -3.
        rows.clear()
        wallpaperList.indices.forEach { i ->
            rows.add(i)
            val slot = adSlots.filledSlotAfter(i)
            if (slot >= 0) rows.add(-(slot + 1))
        }
        // The whole table is rebuilt, so a full refresh is the only notification that matches it.
        notifyDataSetChanged()
        adSlots.ensureLoaded(wallpaperList.size)
    }

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Ad rows take all SPAN_COUNT columns; a position outside the rows falls back to one
        // column.
        override fun getSpanSize(position: Int): Int = if ((rows.getOrNull(position) ?: 0) < 0) SPAN_COUNT else 1
    }

    /**
     * Counts ad rows too: with 20 rows it turns true once position 14 is visible.
     */
    fun shouldLoadMore(lastVisibleAdapterPos: Int): Boolean = lastVisibleAdapterPos >= itemCount - LOAD_MORE_THRESHOLD

    fun releaseAds() {
        adSlots.release()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] < 0) TYPE_AD else TYPE_HEAD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            AdVH(ItemWallpaperFeedAdBinding.inflate(inflater, parent, false))
        } else {
            HeadVH(ItemHeadListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is AdVH) {
            // Decodes the slot: row -3 gives slot 2.
            adSlots.bind(holder.binding, -row - 1)
            return
        }
        val binding = (holder as HeadVH).binding
        val bean = wallpaperList[row]
        Glide.with(binding.imageView)
            .load(bean.displayCoverUrl())
            .placeholder(R.color.gray_f3)
            .error(R.color.gray_f3)
            .centerCrop()
            .into(binding.imageView)
        binding.vipIv.visibility = if (bean.userRange == 2) View.VISIBLE else View.GONE
        // row is captured at bind time and stays in use until the next full refresh rebinds the
        // holder.
        binding.root.setOnClickListener { onItemClickFunction?.invoke(row) }
    }

    class HeadVH(val binding: ItemHeadListBinding) : RecyclerView.ViewHolder(binding.root)

    class AdVH(val binding: ItemWallpaperFeedAdBinding) : RecyclerView.ViewHolder(binding.root)
}

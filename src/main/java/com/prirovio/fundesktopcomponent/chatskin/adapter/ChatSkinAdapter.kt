/*
 * Shows each WallpaperBean in the supplied list as one inflated ItemChatSkinBinding row. The row's
 * cover is loaded with Glide, and a badge is shown or hidden according to userRange. The adapter
 * reads the constructor's list directly, so the item count and each bind follow whatever that list
 * holds at that moment. A tap on the image is passed to onItemClickFunction with the position
 * given to bind. WallpaperDiffCallback compares an old and a new list for DiffUtil, matching items
 * by id and then comparing their contents by equality.
 */
package com.prirovio.fundesktopcomponent.chatskin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemChatSkinBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 聊天皮肤适配器
 */
class ChatSkinAdapter(
    private val context: Context,
    private val wallpaperList: ArrayList<WallpaperBean>,
) : RecyclerView.Adapter<ChatSkinAdapter.LiveWallpaperVH>() {

    /**
     * Placeholder colours cycle by position, so position 7 uses index 7 % 6 = 1, which is
     * list_item_color_02.
     */
    private val placeholderColors = arrayOf(
        R.color.list_item_color_01,
        R.color.list_item_color_02,
        R.color.list_item_color_03,
        R.color.list_item_color_04,
        R.color.list_item_color_05,
        R.color.list_item_color_06
    )

    /**
     * 点击壁纸item拦截事件
     */
    var onItemClickFunction: ((pos: Int) -> Unit)? = null

    fun updateData(newList: List<WallpaperBean>) {
    }

    /**
     * 对比器
     * @param oldList List<WallpaperBean>
     * @param newList List<WallpaperBean>
     */
    class WallpaperDiffCallback(
        private val oldList: List<WallpaperBean>,
        private val newList: List<WallpaperBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Items count as the same entry when their ids match, so a bean whose other fields change
         * keeps its identity and is reported as changed, not as removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * Compares with WallpaperBean's equals, so matching ids with differing contents produce a
         * change notification for that position.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveWallpaperVH {
        val binding = ItemChatSkinBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LiveWallpaperVH(binding)
    }

    override fun getItemCount(): Int {
        return wallpaperList.size
    }

    override fun onBindViewHolder(holder: LiveWallpaperVH, position: Int) {
        holder.bind(position)
    }


    inner class LiveWallpaperVH(private val binding: ItemChatSkinBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Indexes wallpaperList directly by position, so the list must still hold that index when
         * a row is bound.
         */
        fun bind(position: Int) {
            Glide.with(context)
                .load(wallpaperList[position].displayCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(R.color.gray_c)
                .placeholder(placeholderColors[position % placeholderColors.size])
                .into(binding.imgView)
            // 处理VIP标签
            if (wallpaperList[position].userRange == 2) {
                // The badge is hidden only when userRange equals 2; any other value shows it.
                binding.ivFree.visibility = View.GONE
            } else {
                binding.ivFree.visibility = View.VISIBLE
            }

            // The listener keeps the position passed to this bind, so the callback receives the
            // index from the most recent bind of this holder.
            binding.imgView.setOnClickListener {
                //拦截item事件
                onItemClickFunction?.invoke(position)
            }

        }

    }

}

/*
 * Binds a list of WallpaperBean items as keyboard-skin thumbnails. Each cell loads the display
 * cover with a cycling colour placeholder and shows the free badge unless userRange is 2. Taps are
 * reported by adapter position through one callback set with setOnItemClickFunction. The list is
 * held by reference, so changes to it appear only after the owner notifies the adapter.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemKeyboardSkinBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 键盘皮肤适配器
 */
class KeyboardSkinAdapter(
    private val context: Context,
    private val wallpaperList: ArrayList<WallpaperBean>,
) : RecyclerView.Adapter<KeyboardSkinAdapter.KeyboardSkinVH>() {

    /**
     * Placeholder colours repeat every six items. For example, position 7 uses colour 02 because 7
     * % 6 = 1.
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
     * Null until set, and taps before that do nothing.
     */
    private var onItemClickFunction: ((pos: Int) -> Unit)? = null

    fun setOnItemClickFunction(function: (pos: Int) -> Unit) {
        onItemClickFunction = function
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyboardSkinVH =
        KeyboardSkinVH(ItemKeyboardSkinBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = wallpaperList.size

    override fun onBindViewHolder(holder: KeyboardSkinVH, position: Int) {
        holder.bind(position)
    }

    inner class KeyboardSkinVH(private val binding: ItemKeyboardSkinBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // DiskCacheStrategy.ALL caches both the source and the transformed image on disk, so
            // scrolling back to an item does not refetch it.
            Glide.with(context)
                .load(wallpaperList[position].displayCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.color.gray_c)
                .placeholder(placeholderColors[position % placeholderColors.size])
                .into(binding.imgView)
            // userRange 2 为会员资源，不显示免费标签
            binding.ivFree.visibility = if (wallpaperList[position].userRange == 2) View.GONE else View.VISIBLE
            // Passes the position captured at bind time, which is refreshed whenever the holder is
            // bound again.
            binding.imgView.setOnClickListener { onItemClickFunction?.invoke(position) }
        }
    }
}

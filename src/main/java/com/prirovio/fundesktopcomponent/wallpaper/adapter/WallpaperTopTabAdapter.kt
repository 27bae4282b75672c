/*
 * Shows each WallpaperTopTabBean of a fixed list as a RecyclerView row with its name and a cover
 * image loaded through Glide, and reports taps on a row through a callback. onCreateViewHolder
 * inflates the item binding, onBindViewHolder passes the position to the holder's bind, and the
 * inner holder reads titleList, context and onItemClickChange from its adapter.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.ItemWallpaperTopTabBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperTopTabBean

/**
 * 第一级标题
 */
class WallpaperTopTabAdapter(
    val context: Context,
    private val titleList: List<WallpaperTopTabBean>
) : RecyclerView.Adapter<WallpaperTopTabAdapter.SmallTitleVH>() {

    /**
     * Set by the caller and read only when a row is tapped, so it can be assigned after binding;
     * while it is null, taps do nothing.
     */
    var onItemClickChange: ((WallpaperTopTabBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallTitleVH {
        val inflate = ItemWallpaperTopTabBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SmallTitleVH(inflate)
    }

    override fun getItemCount() = titleList.size

    override fun onBindViewHolder(holder: SmallTitleVH, position: Int) {
        holder.bind(position,getItemViewType(position))
    }


    inner class SmallTitleVH(private val binding: ItemWallpaperTopTabBinding) :
        RecyclerView.ViewHolder(binding.root) {

            fun bind(index:Int,viewType: Int){
                binding.textView.text=titleList[index].name
                Glide.with(context).load(titleList[index].coverUrl).into(binding.imageView)

                // The listener captures index at bind time and looks up the bean when tapped.
                binding.llItem.setOnClickListener {
                    onItemClickChange?.invoke(titleList[index])
                }
            }
    }
}

/*
 * Binds pages for the com.youth.banner carousel. Each page shows its item's coverUrl, loaded by
 * Glide into imageView, keeps bannerContainer hidden, and passes image clicks to
 * onItemClickFunction with the item from the list.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.ItemBannerBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperTopTabBean
import com.youth.banner.adapter.BannerAdapter

class WallpaperBannerAdapter(private val bannerItemList: List<WallpaperTopTabBean>) :
    BannerAdapter<WallpaperTopTabBean, WallpaperBannerAdapter.BannerVH>(bannerItemList) {

    var onItemClickFunction: ((WallpaperTopTabBean) -> Unit)? = null


    override fun onCreateHolder(
        parent: ViewGroup?,
        viewType: Int,
    ): BannerVH {

        val binding = ItemBannerBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )

        return BannerVH(binding)
    }

    override fun onBindView(
        holder: BannerVH,
        item: WallpaperTopTabBean?,
        position: Int,
        size: Int,
    ) {

        // Both visibilities are set on every bind because holders are reused between pages.
        holder.binding.imageView.visibility = View.VISIBLE
        holder.binding.bannerContainer.visibility = View.GONE

        // The item is read from bannerItemList by position rather than from the item argument, so
        // position must index the list given to the constructor.
        Glide.with(holder.binding.imageView.context).load(bannerItemList[position].coverUrl)
            .into(holder.binding.imageView)

        // The listener is replaced on each bind so that a click resolves to this bind's position.
        holder.binding.imageView.setOnClickListener {
            onItemClickFunction?.invoke(bannerItemList[position])
        }
    }

    class BannerVH(val binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root)


}

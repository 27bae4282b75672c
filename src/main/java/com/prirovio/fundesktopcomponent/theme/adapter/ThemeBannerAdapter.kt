/*
 * Feeds theme banners into a carousel from the youth Banner library. onCreateHolder inflates one
 * item view per holder and stretches it to fill the carousel. onBindView then loads each banner's
 * cover into that view with Glide. When the URL is empty or the load fails, a gray color shows
 * instead.
 */
package com.prirovio.fundesktopcomponent.theme.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemThemeBannerBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBannerUi
import com.youth.banner.adapter.BannerAdapter

class ThemeBannerAdapter(data: List<ThemeBannerUi>) :
    BannerAdapter<ThemeBannerUi, ThemeBannerAdapter.BannerVH>(data) {

    class BannerVH(val binding: ItemThemeBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerVH {
        val binding = ItemThemeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Replaces the params set by inflate with match-parent in both directions, so each page
         * fills the carousel whatever sizes the item XML declares.
         */
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerVH(binding)
    }

    override fun onBindView(holder: BannerVH, data: ThemeBannerUi, position: Int, size: Int) {
        if (data.coverUrl.isNotEmpty()) {
            Glide.with(holder.binding.ivCover)
                .load(data.coverUrl)
                .placeholder(R.color.gray_f3)
                .error(R.color.gray_f3)
                .into(holder.binding.ivCover)
        } else {
            // An empty URL skips Glide and sets the gray placeholder color directly, so a reused
            // holder does not keep the cover bound for an earlier banner.
            holder.binding.ivCover.setImageResource(R.color.gray_f3)
        }
    }
}

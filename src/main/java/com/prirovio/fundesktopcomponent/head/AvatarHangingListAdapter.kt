/*
 * Shows avatar hanging decorations from a shared list of WallpaperBean items in a RecyclerView.
 * Each row has a cover image, a name and a checked highlight. onCreateViewHolder inflates a view
 * binding, and onBindViewHolder passes the position to the holder, which reads the bean from
 * wallpaperList and reports taps through onItemClickFunction. The adapter never changes checked
 * flags itself. WallpaperDiffCallback matches rows by id and compares their contents by equality.
 */
package com.prirovio.fundesktopcomponent.head

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemHeadHangingListBinding
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

// 头像挂饰adapter
class AvatarHangingListAdapter(private val context: Context, private val wallpaperList: ArrayList<WallpaperBean>) : RecyclerView.Adapter<AvatarHangingListAdapter.LiveWallpaperVH>() {

    /**
     * Receives the position captured when the row was bound; while null, taps do nothing.
     */
    var onItemClickFunction: ((position: Int) -> Unit)? = null

    fun updateData(newList: List<WallpaperBean>) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveWallpaperVH {
        val binding = ItemHeadHangingListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LiveWallpaperVH(binding)
    }

    override fun getItemCount(): Int = wallpaperList.size

    /**
     * The click listener in bind captures this position, hence the suppressed lint check.
     */
    override fun onBindViewHolder(holder: LiveWallpaperVH, @SuppressLint("RecyclerView") position: Int) {

        holder.bind(position)
    }

    inner class LiveWallpaperVH(private val binding: ItemHeadHangingListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // 加载封面
            if (wallpaperList[position].id == "0") {
                // An id of "0" shows the bundled ic_head_hanging_no image instead of loading a
                // cover.
                binding.imageVIew.setImageResource(R.mipmap.ic_head_hanging_no)
            } else {
                // On a failed load the view shows the gray_c color.
                Glide.with(context)
                    .load(wallpaperList[position].displayCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .error(R.color.gray_c)
                    .into(binding.imageVIew)
            }
            // 设置名称
            binding.nameTv.text = wallpaperList[position].name
            // Comparing with true makes a null flag count as unchecked.
            if (wallpaperList[position].checked == true) {
                binding.ivCheck.visibility = View.VISIBLE
                binding.layout2.setBackgroundResource(R.drawable.shape_bg_head_hanging_check)
            } else {
                // Both branches set visibility and background, so a recycled holder never keeps
                // the previous row's highlight.
                binding.ivCheck.visibility = View.GONE
                binding.layout2.setBackgroundResource(R.drawable.shape_bg_head_hanging_normal)
            }
            // 点击条目
            binding.layout2.setOnClickListener {
                onItemClickFunction?.invoke(position)
            }
        }
    }

    // DiffCallback 实现
    class WallpaperDiffCallback(
        private val oldList: List<WallpaperBean>,
        private val newList: List<WallpaperBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Rows with equal ids count as the same item, so an edited row is updated in place rather
         * than removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Any difference under WallpaperBean equality makes DiffUtil rebind that row.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}

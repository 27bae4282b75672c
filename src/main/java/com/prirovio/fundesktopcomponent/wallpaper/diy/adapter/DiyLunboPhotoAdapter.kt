/*
 * Shows photo slots for a list of file paths, with an empty string standing for a free slot that
 * shows an add-photo placeholder and hides the delete button. Filled slots load through Glide with
 * a cache key built from path and modification time, so a file replaced at the same path is
 * reloaded. Taps are forwarded to the listener by position, and the adapter leaves all list
 * changes to the caller.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemDiyLunboPhotoBinding
import java.io.File

class DiyLunboPhotoAdapter(private val context: Context, private val list: List<String>) :
    RecyclerView.Adapter<DiyLunboPhotoAdapter.ViewHolder>() {

    var listener: OnItemClickChangeListener? = null

    inner class ViewHolder(val binding: ItemDiyLunboPhotoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDiyLunboPhotoBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        // Only the exact empty string counts as a free slot; any other value is loaded as a path.
        if (list[position] == "") {
            Glide.with(context).clear(binding.imageView)
            binding.imageView.setImageResource(R.mipmap.ic_diy_add_photo)
            binding.deleteIv.visibility = View.GONE
        } else {
            val path = list[position]
            val file = File(path)
            // Keying on path plus lastModified means a rewritten file at the same path misses the
            // cache and loads again.
            Glide.with(context)
                .load(path)
                .signature(ObjectKey("${path}_${file.lastModified()}"))
                .centerCrop()
                .into(binding.imageView)
            binding.deleteIv.visibility = View.VISIBLE
        }

        // The list is read again when the tap happens, not at bind time, so the add callback fires
        // only if the entry at this position is still empty.
        binding.imageView.setOnClickListener {
            if (list[position] == "") {
                listener?.onAddPhoto(position)
            }
        }

        // Bound for every row, though the button is only visible on filled ones.
        binding.deleteIv.setOnClickListener {
            listener?.onDeletePhoto(position)
        }
    }

    interface OnItemClickChangeListener {
        fun onAddPhoto(position: Int)
        fun onDeletePhoto(position: Int)
    }
}

/*
 * Shows a row of photo slots from a list of file paths, where an empty string marks a free slot
 * that shows an add-photo placeholder. Filled slots load their image through Glide, show a delete
 * button, and mark the first filled entry as the main photo, while every other filled slot offers
 * a set-main action. Taps are only forwarded to the listener with the row position. The adapter
 * does not change the list itself, so the caller must update it and notify the adapter.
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
import com.prirovio.fundesktopcomponent.databinding.ItemDiyGuangshanPhotoBinding
import java.io.File

class DiyGuangshanPhotoAdapter(private val context: Context, private val list: List<String>) :
    RecyclerView.Adapter<DiyGuangshanPhotoAdapter.ViewHolder>() {

    /**
     * Null by default; taps made while no listener is set are ignored.
     */
    var listener: OnItemClickChangeListener? = null

    inner class ViewHolder(val binding: ItemDiyGuangshanPhotoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDiyGuangshanPhotoBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        // The click lambdas below capture this bind-time position, so after the list changes the
        // caller must notify the adapter for rows to rebind with current indexes.
        val path = list[position]
        if (path.isNotEmpty()) {
            val file = File(path)
            Glide.with(context)
                .load(path)
                .signature(ObjectKey("${path}_${file.lastModified()}"))
                .centerCrop()
                .into(binding.imageView)
            binding.deleteIv.visibility = View.VISIBLE

            // The first non-empty photo is the main one
            val firstIndex = list.indexOfFirst { it.isNotEmpty() }
            val isMain = position == firstIndex
            binding.tvMainTag.visibility = if (isMain) View.VISIBLE else View.GONE
            binding.tvSetMain.visibility = if (isMain) View.GONE else View.VISIBLE

            // A recycled holder may still carry the add-photo click from an empty slot, so it is
            // cleared here.
            binding.imageView.setOnClickListener(null)
            binding.tvSetMain.setOnClickListener { listener?.onSelectMain(position) }
        } else {
            // Cancels any pending load into this recycled view so a late result cannot overwrite
            // the placeholder.
            Glide.with(context).clear(binding.imageView)
            binding.imageView.setImageResource(R.mipmap.ic_diy_add_photo)
            binding.deleteIv.visibility = View.GONE
            binding.tvMainTag.visibility = View.GONE
            binding.tvSetMain.visibility = View.GONE
            binding.imageView.setOnClickListener {
                listener?.onAddPhoto(position)
            }
            // Set-main is hidden on empty slots, and this drops any handler left from an earlier
            // filled binding.
            binding.tvSetMain.setOnClickListener(null)
        }

        // Set in both branches, but the button is only visible on filled slots.
        binding.deleteIv.setOnClickListener {
            listener?.onDeletePhoto(position)
        }
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    interface OnItemClickChangeListener {
        fun onAddPhoto(position: Int)
        fun onDeletePhoto(position: Int)
        fun onSelectMain(position: Int)
    }
}

/*
 * Shows image URI strings in a RecyclerView, where an entry equal to "0" is drawn as an add-photo
 * slot instead of a picture. Clicks reach onItemClick as the adapter position only. The caller
 * tells an add tap from a delete tap by reading imagePathList at that position, because the kind
 * of slot is not passed along.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.SelectPhotoItemBinding

class SelectPhotoListAdapter(val imagePathList: ArrayList<String>) : RecyclerView.Adapter<SelectPhotoListAdapter.ImageItemVH>(){

    /**
     * Fired by tapping an add slot or by the delete button of a real image; tapping a real image
     * itself does nothing.
     */
    var onItemClick : ((Int) -> Unit)? = null

    inner class ImageItemVH(val binding : SelectPhotoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val uriString = imagePathList[position]
            if (uriString == "0") {
                binding.delete.visibility = View.GONE
                binding.image.setImageResource(R.mipmap.ic_add_photo)
            } else {
                binding.delete.visibility = View.VISIBLE
                binding.image.setImageURI(Uri.parse(uriString))
            }

            // The delete icon is GONE on the add slot and the item tap is ignored on real images,
            // so each entry has exactly one way to fire onItemClick.
            binding.itemLayout.setOnClickListener {
                if (imagePathList[position] =="0" ){
                    onItemClick?.invoke(position)
                }

            }
            binding.delete.setOnClickListener {
                if (imagePathList[position]!="0"){
                    onItemClick?.invoke(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemVH {
        return ImageItemVH(
            SelectPhotoItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = imagePathList.size

    override fun onBindViewHolder(holder: ImageItemVH, position: Int) {
        holder.bind(position)
    }
}

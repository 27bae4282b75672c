/*
 * Shows a photo slot's name from typeName and forwards taps on its upload button through
 * uploadImgClick. It does no upload work itself.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import com.prirovio.fundesktopcomponent.databinding.CustomItemReplacePhotoBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class ReplacePhotoVH(var binding: CustomItemReplacePhotoBinding, private var typeName: String) :
    BaseViewHolder(binding.root) {
    override fun bind() {
        binding.tvPhotoName.text = typeName
        binding.tvUpload.setOnClickListener {
            uploadImgClick?.invoke()
        }
    }

    /**
     * Read on every tap, so it can be set after bind. While it is null, taps do nothing.
     */
    var uploadImgClick: (() -> Unit)? = null //点击上传图片

}

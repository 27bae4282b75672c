/*
 * Shows a switch that controls whether the desktop widget background is transparent, starting from
 * defaultCheck. bind() reports that starting value through transparentBgChange and then forwards
 * every toggle to the same callback.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import com.prirovio.fundesktopcomponent.databinding.CustomItemTransparentBgBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 桌面挂件是否透明
 */
class TransparentBgVH(var binding: CustomItemTransparentBgBinding) :
    BaseViewHolder(binding.root) {
    var defaultCheck = false //默认选择背景色
    var transparentBgChange: ((Boolean) -> Unit)? = null

    override fun bind() {
        binding.switchTransparentBg.isChecked = defaultCheck
        transparentBgChange?.invoke(defaultCheck)
        // Only the callback hears about a toggle. defaultCheck itself is left unchanged.
        binding.switchTransparentBg.setOnCheckedChangeListener { button, isTransparent ->
            transparentBgChange?.invoke(isTransparent)
        }
    }
}

/*
 * Shows a switch for the click sound, starting from defaultCheck, and reports each toggle through
 * clickAudioChange.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import com.prirovio.fundesktopcomponent.databinding.CustomItemClickAudioBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class ClickAudioVH(var binding: CustomItemClickAudioBinding) : BaseViewHolder(binding.root) {

    var defaultCheck: Boolean = false
    var clickAudioChange: ((Boolean) -> Unit)? = null
    override fun bind() {
        binding.switchClickAudio.isChecked = defaultCheck
        // The listener is attached after isChecked is set, so on the first bind the initial state
        // never reaches clickAudioChange.
        binding.switchClickAudio.setOnCheckedChangeListener { buttonView, isChecked ->
            clickAudioChange?.invoke(isChecked)
        }
    }

}

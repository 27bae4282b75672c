package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import com.prirovio.fundesktopcomponent.databinding.CustomItemBlankBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 面板列表底部留白
 */
class BlankVH(val binding: CustomItemBlankBinding) : BaseViewHolder(binding.root)

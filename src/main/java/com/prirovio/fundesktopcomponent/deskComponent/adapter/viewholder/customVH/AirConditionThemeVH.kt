/*
 * Shows a horizontal list of air-conditioner style images and reports the chosen style to a
 * callback. The owner sets defaultStyle and onSelectedStyle before bind. Bind builds a new adapter
 * and marks the entry whose resource id equals defaultStyle. It then fires the callback once with
 * defaultStyle and forwards later clicks as the id at the clicked index.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.CustomItemAirConditionThemeBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.AirConditionStyleAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class AirConditionThemeVH(
    val context: Context,
    var binding: CustomItemAirConditionThemeBinding
): BaseViewHolder(binding.root) {
    var onSelectedStyle: ( (Int)->Unit )? = null
    var defaultStyle = -1
    /**
     * Index 0 holds -1, the same value as an unset defaultStyle, so clicking the first entry
     * reports -1.
     */
    private val styleArray = intArrayOf(
        -1,
        R.mipmap.air_style_01_close,
        R.mipmap.air_style_02_close,
        R.mipmap.air_style_03_close,
        R.mipmap.air_style_04_close,
        R.mipmap.air_style_05_close,
        R.mipmap.air_style_06_close,
        R.mipmap.air_style_07_close,
        R.mipmap.air_style_08_close,
    )
    override fun bind() {
        binding.rvStyle.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = AirConditionStyleAdapter(styleArray)
        //初始化
        if(defaultStyle != -1){
            //根据传入的 defaultStyle 在 styleArray所在位置，设置 adapter 选中位置
            for (ii in styleArray.indices) {
                if (defaultStyle == styleArray[ii]){
                    adapter.selectedPosition = ii
                    break
                }
            }
        }
        // Fires whether or not defaultStyle matched an entry, so a set listener gets the starting
        // value on every bind.
        onSelectedStyle?.invoke(defaultStyle)
        adapter.onItemClick = {
            onSelectedStyle?.invoke(styleArray[it])
        }
        binding.rvStyle.adapter = adapter
    }
}

/*
 * Lets the user pick a text color from a horizontal list built from a fixed palette. bind
 * preselects the entry that matches defaultColor, reports that color once through
 * onSelectedTextColor, and then reports every color tapped in the list. defaultColor must be set
 * before bind, because it is only read there.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.databinding.CustomItemFontColorBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.FontColorAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

class FontColorVH(val context: Context, var binding: CustomItemFontColorBinding) :
    BaseViewHolder(binding.root) {
    /**
     * Holds 33 colors, handed to FontColorAdapter in this order. An index in this array is what
     * the preselection below turns into an adapter position.
     */
    private val colorsArray = intArrayOf(
        Color.parseColor("#FFFFFE"),//0
        Color.parseColor("#FFF4C8"),
        Color.parseColor("#FDECCD"),
        Color.parseColor("#F4E9CC"),
        Color.parseColor("#E9E3D3"),
        Color.parseColor("#D6D0AF"),
        Color.parseColor("#FFD78E"),
        Color.parseColor("#E6F3EB"),
        Color.parseColor("#DDF5CE"),
        Color.parseColor("#CDE6DA"),
        Color.parseColor("#8CBDB7"),
        Color.parseColor("#7DA491"),
        Color.parseColor("#527966"),
        Color.parseColor("#5B707D"),
        Color.parseColor("#D9D0BF"),
        Color.parseColor("#D3AB88"),
        Color.parseColor("#C4967C"),
        Color.parseColor("#C19383"),
        Color.parseColor("#A5796C"),
        Color.parseColor("#D4D2E7"),
        Color.parseColor("#AEBCDF"),
        Color.parseColor("#8DB1E1"),
        Color.parseColor("#7EB2DA"),
        Color.parseColor("#678ADF"),
        Color.parseColor("#7F88AF"),
        Color.parseColor("#E2929D"),
        Color.parseColor("#D07F7B"),
        Color.parseColor("#CA7E98"),
        Color.parseColor("#DD81A6"),
        Color.parseColor("#94445F"),
        Color.parseColor("#89210D"),
        Color.parseColor("#FF5F41"),
        Color.parseColor("#242933")
    )

    var onSelectedTextColor: ((color: Int) -> Unit)? = null
    /**
     * Color.WHITE here means no preselection, so bind skips the search and leaves the adapter's
     * default selectedPosition.
     */
    var defaultColor = Color.WHITE

    override fun bind() {
        binding.rvFontColor.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val adapter = FontColorAdapter(context, colorsArray)
        // A defaultColor that is not in the palette also leaves selectedPosition unchanged, but it
        // is still reported to the callback.
        if (defaultColor != Color.WHITE) {
            for (i in colorsArray.indices) {
                if (defaultColor == colorsArray[i]) {
                    // Adapter positions are offset by two from palette indices. For example, a
                    // match at index 0 selects position 2, and a match at index 5 selects position
                    // 7.
                    adapter.selectedPosition = i + 2
                    break
                }
            }
        }
        //默认选中
        onSelectedTextColor?.invoke(defaultColor)
        // Each tap forwards only the color the adapter passes back. The callback is read when the
        // tap happens, so it can be replaced after bind.
        adapter.onItemClick = { selectedColor ->
            onSelectedTextColor?.invoke(selectedColor)
        }
        binding.rvFontColor.adapter = adapter
    }
}

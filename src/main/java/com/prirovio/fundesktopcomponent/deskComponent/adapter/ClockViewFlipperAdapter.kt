/*
 * Supplies flip-clock text rows from a list of strings, each drawn with one shared text color.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R

/**
 * 翻页时钟的数字列表
 */
class ClockViewFlipperAdapter(private val context: Context, private val list: List<String>) : android.widget.BaseAdapter() {
    private var textColor: Int = -1

    fun setTextColor(color: Int) {
        textColor = color
        // Rebinds the visible rows so the new color reaches views that were already built.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_flip_clock_2x4_widget, parent, false)
        val tv = view.findViewById<TextView>(R.id.tv_flip_text)
        // Text and color are set on every call because a recycled convertView still carries the
        // values of its previous position.
        tv?.text = list[position]
        tv?.setTextColor(textColor)
        return view
    }
}

/*
 * Shows one image per page by decoding the file path stored at each position into the page's
 * ImageView.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prirovio.fundesktopcomponent.R

/**
 * 单图轮播：每页一张本地图片
 */
class SingleImageFlipperAdapter(private val context: Context, private val list: ArrayList<String>) : android.widget.BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_single_photo_01_carousel, parent, false)
        // The file is decoded at full size again on every call, whether or not the view is
        // recycled. When decodeFile returns null for an unreadable path, the image is cleared.
        view.findViewById<ImageView>(R.id.iv_target_img)?.setImageBitmap(BitmapFactory.decodeFile(list[position]))
        return view
    }
}

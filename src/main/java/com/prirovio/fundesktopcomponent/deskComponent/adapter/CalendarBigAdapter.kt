/*
 * Supplies day cells for a calendar grid from dateList strings. The cell whose text equals nowDay
 * uses a highlighted layout, and every other cell uses the normal layout tinted with textColor.
 * getView inflates a fresh view on each call and does not reuse convertView.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R
import java.util.ArrayList

class CalendarBigAdapter(
    var dateList: ArrayList<String>,
    val nowDay: String
) : BaseAdapter() {
    // 字体颜色
    var textColor: Int = 0xffffffff.toInt()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        // The match is by exact string, so nowDay must be formatted like the dateList entries. The
        // today cell keeps its layout's own text color.
        if (nowDay == dateList[position]) {
            // 当天日期效果
            view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_widget_item_now, parent, false)
            val headerCardDate: TextView = view.findViewById(R.id.tv_date_item)!!
            headerCardDate.text = dateList[position]
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_widget_item, parent, false)
            val itemDate: TextView = view.findViewById<View>(R.id.tv_date_item) as TextView
            itemDate.text = dateList[position]
            itemDate.setTextColor(textColor)
        }
        return view
    }

    override fun getItem(position: Int): Any = dateList[position]
    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they change whenever dateList is reordered.
        return position.toLong()
    }
    override fun getCount() = dateList.size
    override fun getViewTypeCount(): Int {
        return 2
    }
}

/*
 * Feeds an AdapterView with date strings, inflating a new cell for every position and sizing its
 * text at 6dp. A cell whose string equals nowDay uses the "now" layout and keeps that layout's own
 * text color. Every other cell uses the plain layout tinted with textColor, which is read inside
 * getView, so a new value shows only on cells drawn after it is set.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R

class MyWidgetCalendarBigAdapter(
    var dateList:ArrayList<String>,val nowDay:String
) : BaseAdapter() {

    /**
     * Applied only to cells that are not nowDay; defaults to white.
     */
    var textColor = Color.WHITE
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getCount(): Int {
        return dateList.size
    }

    override fun getItem(position: Int): Any {
        return dateList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Exact string equality decides the layout, so if nowDay occurs more than once in
        // dateList, every copy gets the "now" cell.
        if (nowDay == dateList[position]) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.calendar_widget_item_now,parent,false)
            val dateTv = view.findViewById<TextView>(R.id.tv_date_item)!!
            dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6f)
            dateTv.text = dateList[position]

            return view
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_widget_item,parent,false)
            val dateTv = view.findViewById<TextView>(R.id.tv_date_item)!!
            dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,6f)
            dateTv.text = dateList[position]
            dateTv.setTextColor(textColor)
            return view
        }
    }
}

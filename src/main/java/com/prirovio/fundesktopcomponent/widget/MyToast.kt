package com.prirovio.fundesktopcomponent.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.prirovio.fundesktopcomponent.R

/**
 * 自定义样式的短时 Toast，居中显示
 */
class MyToast(context: Context, text: String) {
    private val toast = Toast(context.applicationContext)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_my_toast, null)
        view.findViewById<TextView>(R.id.tv_toast)?.text = text
        @Suppress("DEPRECATION")
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
    }

    fun show() {
        toast.show()
    }
}

/*
 * Shows a bottom-anchored, full-width sheet with a color picker. Each color change goes to the
 * pickColor callback until the close view dismisses the sheet.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.prirovio.fundesktopcomponent.databinding.DialogColorPickerBinding

class ColorPickerDialog(context: Context) : Dialog(context) {
    private val binding: DialogColorPickerBinding

    /**
     * Invoked with each color the picker reports through its change listener, so it may fire many
     * times per dialog; leaving it null ignores the changes.
     */
    var pickColor: ((color: Int) -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding= DialogColorPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window!!.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
            setBackgroundDrawableResource(android.R.color.transparent)

        }
        binding.ivClose.setOnClickListener { dismiss() }
        binding.colorPicker.setOnColorChangeListener { color ->
            Log.e("TAG","color:$color ")
            pickColor?.invoke(color)

        }

    }
}

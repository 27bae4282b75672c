/*
 * Shows a full-width dialog with a caller-supplied title and message on a transparent window
 * background; both buttons just dismiss it, so the caller cannot tell which one was pressed from
 * this code alone.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogPermissionTipsBinding

class PermissionTipsDialog(context: Context,title:String,content:String) : Dialog(context){
    val binding: DialogPermissionTipsBinding
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPermissionTipsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var attributes = window!!.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        binding.title.text = title
        binding.content.text = content
        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        binding.confirmTv.setOnClickListener {
            dismiss()
        }
    }
}

/*
 * Shows a full-width dialog that offers to phone a fixed service number: cancel just closes it,
 * and confirm hands the number to the dialer and then closes the dialog.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogPhoneServiceBinding

class PhoneServiceDialog(context: Context) : Dialog(context){
    val binding: DialogPhoneServiceBinding
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPhoneServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val attributes = window!!.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        binding.confirmTv.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the
            // call to the user, so no call permission is needed.
            context.startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:5550100000")))
            dismiss()
        }
    }
}

/*
 * Shows a full-width dialog with two links that each open WebActivity, passing a fixed title and
 * url as extras to load one of two agreement pages. Neither link dismisses the dialog, so it stays
 * open beneath the web page. Cancel and the close icon only dismiss.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Window
import android.view.WindowManager

import com.prirovio.fundesktopcomponent.databinding.DialogLoginXieyiBinding
import com.prirovio.fundesktopcomponent.mine.view.WebActivity

class LoginXieyiDialog(context: Context) : Dialog(context) {
    val binding:DialogLoginXieyiBinding = DialogLoginXieyiBinding.inflate(layoutInflater)
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val lp = window!!.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // Both links build the same kind of intent and differ only in their two extra values.
        binding.userXieyiTv.setOnClickListener {
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("title","用户协议")
                .putExtra("url","https://docs.example/appprotocol/appProtocol.html?id=2102301389124886529"))
        }
        binding.yinsiTv.setOnClickListener {
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("title","隐私政策")
                .putExtra("url","https://docs.example/appprotocol/appProtocol.html?id=2102299858443001857"))
        }
        binding.cancelTv.setOnClickListener { dismiss() }
        binding.closeIv.setOnClickListener {
            dismiss()
        }

    }
}

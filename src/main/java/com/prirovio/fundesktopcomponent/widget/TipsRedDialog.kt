/*
 * Shows a full-width notice dialog whose confirm and close buttons both dismiss it. Two agreement
 * links each open WebActivity with a title and a url extra. The constructor flag decides whether
 * the layoutXuFeiXieYi section is shown. The links start an activity without dismissing the
 * dialog, so it is still showing when the user comes back.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.databinding.DialogTipsRedBinding
import com.prirovio.fundesktopcomponent.mine.view.WebActivity

class TipsRedDialog (
    context: Context,
    isShowXuFeiXeiYi:Boolean
) : Dialog(context) {

    val binding = DialogTipsRedBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        window!!.setBackgroundDrawableResource(android.R.color.transparent)


        binding.confirmTv.setOnClickListener {
            dismiss()
        }
        binding.closeIv.setOnClickListener {
            dismiss()
        }

        // GONE takes the section out of the layout, so the dialog shrinks to fit the remaining
        // content.
        if (isShowXuFeiXeiYi){
            binding.layoutXuFeiXieYi.visibility = View.VISIBLE
        }else{
            binding.layoutXuFeiXieYi.visibility = View.GONE
        }

        // The agreement opens on top of the dialog, and the dialog stays open underneath.
        binding.vipXeiYi.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).putExtra("title", "会员服务协议")
                    .putExtra("url","https://protocol.example/appprotocol/appProtocol.html?id=2102300718958993410")
            )
        }

        // Follows the same pattern as the membership link, with its own title and url extras.
        binding.xufeiXieyiTv.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).putExtra("title", "自动续费服务协议")
                    .putExtra("url","https://service.example/app_embed_common/?id=1978638864044072961&channelId=wallpaperHouse")
            )
        }
    }
}

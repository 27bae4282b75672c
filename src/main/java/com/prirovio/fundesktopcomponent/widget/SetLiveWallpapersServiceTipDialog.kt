/*
 * Shows a full-width tip dialog pinned to the bottom of the screen. It explains a permission
 * needed for live wallpapers, links to this app's system settings page, lets the user flip a
 * stored ignore flag, and plays a tutorial video. The constructor builds the whole UI and gets an
 * ExoPlayer from TutorialVideoPlayerHelper.bind. dismiss gives that player back to
 * TutorialVideoPlayerHelper.release and clears the reference, so the player lives from
 * construction until the dialog is dismissed.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.media3.exoplayer.ExoPlayer
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogSetLiveWallpapersTipBinding
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

class SetLiveWallpapersServiceTipDialog(context: Context) : Dialog(context) {
    val binding: DialogSetLiveWallpapersTipBinding
    /**
     * Reset to null in release, so a second dismiss passes null to the helper and not the player
     * it already released.
     */
    private var itemPlayer: ExoPlayer? = null

    init {
        // Must run before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogSetLiveWallpapersTipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // Full width, content height, anchored to the bottom edge; the transparent window
        // background leaves only the inflated layout's own background visible.
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            window!!.attributes = layoutParams
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }

        val sourceText = "小米手机设置动态壁纸，需要开启【动态壁纸服务】权限，若不开启无法设置成功"
        val spannableString = SpannableString(sourceText)
        val keyword = "开启【动态壁纸服务】权限"
        // The keyword must occur in sourceText, since indexOf returns -1 otherwise and setSpan
        // rejects a negative start. Here the match starts at index 13 and the keyword has 12
        // characters, so the span covers 13 until 25, with the end excluded.
        val start = sourceText.indexOf(keyword)
        val end = start + keyword.length
        // 设置 ClickableSpan 实现点击跳转
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
            // super applies the default link colour and underline, and the next two lines replace
            // both, so the linked words draw in white with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.WHITE
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(clickableSpan, start, end, 0)
        binding.tvInfo.movementMethod = LinkMovementMethod.getInstance() // 让 ClickableSpan 生效
        binding.tvInfo.text = spannableString

        // Opens the same app details screen as the inline link, then closes the dialog, which also
        // releases the video player.
        binding.settingTv.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
            dismiss()
        }

        binding.confirmTv.setOnClickListener {
            dismiss()
        }
        // Each tap inverts the stored flag, which defaults to false. When it reads false, the
        // checked icon is shown and true is written; when it reads true, the unchecked icon is
        // shown and false is written.
        binding.llNoMoreTips.setOnClickListener {
            val sharedPreferencesHelper = SharedPreferencesHelper(context)
            val flag = sharedPreferencesHelper.getBoolean("IS_IGNORE_LIVE_WALLPAPERS_TIP_DIALOG",false)
            if (!flag){
                binding.ivChecked.setImageResource(R.mipmap.checked_ring)
            }else{
                binding.ivChecked.setImageResource(R.mipmap.no_check_ring)
            }
            sharedPreferencesHelper.putBoolean("IS_IGNORE_LIVE_WALLPAPERS_TIP_DIALOG",!flag)
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // The returned player drives binding.playerView and is kept so release can hand it back to
        // the helper.
        itemPlayer = TutorialVideoPlayerHelper.bind(
            context = context,
            playerView = binding.playerView,
            videoUrl = TUTORIAL_VIDEO_URL,
            loadingView = binding.videoLoading
        )
    }

    /**
     * The close icon, the confirm button and the settings button all end here, so the player is
     * released whenever one of them closes the dialog.
     */
    override fun dismiss() {
        super.dismiss()
        release()
    }

    private fun release(){
        TutorialVideoPlayerHelper.release(itemPlayer,binding.playerView)
        itemPlayer = null
    }

    companion object {
        private const val TUTORIAL_VIDEO_URL =
            "https://media.widgetapp.example/common/2025/06/18/1750213245926.mp4"
    }
}

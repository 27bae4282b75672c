/*
 * Shows a bottom-anchored tip dialog that plays a tutorial video from explainPath and lets the
 * user toggle a stored do-not-show-again flag. The player is created in init through
 * TutorialVideoPlayerHelper.bind and held in itemPlayer until dismiss, which passes it to the
 * helper's release and clears the reference.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.media3.exoplayer.ExoPlayer

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogHuaweiLiveWallpapersTipBinding
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

class HuaweiLiveWallpapersTipDialog(context: Context,private val explainPath: String) : Dialog(context) {
    val binding: DialogHuaweiLiveWallpapersTipBinding = DialogHuaweiLiveWallpapersTipBinding.inflate(layoutInflater)
    private var itemPlayer: ExoPlayer? = null
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // The attributes are edited and then assigned back on the window, which is what makes the
        // full-width, bottom-gravity layout take effect.
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity =  Gravity.BOTTOM
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        binding.confirmTv.setOnClickListener { dismiss() }

        binding.llNoMoreTips.setOnClickListener {
            // Each tap reads the stored flag and writes its negation, and the icon shows the new
            // value: a stored false becomes true with the checked ring, and a stored true becomes
            // false with the unchecked ring.
            val sharedPreferencesHelper = SharedPreferencesHelper(context)
            val isIgnore = sharedPreferencesHelper.getBoolean("IS_IGNORE_HUAWEI_LIVE_WALLPAPERS_TIP_DIALOG",false)
            if (!isIgnore){
                binding.ivChecked.setImageResource(R.mipmap.checked_ring)
            }else{
                binding.ivChecked.setImageResource(R.mipmap.no_check_ring)
            }
            sharedPreferencesHelper.putBoolean("IS_IGNORE_HUAWEI_LIVE_WALLPAPERS_TIP_DIALOG",!isIgnore)
        }
        binding.ivClose.setOnClickListener { dismiss() }

        itemPlayer = TutorialVideoPlayerHelper.bind(
            context,
            binding.playerView,
            explainPath,
            binding.videoLoading
        )
    }

    override fun dismiss() {
        // The player is released only after the dialog is hidden. Back presses also end here,
        // because Dialog.cancel calls dismiss.
        super.dismiss()
        release()
    }

    private fun release() {
        TutorialVideoPlayerHelper.release(itemPlayer, binding.playerView)
        itemPlayer = null
    }
}

package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import androidx.media3.exoplayer.ExoPlayer
import com.prirovio.fundesktopcomponent.databinding.DialogExplainTipBinding

/**
 * 视频教程弹窗：标题 + 循环播放的教程视频，关闭时释放播放器
 */
class ExplainTipDialog(context: Context, title: String, private val videoUrl: String) : Dialog(context) {
    private val binding = DialogExplainTipBinding.inflate(layoutInflater)
    private var itemPlayer: ExoPlayer? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.let {
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding.tvTitle.text = title
        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener { dismiss() }
        setOnDismissListener {
            TutorialVideoPlayerHelper.release(itemPlayer, binding.playerView)
            itemPlayer = null
        }
    }

    override fun show() {
        super.show()
        itemPlayer = TutorialVideoPlayerHelper.bind(context, binding.playerView, videoUrl, binding.videoLoading)
    }
}

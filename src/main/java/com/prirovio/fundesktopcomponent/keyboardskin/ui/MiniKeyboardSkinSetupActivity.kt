/*
 * Takes a WallpaperBean from the intent and lets the user preview skin transparency on its cover
 * with a seek bar. Behind the login/VIP gate, it downloads the image or video into filesDir unless
 * a valid copy is already there. On success it saves a mini-skin config, pushes it into
 * KeyboardSkinState, and opens accessibility settings when the service is not enabled, then
 * finishes. A failed download only shows a toast and keeps the page open.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.ui

import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityMiniKeyboardSkinSetupBinding
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginVipGate
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.coordinator.KeyboardSkinState
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 迷你键盘皮肤设置页：调整透明度，下载图片或视频后保存并交给无障碍服务显示。
 */
class MiniKeyboardSkinSetupActivity : BaseActivity() {

    private lateinit var binding: ActivityMiniKeyboardSkinSetupBinding
    private val vipGate = LoginVipGate(this, "键盘皮肤设置页", SourceFeature.VIP_KEYBOARD_SKIN.value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityMiniKeyboardSkinSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        val bean = intent.getParcelableExtra<WallpaperBean>("wallpaper_bean")
        // Without a bean there is nothing to preview or save, so the page closes immediately.
        if (bean == null) {
            finish()
            return
        }
        Glide.with(this).load(bean.coverUrl).placeholder(R.color.gray_f3).into(binding.ivDragHint)
        binding.seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The preview uses the same seekProgressToAlpha and toOverlayViewAlpha chain that the
            // overlay uses, so the cover looks as transparent as the final skin.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.ivDragHint.alpha =
                    KeyboardSkinConfig.toOverlayViewAlpha(KeyboardSkinConfig.seekProgressToAlpha(progress))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Set after the listener is attached, so a change from the initial progress also updates
        // the preview.
        binding.seekAlpha.progress = KeyboardSkinConfig.alphaToSeekProgress(KeyboardSkinConfig.DEFAULT_ALPHA)
        binding.backIv.setOnClickListener { finish() }
        binding.tvSet.setOnClickListener { vipGate.require(bean) { apply(bean) } }
    }

    private fun apply(bean: WallpaperBean) {
        // Video beans download videoUrl into a .mp4 file, and all other beans download coverUrl
        // into a .jpg file. A null url becomes an empty string.
        val isVideo = bean.resType == KeyboardSkinConfig.RES_TYPE_DYNAMIC
        val url = (if (isVideo) bean.videoUrl else bean.coverUrl).orEmpty()
        // The path depends only on the bean id and type. For example, id 42 as video maps to
        // keyboard_skin/42.mp4, so setting the same skin again reuses the file when isValidFile
        // accepts it.
        val path = File(filesDir, "keyboard_skin/${bean.id}" + if (isVideo) ".mp4" else ".jpg").path
        // Read before the coroutine starts, so it captures the slider value at the moment of the
        // tap.
        val alpha = KeyboardSkinConfig.seekProgressToAlpha(binding.seekAlpha.progress)
        lifecycleScope.launch {
            showLoadingDialog()
            val ok = withContext(Dispatchers.IO) {
                // Short-circuit evaluation means the download runs only when the stored file is
                // not valid.
                WallpaperFileHelper.isValidFile(path) || WallpaperFileHelper.downloadFile(this@MiniKeyboardSkinSetupActivity, url, path)
            }
            dismissLoadingDialog()
            if (!ok) {
                MyToast(this@MiniKeyboardSkinSetupActivity, "下载失败，请稍后再试").show()
                return@launch
            }
            val config = KeyboardSkinConfig(
                wallpaperPath = path, wallpaperUrl = url, wallpaperName = bean.name.orEmpty(),
                alpha = alpha, cropOffsetY = 0f, isMiniSkin = true, resType = bean.resType,
            )
            // Saved to the store as well as pushed to state, so KeyboardSkinServiceHelper can
            // restore the same config later.
            KeyboardSkinConfigStore.save(this@MiniKeyboardSkinSetupActivity, config)
            KeyboardSkinState.update(true, config)
            MyToast(this@MiniKeyboardSkinSetupActivity, "设置成功").show()
            // 无障碍未开启时引导开启
            if (!KeyboardSkinPermissionHelper.hasAccessibilityPermission(this@MiniKeyboardSkinSetupActivity)) {
                KeyboardSkinPermissionHelper.openAccessibilitySettings(this@MiniKeyboardSkinSetupActivity)
            }
            finish()
        }
    }
}

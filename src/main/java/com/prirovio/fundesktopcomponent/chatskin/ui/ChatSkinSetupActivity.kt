/*
 * A screen that applies a wallpaper as the chat background for WeChat, QQ or both. It reads the
 * WallpaperBean extra, previews the cover under an alpha seek bar, and lets the user toggle
 * targets. The set button passes through the VIP gate before apply runs. apply reuses a valid
 * existing file or downloads it on the IO dispatcher, then saves the same config for each selected
 * target and resyncs the overlay service. It opens the settings page when overlay or usage access
 * is missing, and finishes.
 */
package com.prirovio.fundesktopcomponent.chatskin.ui

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinServiceHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginVipGate
import com.prirovio.fundesktopcomponent.databinding.ActivityChatSkinSetupBinding
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.ChatSkinSettingActivity
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 聊天皮肤设置页：选择微信 / QQ、调整透明度，下载图片或视频后保存为聊天背景。
 */
class ChatSkinSetupActivity : BaseActivity() {

    private lateinit var binding: ActivityChatSkinSetupBinding
    /**
     * An insertion-ordered set that starts with WeChat selected; it may become empty, which apply
     * rejects.
     */
    private val selectedTargets = linkedSetOf(AppTarget.WECHAT)
    private val vipGate = LoginVipGate(this, "聊天皮肤设置页", SourceFeature.VIP_CHAT_SKIN.value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityChatSkinSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        val bean = intent.getParcelableExtra<WallpaperBean>("wallpaper_bean")
        // Without the extra there is nothing to apply, so the screen closes at once.
        if (bean == null) {
            finish()
            return
        }
        Glide.with(this).load(bean.coverUrl).placeholder(R.color.gray_f3).into(binding.ivChatMockPreview)
        binding.seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.ivChatMockPreview.alpha = ChatBackgroundConfig.seekProgressToAlpha(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Set after the listener is attached, so a change in progress here also updates the
        // preview alpha.
        binding.seekAlpha.progress = ChatBackgroundConfig.alphaToSeekProgress(ChatBackgroundConfig.DEFAULT_ALPHA)
        binding.backIv.setOnClickListener { finish() }
        binding.llTargetWechat.setOnClickListener { toggleTarget(AppTarget.WECHAT) }
        binding.llTargetQq.setOnClickListener { toggleTarget(AppTarget.QQ) }
        binding.tvSet.setOnClickListener { vipGate.require(bean) { apply(bean) } }
        refreshTargets()
    }

    private fun toggleTarget(target: AppTarget) {
        // remove returns false when the target was not selected, and the target is then added, so
        // each tap flips one target.
        if (!selectedTargets.remove(target)) selectedTargets.add(target)
        refreshTargets()
    }

    private fun refreshTargets() {
        binding.ivTargetWechat.isSelected = AppTarget.WECHAT in selectedTargets
        binding.ivTargetQq.isSelected = AppTarget.QQ in selectedTargets
    }

    private fun apply(bean: WallpaperBean) {
        if (selectedTargets.isEmpty()) {
            MyToast(this, "请选择微信或QQ").show()
            return
        }
        // Type 4 downloads the video URL to an .mp4 name, and any other type uses the cover URL
        // and a .jpg name; for example, a static bean with id 42 becomes chat_skin/42.jpg.
        val isVideo = bean.resType == ChatBackgroundConfig.RES_TYPE_DYNAMIC
        val url = (if (isVideo) bean.videoUrl else bean.coverUrl).orEmpty()
        val path = File(filesDir, "chat_skin/${bean.id}" + if (isVideo) ".mp4" else ".jpg").path
        // Read before the coroutine starts, so the saved alpha is the value shown when the user
        // tapped set.
        val alpha = ChatBackgroundConfig.seekProgressToAlpha(binding.seekAlpha.progress)
        lifecycleScope.launch {
            showLoadingDialog()
            val ok = withContext(Dispatchers.IO) {
                // A valid file already stored for the same bean id and type is reused without a
                // network request.
                WallpaperFileHelper.isValidFile(path) || WallpaperFileHelper.downloadFile(this@ChatSkinSetupActivity, url, path)
            }
            dismissLoadingDialog()
            if (!ok) {
                MyToast(this@ChatSkinSetupActivity, "下载失败，请稍后再试").show()
                return@launch
            }
            // The bean's resType is stored unchanged; the overlay service shows anything other
            // than 4 as an image.
            val config = ChatBackgroundConfig(path, url, bean.name.orEmpty(), alpha, bean.resType)
            selectedTargets.forEach { ChatSkinConfigStore.save(this@ChatSkinSetupActivity, it, config) }
            // The sync also requires both permissions, so while one is missing the service stays
            // stopped until a later sync.
            ChatSkinServiceHelper.syncAfterConfigChange(this@ChatSkinSetupActivity)
            MyToast(this@ChatSkinSetupActivity, "设置成功").show()
            // 权限未开齐时去设置页开启
            if (!ChatSkinPermissionHelper.hasOverlayPermission(this@ChatSkinSetupActivity) ||
                !ChatSkinPermissionHelper.hasUsageStatsPermission(this@ChatSkinSetupActivity)
            ) {
                startActivity(android.content.Intent(this@ChatSkinSetupActivity, ChatSkinSettingActivity::class.java))
            }
            finish()
        }
    }
}

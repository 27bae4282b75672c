package com.prirovio.fundesktopcomponent.keyboardskin.ui

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityMiniKeyboardSkinSetupBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.coordinator.KeyboardSkinState
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinPermissionHelper
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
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
    private var pendingAction: (() -> Unit)? = null

    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 1100) pendingAction?.invoke()
        pendingAction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityMiniKeyboardSkinSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        val bean = intent.getParcelableExtra<WallpaperBean>("wallpaper_bean")
        if (bean == null) {
            finish()
            return
        }
        Glide.with(this).load(bean.coverUrl).placeholder(R.color.gray_f3).into(binding.ivDragHint)
        binding.seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.ivDragHint.alpha =
                    KeyboardSkinConfig.toOverlayViewAlpha(KeyboardSkinConfig.seekProgressToAlpha(progress))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.seekAlpha.progress = KeyboardSkinConfig.alphaToSeekProgress(KeyboardSkinConfig.DEFAULT_ALPHA)
        binding.backIv.setOnClickListener { finish() }
        binding.tvSet.setOnClickListener { requireVip(bean) { apply(bean) } }
    }

    /** 会员皮肤（userRange 2）：未登录先登录，再校验会员，非会员去开通，不保存。 */
    private fun requireVip(bean: WallpaperBean, action: () -> Unit) {
        if (bean.userRange != 2) return action()
        val checkVip = {
            UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this, object : UserInfoMemberShipHelper.MemberShipCallback {
                override fun isVip(isVip: Boolean) = if (isVip) action() else jumpToVipOpenActivity()
            })
        }
        if (UserInfoCache.getCache(this) != null) return checkVip()
        pendingAction = checkVip
        LoginHelper(lifecycleScope).startOneKeyLogin(this, "键盘皮肤设置页", object : LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                pendingAction = null
                checkVip()
            }

            override fun onOneKeyLoginFailure(entryPoint: String) {
                loginLauncher.launch(Intent(this@MiniKeyboardSkinSetupActivity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint))
            }
        })
    }

    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this, SourceFeature.VIP_KEYBOARD_SKIN.value, object : OpenVipTypeHelper.OnOpenVipCallBack {
            override fun onOpenVipDialog() {
                super.onOpenVipDialog()
                OpenVipDialog(SourceFeature.VIP_KEYBOARD_SKIN.value).show(supportFragmentManager, "OpenVipDialog")
            }
        })
    }

    private fun apply(bean: WallpaperBean) {
        val isVideo = bean.resType == KeyboardSkinConfig.RES_TYPE_DYNAMIC
        val url = (if (isVideo) bean.videoUrl else bean.coverUrl).orEmpty()
        val path = File(filesDir, "keyboard_skin/${bean.id}" + if (isVideo) ".mp4" else ".jpg").path
        val alpha = KeyboardSkinConfig.seekProgressToAlpha(binding.seekAlpha.progress)
        lifecycleScope.launch {
            showLoadingDialog()
            val ok = withContext(Dispatchers.IO) {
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

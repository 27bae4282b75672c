/*
 * Shows a live wallpaper permission checklist with buttons for storage, battery optimization,
 * auto-start and, on Xiaomi devices, the Xiaomi wallpaper service, all backed by
 * LiveWallpaperPermissionHelper. The storage and battery buttons show a real grant check and lock
 * once granted. The Xiaomi service and auto-start buttons are always drawn as an enabled check
 * button that opens a system page. Actions that leave the app set pendingPermissionAfterSettings,
 * and onResume redraws all buttons on return. Storage goes through a PermissionTipsDialog and then
 * ApplyPermissionHelper, whose callback redraws the buttons.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.view.isVisible

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityLiveWallpaperSettingBinding
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.LiveWallpaperPermissionHelper
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog

class LiveWallpaperSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityLiveWallpaperSettingBinding
    /**
     * Set before opening an external settings page and cleared in onResume.
     */
    private var pendingPermissionAfterSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customColorMode(this, "#FFFFFF", true)
        binding = ActivityLiveWallpaperSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backIv.setOnClickListener { finish() }
        // Visibility is decided once, at creation, from the device check.
        setupXiaomiSection()
        setupPermissionActions()
        setupBottomTip()
        refreshPermissionButtons()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so returning from any
        // system page redraws the grant states.
        refreshPermissionButtons()
        if (pendingPermissionAfterSettings) {
            pendingPermissionAfterSettings = false
            refreshPermissionButtons()
        }
    }

    private fun setupXiaomiSection() {
        val showXiaomiSection = LiveWallpaperPermissionHelper.isXiaomiDevice()
        binding.xiaomiServiceLayout.isVisible = showXiaomiSection
        binding.xiaomiServiceDivider.isVisible = showXiaomiSection
    }

    private fun setupPermissionActions() {
        binding.openStorageTv.setOnClickListener { requestStoragePermission() }
        binding.openXiaomiServiceTv.setOnClickListener { requestXiaomiWallpaperService() }
        binding.openBatteryTv.setOnClickListener { requestBatteryOptimization() }
        binding.openAutoStartTv.setOnClickListener { requestAutoStartPermission() }
    }

    private fun requestStoragePermission() {
        // Already granted: the button is drawn disabled, but the guard also stops a second dialog.
        if (LiveWallpaperPermissionHelper.isPermissionGranted(this, LiveWallpaperPermissionHelper.PermissionType.STORAGE)) return
        PermissionTipsDialog(
            this,
            "“辰光壁纸”想访问您的存储权限",
            "辰光壁纸需要您开启存储权限来完成壁纸文件保存或设置壁纸功能"
        ).apply {
            show()
            binding.confirmTv.setOnClickListener {
                dismiss()
                // The labeled this is needed because inside apply the receiver is the dialog, not
                // the activity.
                ApplyPermissionHelper().checkPermission(
                    this@LiveWallpaperSettingActivity,
                    LiveWallpaperPermissionHelper.storagePermissions()
                ) {
                    // Redraws the buttons when ApplyPermissionHelper calls back, without waiting
                    // for a resume.
                    refreshPermissionButtons()
                }
            }
        }
    }

    private fun requestXiaomiWallpaperService() {
        // There is no grant check for this service, so each tap opens the settings page.
        pendingPermissionAfterSettings = true
        LiveWallpaperPermissionHelper.openXiaomiWallpaperServiceSettings(this)
    }

    private fun requestBatteryOptimization() {
        if (LiveWallpaperPermissionHelper.isPermissionGranted(this, LiveWallpaperPermissionHelper.PermissionType.BATTERY)) return
        // Unlike auto-start, this returns early above when the exemption is already granted.
        pendingPermissionAfterSettings = true
        LiveWallpaperPermissionHelper.requestBatteryOptimization(this)
    }

    private fun requestAutoStartPermission() {
        pendingPermissionAfterSettings = true
        LiveWallpaperPermissionHelper.openAutoStartSettings(this)
    }

    private fun refreshPermissionButtons() {
        updatePermissionButton(
            button = binding.openStorageTv,
            granted = LiveWallpaperPermissionHelper.isPermissionGranted(this, LiveWallpaperPermissionHelper.PermissionType.STORAGE),
        )
        // The Xiaomi button is only drawn on Xiaomi devices, matching the section hidden in
        // setupXiaomiSection.
        if (LiveWallpaperPermissionHelper.isXiaomiDevice()) {
            updateCheckButton(binding.openXiaomiServiceTv)
        }
        updatePermissionButton(
            button = binding.openBatteryTv,
            granted = LiveWallpaperPermissionHelper.isPermissionGranted(this, LiveWallpaperPermissionHelper.PermissionType.BATTERY),
        )
        updateCheckButton(binding.openAutoStartTv)
    }

    /**
     * Draws the fixed check state for the rows whose grant is never tested. The button stays
     * clickable so the user can always reopen the page.
     */
    private fun updateCheckButton(button: TextView) {
        button.isEnabled = true
        button.text = getString(R.string.live_wallpaper_setting_action_check)
        button.setBackgroundResource(R.drawable.shape_bg_main_8)
        button.setTextColor(getColor(R.color.white))
    }

    private fun updatePermissionButton(button: TextView, granted: Boolean) {
        if (granted) {
            // A granted row is disabled, so its click handler cannot fire until a refresh finds
            // the grant gone.
            button.isEnabled = false
            button.text = getString(R.string.live_wallpaper_setting_action_enabled)
            button.setBackgroundResource(R.drawable.shape_bg_main_stroke_8)
            button.setTextColor(getColor(R.color.main_color))
        } else {
            button.isEnabled = true
            button.text = getString(R.string.live_wallpaper_setting_action_open)
            button.setBackgroundResource(R.drawable.shape_bg_main_8)
            button.setTextColor(getColor(R.color.white))
        }
    }

    private fun setupBottomTip() {
        val fullText = getString(R.string.live_wallpaper_setting_bottom_tip)
        val spannable = SpannableString(fullText)
        val labelText = getString(R.string.live_wallpaper_setting_bottom_tip_label)
        // Same rule as the jiewan page: a label at index 6 with length 4 colors 0..10, and a
        // missing label colors the first label-length characters.
        val labelIndex = fullText.indexOf(labelText).takeIf { it >= 0 } ?: 0
        spannable.setSpan(
            ForegroundColorSpan(getColor(R.color.main_black)),
            0,
            labelIndex + labelText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.bottomTipTv.text = spannable
    }
}

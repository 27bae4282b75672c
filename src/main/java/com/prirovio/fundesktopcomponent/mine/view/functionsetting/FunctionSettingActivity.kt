/*
 * Shows a settings screen listing six features; each row opens that feature's own settings screen
 * and shows a badge with how many of its permissions are still off. On every onResume it asks the
 * permission helpers again, stores each feature's pending count in a field, and hides a row's
 * badge when its count is zero. It then adds the six fields into the header total. The total must
 * be computed last, because it only reads the fields the per-feature checks have just written.
 * onCreate sets up the click handlers once and builds the colored footer tip.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationSettingActivity
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingAnimationPermissionHelper
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.databinding.ActivityFunctionSettingBinding
import com.prirovio.fundesktopcomponent.deskComponent.util.WidgetStabilityPermissionHelper
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.LiveWallpaperPermissionHelper

/**
 * 功能设置页面
 */
class FunctionSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityFunctionSettingBinding
    /**
     * Sum of the six per-feature counts. It is shown in the header and recomputed at the end of
     * each onResume.
     */
    private var allPermissionNum = 0
    /**
     * Per-feature pending-permission counts. Each check resets or overwrites its own field on
     * every resume, so the fields only hold the latest values.
     */
    private var chatSkinPermissionNum = 0
    private var keyboardSkinPermissionNum = 0
    private var liveWallpaperPermissionNum = 0
    private var widgetStabilityPermissionNum = 0
    private var jiewanPermissionNum = 0
    private var chargingPermissionNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityFunctionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Handlers are set once here; the permission badges are filled in later, in onResume,
        // which runs after onCreate.
        clickListener()
        setupBottomTip()
    }

    private fun clickListener() {
        // 返回按钮
        binding.backIv.setOnClickListener { finish() }
        // 打开设置按钮
        binding.openSkinTv.setOnClickListener { openChatSkinSetting() }
        // Most features react to both the button text and the whole row layout, so either tap
        // opens the same screen.
        binding.openKeyboardTv.setOnClickListener { openKeyboardSkinSetting() }
        binding.keyboardLayout.setOnClickListener { openKeyboardSkinSetting() }
        binding.openWallpaperTv.setOnClickListener { openLiveWallpaperSetting() }
        binding.wallpaperLayout.setOnClickListener { openLiveWallpaperSetting() }
        binding.openComponentTv.setOnClickListener { openWidgetStabilitySetting() }
        binding.componentLayout.setOnClickListener { openWidgetStabilitySetting() }
        binding.openJiewanTv.setOnClickListener { openJiewanSetting() }
        binding.jiewanLayout.setOnClickListener { openJiewanSetting() }
        binding.openChargingTv.setOnClickListener { openChargingSetting() }
        binding.chargingLayout.setOnClickListener { openChargingSetting() }
    }

    /**
     * These launchers only start screens and read no result back; the counts refresh through
     * onResume when the user returns.
     */
    private fun openChatSkinSetting() {
        startActivity(Intent(this, ChatSkinSettingActivity::class.java))
    }

    private fun openKeyboardSkinSetting() {
        startActivity(Intent(this, KeyboardSkinSettingActivity::class.java))
    }

    private fun openLiveWallpaperSetting() {
        startActivity(Intent(this, LiveWallpaperSettingActivity::class.java))
    }

    private fun openWidgetStabilitySetting() {
        startActivity(Intent(this, WidgetStabilitySettingActivity::class.java))
    }

    private fun openJiewanSetting() {
        startActivity(Intent(this, JiewanSettingActivity::class.java))
    }

    private fun openChargingSetting() {
        startActivity(Intent(this, ChargingAnimationSettingActivity::class.java))
    }

    private fun setupBottomTip() {
        val fullText = getString(R.string.function_setting_bottom_tip)
        val spannableString = SpannableString(fullText)

        val keyWord = getString(R.string.function_setting_bottom_tip_label)
        // When the label is not found, indexOf gives -1, and this clamps it to 0 so the span index
        // is not negative.
        val start = fullText.indexOf(keyWord).let { if (it < 0) 0 else it }
        val end = start + keyWord.length

        // The span starts at index 0, not at start, so all text up to the end of the label is
        // colored; for example, a label of length 4 found at index 10 colors characters 0 through
        // 13.
        spannableString.setSpan(
            ForegroundColorSpan(getColor(R.color.main_black)),
            0,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tipTv.text = spannableString
    }

    /**
     * The counts are checked again on every resume so the badges show permissions the user just
     * granted on a settings screen.
     */
    override fun onResume() {
        super.onResume()
        checkChatSkinPermission()
        checkKeyboardSkinPermission()
        checkLiveWallpaperPermission()
        checkWidgetStabilityPermission()
        checkJiewanPermission()
        checkChargingPermission()
        // This must stay last, because it adds up the fields the six checks above have just set.
        checkAllPermissionNum()
    }

    private fun checkJiewanPermission() {
        // Reset before counting; otherwise the count would grow by one on each resume.
        jiewanPermissionNum = 0
        // Only the overlay permission is counted here, the same check checkChatSkinPermission
        // makes, so one missing overlay permission adds 2 to the header total.
        if (!ChatSkinPermissionHelper.hasOverlayPermission(this)) jiewanPermissionNum++
        if (jiewanPermissionNum == 0) {
            binding.permissionNumTv5.visibility = View.GONE
        } else {
            binding.permissionNumTv5.visibility = View.VISIBLE
            // The badge reads "N items to enable"; the row badges all use this format.
            binding.permissionNumTv5.text = "${jiewanPermissionNum}项待开启"
        }
    }

    private fun checkChargingPermission() {
        // The helper returns the count itself, so zero hides the badge directly.
        chargingPermissionNum = ChargingAnimationPermissionHelper.countPendingPermissions(this)
        if (chargingPermissionNum == 0) {
            binding.permissionNumTv6.visibility = View.GONE
        } else {
            binding.permissionNumTv6.visibility = View.VISIBLE
            binding.permissionNumTv6.text = "${chargingPermissionNum}项待开启"
        }
    }

    private fun checkWidgetStabilityPermission() {
        widgetStabilityPermissionNum = WidgetStabilityPermissionHelper.countPendingPermissions(this)
        if (widgetStabilityPermissionNum == 0) {
            binding.permissionNumTv4.visibility = View.GONE
        } else {
            binding.permissionNumTv4.visibility = View.VISIBLE
            binding.permissionNumTv4.text = "${widgetStabilityPermissionNum}项待开启"
        }
    }

    private fun checkLiveWallpaperPermission() {
        liveWallpaperPermissionNum = LiveWallpaperPermissionHelper.countPendingPermissions(this)
        if (liveWallpaperPermissionNum == 0) {
            binding.permissionNumTv3.visibility = View.GONE
        } else {
            binding.permissionNumTv3.visibility = View.VISIBLE
            binding.permissionNumTv3.text = "${liveWallpaperPermissionNum}项待开启"
        }
    }

    private fun checkAllPermissionNum() {
        allPermissionNum =
            keyboardSkinPermissionNum +
                chatSkinPermissionNum +
                liveWallpaperPermissionNum +
                widgetStabilityPermissionNum +
                jiewanPermissionNum +
                chargingPermissionNum
        // For example, chat skin 2 plus keyboard 1 with the rest at 0 makes the header show a
        // total of 3.
        binding.permissionNumTv.text = "有${allPermissionNum}项权限待开启"
    }

    private fun checkKeyboardSkinPermission() {
        keyboardSkinPermissionNum = 0
        // All keyboard permissions are folded into one check, so this count is only ever 0 or 1.
        if (!KeyboardSkinPermissionHelper.isAllPermissionGranted(this)) keyboardSkinPermissionNum++
        if (keyboardSkinPermissionNum == 0) {
            binding.permissionNumTv2.visibility = View.GONE
        } else {
            binding.permissionNumTv2.visibility = View.VISIBLE
            binding.permissionNumTv2.text = "${keyboardSkinPermissionNum}项待开启"
        }
    }

    private fun checkChatSkinPermission() {
        chatSkinPermissionNum = 0
        // Two independent checks, so this count ranges from 0 to 2.
        if (!ChatSkinPermissionHelper.hasOverlayPermission(this)) chatSkinPermissionNum++
        if (!ChatSkinPermissionHelper.hasUsageStatsPermission(this)) chatSkinPermissionNum++
        if (chatSkinPermissionNum == 0) {
            binding.permissionNumTv1.visibility = View.GONE
        } else {
            binding.permissionNumTv1.visibility = View.VISIBLE
            binding.permissionNumTv1.text = "${chatSkinPermissionNum}项待开启"
        }
    }
}

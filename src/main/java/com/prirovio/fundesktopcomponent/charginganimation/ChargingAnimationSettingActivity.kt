/*
 * Settings page whose three switches write straight to ChargingAnimationConfigStore, and whose
 * rows open the system screens for the permissions the animation relies on. Switch states and the
 * overlay and battery labels are reread in onResume, so they reflect the stores and the system
 * state after the user comes back from a settings screen. Only the main switch also calls the
 * service helper.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingAnimationServiceHelper
import com.prirovio.fundesktopcomponent.databinding.ActivityChargingAnimationSettingBinding
import com.prirovio.fundesktopcomponent.util.WidgetStableUtil

/**
 * 充电动画设置：总开关、提示音、静音不响，以及所需权限入口
 */
class ChargingAnimationSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityChargingAnimationSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityChargingAnimationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backIv.setOnClickListener { finish() }

        binding.animationSwitch.setOnSlideButtonClickListener { checked ->
            ChargingAnimationConfigStore.setEnabled(this, checked)
            // The store is updated first and the helper runs after it, on every toggle in either
            // direction.
            ChargingAnimationServiceHelper.syncAfterConfigChange(this)
        }
        binding.soundSwitch.setOnSlideButtonClickListener { ChargingAnimationConfigStore.setSoundEnabled(this, it) }
        binding.muteSwitch.setOnSlideButtonClickListener { ChargingAnimationConfigStore.setMuteNoSound(this, it) }

        // The package URI scopes each settings intent to this app.
        val appUri = Uri.parse("package:$packageName")
        binding.openOverlayTv.setOnClickListener {
            openSettings(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, appUri))
        }
        binding.openBatteryTv.setOnClickListener {
            openSettings(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, appUri))
        }
        // 锁屏显示与后台锁定没有统一的系统页，进入应用详情由用户手动开启
        binding.openLockScreenTv.setOnClickListener {
            openSettings(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appUri))
        }
        binding.openLockRecentTv.setOnClickListener {
            openSettings(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appUri))
        }
    }

    override fun onResume() {
        super.onResume()
        // The values are reapplied on every resume, not only in onCreate, so changes made on
        // system permission screens show when the page returns.
        binding.animationSwitch.setChecked(ChargingAnimationConfigStore.isEnabled(this))
        binding.soundSwitch.setChecked(ChargingAnimationConfigStore.isSoundEnabled(this))
        binding.muteSwitch.setChecked(ChargingAnimationConfigStore.isMuteNoSound(this))
        binding.openOverlayTv.text = if (ChatSkinPermissionHelper.hasOverlayPermission(this)) "已开启" else "去开启"
        binding.openBatteryTv.text =
            if (WidgetStableUtil.isIgnoringBatteryOptimizations(this)) "已开启" else "去开启"
    }

    private fun openSettings(intent: Intent) {
        try {
            startActivity(intent)
        } catch (_: Exception) {
            // If the specific screen cannot be started, for example because no activity handles it
            // on this device, the app details page opens instead.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
    }
}

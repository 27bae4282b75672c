/*
 * Shows the widget stability settings: battery optimization, notification permission and
 * auto-start, each opened from its own button. onResume calls refreshButtons so the battery and
 * notification buttons reflect the current permission state after the user returns from system
 * screens. The notification request also refreshes them from its callback. Auto-start has no
 * status check here, so its button is never restyled.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.os.Bundle
import android.widget.TextView
import com.hjq.permissions.Permission
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityWidgetStabilitySettingBinding
import com.prirovio.fundesktopcomponent.deskComponent.util.WidgetStabilityPermissionHelper
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.util.WidgetStableUtil

/**
 * 组件稳定性设置页面：省电限制、通知栏、自启动。
 */
class WidgetStabilitySettingActivity : BaseActivity() {

    private lateinit var binding: ActivityWidgetStabilitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityWidgetStabilitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backIv.setOnClickListener { finish() }
        // Opens the battery optimization request; the result is only picked up by the refresh in
        // onResume.
        binding.openBatteryTv.setOnClickListener { WidgetStableUtil.requestIgnoreBatteryOptimizations(this) }
        binding.openNotificationTv.setOnClickListener {
            // The permission callback refreshes the buttons at once, in addition to the refresh in
            // onResume.
            ApplyPermissionHelper().checkPermission(this, arrayOf(Permission.POST_NOTIFICATIONS)) { refreshButtons() }
        }
        binding.openAutoStartTv.setOnClickListener { WidgetStableUtil.openAutoStartSettings(this) }
    }

    override fun onResume() {
        super.onResume()
        refreshButtons()
    }

    private fun refreshButtons() {
        updateButton(binding.openBatteryTv, WidgetStabilityPermissionHelper.isBatteryGranted(this))
        updateButton(binding.openNotificationTv, WidgetStabilityPermissionHelper.isNotificationGranted(this))
    }

    /**
     * A granted button becomes a disabled outline button with the enabled text; an ungranted one
     * stays a clickable filled button with the open text.
     */
    private fun updateButton(button: TextView, granted: Boolean) {
        button.isEnabled = !granted
        button.text = getString(
            if (granted) R.string.widget_stability_setting_action_enabled else R.string.widget_stability_setting_action_open
        )
        button.setBackgroundResource(if (granted) R.drawable.shape_bg_main_stroke_8 else R.drawable.shape_bg_main_8)
        button.setTextColor(getColor(if (granted) R.color.main_color else R.color.white))
    }
}

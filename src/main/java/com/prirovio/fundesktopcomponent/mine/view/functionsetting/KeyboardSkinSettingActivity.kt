/*
 * Shows and edits the keyboard skin settings: an on/off switch, an alpha slider and an
 * accessibility permission button. Each listener set up in onCreate loads the stored config, saves
 * a copy with one field changed, then asks the service helper to sync. onResume calls refreshUi,
 * which reloads everything from the store, so the screen matches saved state after the user
 * returns from system settings. refreshUi and the switch listener share the suppressSwitchCallback
 * flag so that switch states pushed from storage are not saved back. With no saved config, neither
 * control can persist anything and the UI is reset instead.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.os.Bundle
import android.widget.SeekBar
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityKeyboardSkinSettingBinding
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinPermissionHelper
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinServiceHelper
import com.prirovio.fundesktopcomponent.widget.ApplyXFCPermissionDialog
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 键盘皮肤设置页面：显示开关、透明度、无障碍权限。
 */
class KeyboardSkinSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityKeyboardSkinSettingBinding
    /**
     * Set to true only while refreshUi assigns the switch; the switch listener returns early while
     * it is set.
     */
    private var suppressSwitchCallback = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityKeyboardSkinSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backIv.setOnClickListener { finish() }
        binding.keyboardSwitch.setOnSlideButtonClickListener listener@{ isOn ->
            if (suppressSwitchCallback) return@listener
            val config = KeyboardSkinConfigStore.load(this)
            // No saved config means there is nothing to toggle, so the toast is shown and
            // refreshUi puts the switch back to off, undoing the user's slide.
            if (config == null) {
                MyToast(this, "请先设置键盘皮肤").show()
                refreshUi()
                return@listener
            }
            // Only the enabled flag changes and copy keeps every other field; the sync runs after
            // the save so the service reads the new value.
            KeyboardSkinConfigStore.save(this, config.copy(enabled = isOn))
            KeyboardSkinServiceHelper.syncAfterConfigChange(this)
        }
        binding.alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Updates only the percentage label, on every progress change including those set by
            // refreshUi; nothing is saved until the touch ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.alphaValueTv.text =
                    KeyboardSkinConfig.formatAlphaPercent(KeyboardSkinConfig.seekProgressToAlpha(progress))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // 松手时才保存
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Without a stored config the slider is snapped back to the default alpha by
                // refreshUi; a null seekBar returns without saving.
                val config = KeyboardSkinConfigStore.load(this@KeyboardSkinSettingActivity) ?: return refreshUi()
                val alpha = KeyboardSkinConfig.seekProgressToAlpha(seekBar?.progress ?: return)
                KeyboardSkinConfigStore.save(this@KeyboardSkinSettingActivity, config.copy(alpha = alpha))
                KeyboardSkinServiceHelper.syncAfterConfigChange(this@KeyboardSkinSettingActivity)
            }
        })
        binding.openAccessibilityTv.setOnClickListener { requestAccessibilityPermission() }
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    private fun refreshUi() {
        val config = KeyboardSkinConfigStore.load(this)
        suppressSwitchCallback = true
        // A null config shows the switch as off.
        binding.keyboardSwitch.isChecked = config?.enabled == true
        suppressSwitchCallback = false
        // With no config the slider and label show DEFAULT_ALPHA, converted to progress and to a
        // percentage by the shared KeyboardSkinConfig helpers.
        val alpha = config?.alpha ?: KeyboardSkinConfig.DEFAULT_ALPHA
        binding.alphaSeekBar.progress = KeyboardSkinConfig.alphaToSeekProgress(alpha)
        binding.alphaValueTv.text = KeyboardSkinConfig.formatAlphaPercent(alpha)
        // Once the permission is granted the button is disabled and shown as an outline with
        // main-color text; otherwise it is a filled button with white text.
        val granted = KeyboardSkinPermissionHelper.hasAccessibilityPermission(this)
        binding.openAccessibilityTv.isEnabled = !granted
        binding.openAccessibilityTv.text = getString(
            if (granted) R.string.keyboard_skin_setting_action_enabled else R.string.keyboard_skin_setting_action_open
        )
        binding.openAccessibilityTv.setBackgroundResource(
            if (granted) R.drawable.shape_bg_main_stroke_8 else R.drawable.shape_bg_main_8
        )
        binding.openAccessibilityTv.setTextColor(getColor(if (granted) R.color.main_color else R.color.white))
    }

    private fun requestAccessibilityPermission() {
        // Already granted: no dialog is shown.
        if (KeyboardSkinPermissionHelper.hasAccessibilityPermission(this)) return
        ApplyXFCPermissionDialog(this).apply {
            show()
            binding.title.text = getString(R.string.keyboard_skin_setting_permission_accessibility_dialog_title)
            binding.cancelTv.setOnClickListener { dismiss() }
            // Confirm closes the dialog before opening the system accessibility settings; the
            // button state is refreshed by onResume when the user comes back.
            binding.confirmTv.setOnClickListener {
                dismiss()
                KeyboardSkinPermissionHelper.openAccessibilitySettings(this@KeyboardSkinSettingActivity)
            }
        }
    }
}

/*
 * Runs a settings page that turns the jiewan feature on or off, with the overlay permission from
 * ChatSkinPermissionHelper as its gate. Switching on without that permission flips the switch back
 * and shows a confirm dialog. On confirm it opens the system overlay settings and records in
 * pendingEnableAfterSettings that the feature should be enabled on return. onResume uses that flag
 * to write JiewanConfigStore and call JiewanServiceHelper.syncAfterConfigChange. It then redraws
 * the switch from the store and the button from the current permission. suppressSwitchCallback
 * wraps every change the code makes to the switch, so the listener does not treat it as a user
 * toggle.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.databinding.ActivityJiewanSettingBinding
import com.prirovio.fundesktopcomponent.jiewan.store.JiewanConfigStore
import com.prirovio.fundesktopcomponent.jiewan.util.JiewanServiceHelper
import com.prirovio.fundesktopcomponent.widget.ApplyXFCPermissionDialog

/**
 * 借碗功能的权限授权和配置设置页面
 *
 * 功能说明：
 * - 管理借碗功能所需的权限授权
 * - 提供借碗显示配置的开关控制
 * - 支持悬浮窗权限的申请和状态检测
 * - 处理权限变更后的自动配置同步
 * - 提供权限申请提示
 *
 */
class JiewanSettingActivity : BaseActivity() {

    /** 视图绑定对象 */
    private lateinit var binding: ActivityJiewanSettingBinding

    /** 从设置页面返回后是否需要自动启用借碗功能 */
    private var pendingEnableAfterSettings = false

    /** 是否暂停开关回调（避免程序更新状态时触发回调） */
    private var suppressSwitchCallback = false

    /**
     * Activity 创建生命周期回调
     * 初始化页面布局和组件
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityJiewanSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化各个组件
        binding.backIv.setOnClickListener { finish() }
        setupSwitch()
        setupPermissionAction()
        setupBottomTip()
        // Sets the first state here; onResume runs right after creation and reads the store and
        // permission again.
        refreshUi()
    }

    /**
     * Activity 恢复时的生命周期回调
     * 处理从系统设置返回后的权限状态检测
     */
    override fun onResume() {
        super.onResume()

        // 如果有待处理的权限启用请求，检查权限状态
        if (pendingEnableAfterSettings) {
            // The flag is cleared before the check, so it acts on one resume only. If permission
            // is still missing, nothing is enabled and the switch is redrawn off from the store.
            pendingEnableAfterSettings = false
            // 如果权限已授予，自动启用借碗功能
            if (ChatSkinPermissionHelper.hasOverlayPermission(this)) {
                JiewanConfigStore.setEnabled(this, true)
                JiewanServiceHelper.syncAfterConfigChange(this)
            }
        } else {
            // 如果功能已启用，同步服务状态
            if (JiewanConfigStore.isEnabled(this)) {
                // On a normal return, a feature that is already on is synced again with the stored
                // config each time the page resumes.
                JiewanServiceHelper.syncAfterConfigChange(this)
            }
        }

        // 刷新 UI 状态
        refreshSwitchState()
        refreshPermissionButton()
    }

    /**
     * 刷新用户界面状态
     * 更新开关和权限按钮的显示状态
     */
    private fun refreshUi() {
        refreshSwitchState()
        refreshPermissionButton()
    }

    /**
     * 设置开关组件的监听器
     * 处理借碗功能的启用/禁用逻辑
     */
    private fun setupSwitch() {
        binding.jiewanSwitch.setOnSlideButtonClickListener { isChecked ->
            // 如果当前暂停回调，直接返回
            if (suppressSwitchCallback) return@setOnSlideButtonClickListener

            // 启用功能但权限不足时，引导用户申请权限
            if (isChecked && !ChatSkinPermissionHelper.hasOverlayPermission(this)) {
                // 暂时关闭开关，等待权限申请结果
                suppressSwitchCallback = true
                // Puts the switch back to off under suppression so the store is not written. It
                // shows on only after the config is set and refreshSwitchState reads it back.
                binding.jiewanSwitch.isChecked = false
                suppressSwitchCallback = false
                requestOverlayPermission(pendingEnable = true)
                return@setOnSlideButtonClickListener
            }

            // 更新配置并同步服务
            JiewanConfigStore.setEnabled(this, isChecked)
            JiewanServiceHelper.syncAfterConfigChange(this)
        }
    }

    /**
     * 刷新开关状态
     * 从本地存储读取当前配置并更新开关显示
     */
    private fun refreshSwitchState() {
        // The store is the source of truth. The flag wraps the assignment so that any callback it
        // fires returns at the guard in setupSwitch.
        suppressSwitchCallback = true
        binding.jiewanSwitch.isChecked = JiewanConfigStore.isEnabled(this)
        suppressSwitchCallback = false
    }

    /**
     * 设置权限申请按钮的点击事件
     */
    private fun setupPermissionAction() {
        binding.openOverlayTv.setOnClickListener {
            requestOverlayPermission(pendingEnable = false)
        }
    }

    /**
     * 请求悬浮窗权限
     *
     * @param pendingEnable 权限授予后是否需要自动启用借碗功能
     */
    private fun requestOverlayPermission(pendingEnable: Boolean) {
        // 如果已有权限，直接处理
        if (ChatSkinPermissionHelper.hasOverlayPermission(this)) {
            // With permission present, the switch path enables the feature at once without leaving
            // the app. The button path only redraws the button.
            if (pendingEnable) {
                JiewanConfigStore.setEnabled(this, true)
                JiewanServiceHelper.syncAfterConfigChange(this)
                refreshSwitchState()
            }
            refreshPermissionButton()
            return
        }

        // 显示权限申请对话框
        showApplyPermissionDialog {
            // Set only when the user confirms. Cancel leaves the flag as it was, and the return
            // from settings is handled in onResume.
            pendingEnableAfterSettings = pendingEnable
            ChatSkinPermissionHelper.openOverlaySettings(this)
        }
    }

    /**
     * 显示权限申请对话框
     *
     * @param onConfirm 用户确认后的回调
     */
    private fun showApplyPermissionDialog(onConfirm: () -> Unit) {
        ApplyXFCPermissionDialog(this).apply {
            show()
            binding.title.text = getString(
                R.string.jiewan_setting_permission_overlay_dialog_title,
            )
            binding.cancelTv.setOnClickListener { dismiss() }
            binding.confirmTv.setOnClickListener {
                dismiss()
                onConfirm()
            }
        }
    }

    /**
     * 刷新权限按钮状态
     * 根据权限授予情况更新按钮的显示状态
     */
    private fun refreshPermissionButton() {
        updatePermissionButton(
            button = binding.openOverlayTv,
            granted = ChatSkinPermissionHelper.hasOverlayPermission(this),
        )
    }

    /**
     * 更新权限按钮的显示状态
     *
     * @param button 要更新的按钮视图
     * @param granted 权限是否已授予
     */
    private fun updatePermissionButton(button: TextView, granted: Boolean) {
        if (granted) {
            // 权限已授予：显示已开启状态，按钮不可点击
            button.isEnabled = false
            button.text = getString(R.string.jiewan_setting_action_enabled)
            button.setBackgroundResource(R.drawable.shape_bg_main_stroke_8)
            button.setTextColor(getColor(R.color.main_color))
        } else {
            // 权限未授予：显示开启按钮
            button.isEnabled = true
            button.text = getString(R.string.jiewan_setting_action_open)
            button.setBackgroundResource(R.drawable.shape_bg_main_8)
            button.setTextColor(getColor(R.color.white))
        }
    }

    /**
     * 设置底部提示文本的样式
     * 将开头到提示标签结束的部分设置为 main_black 颜色
     */
    private fun setupBottomTip() {
        val fullText = getString(R.string.jiewan_setting_bottom_tip)
        val spannable = SpannableString(fullText)
        val labelText = getString(R.string.jiewan_setting_bottom_tip_label)
        // If the label is found, coloring runs from 0 to the label's end. For example, a label of
        // length 4 at index 6 colors 0..10. If the label is absent, the index falls back to 0 and
        // only the first label-length characters are colored.
        val labelIndex = fullText.indexOf(labelText).takeIf { it >= 0 } ?: 0
        val labelLength = labelText.length

        // 为开头到标签结束的部分设置颜色
        spannable.setSpan(
            ForegroundColorSpan(getColor(R.color.main_black)),
            0,
            labelIndex + labelLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.bottomTipTv.text = spannable
    }
}

/*
 * Shows a bottom-anchored dialog for settings that keep desktop widgets running: battery
 * optimization, notification permission and auto-start. The battery and notification states are
 * read once during construction and set the icons. The click handlers capture those same values,
 * so they don't change while the dialog stays open. Notification requests go through
 * showPermissionTipsDialog and XXPermissions.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogWidgetStabilityBinding
import com.prirovio.fundesktopcomponent.util.WidgetStableUtil

class WidgetStabilityDialog(context: Context) : Dialog(context) {
    /**
     * Assigned after requestWindowFeature, which must precede setContentView.
     */
    val binding: DialogWidgetStabilityBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogWidgetStabilityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window = window!!
        val layoutParams = window.attributes
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        window.setBackgroundDrawableResource(android.R.color.transparent) // 去除白色间距
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // A failed check leaves a value false. If only the notification check throws, the battery
        // value already read is kept.
        var isIgnoringBattery = false
        var hasNoticePermission = false
        try {
            isIgnoringBattery = WidgetStableUtil.isIgnoringBatteryOptimizations(context)
            Log.e(
                "TAG",
                "onCreate: isIgnoringBattery = $isIgnoringBattery "
            )
            hasNoticePermission = XXPermissions.isGranted(
                context,
                arrayOf(Permission.POST_NOTIFICATIONS)
            )
        } catch (t: Throwable) {
            Log.e("TAG", "t:$t ")
        }

        // 是否打开省电限制
        if (isIgnoringBattery) {
            binding.ivPowerSaving.setImageResource(R.mipmap.btn_opened)
        } else {
            binding.ivPowerSaving.setImageResource(R.mipmap.btn_no_open)
        }

        // 通知栏权限获取情况
        if (hasNoticePermission) {
            binding.ivNotice.setImageResource(R.mipmap.btn_opened)
        } else {
            binding.ivNotice.setImageResource(R.mipmap.btn_no_open)
        }

        // 自启动权限设置
        binding.ivSelfStarting.setOnClickListener {
            WidgetStableUtil.openAutoStartSettings(context)
        }

        // 打开后台省电限制
        binding.ivPowerSaving.setOnClickListener {
            // Uses the value read at construction, so after a grant the request repeats until a
            // new dialog is built.
            if (!isIgnoringBattery) {
                WidgetStableUtil.requestIgnoreBatteryOptimizations(context)
            }
        }

        // 角标限制
        binding.ivNotice.setOnClickListener {
            if (!hasNoticePermission) {
                showPermissionTipsDialog(context, arrayOf(Permission.POST_NOTIFICATIONS))
            }
        }
    }

    /**
     * 展示权限提示弹窗
     */
    private fun showPermissionTipsDialog(context: Context, permissions: Array<String>) {
        // This listener is set after show and replaces any listener the tips dialog set on
        // confirmTv; it closes the tips before requesting.
        val permissionTipsDialog =
            PermissionTipsDialog(context, "权限设置", "为了保证桌面组件的正常运行，辰光壁纸需要您开启app通知权限")
        permissionTipsDialog.show()
        permissionTipsDialog.binding.confirmTv.setOnClickListener {
            permissionTipsDialog.dismiss()
            XXPermissions.with(context)
                .permission(permissions)
                .request(object : OnPermissionCallback {
                    // A grant updates no icon here.
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // 永久拒绝时跳转到应用权限设置页
                        if (doNotAskAgain) {
                            // Only a permanent denial opens the permission settings page; an
                            // ordinary denial does nothing further.
                            XXPermissions.startPermissionActivity(context, permissions)
                        }
                    }
                })
        }
    }
}

/*
 * Asks for POST_NOTIFICATIONS by showing a tips dialog first and then the XXPermissions request,
 * and tracks progress with two flags in SharedPreferencesHelper. One flag limits
 * requestForPushIfNeeded to a single prompt while it stays set. The other flag holds back a
 * feature-success request when no live FragmentActivity is available, and consumePendingRequest
 * replays it later from an activity. A grant calls JPushHelper.notifyRegisterDevice, and a
 * permanent denial shows a toast.
 */
package com.prirovio.fundesktopcomponent.util

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog

object NotificationPermissionHelper {
    private const val KEY_PUSH_PERMISSION_ASKED = "jpush_notification_permission_asked"
    private const val KEY_PENDING_REQUEST = "pending_notification_permission_request"

    /**
     * If permission is already granted, any pending request is dropped, so consumePendingRequest
     * will not prompt later.
     */
    fun requestAfterFeatureSuccess(context: Context) {
        if (XXPermissions.isGranted(context, Manifest.permission.POST_NOTIFICATIONS)) {
            clearPending(context)
            return
        }

        val activity = context as? FragmentActivity
        // A non-activity context, or an activity that is finishing or destroyed, cannot host the
        // dialog, so the request is stored for consumePendingRequest.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            markPending(context)
            return
        }

        // The flag is cleared before the dialog appears, so a later consumePendingRequest does not
        // show a second prompt.
        clearPending(context)
        showPermissionTipsDialog(activity, "为了保证桌面组件的正常运行,\n辰光壁纸需要您开启app通知权限")
    }

    fun requestForPushIfNeeded(activity: FragmentActivity) {
        if (XXPermissions.isGranted(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            // The asked flag is set even when the permission is already granted, so revoking it
            // later never brings this prompt back.
            SharedPreferencesHelper(activity.applicationContext).putBoolean(KEY_PUSH_PERMISSION_ASKED, true)
            return
        }

        val preferences = SharedPreferencesHelper(activity.applicationContext)
        if (preferences.getBoolean(KEY_PUSH_PERMISSION_ASKED, false)) {
            return
        }
        // The flag is written before the dialog shows, so closing the dialog without confirming
        // still counts as asked.
        preferences.putBoolean(KEY_PUSH_PERMISSION_ASKED, true)
        showPermissionTipsDialog(activity, "开启通知权限后，可及时收到活动与内容更新提醒")
    }

    fun consumePendingRequest(activity: FragmentActivity) {
        if (!SharedPreferencesHelper(activity).getBoolean(KEY_PENDING_REQUEST, false)) {
            return
        }
        // Passing through requestAfterFeatureSuccess checks the grant again, and if this activity
        // is finishing, the request stays pending.
        requestAfterFeatureSuccess(activity)
    }

    private fun markPending(context: Context) {
        SharedPreferencesHelper(context.applicationContext).putBoolean(KEY_PENDING_REQUEST, true)
    }

    private fun clearPending(context: Context) {
        SharedPreferencesHelper(context.applicationContext).putBoolean(KEY_PENDING_REQUEST, false)
    }

    private fun showPermissionTipsDialog(activity: FragmentActivity, tips: String) {
        if (XXPermissions.isGranted(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            return
        }
        val dialog = PermissionTipsDialog(activity, tips, "")
        dialog.show()
        // The content view is hidden after show(), and confirming dismisses the dialog before the
        // system request starts.
        dialog.binding.content.visibility = View.GONE
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            applyPermission(activity)
        }
    }

    private fun applyPermission(activity: FragmentActivity) {
        XXPermissions.with(activity)
            .permission(Manifest.permission.POST_NOTIFICATIONS)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    JPushHelper.notifyRegisterDevice(activity.applicationContext)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Only a permanent denial gives feedback, and an ordinary denial is silent.
                    if (never) {
                        Toast.makeText(activity, "被拒绝授权，请手动授予通知权限", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }
}

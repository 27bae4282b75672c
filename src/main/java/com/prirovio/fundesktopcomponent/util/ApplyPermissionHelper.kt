/*
 * Runs onGranted once every requested permission is held, either at once or after the
 * XXPermissions request. A denial shows a toast. A permanent denial also opens the app's
 * permission settings for the denied permissions.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 申请运行时权限：已授权直接回调；全部授权后回调；永久拒绝时跳到应用权限设置页
 */
class ApplyPermissionHelper {

    fun checkPermission(context: Context, permissions: Array<String>, onGranted: (() -> Unit)?) {
        // If everything is already granted, onGranted runs right away and no request dialog is
        // shown.
        if (XXPermissions.isGranted(context, *permissions)) {
            onGranted?.invoke()
            return
        }
        XXPermissions.with(context)
            .permission(*permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant arrives here with allGranted false, and then nothing runs.
                    if (allGranted) onGranted?.invoke()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // The settings page opens only for permanent denial; an ordinary denial just
                    // shows a toast.
                    if (doNotAskAgain) {
                        MyToast(context, "权限被永久拒绝，请在设置中手动开启").show()
                        XXPermissions.startPermissionActivity(context, permissions)
                    } else {
                        MyToast(context, "未获得所需权限").show()
                    }
                }
            })
    }
}

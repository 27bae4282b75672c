/*
 * Checks whether this app's keyboard-skin accessibility service appears among the enabled services
 * in secure settings, and opens the system accessibility settings screen.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.prirovio.fundesktopcomponent.keyboardskin.detector.KeyboardSkinAccessibilityService

/**
 * 键盘皮肤只需要无障碍权限（覆盖层类型为 TYPE_ACCESSIBILITY_OVERLAY）。
 */
object KeyboardSkinPermissionHelper {

    fun hasAccessibilityPermission(ctx: Context): Boolean {
        // The setting is a colon-separated list of flattened component names, and it is null when
        // nothing has been enabled.
        val enabled = Settings.Secure.getString(
            ctx.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val own = ComponentName(ctx, KeyboardSkinAccessibilityService::class.java)
        // Compares parsed ComponentName objects rather than raw strings, so the short and full
        // class-name forms of the same component both match.
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == own }
    }

    /**
     * Identical to hasAccessibilityPermission, since the overlay needs no other permission.
     */
    fun isAllPermissionGranted(ctx: Context): Boolean = hasAccessibilityPermission(ctx)

    fun openAccessibilitySettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }
}

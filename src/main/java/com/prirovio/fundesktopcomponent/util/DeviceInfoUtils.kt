/*
 * Reads the device's Settings.Secure ANDROID_ID, returning an empty string when the system gives
 * null.
 */
package com.prirovio.fundesktopcomponent.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * 设备信息
 */
object DeviceInfoUtils {

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

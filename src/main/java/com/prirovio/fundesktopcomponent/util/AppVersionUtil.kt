/*
 * Reads this package's version name and code from PackageManager. A null versionName becomes an
 * empty string.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * 读取本应用的版本名与版本号
 */
object AppVersionUtil {

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * The long version code is cut to Int by toInt, which keeps only its low 32 bits.
     */
    fun getAppVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
}

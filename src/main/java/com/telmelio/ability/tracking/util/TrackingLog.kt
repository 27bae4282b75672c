/*
 * Sends debug, warning and error messages to Logcat under one tag, and drops them while the
 * volatile flag is off.
 */
package com.telmelio.ability.tracking.util

import android.util.Log

/** Logcat wrapper; silent unless enabled by TrackingConfig.enableLog. */
object TrackingLog {
    private const val TAG = "AbilityTracking"

    @Volatile private var enabled = false

    fun setEnabled(on: Boolean) {
        enabled = on
    }

    fun d(msg: String) {
        if (enabled) Log.d(TAG, msg)
    }

    fun w(msg: String) {
        if (enabled) Log.w(TAG, msg)
    }

    fun e(msg: String, t: Throwable? = null) {
        if (enabled) Log.e(TAG, msg, t)
    }
}

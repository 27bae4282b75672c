package com.telmelio.ability.tracking.util

import android.content.Context

/**
 * 隐私同意状态，持久化在 SharedPreferences。null 表示从未设置；只有明确拒绝才阻止 enable()。
 */
class ConsentStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Volatile private var cached: Boolean? = null

    fun get(): Boolean? {
        val v = if (prefs.contains(KEY)) prefs.getBoolean(KEY, false) else null
        cached = v
        return v
    }

    fun set(granted: Boolean) {
        cached = granted
        prefs.edit().putBoolean(KEY, granted).apply()
    }

    /** Cheap check on the caller's thread: only the value last read or written. */
    fun cachedDenied(): Boolean = cached == false

    /** Re-reads the stored value (worker thread). */
    fun isDenied(): Boolean = get() == false

    private companion object {
        const val PREFS = "ability_tracking_consent"
        const val KEY = "granted"
    }
}

package com.telmelio.ability.tracking.util

import android.content.Context

/**
 * Privacy consent state, persisted in SharedPreferences. null means never set; only an explicit refusal
 * blocks enable().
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

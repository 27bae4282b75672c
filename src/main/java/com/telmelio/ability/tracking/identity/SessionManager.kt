package com.telmelio.ability.tracking.identity

import com.telmelio.ability.tracking.util.UuidV7

/**
 * In-memory session window: enable starts a session; returning to the foreground after more than
 * [timeoutMs] in the background starts a new one.
 */
class SessionManager(
    private val uuid: UuidV7,
    private val timeoutMs: Long,
) {
    @Volatile var sessionId: String? = null
        private set
    @Volatile var isForeground: Boolean = false
        private set
    private var backgroundAt = 0L

    /** Starts the session of an enable; the app counts as in the foreground. */
    fun onEnable(): String {
        isForeground = true
        return uuid.nextV7().also { sessionId = it }
    }

    /** Returns the new session id when a session starts, else null. */
    fun onAppForeground(): String? {
        if (isForeground && sessionId != null) return null
        isForeground = true
        if (sessionId != null && System.currentTimeMillis() - backgroundAt <= timeoutMs) return null
        return uuid.nextV7().also { sessionId = it }
    }

    fun onAppBackground() {
        isForeground = false
        backgroundAt = System.currentTimeMillis()
    }

    fun clear() {
        sessionId = null
        isForeground = false
    }

    fun forceSessionIdForTesting(id: String) {
        sessionId = id
    }
}

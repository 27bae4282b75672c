package com.telmelio.ability.tracking.identity

import com.telmelio.ability.tracking.util.UuidV7

/**
 * 内存会话窗口：enable 时开启会话；切到后台超过 [timeoutMs] 再回前台则开启新会话。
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

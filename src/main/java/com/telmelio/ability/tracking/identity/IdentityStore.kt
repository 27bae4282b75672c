package com.telmelio.ability.tracking.identity

import com.telmelio.ability.tracking.protocol.TrackingProtocol
import com.telmelio.ability.tracking.queue.EventQueue
import com.telmelio.ability.tracking.util.UuidV7

/**
 * User identity: the anonymous id (UUIDv7) and the login id, persisted in the queue's KV table.
 * distinctId = loginId ?: anonymousId. Accessed only on the worker thread.
 */
class IdentityStore(
    private val queue: EventQueue,
    private val uuid: UuidV7,
) {
    var anonymousId: String = ""
        private set
    var loginId: String? = null
        private set

    val distinctId: String get() = loginId ?: anonymousId

    fun loadOrCreate() {
        anonymousId = queue.getKv(KEY_ANONYMOUS) ?: newAnonymousId()
        loginId = queue.getKv(KEY_LOGIN)
    }

    fun resetAnonymousId() {
        anonymousId = newAnonymousId()
    }

    /**
     * Returns (loggedIn, signedUp). A blank id or the id already logged in changes nothing and
     * gives (false, false); signedUp follows [emitSignup] for a real change.
     */
    fun login(loginId: String, emitSignup: Boolean): Pair<Boolean, Boolean> {
        if (loginId.isBlank() || loginId == this.loginId) return false to false
        this.loginId = loginId
        queue.putKv(KEY_LOGIN, loginId)
        return true to emitSignup
    }

    fun logout() {
        loginId = null
        queue.removeKv(KEY_LOGIN)
    }

    /** identity_claims: anonymous always, account while logged in. */
    fun identitiesMap(): Map<String, String> {
        val out = linkedMapOf(TrackingProtocol.IDENTITY_KEY_ANONYMOUS_ID to anonymousId)
        loginId?.let { out[TrackingProtocol.IDENTITY_KEY_LOGIN_ID] = it }
        return out
    }

    fun forceAnonymousIdForTesting(id: String) {
        anonymousId = id
        queue.putKv(KEY_ANONYMOUS, id)
    }

    private fun newAnonymousId(): String = uuid.nextV7().also { queue.putKv(KEY_ANONYMOUS, it) }

    private companion object {
        const val KEY_ANONYMOUS = "anonymous_id"
        const val KEY_LOGIN = "login_id"
    }
}

/*
 * Enumerates the standard event names with their snake_case wire strings.
 */
package com.telmelio.ability.tracking.protocol

/** Standard tracking event names. */
enum class StandardTrackingEvent(val wireValue: String) {
    PAGE_VIEWED("page_viewed"),
    PAGE_LEFT("page_left"),
    SESSION_STARTED("session_started"),
    SESSION_HEARTBEAT("session_heartbeat"),
    FEATURE_USED("feature_used"),
    AUTH_ACTION("auth_action"),
    USER_REGISTERED("user_registered"),
    ELEMENT_INTERACTED("element_interacted"),
    MONITOR_SIGNAL_REPORTED("monitor_signal_reported");

    companion object {
        /**
         * Built once when the enum initializes. Every wire value here is distinct, so each string
         * maps to exactly one entry, for example "page_left" to PAGE_LEFT.
         */
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): StandardTrackingEvent? = wireValue?.let { BY_WIRE[it] }
    }
}

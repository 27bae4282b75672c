package com.telmelio.ability.tracking.protocol

/**
 * Encodes monitor statuses as wire strings; an unmatched string decodes to null, so callers
 * wanting UNKNOWN must substitute it themselves.
 */
enum class MonitorStatus(val wireValue: String) {
    OK("ok"),
    WARNING("warning"),
    ERROR("error"),
    UNKNOWN("unknown");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): MonitorStatus? = wireValue?.let { BY_WIRE[it] }
    }
}

/*
 * Lists outcome values for data points with lowercase wire strings. fromWireValue returns null for
 * unrecognized input, which is distinct from the explicit UNKNOWN entry.
 */
package com.telmelio.ability.tracking.protocol

/** Result values for data points. */
enum class TrackingResult(val wireValue: String) {
    SUCCESS("success"),
    FAILURE("failure"),
    CANCEL("cancel"),
    TIMEOUT("timeout"),
    UNKNOWN("unknown");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): TrackingResult? = wireValue?.let { BY_WIRE[it] }
    }
}

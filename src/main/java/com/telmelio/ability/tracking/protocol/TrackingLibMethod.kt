/*
 * Names how tracked data was collected, each with a lowercase wire string. fromWireValue returns
 * null for null or unknown input.
 */
package com.telmelio.ability.tracking.protocol

/** Collection method of tracked data. */
enum class TrackingLibMethod(val wireValue: String) {
    CODE("code"),
    AUTO("auto"),
    MANUAL("manual"),
    IMPORT("import");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): TrackingLibMethod? = wireValue?.let { BY_WIRE[it] }
    }
}

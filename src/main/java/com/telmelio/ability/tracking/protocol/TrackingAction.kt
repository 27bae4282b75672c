/*
 * Lists the actions sent on data points, each carried as its lowercase wire string. fromWireValue
 * returns null for null input or any unlisted string, such as "Click".
 */
package com.telmelio.ability.tracking.protocol

/** Generic data-point action values. */
enum class TrackingAction(val wireValue: String) {
    START("start"),
    CLICK("click"),
    EXPOSURE("exposure"),
    HOVER("hover"),
    INPUT("input"),
    SUBMIT("submit");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): TrackingAction? = wireValue?.let { BY_WIRE[it] }
    }
}

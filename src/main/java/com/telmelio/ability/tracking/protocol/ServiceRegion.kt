/*
 * Pairs the two service regions with their wire strings. fromWireValue does an exact-match reverse
 * lookup and returns null for anything else.
 */
package com.telmelio.ability.tracking.protocol

/** Service region values. */
enum class ServiceRegion(val wireValue: String) {
    DOMESTIC("domestic"),
    OVERSEAS("overseas");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): ServiceRegion? = wireValue?.let { BY_WIRE[it] }
    }
}

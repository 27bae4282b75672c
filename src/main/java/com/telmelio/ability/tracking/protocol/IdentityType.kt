package com.telmelio.ability.tracking.protocol

/**
 * Maps identity kinds to wire strings unlike their entry names, so "account" decodes to LOGIN_ID
 * only through fromWireValue; valueOf would reject it.
 */
enum class IdentityType(val wireValue: String) {
    ANONYMOUS_ID("anonymous"),
    LOGIN_ID("account"),
    CUSTOM("external");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): IdentityType? = wireValue?.let { BY_WIRE[it] }
    }
}

package com.telmelio.ability.tracking.protocol

/**
 * Ties each sign-in method to its wire string; lookup is exact and case-sensitive, so "Password"
 * or "QR_CODE" resolves to null.
 */
enum class AuthMethod(val wireValue: String) {
    QR_CODE("qr_code"),
    PASSWORD("password"),
    SMS("sms"),
    OAUTH("oauth"),
    OTHER("other");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): AuthMethod? = wireValue?.let { BY_WIRE[it] }
    }
}

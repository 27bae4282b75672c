/*
 * Pairs authentication actions with wire strings; fromWireValue maps text back, yielding null for
 * null or unrecognised input.
 */
package com.telmelio.ability.tracking.protocol

enum class AuthAction(val wireValue: String) {
    LOGIN("login"),
    REGISTER("register"),
    LOGOUT("logout"),
    REFRESH("refresh");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): AuthAction? = wireValue?.let { BY_WIRE[it] }
    }
}

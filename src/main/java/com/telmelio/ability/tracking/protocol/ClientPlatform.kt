package com.telmelio.ability.tracking.protocol

/**
 * Names the client platform by wire string; null input and strings outside the five values both
 * resolve to null, not UNKNOWN.
 */
enum class ClientPlatform(val wireValue: String) {
    ANDROID("android"),
    IOS("ios"),
    WEB("web"),
    SERVER("server"),
    UNKNOWN("unknown");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): ClientPlatform? = wireValue?.let { BY_WIRE[it] }
    }
}

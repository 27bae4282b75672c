package com.telmelio.ability.tracking.protocol

/**
 * Maps connection types to wire strings; cellular entries carry a TYPE_ prefix since Kotlin
 * identifiers cannot start with a digit, unlike "4g".
 */
enum class NetworkType(val wireValue: String) {
    WIFI("wifi"),
    TYPE_2G("2g"),
    TYPE_3G("3g"),
    TYPE_4G("4g"),
    TYPE_5G("5g"),
    ETHERNET("ethernet"),
    UNKNOWN("unknown");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): NetworkType? = wireValue?.let { BY_WIRE[it] }
    }
}

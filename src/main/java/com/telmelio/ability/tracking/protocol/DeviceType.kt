package com.telmelio.ability.tracking.protocol

enum class DeviceType(val wireValue: String) {
    PHONE("phone"),
    TABLET("tablet"),
    DESKTOP("desktop"),
    OTHER("other");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        /**
         * An unrecognized string yields null rather than OTHER; callers must handle it.
         */
        @JvmStatic
        fun fromWireValue(wireValue: String?): DeviceType? = wireValue?.let { BY_WIRE[it] }
    }
}

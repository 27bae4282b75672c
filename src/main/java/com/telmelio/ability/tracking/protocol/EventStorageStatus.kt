package com.telmelio.ability.tracking.protocol

/**
 * Pairs two event storage outcomes with wire strings; fromWireValue returns a nullable result, so
 * callers must handle absent or unknown statuses.
 */
enum class EventStorageStatus(val wireValue: String) {
    STORED_WITH_ERRORS("stored_with_errors"),
    REJECTED("rejected");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): EventStorageStatus? = wireValue?.let { BY_WIRE[it] }
    }
}

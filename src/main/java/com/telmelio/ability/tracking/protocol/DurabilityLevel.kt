package com.telmelio.ability.tracking.protocol

/**
 * Two durability levels keyed by wire string; "file_fsync" resolves to FILE_FSYNC, and any
 * unlisted text resolves to null.
 */
enum class DurabilityLevel(val wireValue: String) {
    QUEUED("queued"),
    FILE_FSYNC("file_fsync");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): DurabilityLevel? = wireValue?.let { BY_WIRE[it] }
    }
}

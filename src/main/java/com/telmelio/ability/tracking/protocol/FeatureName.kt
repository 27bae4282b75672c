package com.telmelio.ability.tracking.protocol

/**
 * Maps named features to wire strings; OTHER is returned only for the literal "other", never as a
 * fallback for unrecognised text.
 */
enum class FeatureName(val wireValue: String) {
    INSTANT_EXPERIENCE("instant_experience"),
    QUICK_START("quick_start"),
    CLOUD_SERVICE("cloud_service"),
    OTHER("other");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): FeatureName? = wireValue?.let { BY_WIRE[it] }
    }
}

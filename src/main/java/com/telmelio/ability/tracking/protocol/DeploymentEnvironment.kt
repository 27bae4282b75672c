package com.telmelio.ability.tracking.protocol

/**
 * Maps deployment stages to wire strings; the reverse map is built once when the companion
 * initialises and serves every lookup.
 */
enum class DeploymentEnvironment(val wireValue: String) {
    PROD("prod"),
    TEST("test"),
    DEV("dev");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): DeploymentEnvironment? = wireValue?.let { BY_WIRE[it] }
    }
}

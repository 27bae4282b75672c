package com.telmelio.ability.tracking.protocol

/**
 * Lists interaction actions with wire strings; fromWireValue("submit") returns SUBMIT, while
 * fromWireValue(null) returns null without touching the map.
 */
enum class InteractionAction(val wireValue: String) {
    CLICK("click"),
    HOVER("hover"),
    EXPOSURE("exposure"),
    INPUT("input"),
    SUBMIT("submit");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        @JvmStatic
        fun fromWireValue(wireValue: String?): InteractionAction? = wireValue?.let { BY_WIRE[it] }
    }
}

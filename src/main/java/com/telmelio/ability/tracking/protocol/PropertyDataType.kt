/*
 * Maps each property value kind to its lowercase wire string and back. fromWireValue resolves by
 * exact, case-sensitive lookup and yields null for null or unrecognized strings.
 */
package com.telmelio.ability.tracking.protocol

/** Supported tracking property value kinds. */
enum class PropertyDataType(val wireValue: String) {
    STRING("string"),
    NUMBER("number"),
    INTEGER("integer"),
    BOOLEAN("boolean"),
    DATETIME("datetime"),
    STRING_LIST("string_list"),
    OBJECT_ARRAY("object_array");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): PropertyDataType? = wireValue?.let { BY_WIRE[it] }
    }
}

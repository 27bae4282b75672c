package com.telmelio.ability.tracking.protocol

/** Overall outcome of event validation. */
enum class ValidationStatus {
    VALID,
    UNSUPPORTED_TYPE,
    STRUCTURAL_INVALID,
}

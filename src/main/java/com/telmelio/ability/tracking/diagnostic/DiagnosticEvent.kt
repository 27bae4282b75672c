package com.telmelio.ability.tracking.diagnostic

/** eventId names the event (or the batch request id) the diagnostic is about, when known. */
data class DiagnosticEvent(
    val code: DiagnosticCode,
    val message: String,
    val eventId: String? = null,
    val details: Map<String, Any?>? = null,
)

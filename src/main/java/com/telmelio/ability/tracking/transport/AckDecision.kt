package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.diagnostic.DiagnosticCode

import org.json.JSONArray

/**
 * Decision produced by AckProcessor.
 */
data class AckDecision(
    val action: ClientAction,
    val diagnostics: List<DiagnosticCode> = emptyList(),
    val retryAfterSeconds: Int? = null,
    // The `event_results` array when the server returned
    // code=ACCEPTED_WITH_REJECTIONS.
    val eventResults: JSONArray? = null
)

package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.diagnostic.DiagnosticCode
import com.telmelio.ability.tracking.protocol.DurabilityLevel
import com.telmelio.ability.tracking.protocol.TrackingErrorCode
import com.telmelio.ability.tracking.protocol.TrackingRetryPolicy

import org.json.JSONObject

/**
 * Maps HTTP status, response body and Retry-After header to an [AckDecision].
 */
object AckProcessor {

    /**
     * @param batchEventCount the number of events in the request. On 413,
     * count > 1 → [ClientAction.SPLIT_BATCH]; count == 1 → [ClientAction.DEAD_LETTER]
     * because no further split is possible. Defaults to 2.
     */
    fun decide(
        httpStatus: Int?,
        body: JSONObject?,
        retryAfterHeader: String? = null,
        networkError: Boolean = false,
        batchEventCount: Int = 2
    ): AckDecision {
        // A missing status counts as a transport failure even when networkError is false.
        if (networkError || httpStatus == null) {
            return AckDecision(ClientAction.RETRY_BACKOFF, DiagnosticCode.NETWORK_ERROR.let { listOf(it) })
        }
        return when (httpStatus) {
            200 -> {
                // Missing or unrecognized `durability` value: don't infer
                // acceptance from the body, retry instead.
                val durability = body?.optString("durability", "")
                // A 200 without a recognized durability is retried under the same NETWORK_ERROR
                // diagnostic as a transport failure.
                if (DurabilityLevel.fromWireValue(durability) == null) {
                    AckDecision(ClientAction.RETRY_BACKOFF, listOf(DiagnosticCode.NETWORK_ERROR))
                } else {
                    // A missing code reads as "", which matches neither branch and falls through
                    // to retry.
                    val code = body?.optString("code", "")
                    when (code) {
                        TrackingErrorCode.ACCEPTED.wireValue ->
                            AckDecision(ClientAction.DELETE_BATCH)
                        TrackingErrorCode.ACCEPTED_WITH_REJECTIONS.wireValue ->
                            // Keep event_results so the caller can see which
                            // events were rejected.
                            AckDecision(
                                ClientAction.DELETE_BATCH,
                                listOf(DiagnosticCode.SERVER_EVENT_ERRORS),
                                eventResults = body?.optJSONArray("event_results")
                            )
                        else -> {
                            // Unknown code is not treated as accepted.
                            AckDecision(ClientAction.RETRY_BACKOFF)
                        }
                    }
                }
            }
            // This branch must stay ahead of the 400..499 range, which would otherwise dead-letter
            // every 413.
            413 -> {
                // A single-event batch that is too large cannot be split
                // further, so it is dead-lettered; larger batches are split.
                if (batchEventCount > 1) AckDecision(ClientAction.SPLIT_BATCH)
                else AckDecision(ClientAction.DEAD_LETTER, listOf(DiagnosticCode.BATCH_REJECTED_PERMANENT))
            }
            // No diagnostic is attached. retryAfterSeconds stays null when neither source gives a
            // non-negative integer.
            in TrackingRetryPolicy.RETRYABLE_HTTP_STATUSES -> {
                // Prefer the Retry-After header; fall back to the body's
                // `retry_after_seconds` field.
                val headerSeconds = parseRetryAfter(retryAfterHeader)
                // -1 marks an absent or non-numeric field and is dropped. An explicit 0 is kept
                // and means retry at once.
                val bodySeconds = body?.optInt("retry_after_seconds", -1)?.takeIf { it >= 0 }
                AckDecision(
                    action = ClientAction.RETRY_BACKOFF,
                    retryAfterSeconds = headerSeconds ?: bodySeconds
                )
            }
            in setOf(400, 401, 403, 404, 415, 422) -> {
                AckDecision(ClientAction.DEAD_LETTER, listOf(DiagnosticCode.BATCH_REJECTED_PERMANENT))
            }
            in 400..499 -> {
                // Any other 4xx — treat as permanent.
                AckDecision(ClientAction.DEAD_LETTER, listOf(DiagnosticCode.BATCH_REJECTED_PERMANENT))
            }
            else -> {
                // Everything else: unknown, keep and retry.
                AckDecision(ClientAction.RETRY_BACKOFF, listOf(DiagnosticCode.NETWORK_ERROR))
            }
        }
    }

    /**
     * "120" gives 120 and " 30 " gives 30. "-5", an HTTP-date and any other text give null.
     */
    private fun parseRetryAfter(header: String?): Int? {
        if (header.isNullOrBlank()) return null
        // Integer seconds? Return.
        header.trim().toIntOrNull()?.let { return it.takeIf { v -> v >= 0 } }
        // Other forms (e.g. HTTP-date) are not parsed.
        return null
    }
}

package com.telmelio.ability.tracking.protocol

/** Retry policy defined by the tracking protocol. */
object TrackingRetryPolicy {
    /**
     * Delays double from 1 s to 32 s, six entries totalling 63 s.
     */
    val BACKOFF_SECONDS = intArrayOf(1, 2, 4, 8, 16, 32)
    val RETRYABLE_HTTP_STATUSES = setOf(429, 500, 503)
    val NON_RETRYABLE_HTTP_STATUSES = setOf(400, 401, 413, 415, 422)
    const val MAX_ATTEMPTS = 6
}

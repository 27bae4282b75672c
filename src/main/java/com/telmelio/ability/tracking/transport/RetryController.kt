package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.protocol.TrackingRetryPolicy

/**
 * Back-off for one batch: attempt 0..5 wait 1, 2, 4, 8, 16, 32 s; a server Retry-After
 * (seconds) replaces the table value. After [TrackingRetryPolicy.MAX_ATTEMPTS] retries the batch
 * is given up.
 */
class RetryController {
    fun canRetry(attempt: Int): Boolean = attempt < TrackingRetryPolicy.MAX_ATTEMPTS

    fun delayMs(attempt: Int, retryAfterSeconds: Int?): Long {
        val table = TrackingRetryPolicy.BACKOFF_SECONDS
        val seconds = retryAfterSeconds ?: table[attempt.coerceIn(0, table.size - 1)]
        return seconds * 1000L
    }
}

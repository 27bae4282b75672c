/*
 * Sends queued events to the server in batches, one request at a time, and applies each response
 * to the queue. A flush packs pending events on the worker handler's thread, marks them in flight
 * and hands the upload to the network executor. A flush can be triggered by the timer, an enqueue,
 * a manual call or backgrounding. The result is posted back to the worker thread, where
 * AckProcessor picks delete, split, retry with backoff or dead letter, and clearInFlight frees the
 * single-batch lock.
 */
package com.telmelio.ability.tracking.transport

import android.os.Handler
import com.telmelio.ability.tracking.config.TrackingConfig
import com.telmelio.ability.tracking.diagnostic.DiagnosticCode
import com.telmelio.ability.tracking.diagnostic.DiagnosticEvent
import com.telmelio.ability.tracking.protocol.TrackingProtocol
import com.telmelio.ability.tracking.protocol.TrackingSendMode
import com.telmelio.ability.tracking.queue.EventQueue
import com.telmelio.ability.tracking.queue.QueuedEvent
import com.telmelio.ability.tracking.util.TrackingLog
import com.telmelio.ability.tracking.util.UuidV7
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Single-threaded batch scheduler with in-flight limit = 1.
 * All flush/ack/retry logic runs on [workerHandler]'s thread.
 */
class BatchScheduler(
    private val config: TrackingConfig,
    private val queue: EventQueue,
    private val uuid: UuidV7,
    private val workerHandler: Handler,
    private val networkExecutor: ExecutorService,
    private val transport: HttpTransport,
    private val retryController: RetryController,
    private val diagnostic: (DiagnosticEvent) -> Unit
) {
    /**
     * One-batch lock: tryFlush and sendSplit take it with compareAndSet, and each path that ends a
     * batch must set it back to false, or no flush would start again.
     */
    private val inFlight = AtomicBoolean(false)
    @Volatile private var currentBatch: List<QueuedEvent> = emptyList()
    @Volatile private var currentRequestId: String? = null
    /**
     * Read before it is incremented, so the first backoff uses 0; only tryFlush, sendSplit and
     * clearInFlight reset it, so it keeps counting across resends of one batch.
     */
    @Volatile private var retryAttempt: Int = 0
    @Volatile private var stopped = false

    private val flushTick = object : Runnable {
        override fun run() {
            // The stopped check ends the self-reposting chain; otherwise the tick reschedules
            // itself every interval.
            if (stopped) return
            if (config.sendMode == TrackingSendMode.AUTO_BATCH) {
                tryFlush("interval")
            }
            workerHandler.postDelayed(this, config.flushIntervalMs)
        }
    }

    fun start() {
        stopped = false
        if (config.sendMode == TrackingSendMode.AUTO_BATCH) {
            workerHandler.postDelayed(flushTick, config.flushIntervalMs)
        }
    }

    fun stop() {
        stopped = true
        workerHandler.removeCallbacks(flushTick)
    }

    /** Called after an event is enqueued; may trigger flush depending on mode. */
    fun onEnqueued() {
        when (config.sendMode) {
            TrackingSendMode.IMMEDIATE -> tryFlush("immediate")
            TrackingSendMode.AUTO_BATCH -> {
                // For example, with flushBatchSize 50, the enqueue that brings the pending count
                // to 50 triggers a flush.
                if (queue.pendingCount() >= config.flushBatchSize) tryFlush("batch_size")
            }
            TrackingSendMode.MANUAL_FLUSH -> {}
        }
    }

    /** Manual flush entry. */
    fun flush() = tryFlush("manual")

    /** Background / shutdown flush entry. */
    fun onAppBackground() = tryFlush("background")

    private fun tryFlush(reason: String) {
        if (stopped) return
        // A flush requested while a batch is in flight is dropped, not queued; the after_ack
        // repost or a later trigger picks those events up.
        if (!inFlight.compareAndSet(false, true)) {
            TrackingLog.d("skip flush ($reason): batch in flight")
            return
        }
        val pending = queue.peekPending(100)
        if (pending.isEmpty()) {
            inFlight.set(false)
            return
        }
        val packed = BatchPacker.pack(pending, uuid)
        // A null pack is handled as an oversized first event: only that event is dead-lettered and
        // the rest stays pending.
        if (packed == null) {
            // Single event exceeds 1MiB: dead letter it and flush the rest.
            val offender = pending.take(1)
            queue.moveToDeadLetter(offender, "EVENT_VALIDATION_FAILED", null)
            diagnostic(DiagnosticEvent(DiagnosticCode.EVENT_VALIDATION_FAILED, "single event request exceeds 1MiB", offender.firstOrNull()?.eventId))
            inFlight.set(false)
            // Posted rather than called directly, so the next attempt runs as a fresh worker
            // message.
            workerHandler.post { tryFlush("after_dead_letter") }
            return
        }
        currentBatch = packed.events
        currentRequestId = packed.requestId
        retryAttempt = 0
        queue.markInFlight(packed.events.map { it.eventId }, packed.requestId)
        sendPacked(packed)
    }

    private fun sendPacked(packed: PackedBatch) {
        // The blocking post runs on the network executor; only the result handling is posted back,
        // so queue updates and scheduler state stay on the worker thread.
        networkExecutor.execute {
            var response: HttpResponse? = null
            var transportError: Throwable? = null
            try {
                response = transport.post(config.eventsUrl(), config.ingestToken, packed.rawBytes, config.enableGzip)
            } catch (t: Throwable) {
                transportError = t
                TrackingLog.e("sendPacked transport threw", t)
            }
            // Handle result back on worker thread
            workerHandler.post {
                // A thrown error is handled like a network failure with no retry: events return to
                // pending, and a failing reset is only logged so the lock is still freed.
                if (transportError != null) {
                    // treat as network error
                    try { queue.resetInFlightToPending() } catch (e: Exception) { TrackingLog.e("resetInFlightToPending failed after transport throw", e) }
                    diagnostic(DiagnosticEvent(DiagnosticCode.NETWORK_ERROR, "transport threw: ${transportError.message ?: transportError.javaClass.simpleName}", packed.requestId))
                    clearInFlight()
                    return@post
                }
                handleResponse(packed, response!!)
            }
        }
    }

    private fun handleResponse(packed: PackedBatch, resp: HttpResponse) {
        val decision = AckProcessor.decide(
            httpStatus = if (resp.networkError) null else resp.statusCode,
            body = resp.body,
            retryAfterHeader = resp.retryAfter,
            networkError = resp.networkError,
            batchEventCount = packed.events.size
        )
        decision.diagnostics.forEach { code ->
            diagnostic(DiagnosticEvent(code, "batch ack: ${decision.action}", packed.requestId, mapOf(
                "httpStatus" to resp.statusCode,
                "eventResults" to decision.eventResults?.toString()
            )))
        }
        when (decision.action) {
            ClientAction.DELETE_BATCH -> {
                queue.deleteByEventIds(packed.events.map { it.eventId })
                // Posting the next flush right after a successful ack drains a backlog without
                // waiting for the interval.
                clearInFlight()
                // immediately flush next batch
                workerHandler.post { tryFlush("after_ack") }
            }
            ClientAction.SPLIT_BATCH -> {
                // Return all to pending, split into halves and send the left half.
                queue.resetInFlightToPending()
                val (left, right) = BatchPacker.splitHalf(packed.events)
                // The lock must be released first because sendSplit takes it again with
                // compareAndSet; without this the left half would never be sent.
                clearInFlight()
                sendSplit(left)
                // The right half stays pending; a later flush picks it up.
            }
            ClientAction.RETRY_BACKOFF -> {
                if (!retryController.canRetry(retryAttempt)) {
                    queue.moveToDeadLetter(packed.events, "BATCH_RETRY_EXHAUSTED", null)
                    diagnostic(DiagnosticEvent(DiagnosticCode.BATCH_RETRY_EXHAUSTED, "retry exhausted after 6 attempts", packed.requestId))
                    clearInFlight()
                    return
                }
                val delay = retryController.delayMs(retryAttempt, decision.retryAfterSeconds)
                retryAttempt++
                // Same request_id retry
                workerHandler.postDelayed({
                    // If the scheduler was stopped during the backoff wait, the events go back to
                    // pending and the lock is freed instead of sending.
                    if (stopped) { queue.resetInFlightToPending(); clearInFlight(); return@postDelayed }
                    // Rebuild the body with the same request_id but current client_sent_at_ms
                    val rebuilt = rebuildWithSameRequestId(packed)
                    // Resends under the same request id with a fresh send timestamp; retryAttempt
                    // is not reset here.
                    sendPacked(rebuilt)
                }, delay)
            }
            ClientAction.DEAD_LETTER -> {
                // Unlike DELETE_BATCH, no follow-up flush is posted; the remaining events wait for
                // the next trigger.
                queue.moveToDeadLetter(packed.events, "BATCH_REJECTED_PERMANENT", null)
                clearInFlight()
            }
        }
    }

    private fun sendSplit(events: List<QueuedEvent>) {
        if (events.isEmpty()) return
        // If another flush holds the lock, the split events simply remain pending.
        if (!inFlight.compareAndSet(false, true)) return
        val packed = BatchPacker.pack(events, uuid) ?: run {
            queue.moveToDeadLetter(events, "EVENT_VALIDATION_FAILED", null)
            inFlight.set(false)
            return
        }
        currentBatch = packed.events
        currentRequestId = packed.requestId
        retryAttempt = 0
        queue.markInFlight(packed.events.map { it.eventId }, packed.requestId)
        sendPacked(packed)
    }

    /**
     * Rebuilds the body from the stored events instead of reusing rawBytes, so client_sent_at_ms
     * reflects the resend time; each payload string is parsed back into an object so it is
     * embedded as JSON rather than as a quoted string.
     */
    private fun rebuildWithSameRequestId(original: PackedBatch): PackedBatch {
        val arr = JSONArray()
        for (e in original.events) {
            arr.put(JSONObject().apply {
                put("client_event_id", e.eventId)
                put("payload", JSONObject(e.payload))
            })
        }
        val body = JSONObject().apply {
            put("schema_version", TrackingProtocol.SCHEMA_VERSION)
            put("request_id", original.requestId)
            put("client_sent_at_ms", System.currentTimeMillis())
            put("events", arr)
        }
        val bodyStr = body.toString()
        return PackedBatch(original.requestId, original.events, bodyStr.toByteArray(Charsets.UTF_8), bodyStr)
    }

    private fun clearInFlight() {
        currentBatch = emptyList()
        currentRequestId = null
        retryAttempt = 0
        inFlight.set(false)
    }
}

package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.protocol.TrackingProtocol
import com.telmelio.ability.tracking.queue.QueuedEvent
import com.telmelio.ability.tracking.util.UuidV7

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Pack an ordered list of events into a single HTTP batch honoring the 1 MiB
 * size limit: each event is `{ client_event_id, payload }` where payload is
 * the event's JSON object.
 *
 * If the full list exceeds the limit, the packer repeatedly halves the set
 * of events until the serialized body fits. If even a single event exceeds
 * the limit the pack returns null.
 */
object BatchPacker {

    /**
     * 1024 * 1024 bytes, compared against the UTF-8 encoded body, so a multibyte character counts
     * once per byte.
     */
    private const val MAX_REQUEST_BODY = 1048576

    /**
     * Pack [events] into a batch. Events whose payload does not parse as a
     * JSON object are returned separately in the outcome; the valid subset is
     * packed. The batch is null when no valid event remains.
     */
    fun packOutcome(
        events: List<QueuedEvent>,
        uuid: UuidV7,
        clientSentAt: Long = System.currentTimeMillis()
    ): PackOutcome {
        if (events.isEmpty()) return PackOutcome(batch = null)
        // Collects events whose payload fails to parse as a JSON object. They are reported in
        // oversizeSingleEvents and never packed.
        val oversize = mutableListOf<QueuedEvent>()
        val valid = ArrayList<QueuedEvent>(events.size)
        for (e in events) {
            // Payloads that aren't a JSON object can't be packed.
            val root = try { JSONObject(e.payload) } catch (_: Exception) { null }
            if (root == null) oversize.add(e) else valid.add(e)
        }
        if (valid.isEmpty()) return PackOutcome(batch = null, oversizeSingleEvents = oversize)
        // Null here means the first valid event alone exceeds the limit. Every halving keeps the
        // first event, so batch can be null while valid events remain.
        val batch = packRecursive(valid, uuid, clientSentAt)
        return PackOutcome(batch = batch, oversizeSingleEvents = oversize)
    }

    /**
     * Build the request body JSON. Aims to keep under 1 MiB.
     */
    fun pack(
        events: List<QueuedEvent>,
        uuid: UuidV7,
        clientSentAt: Long = System.currentTimeMillis()
    ): PackedBatch? {
        return packOutcome(events, uuid, clientSentAt).batch
    }

    private fun packRecursive(
        events: List<QueuedEvent>,
        uuid: UuidV7,
        clientSentAt: Long
    ): PackedBatch? {
        if (events.isEmpty()) return null
        // Every halving attempt draws a new request id. Only the id in the returned batch is ever
        // sent.
        val requestId = uuid.nextV7()
        val eventsArray = JSONArray()
        for (e in events) {
            eventsArray.put(
                JSONObject().apply {
                    put("client_event_id", e.eventId)
                    // Cannot throw for lists from packOutcome, which already set aside unparsable
                    // payloads.
                    put("payload", JSONObject(e.payload))
                }
            )
        }
        val body = JSONObject().apply {
            put("schema_version", TrackingProtocol.SCHEMA_VERSION)
            put("request_id", requestId)
            put("client_sent_at_ms", clientSentAt)
            put("events", eventsArray)
        }
        val jsonStr = body.toString()
        val bytes = jsonStr.toByteArray(Charsets.UTF_8)
        if (bytes.size <= MAX_REQUEST_BODY) return PackedBatch(
            requestId = requestId,
            events = events,
            rawBytes = bytes,
            rawJson = jsonStr
        )
        // A single event that doesn't fit can't be packed; otherwise retry
        // with the first half.
        if (events.size == 1) return null
        // Rounds up, so 5 events try 3 and 2 try 1. Only a prefix is packed, so callers must
        // compare PackedBatch.events with the input to find what was left out.
        val half = (events.size + 1) / 2
        return packRecursive(events.take(half), uuid, clientSentAt)
    }

    /**
     * Split [events] into two halves; the first half holds at least one event.
     */
    fun splitHalf(
        events: List<QueuedEvent>
    ): Pair<List<QueuedEvent>, List<QueuedEvent>> {
        // Rounds down, unlike packRecursive. 5 events give 2 and 3, 1 gives 1 and 0, and 0 gives
        // two empty lists.
        val half = events.size / 2
        return events.take(half.coerceAtLeast(1)) to events.drop(half.coerceAtLeast(1))
    }

    /**
     * Rebuild a batch body that keeps the request_id of [original] with a fresh
     * client_sent_at_ms. Events whose payload is not a valid JSON object are
     * left out of the body; the returned batch keeps the original event list.
     */
    fun rebuildWithSameRequestId(
        original: PackedBatch,
        clientSentAt: Long = System.currentTimeMillis()
    ): PackedBatch {
        // No size check is made here. A skipped payload leaves rawJson with fewer entries than the
        // events list.
        val eventsArray = JSONArray()
        for (e in original.events) {
            try {
                eventsArray.put(
                    JSONObject().apply {
                        put("client_event_id", e.eventId)
                        put("payload", JSONObject(e.payload))
                    }
                )
            } catch (_: Exception) {
                // Skip malformed payload.
            }
        }
        // Same four fields as packRecursive. Keep both builders in step.
        val body = JSONObject().apply {
            put("schema_version", TrackingProtocol.SCHEMA_VERSION)
            put("request_id", original.requestId)
            put("client_sent_at_ms", clientSentAt)
            put("events", eventsArray)
        }
        val jsonStr = body.toString()
        return PackedBatch(
            requestId = original.requestId,
            events = original.events,
            rawBytes = jsonStr.toByteArray(Charsets.UTF_8),
            rawJson = jsonStr
        )
    }
}

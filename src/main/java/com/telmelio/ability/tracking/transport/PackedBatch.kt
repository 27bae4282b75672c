package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.queue.QueuedEvent

/** One request body ready to send: rawBytes is the UTF-8 of rawJson, before gzip. */
class PackedBatch(
    val requestId: String,
    val events: List<QueuedEvent>,
    val rawBytes: ByteArray,
    val rawJson: String,
)

package com.telmelio.ability.tracking.queue

/** One row of the event queue. state: 0 pending, 1 in flight (batchId set). */
data class QueuedEvent(
    val rowId: Long,
    val eventId: String,
    val createdAt: Long,
    val payload: String,
    val state: Int,
    val batchId: String?,
)

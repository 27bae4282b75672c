package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.queue.QueuedEvent

/** Result of [BatchPacker.packOutcome]: the batch (null if nothing fits) and the events that cannot be packed. */
data class PackOutcome(
    val batch: PackedBatch?,
    val oversizeSingleEvents: List<QueuedEvent> = emptyList(),
)

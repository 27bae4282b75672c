package com.telmelio.ability.tracking.queue

/**
 * Local event queue: the event, dead-letter and KV tables. [SqliteEventQueue] is the real
 * implementation, [MemoryEventQueue] the in-memory fallback when the database is unavailable.
 */
interface EventQueue {
    fun enqueue(eventId: String, createdAt: Long, payload: String)

    fun peekPending(limit: Int): List<QueuedEvent>

    fun markInFlight(eventIds: List<String>, batchId: String)

    fun deleteByEventIds(eventIds: List<String>)

    fun resetInFlightToPending()

    fun dropExpired(beforeMs: Long): List<QueuedEvent>

    fun dropOldestPending(count: Int): List<QueuedEvent>

    fun pendingCount(): Int

    fun unackedCount(): Int

    fun moveToDeadLetter(events: List<QueuedEvent>, reason: String, errorCodes: String?)

    fun getKv(key: String): String?

    fun putKv(key: String, value: String)

    fun removeKv(key: String)

    fun purgeAll()

    fun close()
}

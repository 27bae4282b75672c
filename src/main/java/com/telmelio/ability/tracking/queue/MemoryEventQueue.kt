/*
 * Keeps queue rows, dead letters and key-values in three plain collections guarded by this
 * object's monitor. Every public method except close is @Synchronized, and the private replaceAll
 * counts on being called under that lock. Rows stay in insertion order with rising rowId.
 * markInFlight moves a row's state from 0 to 1 and resetInFlightToPending moves it back. Delete,
 * expiry, drop-oldest and dead-letter moves remove rows outright.
 */
package com.telmelio.ability.tracking.queue

/** In-memory fallback queue with the same semantics as [SqliteEventQueue]; lost when the process ends. */
internal class MemoryEventQueue : EventQueue {
    private val events = ArrayList<QueuedEvent>()
    private val deadLetters = ArrayList<QueuedEvent>()
    private val kv = HashMap<String, String>()
    /**
     * Starts at 1 and only grows, so a rowId is never reused, even after deletes.
     */
    private var nextRowId = 1L

    @Synchronized
    override fun enqueue(eventId: String, createdAt: Long, payload: String) {
        // As UNIQUE(event_id): a duplicate id is ignored
        if (events.any { it.eventId == eventId }) return
        events += QueuedEvent(nextRowId++, eventId, createdAt, payload, 0, null)
    }

    @Synchronized
    override fun peekPending(limit: Int): List<QueuedEvent> {
        val pending = events.filter { it.state == 0 }
        // A negative limit returns every pending row, and 0 returns none.
        return if (limit < 0) pending else pending.take(limit)
    }

    @Synchronized
    override fun markInFlight(eventIds: List<String>, batchId: String) {
        val ids = eventIds.toSet()
        // Ids not in the list are left alone; a row already in flight is relabelled with the new
        // batchId.
        replaceAll { if (it.eventId in ids) it.copy(state = 1, batchId = batchId) else it }
    }

    @Synchronized
    override fun deleteByEventIds(eventIds: List<String>) {
        val ids = eventIds.toSet()
        events.removeAll { it.eventId in ids }
    }

    @Synchronized
    override fun resetInFlightToPending() {
        replaceAll { if (it.state == 1) it.copy(state = 0, batchId = null) else it }
    }

    @Synchronized
    override fun dropExpired(beforeMs: Long): List<QueuedEvent> {
        // Only pending rows can expire; an in-flight row stays whatever its createdAt.
        val out = events.filter { it.state == 0 && it.createdAt < beforeMs }
        events.removeAll(out.toSet())
        return out
    }

    @Synchronized
    override fun dropOldestPending(count: Int): List<QueuedEvent> {
        if (count <= 0) return emptyList()
        // Oldest means earliest enqueued, by list order, not lowest createdAt. Calling the
        // synchronized peekPending here works because the monitor is reentrant.
        val out = peekPending(count)
        events.removeAll(out.toSet())
        return out
    }

    @Synchronized
    override fun pendingCount(): Int = events.count { it.state == 0 }

    @Synchronized
    override fun unackedCount(): Int = events.size

    @Synchronized
    override fun moveToDeadLetter(events: List<QueuedEvent>, reason: String, errorCodes: String?) {
        val ids = events.map { it.eventId }.toSet()
        deadLetters += events
        // The parameter named events shadows the field, so this.events is needed to reach the
        // queue.
        this.events.removeAll { it.eventId in ids }
    }

    @Synchronized
    override fun getKv(key: String): String? = kv[key]

    @Synchronized
    override fun putKv(key: String, value: String) {
        kv[key] = value
    }

    @Synchronized
    override fun removeKv(key: String) {
        kv.remove(key)
    }

    @Synchronized
    override fun purgeAll() {
        events.clear()
        deadLetters.clear()
        kv.clear()
    }

    /**
     * Nothing to release; the collections keep their contents after close.
     */
    override fun close() {}

    private fun replaceAll(f: (QueuedEvent) -> QueuedEvent) {
        for (i in events.indices) events[i] = f(events[i])
    }
}

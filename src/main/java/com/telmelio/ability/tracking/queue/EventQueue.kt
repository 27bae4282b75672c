package com.telmelio.ability.tracking.queue

/**
 * 本地事件队列：事件表、死信表与 KV 表。[SqliteEventQueue] 为正式实现，
 * [MemoryEventQueue] 为数据库不可用时的内存兜底。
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

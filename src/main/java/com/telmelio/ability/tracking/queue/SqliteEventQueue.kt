/*
 * Keeps tracking events in SQLite as a queue: rows go in as pending (state 0), are read
 * oldest-first by row_id, are tagged in flight (state 1) under a batch id, and leave by deletion,
 * by a move to the dead-letter table, or by a bulk return to pending. dropExpired and
 * dropOldestPending delete pending rows and hand back what they removed. A small key-value table
 * stores strings beside the queue. Every method goes through the helper's writable database, which
 * is opened on first access; ensureOpen forces that open early.
 */
package com.telmelio.ability.tracking.queue

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

internal class SqliteEventQueue(
    private val dbHelper: TrackingDatabase,
) : EventQueue {

    /**
     * This is a getter, so it asks the helper on each access; SQLiteOpenHelper keeps the open
     * connection, so repeated calls reuse it.
     */
    private val db: SQLiteDatabase get() = dbHelper.writableDatabase

    override fun enqueue(eventId: String, createdAt: Long, payload: String) {
        val cv = ContentValues().apply {
            put("event_id", eventId)
            put("created_at", createdAt)
            put("payload", payload)
            put("state", 0)
            putNull("batch_id")
        }
        // event_id is UNIQUE, so enqueuing an id that is already stored inserts nothing and leaves
        // the existing row's payload and state unchanged.
        db.insertWithOnConflict("tracking_event", null, cv, SQLiteDatabase.CONFLICT_IGNORE)
    }

    override fun peekPending(limit: Int): List<QueuedEvent> {
        val out = ArrayList<QueuedEvent>()
        // The query filters on state and orders by row_id ascending, which fits the (state,
        // row_id) index, so the earliest inserted pending rows come back first, up to limit.
        db.query(
            "tracking_event",
            arrayOf("row_id", "event_id", "created_at", "payload", "state", "batch_id"),
            "state=?",
            arrayOf("0"),
            null, null, "row_id ASC",
            limit.toString()
        ).use { c ->
            while (c.moveToNext()) {
                out += QueuedEvent(
                    rowId = c.getLong(0),
                    eventId = c.getString(1),
                    createdAt = c.getLong(2),
                    payload = c.getString(3),
                    state = c.getInt(4),
                    batchId = c.getString(5)
                )
            }
        }
        return out
    }

    override fun markInFlight(eventIds: List<String>, batchId: String) {
        // An empty list returns before any transaction is opened.
        if (eventIds.isEmpty()) return
        // The updates for all ids commit together. An id with no row updates zero rows and raises
        // no error.
        db.beginTransaction()
        try {
            val cv = ContentValues().apply {
                put("state", 1)
                put("batch_id", batchId)
            }
            eventIds.forEach { eid ->
                db.update("tracking_event", cv, "event_id=?", arrayOf(eid))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun deleteByEventIds(eventIds: List<String>) {
        if (eventIds.isEmpty()) return
        db.beginTransaction()
        try {
            deleteByEventIdsLocked(eventIds)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun resetInFlightToPending() {
        val cv = ContentValues().apply {
            put("state", 0)
            putNull("batch_id")
        }
        // Every in-flight row goes back to pending and loses its batch id, whatever batch it was
        // in.
        db.update("tracking_event", cv, "state=?", arrayOf("1"))
    }

    /**
     * Only pending rows with created_at strictly below beforeMs match. With beforeMs 1000, a row
     * created at 1000 stays, and in-flight rows are never dropped.
     */
    override fun dropExpired(beforeMs: Long): List<QueuedEvent> {
        val out = ArrayList<QueuedEvent>()
        db.query(
            "tracking_event",
            arrayOf("row_id", "event_id", "created_at", "payload", "state", "batch_id"),
            "created_at<? AND state=?",
            arrayOf(beforeMs.toString(), "0"),
            null, null, null
        ).use { c ->
            while (c.moveToNext()) {
                out += QueuedEvent(
                    c.getLong(0), c.getString(1), c.getLong(2),
                    c.getString(3), c.getInt(4), c.getString(5)
                )
            }
        }
        deleteInTransaction(out)
        return out
    }

    override fun dropOldestPending(count: Int): List<QueuedEvent> {
        // A zero or negative count returns an empty list without running a query.
        if (count <= 0) return emptyList()
        val list = peekPending(count)
        deleteInTransaction(list)
        return list
    }

    override fun pendingCount(): Int {
        return db.rawQuery(
            "SELECT COUNT(*) FROM tracking_event WHERE state=?",
            arrayOf("0")
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    override fun unackedCount(): Int {
        return db.rawQuery(
            "SELECT COUNT(*) FROM tracking_event WHERE state IN (?,?)",
            arrayOf("0", "1")
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    override fun moveToDeadLetter(events: List<QueuedEvent>, reason: String, errorCodes: String?) {
        // One timestamp is taken for the whole call, so every event moved together shares the same
        // failed_at.
        val now = System.currentTimeMillis()
        db.beginTransaction()
        try {
            // Each event is copied and then removed inside one transaction. The dead-letter table
            // has no unique key, so moving the same event again adds another row.
            for (e in events) {
                db.insert("tracking_dead_letter", null, ContentValues().apply {
                    put("event_id", e.eventId)
                    put("created_at", e.createdAt)
                    put("failed_at", now)
                    put("reason", reason)
                    put("error_codes", errorCodes)
                    put("payload", e.payload)
                })
                db.delete("tracking_event", "event_id=?", arrayOf(e.eventId))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getKv(key: String): String? {
        return db.query(
            "tracking_kv", arrayOf("v"), "k=?", arrayOf(key), null, null, null
        ).use { c -> if (c.moveToFirst()) c.getString(0) else null }
    }

    override fun putKv(key: String, value: String) {
        // k is the primary key, so CONFLICT_REPLACE overwrites an existing value for the key.
        db.insertWithOnConflict(
            "tracking_kv", null,
            ContentValues().apply {
                put("k", key)
                put("v", value)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    override fun removeKv(key: String) {
        db.delete("tracking_kv", "k=?", arrayOf(key))
    }

    override fun purgeAll() {
        // All three tables are emptied in one transaction; the tables and the index stay.
        db.beginTransaction()
        try {
            db.delete("tracking_event", null, null)
            db.delete("tracking_dead_letter", null, null)
            db.delete("tracking_kv", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun deleteInTransaction(events: List<QueuedEvent>) {
        if (events.isEmpty()) return
        db.beginTransaction()
        try {
            deleteByEventIdsLocked(events.map { it.eventId })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // SQLite 对单条 SQL 里的绑定参数数量有上限，因此按块分批删除。
    private fun deleteByEventIdsLocked(eventIds: List<String>) {
        // With 2000 ids and a chunk size of 900, this runs three DELETE statements with 900, 900
        // and 200 placeholders. Callers wrap it in a transaction, so all chunks commit together.
        for (chunk in eventIds.chunked(MAX_SQL_VARIABLES)) {
            val placeholders = chunk.joinToString(",") { "?" }
            db.delete("tracking_event", "event_id IN ($placeholders)", chunk.toTypedArray())
        }
    }

    /** 主动触发数据库打开。返回前已确保建表/迁移完成。 */
    fun ensureOpen() {
        dbHelper.writableDatabase
    }

    override fun close() {
        dbHelper.close()
    }

    private companion object {
        // 低于 SQLITE_MAX_VARIABLE_NUMBER 的安全值
        const val MAX_SQL_VARIABLES = 900
    }
}

/*
 * Declares the single SQLite database behind the tracking queue, with an event table, a
 * dead-letter table and a key-value table. The schema is created in onCreate at version 1, and
 * onUpgrade does nothing. Corruption is routed through a reporter that notifies the caller and
 * then hands off to the platform's default handling.
 */
package com.telmelio.ability.tracking.queue

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.DefaultDatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 本地事实源存储层。所有表集中在一个库内。
 *
 * 构造函数提供 [onCorruption] 回调：数据库损坏时先回调报告，再由默认处理器删除数据库文件，
 * 下次打开时重建。
 */
class TrackingDatabase(
    context: Context,
    onCorruption: (String) -> Unit = {}
) : SQLiteOpenHelper(
    context.applicationContext,
    DB_NAME,
    null,
    DB_VERSION,
    CorruptionReporter(onCorruption)
) {

    // SQLiteOpenHelper calls this only for a database with no schema version yet. IF NOT EXISTS
    // also keeps a repeated run harmless.
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS tracking_event (
                row_id      INTEGER PRIMARY KEY AUTOINCREMENT,
                event_id    TEXT    NOT NULL UNIQUE,
                created_at  INTEGER NOT NULL,
                payload     TEXT    NOT NULL,
                state       INTEGER NOT NULL,
                batch_id    TEXT
            )
            """.trimIndent()
        )
        // This index matches the pending lookups in SqliteEventQueue: state equality with row_id
        // ordering, and the COUNT queries by state.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_event_state_row ON tracking_event(state, row_id)")

        // event_id is not unique here, unlike in tracking_event, so one event can appear several
        // times.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS tracking_dead_letter (
                row_id      INTEGER PRIMARY KEY AUTOINCREMENT,
                event_id    TEXT    NOT NULL,
                created_at  INTEGER NOT NULL,
                failed_at   INTEGER NOT NULL,
                reason      TEXT    NOT NULL,
                error_codes TEXT,
                payload     TEXT    NOT NULL
            )
            """.trimIndent()
        )

        // The primary key on k is what makes putKv's CONFLICT_REPLACE an upsert.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS tracking_kv (
                k TEXT PRIMARY KEY,
                v TEXT NOT NULL
            )
            """.trimIndent()
        )
    }

    // Raising DB_VERSION without adding steps here leaves existing databases on the version 1
    // schema.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 当前版本无升级。
    }

    private class CorruptionReporter(
        private val report: (String) -> Unit,
    ) : DatabaseErrorHandler {
        private val fallback = DefaultDatabaseErrorHandler()
        /**
         * runCatching swallows any exception from the report callback, so the fallback handling
         * below still runs.
         */
        override fun onCorruption(dbObj: SQLiteDatabase) {
            // 静默恢复：回调用于记录/诊断，默认行为（删除数据库）由 DefaultDatabaseErrorHandler 接管。
            runCatching { report("sqlite database corrupted; local events will be discarded on rebuild") }
            fallback.onCorruption(dbObj)
        }
    }

    companion object {
        const val DB_NAME = "ability_tracking.db"
        const val DB_VERSION = 1
    }
}

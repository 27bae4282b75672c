/*
 * Holds static super-properties in a lock-guarded map that is loaded from, and rewritten as JSON
 * to, the queue's KV store under KEY after every change. It also holds an optional dynamic
 * provider that is read without the lock. Call load first: a register before it persists the empty
 * starting map plus the new keys over whatever was stored.
 */
package com.telmelio.ability.tracking.property

import com.telmelio.ability.tracking.queue.EventQueue
import com.telmelio.ability.tracking.util.JsonUtil
import org.json.JSONObject

/**
 * Static super-properties are persisted in the queue's KV store (key = "super_properties").
 * Dynamic super-properties are registered via a callback.
 */
class SuperPropertyStore(private val queue: EventQueue) {

    private val lock = Any()
    private var staticProps: MutableMap<String, Any?> = mutableMapOf()

    @Volatile private var dynamicProvider: (() -> Map<String, Any?>)? = null

    fun load() {
        synchronized(lock) {
            val raw = queue.getKv(KEY)
            // Null or blank stored text gives an empty map; malformed JSON makes the JSONObject
            // constructor throw out of load.
            staticProps = if (raw.isNullOrBlank()) mutableMapOf()
            else JsonUtil.jsonToMap(JSONObject(raw))
        }
    }

    fun register(properties: Map<String, Any?>) {
        synchronized(lock) {
            staticProps.putAll(properties)
            persist()
        }
    }

    fun unregister(key: String) {
        synchronized(lock) {
            staticProps.remove(key)
            persist()
        }
    }

    fun clear() {
        synchronized(lock) {
            staticProps.clear()
            persist()
        }
    }

    /** Immutable copy of the static super-properties. */
    fun snapshot(): Map<String, Any?> = synchronized(lock) { staticProps.toMap() }

    fun setDynamicProvider(provider: (() -> Map<String, Any?>)?) {
        dynamicProvider = provider
    }

    /**
     * Returns an empty map with a null error when no provider is set, and an empty map with the
     * thrown error when the provider fails.
     */
    fun invokeDynamic(): Pair<Map<String, Any?>, Throwable?> {
        val p = dynamicProvider ?: return emptyMap<String, Any?>() to null
        return try {
            (p() ?: emptyMap()) to null
        } catch (t: Throwable) {
            emptyMap<String, Any?>() to t
        }
    }

    /**
     * Called only while lock is held, so the written JSON matches the map.
     */
    private fun persist() {
        val json = JsonUtil.mapToJson(staticProps).toString()
        queue.putKv(KEY, json)
    }

    companion object {
        /** KV key for super-properties. */
        const val KEY = "super_properties"
    }
}

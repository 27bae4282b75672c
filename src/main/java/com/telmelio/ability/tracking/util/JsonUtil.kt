/*
 * Converts between Kotlin maps and org.json objects recursively. Kotlin null maps to
 * JSONObject.NULL and back, so a key with a null value survives a round trip.
 */
package com.telmelio.ability.tracking.util

import org.json.JSONArray
import org.json.JSONObject

/** Map <-> JSONObject, nested maps and lists included. */
object JsonUtil {
    fun mapToJson(map: Map<String, Any?>): JSONObject {
        val out = JSONObject()
        for ((k, v) in map) out.put(k, toJsonValue(v))
        return out
    }

    fun jsonToMap(json: JSONObject): MutableMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        // The LinkedHashMap keeps the JSONObject's key iteration order. Leaf values such as
        // numbers pass through as org.json returns them.
        for (k in json.keys()) out[k] = fromJsonValue(json.opt(k))
        return out
    }

    private fun toJsonValue(v: Any?): Any =
        when (v) {
            null -> JSONObject.NULL
            is Map<*, *> -> JSONObject().also { o -> v.forEach { (k, x) -> o.put(k.toString(), toJsonValue(x)) } }
            is Iterable<*> -> JSONArray().also { a -> v.forEach { a.put(toJsonValue(it)) } }
            is Array<*> -> JSONArray().also { a -> v.forEach { a.put(toJsonValue(it)) } }
            else -> v
        }

    private fun fromJsonValue(v: Any?): Any? =
        when (v) {
            null, JSONObject.NULL -> null
            is JSONObject -> jsonToMap(v)
            is JSONArray -> (0 until v.length()).map { fromJsonValue(v.opt(it)) }
            else -> v
        }
}

/*
 * Immutable result of a successful event build: id, event time and JSON payload.
 */
package com.telmelio.ability.tracking.core

import org.json.JSONObject

data class BuiltEvent(val eventId: String, val timeMs: Long, val data: JSONObject)

/*
 * Turns one tracking call into a JSON event payload. build merges preset, dynamic and static super
 * properties with the caller's properties and sanitizes them. It then writes identity, item,
 * attribute and SDK context fields into one JSONObject. Problems go to the diagnostic callback:
 * rejected properties still let the event through, but failed validation or an oversized payload
 * makes build return null. Identity, session and property stores are read on every call, so the
 * event reflects their state at build time.
 */
package com.telmelio.ability.tracking.core

import com.telmelio.ability.tracking.diagnostic.DiagnosticCode
import com.telmelio.ability.tracking.diagnostic.DiagnosticEvent
import com.telmelio.ability.tracking.identity.IdentityStore
import com.telmelio.ability.tracking.identity.SessionManager
import com.telmelio.ability.tracking.property.PresetPropertyProvider
import com.telmelio.ability.tracking.property.SuperPropertyStore
import com.telmelio.ability.tracking.protocol.TrackingEventType
import com.telmelio.ability.tracking.protocol.TrackingLibMethod
import com.telmelio.ability.tracking.util.ByteLength
import com.telmelio.ability.tracking.util.JsonUtil
import com.telmelio.ability.tracking.util.UuidV7
import org.json.JSONObject

/**
 * environment, analysisSpace and now are functions, so every build reads their current value.
 */
class EventBuilder(
    private val uuid: UuidV7,
    private val identity: IdentityStore,
    private val session: SessionManager,
    private val superProps: SuperPropertyStore,
    private val presets: PresetPropertyProvider,
    private val libVersion: String,
    private val libDetail: String?,
    private val diagnostic: (DiagnosticEvent) -> Unit,
    private val environment: () -> String? = { null },
    private val analysisSpace: () -> String? = { null },
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    /**
     * originalId: the previous user key, written as previous_user_key.
     * identitiesOverride: non-null means the event carries exactly this identity snapshot.
     * timeMs: event_time_ms; defaults to now().
     */
    fun build(
        type: TrackingEventType,
        eventName: String?,
        properties: Map<String, Any?>?,
        libMethod: TrackingLibMethod = TrackingLibMethod.CODE,
        originalId: String? = null,
        identitiesOverride: Map<String, String>? = null,
        itemType: String? = null,
        itemId: String? = null,
        timeMs: Long? = null,
    ): BuiltEvent? {
        // The id is created first so every diagnostic raised during this build can cite it.
        val eventId = uuid.nextV7()
        val eventTime = timeMs ?: now()
        // Profile and item events carry no preset or super properties
        val isProfile = when (type) {
            TrackingEventType.PROFILE_SET,
            TrackingEventType.PROFILE_SET_ONCE,
            TrackingEventType.PROFILE_INCREMENT,
            TrackingEventType.PROFILE_APPEND,
            TrackingEventType.PROFILE_UNSET,
            TrackingEventType.PROFILE_DELETE,
            TrackingEventType.ITEM_SET,
            TrackingEventType.ITEM_DELETE -> true
            else -> false
        }

        // Later putAll calls overwrite earlier keys, so precedence is presets, then dynamic super
        // properties, then static super properties, then caller properties. For example, super
        // property page=home with caller property page=cart yields page=cart.
        val merged = LinkedHashMap<String, Any?>()
        if (!isProfile) {
            merged.putAll(presets.snapshot(session.sessionId))
            val (dyn, err) = superProps.invokeDynamic()
            // A failing dynamic provider only loses its own properties; the event is still built
            // from the rest.
            if (err != null) diagnostic(
                DiagnosticEvent(DiagnosticCode.DYNAMIC_PROPERTY_FAILED, "dynamic super properties provider failed", eventId)
            ) else merged.putAll(dyn)
            merged.putAll(superProps.snapshot())
        }
        if (properties != null) merged.putAll(properties)

        // Only the sanitized map goes into attributes; each rejected key gets its own diagnostic,
        // but rejection alone does not stop the event.
        val (safeProps, rejected) = EventValidator.sanitizeProperties(merged)
        rejected.forEach { (k, e) ->
            diagnostic(DiagnosticEvent(DiagnosticCode.PROPERTY_REJECTED, "property rejected: $k (${e.wireValue})", eventId, mapOf("key" to k, "error" to e.wireValue)))
        }

        val data = JSONObject()
        data.put("event_kind", type.wireValue)
        data.put("event_time_ms", eventTime)
        if (eventName != null) data.put("event_name", eventName)
        data.put("observed_user_key", identity.distinctId)
        data.put("anonymous_user_key", identity.anonymousId)
        identity.loginId?.let {
            data.put("account_user_key", it)
            // observed_user_kind is account when a login id is set; when loginId is null, the
            // elvis on the next line writes anonymous instead.
            data.put("observed_user_kind", "account") ?: data.put("observed_user_kind", "anonymous")
        } ?: data.put("observed_user_kind", "anonymous")
        if (originalId != null) data.put("previous_user_key", originalId)
        // An override replaces the stored identities outright instead of merging with them.
        data.put("identity_claims", JsonUtil.mapToJson(identitiesOverride ?: identity.identitiesMap()))
        if (itemType != null) data.put("entity_type", itemType)
        if (itemId != null) data.put("entity_key", itemId)
        data.put("attributes", JsonUtil.mapToJson(safeProps))
        val sdkContext = JSONObject()
        sdkContext.put("platform", "android")
        sdkContext.put("sdk_name", "ability-android")
        sdkContext.put("sdk_version", libVersion)
        sdkContext.put("collection_mode", libMethod.wireValue)
        libDetail?.takeIf { it.isNotEmpty() }?.let { sdkContext.put("detail", it) }
        data.put("sdk_context", sdkContext)

        // Null or blank values are omitted entirely rather than written as empty fields.
        environment()?.takeIf { it.isNotBlank() }?.let { data.put("environment", it) }
        analysisSpace()?.takeIf { it.isNotBlank() }?.let { data.put("analysis_space", it) }

        // Validation gets a fresh now() reading, not eventTime. On failure, all error codes go out
        // in one diagnostic and the event is dropped.
        val result = EventValidator.validate(data, now())
        if (!result.isValid) {
            val codes = result.errorCodes.map { it.wireValue }
            diagnostic(
                DiagnosticEvent(DiagnosticCode.EVENT_VALIDATION_FAILED, "event validation failed: ${codes.joinToString(",")}", eventId, mapOf("errorCodes" to codes)),
            )
            return null
        }
        // The limit counts UTF-8 bytes of the serialized JSON, not characters: 65536 bytes passes
        // and 65537 fails, so multibyte text hits it sooner.
        val size = ByteLength.utf8Bytes(data.toString())
        if (size > 65536) {
            diagnostic(DiagnosticEvent(DiagnosticCode.EVENT_VALIDATION_FAILED, "event data exceeds 64KiB", eventId))
            return null
        }
        return BuiltEvent(eventId, eventTime, data)
    }
}

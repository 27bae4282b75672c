/*
 * Checks one tracking event, given as a JSON object, against the wire rules and reports every rule
 * it breaks instead of stopping at the first. validate walks the object in a fixed order: event
 * kind, time window, SDK context, event name per kind, identity keys and claims, item keys,
 * attributes, standard-event required attributes, then total size. Each helper adds codes to one
 * shared set, so a code is reported once however often it is hit. propertyViolationJson holds the
 * per-property rules. validate applies them to JSON attributes, while sanitizeProperties applies
 * them to a Kotlin map and drops only the bad entries. The object keeps no mutable state, so calls
 * need no particular order.
 */
package com.telmelio.ability.tracking.core

import com.telmelio.ability.tracking.protocol.AuthAction
import com.telmelio.ability.tracking.protocol.AuthMethod
import com.telmelio.ability.tracking.protocol.DeviceType
import com.telmelio.ability.tracking.protocol.FeatureName
import com.telmelio.ability.tracking.protocol.InteractionAction
import com.telmelio.ability.tracking.protocol.MonitorStatus
import com.telmelio.ability.tracking.protocol.NetworkType
import com.telmelio.ability.tracking.protocol.ServiceRegion
import com.telmelio.ability.tracking.protocol.StandardTrackingEvent
import com.telmelio.ability.tracking.protocol.TrackingAction
import com.telmelio.ability.tracking.protocol.TrackingErrorCode
import com.telmelio.ability.tracking.protocol.TrackingEventType
import com.telmelio.ability.tracking.protocol.TrackingLibMethod
import com.telmelio.ability.tracking.protocol.TrackingProtocol
import com.telmelio.ability.tracking.protocol.TrackingResult
import com.telmelio.ability.tracking.protocol.ValidationStatus
import com.telmelio.ability.tracking.util.ByteLength
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/**
 * Event validator for tracking events.
 */
object EventValidator {

    /** Validate a full event JSONObject. */
    fun validate(data: JSONObject, nowMs: Long = System.currentTimeMillis()): ValidationResult {
        // mutableSetOf keeps insertion order, so the final list reports codes in the order they
        // were first found, and repeated hits of one code collapse into one entry.
        val errors = mutableSetOf<TrackingErrorCode>()

        // 1. Unsupported type gate
        val typeStr = data.optString("event_kind", "")
        // An unknown or missing event_kind ends validation at once with only this code; nothing
        // else in the event is examined.
        val eventType = TrackingEventType.fromWireValue(typeStr)
            ?: return ValidationResult(ValidationStatus.UNSUPPORTED_TYPE, listOf(TrackingErrorCode.UNSUPPORTED_EVENT_TYPE))

        // 2. event_time_ms
        if (!data.has("event_time_ms") || data.isNull("event_time_ms")) {
            // A missing time and an out-of-window time share one code, so the caller cannot tell
            // them apart.
            errors.add(TrackingErrorCode.EVENT_TIME_OUT_OF_RANGE)
        } else {
            // A value that cannot be read as a long falls back to Long.MIN_VALUE, which is always
            // below the lower bound, so it is reported as out of range.
            val eventTimeMs = data.optLong("event_time_ms", Long.MIN_VALUE)
            // historical_import is only looked at when event_time_ms is present; with no time the
            // flag is never checked.
            if (data.optBoolean("historical_import", false)) {
                errors.add(TrackingErrorCode.TIME_FREE_NOT_ALLOWED)
            }
            val tenDaysMs = 10L * 24 * 60 * 60 * 1000
            val oneHourMs = 60L * 60 * 1000
            // The accepted window is from ten days before nowMs to one hour after it, inclusive.
            // With nowMs = 1,000,000,000,000 that is 999,136,000,000 through 1,000,003,600,000.
            // nowMs is a parameter so tests can pin the clock.
            if (eventTimeMs < nowMs - tenDaysMs || eventTimeMs > nowMs + oneHourMs) {
                errors.add(TrackingErrorCode.EVENT_TIME_OUT_OF_RANGE)
            }
        }

        // 3. sdk_context — 来源诚实性
        val sdkContext = data.optJSONObject("sdk_context")
        validateSdkContext(sdkContext, errors)

        // Absent and JSON null both become Kotlin null. Any present value becomes a string,
        // possibly empty. The name checks below depend on this difference.
        val eventName: String? =
            if (data.has("event_name") && !data.isNull("event_name")) data.optString("event_name") else null

        when (eventType) {
            TrackingEventType.TRACK -> {
                // For plain track events, an empty name counts as missing, not invalid.
                if (eventName.isNullOrEmpty()) errors.add(TrackingErrorCode.MISSING_EVENT_NAME)
                else if (!isValidEventName(eventName)) errors.add(TrackingErrorCode.INVALID_EVENT_NAME)
            }
            TrackingEventType.TRACK_SIGNUP -> {
                if (eventName != "identity_registered")
                    errors.add(TrackingErrorCode.INVALID_EVENT_NAME)
                // Signup needs a non-empty previous_user_key on top of the usual identity keys;
                // this key does not count towards identity in validateIdentity.
                if (!data.has("previous_user_key") || data.optString("previous_user_key").isEmpty())
                    errors.add(TrackingErrorCode.MISSING_IDENTITY)
            }
            TrackingEventType.TRACK_ID_BIND -> {
                if (eventName != "identity_bound")
                    errors.add(TrackingErrorCode.INVALID_EVENT_NAME)
                val claims = data.optJSONObject("identity_claims")
                if (claims == null || claims.length() == 0)
                    errors.add(TrackingErrorCode.MISSING_IDENTITY)
            }
            TrackingEventType.TRACK_ID_UNBIND -> {
                if (eventName != "identity_unbound")
                    errors.add(TrackingErrorCode.INVALID_EVENT_NAME)
                val claims = data.optJSONObject("identity_claims")
                if (claims == null || claims.length() == 0)
                    errors.add(TrackingErrorCode.MISSING_IDENTITY)
            }
            TrackingEventType.PROFILE_SET, TrackingEventType.PROFILE_SET_ONCE,
            TrackingEventType.PROFILE_INCREMENT, TrackingEventType.PROFILE_APPEND,
            TrackingEventType.PROFILE_UNSET, TrackingEventType.PROFILE_DELETE,
            TrackingEventType.ITEM_SET, TrackingEventType.ITEM_DELETE -> {
                // Profile and item kinds must carry no event name at all; even an empty string is
                // rejected here.
                if (eventName != null) errors.add(TrackingErrorCode.INVALID_EVENT_NAME)
            }
        }

        // Runs for every supported kind, including item kinds; validateIdentity itself decides
        // whether an identity is required.
        validateIdentity(data, eventType, errors)

        // Item fields
        if (eventType == TrackingEventType.ITEM_SET || eventType == TrackingEventType.ITEM_DELETE) {
            // Missing, empty, too long or badly shaped item fields all map to MISSING_ITEM_KEY.
            // entity_type is limited to 100 characters and the ASCII name pattern; entity_key is
            // limited to 255 characters with any content.
            val entityType = data.optString("entity_type", "")
            val entityKey = data.optString("entity_key", "")
            if (entityType.isEmpty() || entityKey.isEmpty()) {
                errors.add(TrackingErrorCode.MISSING_ITEM_KEY)
            } else {
                if (ByteLength.unicodeChars(entityType) > 100 || !CUSTOM_NAME.matches(entityType))
                    errors.add(TrackingErrorCode.MISSING_ITEM_KEY)
                if (ByteLength.unicodeChars(entityKey) > 255)
                    errors.add(TrackingErrorCode.MISSING_ITEM_KEY)
            }
        }

        // Property attributes
        val attributes = data.optJSONObject("attributes")
        // An absent or non-object attributes value is one INVALID_PROPERTY, and then none of the
        // property rules below run.
        if (attributes == null) {
            errors.add(TrackingErrorCode.INVALID_PROPERTY)
        } else {
            when (eventType) {
                // Kind-specific shape checks run first and the generic checks still run
                // afterwards, so a value must pass both. For example, an increment value must be a
                // Number and also within the numeric range and decimal limits.
                TrackingEventType.PROFILE_INCREMENT -> validateProfileIncrement(attributes, errors)
                TrackingEventType.PROFILE_APPEND -> validateProfileAppend(attributes, errors)
                TrackingEventType.PROFILE_UNSET -> validateProfileUnset(attributes, errors)
                TrackingEventType.PROFILE_DELETE, TrackingEventType.ITEM_DELETE -> {
                    if (attributes.length() != 0) errors.add(TrackingErrorCode.INVALID_PROPERTY)
                }
                else -> {}
            }
            // Returns nothing; every violating key adds its single first-found code to the shared
            // set.
            validateProperties(attributes, errors)

            // 标准事件必填属性
            if (eventType == TrackingEventType.TRACK && eventName != null) {
                // Only track events whose name is one of the standard wire names get
                // required-attribute checks; custom names skip them.
                val std = StandardTrackingEvent.fromWireValue(eventName)
                if (std != null) validateStandardRequired(std, attributes, errors)
            }
        }

        // Total size
        if (ByteLength.utf8Bytes(data.toString()) > 64 * 1024)
            // The limit is 65,536 UTF-8 bytes of the compact serialization of the whole event,
            // attributes included.
            errors.add(TrackingErrorCode.INVALID_PROPERTY)

        // Every non-empty error set becomes STRUCTURAL_INVALID here, because the unsupported-type
        // case has already returned earlier in the method.
        val status = when {
            errors.isEmpty() -> ValidationStatus.VALID
            errors.contains(TrackingErrorCode.UNSUPPORTED_EVENT_TYPE) -> ValidationStatus.UNSUPPORTED_TYPE
            else -> ValidationStatus.STRUCTURAL_INVALID
        }
        return ValidationResult(status, errors.toList())
    }

    /**
     * Sanitize properties — drop invalid keys/values individually.
     * Returns (cleaned properties, dropped key/error-code pairs).
     */
    fun sanitizeProperties(properties: Map<String, Any?>): Pair<Map<String, Any?>, List<Pair<String, TrackingErrorCode>>> {
        // Both results follow the input's iteration order. Each dropped key carries only the first
        // rule it broke.
        val sanitized = mutableMapOf<String, Any?>()
        val dropped = mutableListOf<Pair<String, TrackingErrorCode>>()
        for ((key, value) in properties) {
            // Uses the same rules as validate, so values here may be Kotlin Map or List as well as
            // org.json types.
            val code = propertyViolation(key, value)
            if (code != null) {
                dropped.add(key to code)
            } else {
                sanitized[key] = value
            }
        }
        return sanitized to dropped
    }

    // ── 来源诚实性 ──

    private fun validateSdkContext(ctx: JSONObject?, errors: MutableSet<TrackingErrorCode>) {
        // With no sdk_context the field checks are skipped, so a missing context gives exactly one
        // INVALID_PROPERTY.
        if (ctx == null) { errors.add(TrackingErrorCode.INVALID_PROPERTY); return }
        val platform = ctx.optString("platform", "")
        val sdkName = ctx.optString("sdk_name", "")
        val sdkVersion: String? =
            if (ctx.has("sdk_version") && !ctx.isNull("sdk_version")) ctx.optString("sdk_version") else null
        val collectionMode = ctx.optString("collection_mode", "")

        // sdk_name must equal one of these four values exactly; the match is case-sensitive.
        val allowedSdkNames = setOf(
            "ability-android", "ability-ios",
            "ability-web", "ability-server",
        )
        if (platform.isEmpty()) {
            errors.add(TrackingErrorCode.INVALID_ENUM_VALUE)
        }
        // platform only needs to be non-empty; its value is not checked against any list.
        if (sdkName.isEmpty() || sdkName !in allowedSdkNames || ByteLength.unicodeChars(sdkName) > 100) {
            errors.add(TrackingErrorCode.INVALID_ENUM_VALUE)
        }
        // A missing, null or empty version, or one longer than 32 characters, is INVALID_PROPERTY
        // rather than an enum error.
        if (sdkVersion.isNullOrEmpty() || ByteLength.unicodeChars(sdkVersion) > 32) {
            errors.add(TrackingErrorCode.INVALID_PROPERTY)
        }
        // collection_mode is the only context field checked against an enum.
        if (TrackingLibMethod.fromWireValue(collectionMode) == null) {
            errors.add(TrackingErrorCode.INVALID_ENUM_VALUE)
        }
    }

    // ── 身份 ──

    private fun validateIdentity(
        data: JSONObject, eventType: TrackingEventType,
        errors: MutableSet<TrackingErrorCode>,
    ) {
        // Item events describe entities rather than users, so only they may omit every identity
        // key.
        val requiresIdentity = eventType != TrackingEventType.ITEM_SET &&
            eventType != TrackingEventType.ITEM_DELETE

        val observedUserKey: String? =
            if (data.has("observed_user_key") && !data.isNull("observed_user_key")) data.optString("observed_user_key") else null
        val anonymousUserKey: String? =
            if (data.has("anonymous_user_key") && !data.isNull("anonymous_user_key")) data.optString("anonymous_user_key") else null
        val accountUserKey: String? =
            if (data.has("account_user_key") && !data.isNull("account_user_key")) data.optString("account_user_key") else null
        val claims = data.optJSONObject("identity_claims")

        // 身份：以上任一有值即可
        val hasIdentity = !observedUserKey.isNullOrEmpty() || !anonymousUserKey.isNullOrEmpty() ||
            !accountUserKey.isNullOrEmpty() || (claims != null && claims.length() > 0)

        // Any single non-empty key, or a claims object with at least one entry, is enough; the
        // keys do not have to agree with each other.
        if (requiresIdentity && !hasIdentity)
            errors.add(TrackingErrorCode.MISSING_IDENTITY)

        // 格式校验
        fun checkId(id: String?) {
            // The limit is in UTF-8 bytes, not characters. An id of 100 three-byte characters is
            // 300 bytes and fails. Empty ids pass this check.
            if (id != null && ByteLength.utf8Bytes(id) > 255)
                errors.add(TrackingErrorCode.INVALID_IDENTITY)
        }
        checkId(observedUserKey)
        checkId(anonymousUserKey)
        checkId(accountUserKey)

        if (claims != null) {
            // More than 20 claims is flagged, and each entry is still checked one by one.
            if (claims.length() > 20) errors.add(TrackingErrorCode.INVALID_IDENTITY)
            val keys = claims.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                val v = claims.optString(k, "")
                // Only the two built-in names may skip the lowercase pattern. For example, "Email"
                // fails while "email_hash" passes. Non-string claim values are read as strings
                // before the byte check.
                if (k != "anonymous" && k != "account" && !IDENTITY_CUSTOM.matches(k))
                    errors.add(TrackingErrorCode.INVALID_IDENTITY)
                if (ByteLength.utf8Bytes(v) > 255)
                    errors.add(TrackingErrorCode.INVALID_IDENTITY)
            }
        }
    }

    // ── 内部工具 ──

    private val CUSTOM_NAME = Regex("^[A-Za-z][A-Za-z0-9_]*$")
    /**
     * Allows 1 to 64 characters: a lowercase letter followed by up to 63 lowercase letters, digits
     * or underscores.
     */
    private val IDENTITY_CUSTOM = Regex("^[a-z][a-z0-9_]{0,63}$")
    /**
     * The length check comes first, so even system or standard names over 100 characters fail.
     * System and standard names are accepted before the pattern is applied.
     */
    private fun isValidEventName(name: String): Boolean {
        if (ByteLength.unicodeChars(name) > 100) return false
        // The three identity event names are also accepted on plain track events.
        if (SYSTEM_EVENT_NAMES.contains(name)) return true
        if (StandardTrackingEvent.fromWireValue(name) != null) return true
        return CUSTOM_NAME.matches(name)
    }

    /**
     * Matches the words anywhere in the key, in any case. For example, "accessToken" and
     * "user_pwd_hint" are both rejected.
     */
    private val SENSITIVE_KEY = Regex("(?i).*(password|passwd|pwd|token|secret|authorization|cookie|private_key|id_card|bank_card).*")

    private val SYSTEM_EVENT_NAMES = setOf("identity_registered", "identity_bound", "identity_unbound")

    /**
     * Walks the top-level attributes only; nested arrays are handled by recursion inside
     * propertyViolationJson.
     */
    private fun validateProperties(props: JSONObject, errors: MutableSet<TrackingErrorCode>) {
        val keys = props.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = props.opt(key)
            val code = propertyViolationJson(key, value)
            if (code != null) errors.add(code)
        }
    }

    private fun propertyViolation(key: String, value: Any?): TrackingErrorCode? {
        return propertyViolationJson(key, value)
    }

    /**
     * Returns the first rule broken, or null. The key is checked before the value, and the
     * sensitive check comes before all other key rules, so a sensitive reserved key reports
     * SENSITIVE_VALUE_REJECTED.
     */
    private fun propertyViolationJson(key: String, value: Any?): TrackingErrorCode? {
        // 敏感字段拒收
        if (SENSITIVE_KEY.matches(key)) {
            return TrackingErrorCode.SENSITIVE_VALUE_REJECTED
        }
        // Key rules
        if (key in TrackingProtocol.RESERVED_NAMES) return TrackingErrorCode.INVALID_PROPERTY
        // Key length counts Unicode characters; values and array elements below count UTF-8 bytes.
        if (ByteLength.unicodeChars(key) > 100) return TrackingErrorCode.INVALID_PROPERTY
        if (!CUSTOM_NAME.matches(key)) return TrackingErrorCode.INVALID_PROPERTY
        // Value rules
        when (value) {
            // Null values are rejected, not ignored, so a key cannot be sent to clear a value
            // through this path.
            null, JSONObject.NULL -> return TrackingErrorCode.INVALID_PROPERTY
            is JSONObject -> return TrackingErrorCode.INVALID_PROPERTY
            is Map<*, *> -> return TrackingErrorCode.INVALID_PROPERTY  // nested object
            is Boolean -> return null
            is String -> {
                // Strings may be up to 1,024 UTF-8 bytes. For keys listed in ENUM_FIELDS, the
                // string must also parse as the matching enum.
                if (ByteLength.utf8Bytes(value) > 1024) return TrackingErrorCode.INVALID_PROPERTY
                // Enum field validation
                val enumValidator = ENUM_FIELDS[key]
                // Enum checks apply wherever the key appears, including keys inside objects in
                // arrays, but only to String values.
                if (enumValidator != null && !enumValidator(value)) {
                    return TrackingErrorCode.INVALID_ENUM_VALUE
                }
                return null
            }
            is JSONArray -> {
                // An array may hold up to 500 elements; an empty array passes.
                if (value.length() > 500)
                    return TrackingErrorCode.INVALID_PROPERTY
                // Check array of objects
                if (value.length() > 0 && value.opt(0) is JSONObject) {
                    // The first element decides the array's form. If it is an object, every
                    // element must be an object, and each entry is checked recursively with the
                    // full key and value rules.
                    for (i in 0 until value.length()) {
                        val obj = value.opt(i)
                        if (obj !is JSONObject) return TrackingErrorCode.PROPERTY_TYPE_MISMATCH
                        val keys = obj.keys()
                        while (keys.hasNext()) {
                            val k = keys.next()
                            val v = obj.opt(k)
                            val code = propertyViolationJson(k, v)
                            if (code != null) return code
                        }
                    }
                    return null
                }
                // Array elements must be strings
                for (i in 0 until value.length()) {
                    // Otherwise every element must be a string of at most 255 bytes. A mixed array
                    // such as ["a", 1] gives PROPERTY_TYPE_MISMATCH.
                    val elem = value.opt(i)
                    when (elem) {
                        is String -> if (ByteLength.utf8Bytes(elem) > 255)
                            return TrackingErrorCode.INVALID_PROPERTY
                        else -> return TrackingErrorCode.PROPERTY_TYPE_MISMATCH
                    }
                }
                return null
            }
            is List<*> -> {
                // Mirrors the JSONArray branch for Kotlin lists coming through sanitizeProperties.
                if (value.size > 500)
                    return TrackingErrorCode.INVALID_PROPERTY
                if (value.isNotEmpty() && value[0] is Map<*, *>) {
                    for (item in value) {
                        if (item !is Map<*, *>) return TrackingErrorCode.PROPERTY_TYPE_MISMATCH
                        for ((k, v) in item) {
                            // Map keys must be strings before they can be checked by name.
                            if (k !is String) return TrackingErrorCode.INVALID_PROPERTY
                            val code = propertyViolationJson(k, v)
                            if (code != null) return code
                        }
                    }
                    return null
                }
                for (elem in value) {
                    when (elem) {
                        is String -> if (ByteLength.utf8Bytes(elem) > 255)
                            return TrackingErrorCode.INVALID_PROPERTY
                        else -> return TrackingErrorCode.PROPERTY_TYPE_MISMATCH
                    }
                }
                return null
            }
            is Number -> {
                // The range and finiteness checks go through a double, so very large longs are
                // compared after rounding.
                val d = value.toDouble()
                if (d.isNaN() || d.isInfinite()) return TrackingErrorCode.INVALID_NUMERIC_RANGE
                // The limit is ±9,000,000,000,000,000, inclusive.
                if (d < -9_000_000_000_000_000.0 || d > 9_000_000_000_000_000.0)
                    return TrackingErrorCode.INVALID_NUMERIC_RANGE
                // At most three decimal places. 1.2345 fails with 4, while 2.500 passes with 1.
                if (decimalPlaces(value) > 3) return TrackingErrorCode.INVALID_NUMERIC_RANGE

                // Field-specific rules
                if (key == "duration_ms") {
                    // duration_ms must be a non-negative whole number.
                    if (d < 0.0 || !isIntegralNumber(value))
                        return TrackingErrorCode.INVALID_NUMERIC_RANGE
                }
                if (key == "timezone_offset") {
                    if (!isIntegralNumber(value))
                        return TrackingErrorCode.INVALID_NUMERIC_RANGE
                    // The offset is in minutes, limited to ±840 (±14 hours). For example, 330
                    // passes and 900 fails.
                    val minutes = value.toLong()
                    if (minutes < -14 * 60 || minutes > 14 * 60)
                        return TrackingErrorCode.INVALID_NUMERIC_RANGE
                }
                return null
            }
            else -> return TrackingErrorCode.INVALID_PROPERTY
        }
    }

    /**
     * Maps an attribute key to a check that its string parses as the matching enum; keys not
     * listed here accept any string.
     */
    private val ENUM_FIELDS: Map<String, (String) -> Boolean> = mapOf(
        "network_type" to { v -> NetworkType.fromWireValue(v) != null },
        "device_type" to { v -> DeviceType.fromWireValue(v) != null },
        "result" to { v -> TrackingResult.fromWireValue(v) != null },
        "action" to { v -> TrackingAction.fromWireValue(v) != null },
        "feature_name" to { v -> FeatureName.fromWireValue(v) != null },
        "service_region" to { v -> ServiceRegion.fromWireValue(v) != null },
        "auth_method" to { v -> AuthMethod.fromWireValue(v) != null },
        "auth_action" to { v -> AuthAction.fromWireValue(v) != null },
        "interaction_action" to { v -> InteractionAction.fromWireValue(v) != null },
        "status" to { v -> MonitorStatus.fromWireValue(v) != null },
    )

    /**
     * Every value must be a Number; each failure adds the same code, so it appears once.
     */
    private fun validateProfileIncrement(props: JSONObject, errors: MutableSet<TrackingErrorCode>) {
        val keys = props.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (props.opt(key) !is Number) errors.add(TrackingErrorCode.PROPERTY_TYPE_MISMATCH)
        }
    }

    /**
     * Every value must be an array of strings. An empty array passes, and only the first
     * non-string element in each array is reported.
     */
    private fun validateProfileAppend(props: JSONObject, errors: MutableSet<TrackingErrorCode>) {
        val keys = props.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = props.opt(key)
            if (value !is JSONArray) { errors.add(TrackingErrorCode.PROPERTY_TYPE_MISMATCH); continue }
            for (i in 0 until value.length()) {
                if (value.opt(i) !is String) { errors.add(TrackingErrorCode.PROPERTY_TYPE_MISMATCH); break }
            }
        }
    }

    /**
     * Every value must be exactly true; false or the string "true" fails.
     */
    private fun validateProfileUnset(props: JSONObject, errors: MutableSet<TrackingErrorCode>) {
        val keys = props.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = props.opt(key)
            if (value !is Boolean || value != true) errors.add(TrackingErrorCode.PROPERTY_TYPE_MISMATCH)
        }
    }

    // ── 标准事件必填属性校验 ──

    /** 必填字段缺失判定：key 不存在、值为 null 或为空字符串都算缺失。 */
    private fun isMissing(props: JSONObject, key: String): Boolean {
        // Only absence, null and "" count as missing. Values such as 0, false or an empty array
        // count as present.
        if (!props.has(key) || props.isNull(key)) return true
        val v = props.opt(key)
        return v is String && v.isEmpty()
    }

    private fun validateStandardRequired(
        std: StandardTrackingEvent, props: JSONObject, errors: MutableSet<TrackingErrorCode>,
    ) {
        // Each failed group adds MISSING_STANDARD_PROPERTY; one code covers every missing field.
        when (std) {
            StandardTrackingEvent.PAGE_VIEWED -> {
                if (isMissing(props, "page_id")) errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.PAGE_LEFT -> {
                if (isMissing(props, "page_id") || isMissing(props, "duration_ms"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.SESSION_STARTED, StandardTrackingEvent.SESSION_HEARTBEAT -> {
                if (isMissing(props, "client_session_key")) errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.FEATURE_USED -> {
                if (isMissing(props, "feature_name") || isMissing(props, "action"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
                // service_region is required only when feature_name equals the cloud service wire
                // value.
                if (props.optString("feature_name") == FeatureName.CLOUD_SERVICE.wireValue &&
                    isMissing(props, "service_region"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.AUTH_ACTION -> {
                if (isMissing(props, "auth_method") || isMissing(props, "auth_action") ||
                    isMissing(props, "result"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.USER_REGISTERED -> {
                if (isMissing(props, "auth_method")) errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
            StandardTrackingEvent.ELEMENT_INTERACTED -> {
                if (isMissing(props, "page_id") || isMissing(props, "element_id") ||
                    isMissing(props, "interaction_action"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
                // 有坐标时视口尺寸必填
                val hasX = props.has("x") && !props.isNull("x")
                val hasY = props.has("y") && !props.isNull("y")
                // Coordinates need both viewport sizes. With x = 10 and viewport_width = 0, the
                // sizes are present but not positive, so INVALID_NUMERIC_RANGE is added.
                if (hasX || hasY) {
                    if (isMissing(props, "viewport_width") || isMissing(props, "viewport_height"))
                        errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
                    else if (props.optDouble("viewport_width") <= 0 || props.optDouble("viewport_height") <= 0)
                        errors.add(TrackingErrorCode.INVALID_NUMERIC_RANGE)
                }
            }
            StandardTrackingEvent.MONITOR_SIGNAL_REPORTED -> {
                if (isMissing(props, "monitor_name") || isMissing(props, "status"))
                    errors.add(TrackingErrorCode.MISSING_STANDARD_PROPERTY)
            }
        }
    }

    /** Count decimal places. */
    fun decimalPlaces(value: Number): Int {
        // A Double, Float or BigDecimal goes through BigDecimal so scientific notation is expanded first.
        // 1.0E-4 becomes "0.00010", is trimmed to "0.0001", and counts as 4 places. Trailing zeros
        // never count, so 2.50 counts as 1.
        val str = when (value) {
            is Double, is Float, is BigDecimal -> BigDecimal(value.toString()).toPlainString()
            else -> value.toString()
        }
        // Integer strings lose trailing zeros too ("100" becomes "1"), but they have no dot, so
        // the count stays 0.
        val trimmed = str.trimEnd('0').trimEnd('.')
        val dot = trimmed.indexOf('.')
        // Counts characters after the dot. For example, "3.125" has its dot at index 1 and length
        // 5, giving 3.
        return if (dot >= 0) trimmed.length - dot - 1 else 0
    }

    /**
     * Integer types pass at once. Any other number counts as integral only if its plain decimal
     * string has no dot, so BigDecimal 5 passes and 5.5 fails.
     */
    private fun isIntegralNumber(value: Number): Boolean = when (value) {
        is Int, is Long, is Short, is Byte -> true
        else -> !BigDecimal(value.toString()).toPlainString().contains('.')
    }
}

/*
 * Holds shared protocol constants: the schema version, identity keys, name patterns, reserved and
 * preset property names, enum bindings for properties, and library identifiers.
 */
package com.telmelio.ability.tracking.protocol

/** Tracking protocol constants. */
object TrackingProtocol {
    const val SCHEMA_VERSION = 2
    const val IDENTITY_KEY_LOGIN_ID = "account"
    const val IDENTITY_KEY_ANONYMOUS_ID = "anonymous"
    /**
     * Custom identity keys start with a lowercase letter followed by up to 63 lowercase letters,
     * digits or underscores, so they run from 1 to 64 characters; "crm_id" matches and "CrmId"
     * does not.
     */
    const val IDENTITY_CUSTOM_KEY_PATTERN = "^[a-z][a-z0-9_]{0,63}$"
    const val PRESET_PREFIX = ""
    const val EVENT_TRACK_SIGNUP = "identity_registered"
    const val EVENT_TRACK_ID_BIND = "identity_bound"
    const val EVENT_TRACK_ID_UNBIND = "identity_unbound"
    /**
     * Unlike identity keys, custom names allow uppercase and have no length cap; "Order_2"
     * matches, while "2order" and "order-id" do not.
     */
    const val CUSTOM_NAME_PATTERN = "^[A-Za-z][A-Za-z0-9_]*$"

    val RESERVED_NAMES = setOf(
        "event_kind", "event_time_ms",
        "event_name", "attributes", "analysis_space", "environment", "entity_type", "entity_key",
        "observed_user_key", "previous_user_key", "anonymous_user_key", "account_user_key", "observed_user_kind",
        "identity_claims", "sdk_context", "historical_import", "client_flush_at_ms", "client_trace_number",
    )

    val PRESET_PROPERTIES = setOf(
        "platform", "os", "os_version",
        "app_version", "app_build", "manufacturer", "model", "network_type", "device_type", "carrier",
        "screen_width", "screen_height", "browser", "browser_version", "client_session_key", "page_id", "page_name",
        "page_url", "page_path", "referrer", "language", "timezone_offset", "element_id", "element_name",
        "campaign", "country", "province", "city",
    )

    /**
     * Keys are property names and values are enum type names held as strings; for example
     * "action", "service_region" and "result" point to TrackingAction, ServiceRegion and
     * TrackingResult, which are declared in this package.
     */
    val ENUM_PROPERTY_BINDINGS = mapOf(
        "platform" to "ClientPlatform",
        "network_type" to "NetworkType",
        "device_type" to "DeviceType",
        "feature_name" to "FeatureName",
        "action" to "TrackingAction",
        "result" to "TrackingResult",
        "auth_method" to "AuthMethod",
        "auth_action" to "AuthAction",
        "service_region" to "ServiceRegion",
        "interaction_action" to "InteractionAction",
        "status" to "MonitorStatus",
    )

    const val LIB_ANDROID = "ability-android"
    const val LIB_IOS = "ability-ios"
    const val LIB_WEB = "ability-web"
    const val LIB_SERVER = "ability-server"
}

/*
 * Each protocol error code carries its wire string and a retry flag. fromWireValue turns a
 * received string back into a code, and callers can read retryable to decide whether to try again.
 */
package com.telmelio.ability.tracking.protocol

/** Tracking protocol error codes; [retryable] marks codes worth retrying. */
enum class TrackingErrorCode(val wireValue: String, val retryable: Boolean) {
    /**
     * ACCEPTED and ACCEPTED_WITH_REJECTIONS share this enum with the failure codes, so a non-null
     * lookup result alone does not mean a request failed.
     */
    ACCEPTED("accepted", false),
    ACCEPTED_WITH_REJECTIONS("accepted_with_rejections", false),
    INVALID_REQUEST("invalid_request", false),
    UNAUTHORIZED("unauthorized", false),
    PAYLOAD_TOO_LARGE("payload_too_large", false),
    UNSUPPORTED_MEDIA_TYPE("unsupported_media_type", false),
    UNSUPPORTED_SCHEMA("unsupported_schema", false),
    /**
     * Only RATE_LIMITED, STORAGE_UNAVAILABLE and INTERNAL_ERROR set retryable to true. Every other
     * entry, including both acceptance codes, is false.
     */
    RATE_LIMITED("rate_limited", true),
    STORAGE_UNAVAILABLE("storage_unavailable", true),
    INTERNAL_ERROR("internal_error", true),
    INVALID_JSON("invalid_json", false),
    MISSING_REQUEST_ID("missing_request_id", false),
    INVALID_EVENT_ID("invalid_event_id", false),
    MISSING_EVENT_DATA("missing_event_data", false),
    UNSUPPORTED_EVENT_TYPE("unsupported_event_type", false),
    MISSING_EVENT_NAME("missing_event_name", false),
    INVALID_EVENT_NAME("invalid_event_name", false),
    MISSING_IDENTITY("missing_identity", false),
    INVALID_IDENTITY("invalid_identity", false),
    MISSING_ITEM_KEY("missing_item_key", false),
    INVALID_PROPERTY("invalid_property", false),
    PROPERTY_TYPE_MISMATCH("property_type_mismatch", false),
    MISSING_STANDARD_PROPERTY("missing_standard_property", false),
    INVALID_ENUM_VALUE("invalid_enum_value", false),
    INVALID_NUMERIC_RANGE("invalid_numeric_range", false),
    EVENT_TIME_OUT_OF_RANGE("event_time_out_of_range", false),
    TIME_FREE_NOT_ALLOWED("historical_import_not_allowed", false),
    SENSITIVE_VALUE_REJECTED("sensitive_value_rejected", false);

    companion object {
        /**
         * The keys are the wire strings, not the constant names, so a received string resolves
         * only when it equals a wireValue exactly.
         */
        private val BY_WIRE = entries.associateBy { it.wireValue }
        @JvmStatic
        fun fromWireValue(wireValue: String?): TrackingErrorCode? = wireValue?.let { BY_WIRE[it] }
    }
}

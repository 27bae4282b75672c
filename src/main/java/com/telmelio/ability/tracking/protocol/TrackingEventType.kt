/*
 * Maps event kinds to wire strings: one plain event type, identity signup, bind and unbind, six
 * user profile operations and two entity operations.
 */
package com.telmelio.ability.tracking.protocol

/** Wire values of tracking event types. */
enum class TrackingEventType(val wireValue: String) {
    /**
     * Constant names differ from their wire strings; TRACK serializes as "event" and ITEM_SET as
     * "entity_set", so compare or persist wireValue rather than name.
     */
    TRACK("event"),
    TRACK_SIGNUP("identity_signup"),
    TRACK_ID_BIND("identity_bind"),
    TRACK_ID_UNBIND("identity_unbind"),
    PROFILE_SET("user_profile_set"),
    PROFILE_SET_ONCE("user_profile_set_once"),
    PROFILE_INCREMENT("user_profile_increment"),
    PROFILE_APPEND("user_profile_append"),
    PROFILE_UNSET("user_profile_unset"),
    PROFILE_DELETE("user_profile_delete"),
    ITEM_SET("entity_set"),
    ITEM_DELETE("entity_delete");

    companion object {
        private val BY_WIRE = entries.associateBy { it.wireValue }

        /** Returns null for null or unknown wire values. */
        @JvmStatic
        fun fromWireValue(wireValue: String?): TrackingEventType? = wireValue?.let { BY_WIRE[it] }
    }
}

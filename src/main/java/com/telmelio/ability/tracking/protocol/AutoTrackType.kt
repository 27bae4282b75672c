package com.telmelio.ability.tracking.protocol

/**
 * Names four automatic tracking kinds; entries carry no wire string of their own.
 */
enum class AutoTrackType {
    APP_LIFECYCLE,
    PAGE_VIEW,
    ELEMENT_INTERACT,
    ELEMENT_EXPOSURE
}

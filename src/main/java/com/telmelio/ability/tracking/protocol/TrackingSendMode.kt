package com.telmelio.ability.tracking.protocol

/** SDK sending modes. */
enum class TrackingSendMode {
    /**
     * These carry no wire value; renaming a constant changes its name() string.
     */
    AUTO_BATCH,
    IMMEDIATE,
    MANUAL_FLUSH,
}

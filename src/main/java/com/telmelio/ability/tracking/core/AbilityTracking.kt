package com.telmelio.ability.tracking.core

/**
 * Process-wide facade: holds the single [TrackingEngine]; auto-tracking and the app both get the
 * engine here.
 */
object AbilityTracking {
    private val engine = TrackingEngine()

    internal fun engine(): TrackingEngine = engine

    /**
     * The auto-track runtime registers as the lifecycle host; it attaches or removes its hooks as the
     * SDK is enabled or disabled.
     */
    internal fun setAutoTrackLifecycleHost(host: AutoTrackLifecycleHost?) = engine.setAutoTrackLifecycleHost(host)
}

/*
 * Forwards auto-track hooks for page views, page leaves, element interactions and app
 * foreground/background to the engine returned by AbilityTracking.engine(). The three event
 * methods first check their auto-track switch and the page ignore list, then build an ordered
 * property map. Fixed keys go in first and caller extras are merged after them, and the map goes
 * to trackAuto with the event's wire value. The lifecycle methods call the engine directly, and
 * the four check methods turn any engine failure into false.
 */
package com.telmelio.ability.tracking.internal

import com.telmelio.ability.tracking.core.AbilityTracking
import com.telmelio.ability.tracking.protocol.AutoTrackType
import com.telmelio.ability.tracking.protocol.StandardTrackingEvent
import com.telmelio.ability.tracking.util.TrackingLog

/**
 * InternalApi: Auto-track -> Engine bridge.
 *
 * All methods are `@JvmStatic` and wrapped in `try { ... } catch (Throwable)`
 * so that failures inside the engine are logged or swallowed instead of
 * propagating into the code that calls the hook.
 */
object AutoTrackBridge {

    /**
     * Updates the engine's current page before emitting the page-viewed event, so later events
     * carry this page context.
     */
    @JvmStatic
    fun onPageViewed(pageId: String, pageName: String?, extra: Map<String, Any?>?) {
        try {
            // Both checks return false on failure, so a failing switch lookup drops the event
            // while a failing ignore lookup lets it through.
            if (!isAutoTrackEnabled(AutoTrackType.PAGE_VIEW)) return
            if (isPageIgnored(pageId)) return
            val props = linkedMapOf<String, Any?>("page_id" to pageId)
            pageName?.let { props["page_name"] = it }
            // Extras are merged last and can replace fixed keys; for example, extra {"page_id":
            // "x"} overwrites the pageId argument.
            extra?.let { props.putAll(it) }
            // Set engine page context on every page view.
            AbilityTracking.engine().setCurrentPage(pageId, pageName, null)
            AbilityTracking.engine().trackAuto(
                StandardTrackingEvent.PAGE_VIEWED.wireValue,
                props,
                listOf("page_id")
            )
        } catch (e: Throwable) {
            TrackingLog.e("AutoTrackBridge.onPageViewed failed", e)
        }
    }

    /**
     * Uses the PAGE_VIEW switch too, so turning off page views also drops page-left events;
     * durationMs is passed through unchecked.
     */
    @JvmStatic
    fun onPageLeft(pageId: String, durationMs: Long, extra: Map<String, Any?>?) {
        try {
            if (!isAutoTrackEnabled(AutoTrackType.PAGE_VIEW)) return
            if (isPageIgnored(pageId)) return
            val props = linkedMapOf<String, Any?>(
                "page_id" to pageId,
                "duration_ms" to durationMs
            )
            extra?.let { props.putAll(it) }
            AbilityTracking.engine().trackAuto(
                StandardTrackingEvent.PAGE_LEFT.wireValue,
                props,
                listOf("page_id", "duration_ms")
            )
        } catch (e: Throwable) {
            TrackingLog.e("AutoTrackBridge.onPageLeft failed", e)
        }
    }

    @JvmStatic
    fun onElementInteracted(
        pageId: String,
        elementId: String,
        elementName: String?,
        action: String,
        extra: Map<String, Any?>?
    ) {
        try {
            // Only the exact string "exposure" selects ELEMENT_EXPOSURE, and any other action,
            // including "Exposure", is gated by ELEMENT_INTERACT. Both emit ELEMENT_INTERACTED
            // with the action recorded.
            val type = if (action == "exposure") AutoTrackType.ELEMENT_EXPOSURE else AutoTrackType.ELEMENT_INTERACT
            if (!isAutoTrackEnabled(type)) return
            if (isPageIgnored(pageId)) return
            val props = linkedMapOf<String, Any?>(
                "page_id" to pageId,
                "element_id" to elementId,
                "interaction_action" to action
            )
            elementName?.let { props["element_name"] = it }
            extra?.let { props.putAll(it) }
            AbilityTracking.engine().trackAuto(
                StandardTrackingEvent.ELEMENT_INTERACTED.wireValue,
                props,
                listOf("page_id", "element_id", "interaction_action")
            )
        } catch (e: Throwable) {
            TrackingLog.e("AutoTrackBridge.onElementInteracted failed", e)
        }
    }

    /** Notifies the engine that the app moved to the foreground. */
    @JvmStatic
    fun onAppForeground() {
        // Runs regardless of auto-track switches or page ignore lists.
        try {
            AbilityTracking.engine().onAppForeground()
        } catch (e: Throwable) {
            TrackingLog.e("AutoTrackBridge.onAppForeground failed", e)
        }
    }

    /** Notifies the engine that the app moved to the background. */
    @JvmStatic
    fun onAppBackground() {
        try {
            AbilityTracking.engine().onAppBackground()
        } catch (e: Throwable) {
            TrackingLog.e("AutoTrackBridge.onAppBackground failed", e)
        }
    }

    // ------------------------------------------------------------- fast-path checks

    @JvmStatic
    fun isAutoTrackEnabled(type: AutoTrackType): Boolean =
        try { AbilityTracking.engine().isAutoTrackEnabled(type) } catch (_: Throwable) { false }

    /**
     * If the engine throws here, the page counts as not ignored.
     */
    @JvmStatic
    fun isPageIgnored(pageId: String): Boolean =
        try { AbilityTracking.engine().isPageIgnored(pageId) } catch (_: Throwable) { false }

    @JvmStatic
    fun isPageClassIgnored(clazz: Class<*>?): Boolean =
        try { AbilityTracking.engine().isPageClassIgnored(clazz) } catch (_: Throwable) { false }

    /**
     * The element is identified only by the int hash the caller supplies.
     */
    @JvmStatic
    fun isElementIgnored(viewIdentityHash: Int): Boolean =
        try { AbilityTracking.engine().isElementIgnored(viewIdentityHash) } catch (_: Throwable) { false }
}

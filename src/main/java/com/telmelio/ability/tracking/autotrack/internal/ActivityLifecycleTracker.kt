/*
 * Turns Activity lifecycle callbacks into page and app-state events. On resume it records the page
 * id and time, sets PageContext, reports a page view, attaches exposure tracking and refreshes
 * fragment tracking. On pause it reports the page left with the elapsed time. Start and stop keep
 * a count of started activities, and an app foreground or background event fires when that count
 * crosses between 0 and 1, unless the stop came from a configuration change. Destroy and
 * onHooksStopped drop per-activity state.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.telmelio.ability.tracking.internal.AutoTrackBridge
import com.telmelio.ability.tracking.util.TrackingLog
import java.util.WeakHashMap

/** 页面生命周期：resume / pause（计算停留时长），以及前后台切换。 */
internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Resume time per activity. The entry is removed on pause, so a second pause without a resume
     * in between reports nothing.
     */
    private val resumeAtMs = WeakHashMap<Activity, Long>()

    /**
     * Page id captured at resume. It is reused at pause so the leave event carries the same id as
     * the view event.
     */
    private val activePageIds = WeakHashMap<Activity, String>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            FragmentTracker.tryRegister(activity)
        } catch (t: Throwable) {
            TrackingLog.e("onActivityCreated autotrack failed", t)
        }
    }

    /**
     * Count of activities started but not yet stopped. A change from 0 to 1 means the app came to
     * the foreground, and a change from 1 to 0 means it went to the background.
     */
    private var startedCount = 0

    /** Activities counted in [startedCount]; a stop is only counted for an activity listed here. */
    private val startedActivities = WeakHashMap<Activity, Boolean>()

    /** Set when the last stop came from a recreation (e.g. rotation), which is no app switch. */
    private var changingConfigurations = false

    override fun onActivityStarted(activity: Activity) {
        try {
            startedActivities[activity] = true
            startedCount++
            if (startedCount == 1 && !changingConfigurations) {
                AutoTrackBridge.onAppForeground()
            }
            changingConfigurations = false
        } catch (t: Throwable) {
            TrackingLog.e("onActivityStarted autotrack failed", t)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            if (PageMeta.isClassIgnored(activity.javaClass)) return
            val pageId = PageMeta.pageId(activity)
            val pageName = PageMeta.pageName(activity)
            activePageIds[activity] = pageId
            val now = System.currentTimeMillis()
            resumeAtMs[activity] = now
            PageContext.set(pageId, pageName, activity)
            AutoTrackBridge.onPageViewed(pageId, pageName, null)
            // Registering again covers activities created before the hooks were attached.
            ExposureTracker.attachToActivity(activity, pageId)
            FragmentTracker.tryRegister(activity)
            FragmentTracker.recomputeAll(activity)
        } catch (t: Throwable) {
            TrackingLog.e("onActivityResumed autotrack failed", t)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            // A pause shows the activity was started, even if that start came before tracking began.
            if (startedActivities.put(activity, true) == null) startedCount++
            if (PageMeta.isClassIgnored(activity.javaClass)) return
            val pageId = activePageIds[activity] ?: PageMeta.pageId(activity)
            // Without a resume timestamp, for example when the resume happened before tracking
            // began, no leave event is sent.
            val resumeAt = resumeAtMs.remove(activity) ?: return
            // The clamp handles a wall clock that moved backwards. A resume at 10000 and a pause
            // at 9500 gives 0, not -500.
            val duration = (System.currentTimeMillis() - resumeAt).coerceAtLeast(0L)
            AutoTrackBridge.onPageLeft(pageId, duration, null)
            ExposureTracker.detachFromActivity(activity)
        } catch (t: Throwable) {
            TrackingLog.e("onActivityPaused autotrack failed", t)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            // Only stops for activities counted as started decrement the count, so a duplicate
            // stop or the stop of an untracked activity changes nothing.
            if (startedActivities.remove(activity) == null) return
            changingConfigurations = activity.isChangingConfigurations
            startedCount--
            if (startedCount < 0) startedCount = 0
            if (startedCount == 0 && !changingConfigurations) {
                AutoTrackBridge.onAppBackground()
            }
        } catch (t: Throwable) {
            TrackingLog.e("onActivityStopped autotrack failed", t)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        try {
            FragmentTracker.unregister(activity)
            resumeAtMs.remove(activity)
            activePageIds.remove(activity)
            ExposureTracker.detachFromActivity(activity)
        } catch (t: Throwable) {
            TrackingLog.e("onActivityDestroyed autotrack failed", t)
        }
    }

    fun onHooksStarted(application: Application) {}

    /** 取消跟踪时清空计数与引用。 */
    fun onHooksStopped() {
        startedCount = 0
        startedActivities.clear()
        resumeAtMs.clear()
        activePageIds.clear()
    }
}

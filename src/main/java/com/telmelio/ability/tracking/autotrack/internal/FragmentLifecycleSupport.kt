package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telmelio.ability.tracking.internal.AutoTrackBridge
import java.util.WeakHashMap

/**
 * Fragment page views: registers FragmentLifecycleCallbacks (child fragments included) on a
 * FragmentActivity. A visible, resumed fragment counts as one page view; on pause or hide it reports
 * the leave and the time spent.
 *
 * Called only by [FragmentTracker] once androidx fragment is known to be present, on the main thread.
 */
internal object FragmentLifecycleSupport {

    private val callbacks = WeakHashMap<Activity, FragmentManager.FragmentLifecycleCallbacks>()

    /** Fragments whose view is reported and not yet left → the time they resumed. */
    private val shownAt = WeakHashMap<Fragment, Long>()

    fun register(activity: Activity) {
        // Registering again (both onCreated and onResumed call this) takes effect once
        if (activity !is FragmentActivity || callbacks.containsKey(activity)) return
        val cb = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = update(f)

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = leave(f)
        }
        callbacks[activity] = cb
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(cb, true)
    }

    fun unregister(activity: Activity) {
        val cb = callbacks.remove(activity) ?: return
        (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(cb)
    }

    /** Rechecks the visibility of every fragment (e.g. after hide/show). */
    fun recomputeAll(activity: Activity) {
        if (activity !is FragmentActivity) return
        fun walk(fm: FragmentManager) {
            for (f in fm.fragments) {
                update(f)
                if (f.isAdded) walk(f.childFragmentManager)
            }
        }
        walk(activity.supportFragmentManager)
    }

    private fun update(f: Fragment) {
        if (!(f.isResumed && f.isVisible)) return leave(f)
        if (shownAt.containsKey(f) || PageMeta.isClassIgnored(f.javaClass)) return
        shownAt[f] = System.currentTimeMillis()
        AutoTrackBridge.onPageViewed(PageMeta.pageId(f), PageMeta.pageName(f), null)
    }

    private fun leave(f: Fragment) {
        val since = shownAt.remove(f) ?: return
        AutoTrackBridge.onPageLeft(PageMeta.pageId(f), (System.currentTimeMillis() - since).coerceAtLeast(0L), null)
    }
}

package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telmelio.ability.tracking.internal.AutoTrackBridge
import java.util.WeakHashMap

/**
 * Fragment 页面浏览：对 FragmentActivity 注册 FragmentLifecycleCallbacks（含子 Fragment），
 * 可见且已 resume 的 Fragment 记为一次页面浏览，pause / 隐藏时上报离开与停留时长。
 *
 * 只由 [FragmentTracker] 在确认 androidx fragment 存在后调用，主线程。
 */
internal object FragmentLifecycleSupport {

    private val callbacks = WeakHashMap<Activity, FragmentManager.FragmentLifecycleCallbacks>()

    /** 当前已上报浏览、尚未离开的 Fragment → resume 时刻。 */
    private val shownAt = WeakHashMap<Fragment, Long>()

    fun register(activity: Activity) {
        // 重复注册（onCreated 与 onResumed 都会调用）只生效一次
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

    /** 重新核对全部 Fragment 的可见性（如 hide/show 之后）。 */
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

/*
 * Gates fragment lifecycle tracking behind a reflection probe for the androidx FragmentActivity
 * class. Only after the probe succeeds are register, unregister and recomputeAll forwarded to
 * FragmentLifecycleSupport. Failures from those calls are logged, not thrown. The probe result
 * lives in a volatile field.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import com.telmelio.ability.tracking.util.TrackingLog

/**
 * Fragment 生命周期追踪。
 *
 * 使用反射检测 `androidx.fragment.app.FragmentActivity`，未引入 androidx fragment 时静默跳过。
 *
 * 真正的注册切到 [FragmentLifecycleSupport]，只有这边确认类存在后才会调用。
 */
internal object FragmentTracker {

    @Volatile
    private var available: Boolean? = null

    fun tryRegister(activity: Activity) {
        if (!isAvailable()) return
        try {
            FragmentLifecycleSupport.register(activity)
        } catch (t: Throwable) {
            TrackingLog.e("FragmentTracker.tryRegister failed", t)
        }
    }

    fun unregister(activity: Activity) {
        // Reads the cached flag without probing, so unregister does nothing until a register or
        // recompute call has found the class.
        if (available != true) return
        try {
            FragmentLifecycleSupport.unregister(activity)
        } catch (t: Throwable) {
            TrackingLog.e("FragmentTracker.unregister failed", t)
        }
    }

    fun recomputeAll(activity: Activity) {
        if (!isAvailable()) return
        try {
            FragmentLifecycleSupport.recomputeAll(activity)
        } catch (t: Throwable) {
            TrackingLog.e("FragmentTracker.recomputeAll failed", t)
        }
    }

    private fun isAvailable(): Boolean {
        val cached = available
        if (cached != null) return cached
        var present = false
        try {
            Class.forName("androidx.fragment.app.FragmentActivity")
            available = true
            present = true
        } catch (_: ClassNotFoundException) {
            available = false
        } catch (t: Throwable) {
            // 其它异常不缓存结果，下次重新探测
            TrackingLog.e("FragmentTracker probe failed", t)
        }
        return present
    }
}

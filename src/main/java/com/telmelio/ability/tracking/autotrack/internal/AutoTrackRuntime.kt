/*
 * Links SDK enable and disable to Activity lifecycle tracking. install runs once and only records
 * the Application and registers this object as the host; the host then calls onSdkEnabled and
 * onSdkDisabled. hooksActive ensures the callbacks are registered and unregistered once per
 * transition. One ActivityLifecycleTracker instance is reused across enable cycles.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Application
import android.content.Context
import com.telmelio.ability.tracking.core.AbilityTracking
import com.telmelio.ability.tracking.core.AutoTrackLifecycleHost
import com.telmelio.ability.tracking.util.TrackingLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 自动埋点 Runtime。
 *
 * - [install]：只注册为 [AutoTrackLifecycleHost]，不挂 Hook
 * - [onSdkEnabled]：注册 Activity 生命周期回调
 * - [onSdkDisabled]：取消注册、清空页面上下文与曝光状态
 */
internal object AutoTrackRuntime : AutoTrackLifecycleHost {

    @Volatile
    private var app: Application? = null

    private val installed = AtomicBoolean(false)
    private val hooksActive = AtomicBoolean(false)

    private val activityCallbacks = ActivityLifecycleTracker()

    fun install(context: Context) {
        try {
            // Only the first call does any work, whatever its outcome.
            if (!installed.compareAndSet(false, true)) return
            val application = context.applicationContext as? Application ?: return
            app = application
            AbilityTracking.setAutoTrackLifecycleHost(this)
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackRuntime.install failed", t)
        }
    }

    override fun onSdkEnabled(appContext: Context) {
        try {
            // The application from appContext is preferred, with the one saved by install as the
            // fallback. If neither exists the method returns with hooksActive still false, so a
            // later call can try again.
            val application = (appContext.applicationContext as? Application)
                ?: app
                ?: return
            app = application
            // Repeated enables register only once. Registering the same callbacks twice would
            // deliver every lifecycle event twice.
            if (hooksActive.compareAndSet(false, true)) {
                application.registerActivityLifecycleCallbacks(activityCallbacks)
                activityCallbacks.onHooksStarted(application)
            }
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackRuntime.onSdkEnabled failed", t)
        }
    }

    override fun onSdkDisabled() {
        try {
            // A disable without a prior enable is a no-op.
            if (!hooksActive.compareAndSet(true, false)) return
            // Callbacks are unregistered before state is cleared, so no later lifecycle event
            // refills the cleared maps.
            app?.unregisterActivityLifecycleCallbacks(activityCallbacks)
            activityCallbacks.onHooksStopped()
            PageContext.clear()
            ExposureTracker.clearAll()
        } catch (t: Throwable) {
            TrackingLog.e("AutoTrackRuntime.onSdkDisabled failed", t)
        }
    }

    /** 自动埋点生命周期回调当前是否已挂接。 */
    fun isHooksActive(): Boolean = hooksActive.get()
}

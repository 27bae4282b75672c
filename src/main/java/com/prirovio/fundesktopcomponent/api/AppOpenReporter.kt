/*
 * Counts started activities through lifecycle callbacks registered once in install. It calls
 * report when the count goes from 0 to 1 outside a configuration change. report takes and clears
 * the cold-start flag set by markExpectingColdStart and sends the open event on an IO coroutine,
 * only logging a failure. markExpectingColdStart must run before the first activity starts for
 * that entry to count as cold.
 */
package com.prirovio.fundesktopcomponent.api

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 应用打开上报：应用每次进入前台（可见的 Activity 由 0 变 1）上报一次；
 * 经启动页进入的那一次记为冷启动，其余为热启动
 */
object AppOpenReporter {

    private const val TAG = "AppOpenReporter"

    @Volatile
    private var expectingColdStart = false
    private var installed = false
    private var startedCount = 0
    /**
     * Set when the stopping activity is being recreated, for example on rotation, so its new
     * instance starting is not taken as entering the foreground.
     */
    private var changingConfigurations = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 启动页 onCreate 之前调用：下一次进入前台记为冷启动 */
    fun markExpectingColdStart() {
        expectingColdStart = true
    }

    /** Application.onCreate 中（MyApplication.context 赋值之后）调用一次 */
    fun install() {
        if (installed) return
        installed = true
        (MyApplication.context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old value: 0 → 1 reports and 1 → 2 does not. A
                // rotation's stop and start pair passes through 0 but is skipped by the flag.
                if (startedCount++ == 0 && !changingConfigurations) report()
                changingConfigurations = false
            }

            override fun onActivityStopped(activity: Activity) {
                changingConfigurations = activity.isChangingConfigurations
                // The guard keeps the count from going negative when a stop arrives without a
                // counted start, such as for an activity started before install.
                if (startedCount > 0) startedCount--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun report() {
        // Read and cleared together, so only the first foreground entry after marking reports
        // coldStart = true.
        val coldStart = expectingColdStart
        expectingColdStart = false
        scope.launch {
            try {
                RetrofitClient.getInstance().apiService.reportAppOpen(coldStart)
            } catch (e: Exception) {
                L.e(TAG, "report failed: ${e.message}")
            }
        }
    }
}

/*
 * Accessibility service that draws the keyboard wallpaper overlay. On connection it stores itself
 * in a static field, creates the overlay manager and starts a 200 ms polling loop on the main
 * looper. Focus and window events, and KeyboardSkinState updates through
 * refreshOverlayIfConnected, add a 50 ms debounced refresh. Each refresh checks stored enablement,
 * permission, an available config and the wallpaper file, then locates the IME window and shows,
 * moves or hides the overlay. Teardown removes both runnables before dropping the manager and the
 * static reference.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.detector

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.prirovio.fundesktopcomponent.keyboardskin.coordinator.KeyboardSkinState
import com.prirovio.fundesktopcomponent.keyboardskin.overlay.KeyboardSkinOverlayManager
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinPermissionHelper
import com.prirovio.fundesktopcomponent.util.L
import java.io.File

/**
 * 无障碍服务：轮询 + 事件双通道检测 IME 窗口，在键盘区域渲染壁纸覆盖层。
 */
class KeyboardSkinAccessibilityService : AccessibilityService() {

    /**
     * This is null before connection and after destroy; refreshOverlay returns early when it is
     * null, so leftover posts do nothing.
     */
    private var overlayManager: KeyboardSkinOverlayManager? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards against posting pollRunnable twice, which would double the polling rate.
     */
    private var isPollingActive = false
    private val refreshRunnable = Runnable { refreshOverlay() }

    /**
     * Reposts itself after each run, so polling continues until stopPolling removes it.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            refreshOverlay()
            mainHandler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        overlayManager = KeyboardSkinOverlayManager(this)
        startPolling()
        refreshOverlay()
        L.d(TAG, "onServiceConnected")
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null) return
        // Other event types are ignored here and are picked up only by polling.
        when (event.eventType) {
            AccessibilityEvent.TYPE_VIEW_FOCUSED,
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
            AccessibilityEvent.TYPE_WINDOWS_CHANGED,
            -> scheduleRefresh()
        }
    }

    override fun onInterrupt() {
        // Only hides the overlay; polling keeps running, so a later tick can show it again.
        overlayManager?.hide()
    }

    override fun onDestroy() {
        stopPolling()
        mainHandler.removeCallbacks(refreshRunnable)
        overlayManager?.hide()
        overlayManager = null
        // Clears the field only if it still points to this service, so a newer instance is not
        // unregistered.
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun startPolling() {
        if (isPollingActive) return
        isPollingActive = true
        mainHandler.post(pollRunnable)
    }

    private fun stopPolling() {
        isPollingActive = false
        mainHandler.removeCallbacks(pollRunnable)
    }

    private fun scheduleRefresh() {
        // Dropping the pending post first means a burst of events within 50 ms produces a single
        // refresh.
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.postDelayed(refreshRunnable, REFRESH_DEBOUNCE_MS)
    }

    private fun refreshOverlay() {
        val manager = overlayManager ?: return
        val ctx = this

        if (!KeyboardSkinConfigStore.hasEnabled(ctx)) {
            manager.hide()
            return
        }
        if (!KeyboardSkinPermissionHelper.hasAccessibilityPermission(ctx)) {
            manager.hide()
            return
        }

        // The in-memory config from KeyboardSkinState is preferred; the store is read only when
        // none is set.
        val config = KeyboardSkinState.activeConfig ?: KeyboardSkinConfigStore.load(ctx)
        if (config == null) {
            manager.hide()
            return
        }

        val wallpaperFile = File(config.wallpaperPath)
        if (!wallpaperFile.exists()) {
            L.w(TAG, "wallpaper missing: ${config.wallpaperPath}")
            manager.hide()
            return
        }

        val screenSize = getScreenSize()
        // The windows list may be null, and findBounds then returns null, which hides the overlay
        // below.
        val bounds = ImeWindowDetector.findBounds(
            windows = windows?.toList(),
            screenWidth = screenSize.x,
            screenHeight = screenSize.y,
        )

        if (bounds == null) {
            manager.hide()
            return
        }

        // When the overlay is already visible, only the bounds and alpha are passed on; the full
        // config reaches the manager only through show.
        if (manager.isShowing()) {
            manager.updateBounds(bounds)
            manager.updateAlpha(config.alpha)
        } else {
            manager.show(bounds, config)
        }
        L.d(TAG, "overlay shown at $bounds")
    }

    @Suppress("DEPRECATION")
    private fun getScreenSize(): Point {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // From API 30 the maximum window metrics are used; older versions read the real display
        // size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = wm.maximumWindowMetrics.bounds
            point.set(bounds.width(), bounds.height())
        } else {
            wm.defaultDisplay.getRealSize(point)
        }
        return point
    }

    companion object {
        private const val TAG = "KeyboardSkinA11y"
        private const val POLL_INTERVAL_MS = 200L
        private const val REFRESH_DEBOUNCE_MS = 50L

        /**
         * Volatile so that callers on any thread see the current connection; scheduleRefresh posts
         * the work onto the main looper.
         */
        @Volatile
        private var instance: KeyboardSkinAccessibilityService? = null

        fun refreshOverlayIfConnected() {
            instance?.scheduleRefresh()
        }

        fun isConnected(): Boolean = instance != null
    }
}

/*
 * Shows the user's carousel photos one at a time. Every switch goes through showNext, which stores
 * the next index, reloads the photo, redraws and restarts the timer. It is triggered by an unlock
 * broadcast, by a delayed runnable while shown, or by a double tap, depending on the mode and
 * frequency in DiyLunboWallpaperStore. The position lives only in the store, so it survives a new
 * engine.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboCarouselMode
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyLunboWallpaperStore

/**
 * DIY轮播壁纸：依次显示用户照片。自动模式按频率切换（每次解锁或每 N 分钟），双击模式双击桌面切换。
 */
class DiyLunboWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = LunboEngine()

    inner class LunboEngine : CanvasEngine() {
        var photo: Bitmap? = null
            private set
        private val ctx get() = this@DiyLunboWallpaperService
        private val nextRunnable = Runnable { showNext() }
        // Guards unregisterReceiver in onDestroy, which throws for a receiver that was never
        // registered.
        private var receiverRegistered = false
        private val unlockReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = showNext()
        }
        private val gestureDetector = GestureDetector(ctx, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (DiyLunboWallpaperStore.getMode(ctx) == DiyLunboCarouselMode.DOUBLE_TAP) showNext()
                return true
            }
        })

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
            // Settings are read only once, here. Only AUTO mode with frequency type 0 switches on
            // each unlock, and after a settings change a new engine is needed to add or drop the
            // receiver.
            if (DiyLunboWallpaperStore.getMode(ctx) == DiyLunboCarouselMode.AUTO &&
                DiyLunboWallpaperStore.getFrequency(ctx).type == 0
            ) {
                ContextCompat.registerReceiver(
                    ctx, unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT), ContextCompat.RECEIVER_NOT_EXPORTED
                )
                receiverRegistered = true
            }
        }

        override fun onSizeReady(width: Int, height: Int) = loadCurrent()

        private fun loadCurrent() {
            val paths = DiyLunboWallpaperStore.getPaths(ctx)
            // A stale index is wrapped: index 5 with 3 paths shows paths[2]. With no paths the
            // divisor is 1, getOrNull gives null and photo is cleared.
            photo = paths.getOrNull(DiyLunboWallpaperStore.getPlayIndex(ctx) % paths.size.coerceAtLeast(1))
                ?.let { decode(it) }
        }

        /** 切到下一张并记住下标。 */
        fun showNext() {
            val count = DiyLunboWallpaperStore.getPaths(ctx).size
            if (count == 0) return
            // Advances from the stored index and wraps, so index 2 of 3 photos becomes 0. apply()
            // updates the in-memory preferences at once, so loadCurrent reads the new index.
            DiyLunboWallpaperStore.savePlayIndex(ctx, (DiyLunboWallpaperStore.getPlayIndex(ctx) + 1) % count)
            loadCurrent()
            drawFrame()
            scheduleNext()
        }

        private fun scheduleNext() {
            // Clearing first keeps at most one switch pending, so a manual or unlock switch
            // restarts the countdown.
            handler.removeCallbacks(nextRunnable)
            val freq = DiyLunboWallpaperStore.getFrequency(ctx)
            if (isShown && DiyLunboWallpaperStore.getMode(ctx) == DiyLunboCarouselMode.AUTO && freq.minutes > 0) {
                handler.postDelayed(nextRunnable, freq.minutes * 60_000L)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) scheduleNext() else handler.removeCallbacks(nextRunnable)
        }

        override fun onTouchEvent(event: MotionEvent) {
            gestureDetector.onTouchEvent(event)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(android.graphics.Color.BLACK)
            photo?.let { drawCenterCrop(canvas, it) }
        }

        override fun onDestroy() {
            if (receiverRegistered) ctx.unregisterReceiver(unlockReceiver)
            receiverRegistered = false
            super.onDestroy()
        }
    }
}

/*
 * Draws the active clock style. Once the surface size is known, the engine gathers the style
 * config, background and dial bitmaps into one ClockRenderAssets. Each draw passes those assets to
 * ClockRenderer together with the current time.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.icu.util.Calendar
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockRenderAssets
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockRenderer
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockStyleRegistry
import com.prirovio.fundesktopcomponent.wallpaper.store.ClockWallpaperStore

/** 时钟壁纸：当前样式的背景、表盘与指针，每秒重绘。 */
class ClockWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = ClockEngine()

    inner class ClockEngine : CanvasEngine() {
        override val frameIntervalMs: Long = 1000L
        private val renderer = ClockRenderer()
        var assets: ClockRenderAssets? = null
            private set

        override fun onSizeReady(width: Int, height: Int) {
            // A missing style code, an unknown config or a background that will not decode returns
            // early and leaves assets unchanged. While assets is null, onDraw draws nothing.
            val code = ClockWallpaperStore.getActiveStyleCode(this@ClockWallpaperService) ?: return
            val config = ClockStyleRegistry.configOf(code) ?: return
            val bg = decode(ClockWallpaperStore.buildBgPath(this@ClockWallpaperService, code)) ?: return
            // The dial is not required: if it fails to decode, it is passed on as null.
            val dial = BitmapFactory.decodeFile(ClockWallpaperStore.buildDialPath(this@ClockWallpaperService, code))
            assets = ClockRenderAssets(config, bg, width, height, dial, resources)
        }

        override fun onDraw(canvas: Canvas) {
            val a = assets ?: return
            renderer.draw(canvas, a, Calendar.getInstance())
        }
    }
}

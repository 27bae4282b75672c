/*
 * Previews a clock wallpaper through ClockRenderer, redrawing once a second while started.
 * Rendering needs ClockRenderAssets, built from the style config, the loaded background and dial
 * bitmaps and the view size. Bitmaps and size can arrive in either order, so both the load
 * callback and onSizeChanged try to build the assets.
 */
package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.icu.util.Calendar
import android.util.AttributeSet
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockRenderAssets
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockRenderer
import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockStyleRegistry

/** 时钟壁纸预览：与 ClockWallpaperService 同一套 ClockRenderer，预览期间每秒刷新。 */
class ClockPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private val renderer = ClockRenderer()
    private var styleCode: String? = null
    private var bg: Bitmap? = null
    private var dial: Bitmap? = null
    private var assets: ClockRenderAssets? = null
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            invalidate()
            if (running) postDelayed(this, 1000L)
        }
    }

    fun bind(styleCode: String, bgUrl: String, dialUrl: String) {
        this.styleCode = styleCode
        // Clearing assets keeps the previous style from drawing while the new bitmaps load.
        assets = null
        loadBitmaps(listOf(bgUrl, dialUrl)) { list ->
            bg = list[0]
            dial = list[1]
            buildAssets()
            invalidate()
        }
    }

    private fun buildAssets() {
        val config = styleCode?.let { ClockStyleRegistry.configOf(it) } ?: return
        val background = bg ?: return
        // Zero width or height means layout has not happened yet; onSizeChanged retries later.
        if (width <= 0 || height <= 0) return
        assets = ClockRenderAssets(config, background, width, height, dial, resources)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildAssets()
    }

    fun startPreview() {
        // The guard keeps a second call from posting a second tick loop.
        if (running) return
        running = true
        post(tick)
    }

    fun pausePreview() {
        running = false
        removeCallbacks(tick)
    }

    fun stopPreview() = pausePreview()

    override fun onDraw(canvas: Canvas) {
        val a = assets ?: return
        canvas.save()
        // save and restore keep any changes the renderer makes to the canvas from leaking past
        // this draw.
        renderer.draw(canvas, a, Calendar.getInstance())
        canvas.restore()
    }
}

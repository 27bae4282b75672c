/*
 * Owns at most one accessibility overlay window that draws the keyboard skin over a given screen
 * rectangle. show first tears down any previous window. It then builds either a looping muted
 * video view or a centre-cropped image inside a FrameLayout whose alpha comes from the config, and
 * places the window at the rectangle's top-left. updateBounds and updateAlpha change the live
 * window without rebuilding it. hide removes the window and releases the video player. container
 * and params are set and cleared together, while player is set only for video skins.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.overlay

import android.accessibilityservice.AccessibilityService
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.exoplayer.ExoPlayer
import com.prirovio.fundesktopcomponent.chatskin.service.loopingMutedVideoView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig

/**
 * 键盘区域的覆盖层：TYPE_ACCESSIBILITY_OVERLAY 窗口，不可触摸，按键盘位置摆放。
 */
class KeyboardSkinOverlayManager(private val service: AccessibilityService) {

    private val windowManager = service.getSystemService(AccessibilityService.WINDOW_SERVICE) as WindowManager
    /**
     * Non-null exactly while the window is attached, and isShowing reads it.
     */
    private var container: FrameLayout? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * Only set for dynamic skins. It is released in hide, so a player never outlives its window.
     */
    private var player: ExoPlayer? = null

    fun isShowing(): Boolean = container != null

    fun show(bounds: Rect, config: KeyboardSkinConfig) {
        // Calling show while an overlay is showing replaces the window instead of adding a second
        // one.
        hide()
        val content: View = if (config.resType == KeyboardSkinConfig.RES_TYPE_DYNAMIC) {
            // The player is kept so that hide can release it.
            loopingMutedVideoView(service, config.wallpaperPath).also { player = it.player as ExoPlayer }
        } else {
            ImageView(service).apply {
                // 等比铺满键盘区域（居中裁剪）
                scaleType = ImageView.ScaleType.CENTER_CROP
                // decodeFile returns null for a missing or unreadable file, which leaves the
                // ImageView empty instead of throwing.
                setImageBitmap(BitmapFactory.decodeFile(config.wallpaperPath))
                // cropOffsetY：图片在键盘区域内的纵向偏移（像素）
                scrollY = config.cropOffsetY.toInt()
            }
        }
        val frame = FrameLayout(service).apply {
            id = R.id.fl_keyboard_overlay
            // Alpha is applied to the frame rather than the content, so updateAlpha can change it
            // later without touching the image or video.
            alpha = KeyboardSkinConfig.toOverlayViewAlpha(config.alpha)
            addView(content, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        // Sized exactly to the keyboard rectangle. FLAG_NOT_TOUCHABLE lets every touch pass
        // through to the real keyboard underneath.
        val lp = WindowManager.LayoutParams(
            bounds.width(),
            bounds.height(),
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With TOP|START gravity, x and y are offsets from the screen's top-left. For example,
            // bounds (0,1600,1080,2400) give a 1080x800 window at y=1600.
            gravity = Gravity.TOP or Gravity.START
            x = bounds.left
            y = bounds.top
        }
        windowManager.addView(frame, lp)
        container = frame
        params = lp
    }

    fun updateBounds(bounds: Rect) {
        val frame = container ?: return
        val lp = params ?: return
        // Skips the window update when position and size are unchanged, so repeated calls with the
        // same rectangle cost nothing.
        if (lp.x == bounds.left && lp.y == bounds.top && lp.width == bounds.width() && lp.height == bounds.height()) return
        lp.x = bounds.left
        lp.y = bounds.top
        lp.width = bounds.width()
        lp.height = bounds.height()
        windowManager.updateViewLayout(frame, lp)
    }

    fun updateAlpha(alpha: Float) {
        // Does nothing when no overlay is showing.
        container?.alpha = KeyboardSkinConfig.toOverlayViewAlpha(alpha)
    }

    fun hide() {
        // Idempotent: with no window attached, it only resets the fields.
        container?.let { windowManager.removeView(it) }
        container = null
        params = null
        player?.release()
        player = null
    }
}

/*
 * Converts between pixels and dp for ad sizes and measures the real screen or window. It uses two
 * densities: the given context's display density, and a raw density taken from AutoSize's initial
 * value or the system. Because the two can differ, a value should be converted back with its
 * paired function. The Size builders take pixels from a container or from realScreenPx and fill in
 * the dp values with the context's density.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager

import me.jessyan.autosize.AutoSizeConfig

/**
 * 穿山甲广告尺寸：与屏幕/窗口像素及 dp 的换算。
 */
object CsjAdScreenSize {

    /** 当前 Context 的布局 density（不小于 0.1）。 */
    fun layoutDensity(context: Context): Float =
        context.resources.displayMetrics.density.coerceAtLeast(0.1f)

    /**
     * For example, at density 2.75, 1080 px becomes about 392.7 dp.
     */
    fun pxToLayoutDp(context: Context, px: Int): Float {
        return px / layoutDensity(context)
    }

    /** 与 [pxToLayoutDp] 互逆：dp → px。 */
    fun layoutDpToPx(context: Context, dp: Float): Int {
        // Non-positive dp returns 0. Adding 0.5 before truncating rounds half up, so 33.5 dp at
        // density 3 gives 101 px.
        if (dp <= 0f) return 0
        return (dp * layoutDensity(context) + 0.5f).toInt()
    }

    /**
     * 优先取 AutoSize 初始 density，取不到时回落系统 density。
     */
    fun rawDensity(): Float {
        // If AutoSize throws or reports a non-positive density, this falls back to the system
        // density, floored at 0.1.
        return runCatching { AutoSizeConfig.getInstance().initDensity }
            .getOrDefault(-1f)
            .takeIf { it > 0 }
            ?: Resources.getSystem().displayMetrics.density.coerceAtLeast(0.1f)
    }

    /**
     * Uses rawDensity rather than the context's density, so the result can differ from
     * pxToLayoutDp for the same px.
     */
    fun pxToDp(px: Int): Float {
        return px / rawDensity()
    }

    fun pxToDp(px: Float): Float {
        return px / rawDensity()
    }

    /**
     * Rounds the same way as layoutDpToPx, but with rawDensity.
     */
    fun dpToPx(dp: Float): Int {
        if (dp <= 0f) return 0
        return (dp * rawDensity() + 0.5f).toInt()
    }

    /** 真实屏幕像素（优先当前窗口）。 */
    fun realScreenPx(context: Context): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // On API 30 and above, it uses the current window bounds. An Activity that is not
        // finishing supplies its own window manager, so the bounds match that window.
        if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds: Rect = if (context is Activity && !context.isFinishing) {
                context.windowManager.currentWindowMetrics.bounds
            } else {
                wm.currentWindowMetrics.bounds
            }
            if (bounds.width() > 0 && bounds.height() > 0) {
                return bounds.width() to bounds.height()
            }
        }
        // Reached on older APIs, or when the bounds were empty; it uses the display's real size.
        if (wm != null) {
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            if (point.x > 0 && point.y > 0) {
                return point.x to point.y
            }
        }
        // This is the last fallback, with no positivity check.
        val metrics = Resources.getSystem().displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }

    /**
     * 根据容器像素构建穿山甲尺寸；容器宽或高不大于 0 时回落真实屏幕。
     */
    fun ofContainerOrScreen(
        context: Context,
        containerWidthPx: Int,
        containerHeightPx: Int,
    ): Size {
        val (screenW, screenH) = realScreenPx(context)
        // Each side falls back on its own. For example, a 0×600 container on a 1080×2400 screen
        // gives 1080×600.
        val wPx = containerWidthPx.takeIf { it > 0 } ?: screenW
        val hPx = containerHeightPx.takeIf { it > 0 } ?: screenH
        return ofPx(context, wPx, hPx)
    }

    fun ofPx(context: Context, widthPx: Int, heightPx: Int): Size {
        // Clamped to at least 1, so that zero or negative input still produces a usable size.
        val w = widthPx.coerceAtLeast(1)
        val h = heightPx.coerceAtLeast(1)
        return Size(
            widthPx = w,
            heightPx = h,
            widthDp = pxToLayoutDp(context, w),
            heightDp = pxToLayoutDp(context, h),
        )
    }

    /**
     * 信息流 Express：宽 = 屏幕宽减去水平边距，且不小于 [minContentPx]；高传 0。
     */
    fun feedExpressSize(context: Context, horizontalMarginPx: Float, minContentPx: Float): Size {
        val (screenW, _) = realScreenPx(context)
        // For example, screen 1080, margin 64 and minimum 300 give 1016. On a 320-wide screen, the
        // 256 left over is raised to 300. The Float is truncated, then clamped to at least 1.
        val wPx = (screenW - horizontalMarginPx).coerceAtLeast(minContentPx).toInt().coerceAtLeast(1)
        return Size(
            widthPx = wPx,
            heightPx = 0,
            widthDp = pxToLayoutDp(context, wPx),
            heightDp = 0f,
        )
    }


    /**
     * Pairs pixel and dp values for one measurement. A height of 0 is what feedExpressSize
     * returns.
     */
    data class Size(
        val widthPx: Int,
        val heightPx: Int,
        val widthDp: Float,
        val heightDp: Float,
    )
}

/*
 * Finds the screen rectangle of the on-screen keyboard among accessibility windows. findBounds
 * first resolves the foreground app package. It then filters each window by height (10–70% of the
 * screen, at least 80 px) and width (at least 45% of the screen). It keeps the tallest match in
 * three tiers: windows of input-method type, bottom-aligned windows whose package matches a known
 * IME prefix, and other bottom-aligned system or application windows. The first non-null tier is
 * returned. Root nodes are recycled right after their package is read, and findBounds recycles
 * every window it loops over.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.detector

import android.graphics.Rect
import android.view.accessibility.AccessibilityWindowInfo
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget

/**
 * 从无障碍窗口列表中识别输入法（IME）窗口位置。
 *
 * 识别策略（按优先级递减）：
 * 1. [AccessibilityWindowInfo.TYPE_INPUT_METHOD] 窗口
 * 2. 已知输入法包名 + 底部对齐 + 宽度足够
 * 3. 其余系统/应用窗口：底部区域 + 合理键盘高度（排除聊天应用、自身及前台应用）
 */
object ImeWindowDetector {

    /**
     * Matched by isKnownImePackage as an exact name or as the prefix followed by a dot.
     */
    private val KNOWN_IME_PACKAGE_PREFIXES = listOf(
        "com.sohu.inputmethod",
        "com.baidu.input",
        "com.iflytek.inputmethod",
        "com.google.android.inputmethod",
        "com.android.inputmethod",
        "com.tencent.wetype",
        "com.xiaomi.inputmethod",
        "com.huawei.ohos.inputmethod",
        "com.samsung.android.honeyboard",
        "com.oplus.inputmethod",
        "com.vivo.inputmethod",
    )

    private val EXCLUDED_PACKAGES = setOf(
        AppTarget.WECHAT.packageName,
        AppTarget.QQ.packageName,
    )

    fun findBounds(
        windows: List<AccessibilityWindowInfo>?,
        screenWidth: Int,
        screenHeight: Int,
    ): Rect? {
        if (windows.isNullOrEmpty() || screenHeight <= 0) return null

        // This must run before the loop below, because the loop recycles each window.
        val foregroundPkg = resolveForegroundAppPackage(windows)

        var bestInputMethod: Rect? = null
        var bestKnownIme: Rect? = null
        var bestOtherApp: Rect? = null

        // Example: a 2400 px screen gives minHeight 240 and maxHeight 1680. A 600 px screen gives
        // 60, which is raised to 80.
        val minHeight = (screenHeight * 0.1f).toInt().coerceAtLeast(80)
        val maxHeight = (screenHeight * 0.70f).toInt()

        for (window in windows) {
            try {
                val bounds = Rect()
                window.getBoundsInScreen(bounds)
                val h = bounds.height()
                if (h < minHeight || h > maxHeight) continue
                if (!isHorizontallyValid(bounds, screenWidth)) continue

                if (window.type == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
                    // The tallest window in each tier wins, and the first candidate is compared
                    // against 0.
                    if (h > (bestInputMethod?.height() ?: 0)) {
                        bestInputMethod = Rect(bounds)
                    }
                    continue
                }

                val root = window.root
                val packageName = root?.packageName?.toString()
                // The package is copied to a String before the node is recycled.
                root?.recycle()

                // Windows with no root or package cannot be classified and are skipped.
                if (packageName.isNullOrEmpty()) continue

                when {
                    isKnownImePackage(packageName) -> {
                        if (isBottomAligned(bounds, screenHeight) && h > (bestKnownIme?.height() ?: 0)) {
                            bestKnownIme = Rect(bounds)
                        }
                    }
                    // Chat apps, one hard-coded package and the foreground app are never accepted
                    // in the third tier, so their own bottom windows are not taken for a keyboard.
                    packageName in EXCLUDED_PACKAGES -> Unit
                    packageName == "com.selbebex.chenguangbz" -> Unit
                    packageName == foregroundPkg -> Unit
                    else -> {
                        if (isBottomAligned(bounds, screenHeight) &&
                            (window.type == AccessibilityWindowInfo.TYPE_SYSTEM ||
                                window.type == AccessibilityWindowInfo.TYPE_APPLICATION)
                        ) {
                            if (h > (bestOtherApp?.height() ?: 0)) {
                                bestOtherApp = Rect(bounds)
                            }
                        }
                    }
                }
            } finally {
                // Every window is recycled here, including those skipped with continue, so the
                // caller's list must not be used after this call.
                window.recycle()
            }
        }

        // A true input-method window outranks a known IME package, which outranks any other bottom
        // window.
        return bestInputMethod ?: bestKnownIme ?: bestOtherApp
    }

    /**
     * 当前前台应用包名。
     * 优先 isActive，其次 isFocused，遍历全部应用窗口。
     */
    private fun resolveForegroundAppPackage(windows: List<AccessibilityWindowInfo>): String? {
        // Active application windows are checked first; focused ones are checked only if none
        // yields a package.
        resolveForegroundAppPackage(windows, preferActive = true)?.let { return it }
        return resolveForegroundAppPackage(windows, preferActive = false)
    }

    private fun resolveForegroundAppPackage(
        windows: List<AccessibilityWindowInfo>,
        preferActive: Boolean,
    ): String? {
        for (window in windows) {
            if (window.type != AccessibilityWindowInfo.TYPE_APPLICATION) continue
            if (preferActive && !window.isActive) continue
            if (!preferActive && !window.isFocused) continue
            // Windows without a root node are skipped; only the root is recycled here.
            val root = window.root ?: continue
            try {
                val packageName = root.packageName?.toString()
                if (!packageName.isNullOrEmpty()) return packageName
            } finally {
                root.recycle()
            }
        }
        return null
    }

    /**
     * For example, "com.baidu.input.x" matches, but "com.baidu.inputx" does not.
     */
    fun isKnownImePackage(packageName: String): Boolean =
        KNOWN_IME_PACKAGE_PREFIXES.any { prefix ->
            packageName == prefix || packageName.startsWith("$prefix.")
        }

    private fun isBottomAligned(bounds: Rect, screenHeight: Int): Boolean {
        val gapFromBottom = screenHeight - bounds.bottom
        // Example: on a 2400 px screen the tolerance is 192, so a window ending at y = 2250 (150
        // px above the bottom) counts as aligned. Small screens get at least 48 px.
        val tolerance = (screenHeight * 0.08f).toInt().coerceAtLeast(48)
        return gapFromBottom <= tolerance
    }

    private fun isHorizontallyValid(bounds: Rect, screenWidth: Int): Boolean {
        // When the screen width is unknown, any non-zero width passes. Otherwise, on a 1080 px
        // screen, the minimum width is 486.
        if (screenWidth <= 0) return bounds.width() > 0
        return bounds.width() >= (screenWidth * 0.45f).toInt()
    }
}

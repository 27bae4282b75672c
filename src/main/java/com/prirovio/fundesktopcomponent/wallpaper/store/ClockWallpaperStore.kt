/*
 * Caches each clock style as a background and dial pair named by getClockBgFileName and
 * getClockDialFileName. The style code serves as the wallpaper id and is saved as the active style
 * in the same commit.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.util.getClockBgFileName
import com.prirovio.fundesktopcomponent.wallpaper.util.getClockDialFileName

/**
 * 时钟壁纸素材：每个样式一张背景图、一张表盘图，记录当前使用的样式。
 */
object ClockWallpaperStore : CachedAssetStore("clock_wallpaper", "clock_wallpaper") {
    private const val KEY_STYLE_CODE = "active_style_code"

    fun buildBgPath(context: Context, code: String): String = buildPath(context, getClockBgFileName(code))

    fun buildDialPath(context: Context, code: String): String = buildPath(context, getClockDialFileName(code))

    /** 下载样式素材并设为当前样式（IO 线程）。 */
    fun cacheAssets(context: Context, styleCode: String, bgUrl: String, dialUrl: String): Boolean =
        cacheAssets(
            context, styleCode,
            listOf(getClockBgFileName(styleCode) to bgUrl, getClockDialFileName(styleCode) to dialUrl)
        ) { it.putString(KEY_STYLE_CODE, styleCode) }

    fun getActiveStyleCode(context: Context): String? = prefs(context).getString(KEY_STYLE_CODE, null)

    /** 当前样式即 styleCode 时按记录补齐；否则只看该样式文件是否已在本地。 */
    fun ensureClockAssets(context: Context, styleCode: String): Boolean {
        // Only the active style has recorded urls to re-download from. For any other style this
        // only checks that both files are present.
        if (getActiveStyleCode(context) == styleCode) return ensureActiveAssets(context)
        return WallpaperFileHelper.isValidFile(buildBgPath(context, styleCode)) &&
            WallpaperFileHelper.isValidFile(buildDialPath(context, styleCode))
    }

    /**
     * Re-fetches the active style's pair from its recorded urls.
     */
    fun ensureActiveClockAssets(context: Context): Boolean = ensureActiveAssets(context)
}

/*
 * Stores the user's lenticular photo paths as one newline-joined string plus an enabled flag. save
 * turns the flag on, and clearEnabled turns it off while keeping the paths. At least two photos
 * are needed because the lenticular engine ignores tilt with fewer.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context

/**
 * DIY光栅壁纸：用户照片路径；enabled 为真时 LenticularWallpaperService 播放这些照片而非在线素材。
 */
object DiyGuangshanWallpaperStore {
    private const val PREF_NAME = "diy_guangshan_wallpaper"
    private const val KEY_PATHS = "frame_paths"
    private const val KEY_ENABLED = "enabled"

    fun save(context: Context, framePaths: List<String>) {
        prefs(context).edit()
            .putString(KEY_PATHS, framePaths.joinToString("\n"))
            .putBoolean(KEY_ENABLED, true)
            .commit()
    }

    /**
     * Paths whose files are no longer valid are filtered on every read, so the count can shrink.
     */
    fun getPaths(context: Context): List<String> =
        prefs(context).getString(KEY_PATHS, null)?.split("\n")?.filter { WallpaperFileHelper.isValidFile(it) }.orEmpty()

    fun isEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_ENABLED, false)

    /** 已启用且至少两张照片仍在。 */
    fun ensurePlayablePaths(context: Context): Boolean = isEnabled(context) && getPaths(context).size >= 2

    fun clearEnabled(context: Context) {
        // apply() writes asynchronously, unlike the commit() in save.
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}

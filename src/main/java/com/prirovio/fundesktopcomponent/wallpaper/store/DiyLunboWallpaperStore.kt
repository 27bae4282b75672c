/*
 * Persists the carousel settings in one SharedPreferences file. save replaces paths, mode and
 * frequency together and resets the play index to 0. Readers fall back to defaults: AUTO for a
 * missing or unknown mode, the DiyLunboFrequency default type, and index 0.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboCarouselMode
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboFrequency

/**
 * DIY轮播壁纸：照片路径、切换方式、频率与当前播放下标。
 */
object DiyLunboWallpaperStore {
    private const val PREF_NAME = "diy_lunbo_wallpaper"
    private const val KEY_PATHS = "frame_paths"
    private const val KEY_MODE = "mode"
    private const val KEY_FREQ_TYPE = "freq_type"
    private const val KEY_FREQ_MINUTES = "freq_minutes"
    private const val KEY_INDEX = "play_index"

    fun save(context: Context, framePaths: List<String>, mode: String, freqType: Int, freqMinutes: Int) {
        prefs(context).edit()
            .putString(KEY_PATHS, framePaths.joinToString("\n"))
            .putString(KEY_MODE, mode)
            .putInt(KEY_FREQ_TYPE, freqType)
            .putInt(KEY_FREQ_MINUTES, freqMinutes)
            .putInt(KEY_INDEX, 0)
            .commit()
    }

    /**
     * Invalid files are filtered on each read, so the list can be shorter than what was saved and
     * the stored index may exceed it.
     */
    fun getPaths(context: Context): List<String> =
        prefs(context).getString(KEY_PATHS, null)?.split("\n")?.filter { WallpaperFileHelper.isValidFile(it) }.orEmpty()

    fun ensurePlayablePaths(context: Context): Boolean = getPaths(context).isNotEmpty()

    fun getMode(context: Context): DiyLunboCarouselMode =
        runCatching { DiyLunboCarouselMode.valueOf(prefs(context).getString(KEY_MODE, null)!!) }
            .getOrDefault(DiyLunboCarouselMode.AUTO)

    fun getFrequency(context: Context): DiyLunboFrequency {
        val type = prefs(context).getInt(KEY_FREQ_TYPE, DiyLunboFrequency.DEFAULT.type)
        // Type 6 takes its minutes from storage, defaulting to 60 and clamped to 1..1440, so 2000
        // becomes 1440 and 0 becomes 1. Other types use DiyLunboFrequency.preset.
        return if (type == 6) DiyLunboFrequency(6, prefs(context).getInt(KEY_FREQ_MINUTES, 60).coerceIn(1, 1440))
        else DiyLunboFrequency.preset(type)
    }

    /**
     * Not bounded here; callers wrap it by the path count.
     */
    fun getPlayIndex(context: Context): Int = prefs(context).getInt(KEY_INDEX, 0)

    fun savePlayIndex(context: Context, index: Int) {
        prefs(context).edit().putInt(KEY_INDEX, index).apply()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}

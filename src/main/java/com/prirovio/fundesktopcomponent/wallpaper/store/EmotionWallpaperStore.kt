/*
 * Caches emotion videos as slot_0, slot_1 and so on, and records which slot is selected.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context

/**
 * 情绪壁纸：各情绪视频（slot_N）与当前选中的情绪。
 */
object EmotionWallpaperStore : CachedAssetStore("emotion_wallpaper", "emotion_wallpaper") {
    private const val KEY_SELECTED = "selected_slot"

    fun cacheAssets(context: Context, wallpaperId: String, videoUrls: List<String>, selectedIndex: Int): Boolean =
        cacheAssets(context, wallpaperId, videoUrls.mapIndexed { i, url -> "slot_$i" to url }) {
            // Runs only after all downloads succeed, and an empty list is rejected before that, so
            // the range is never empty. For example, index 7 with 3 videos becomes 2.
            it.putInt(KEY_SELECTED, selectedIndex.coerceIn(0, videoUrls.size - 1))
        }

    fun selectedVideoPath(context: Context): String? =
        assetPath(context, "slot_${prefs(context).getInt(KEY_SELECTED, 0)}")
}

/*
 * Caches lenticular frames as frame_0, frame_1 and so on, in list order. The chosen transition
 * type is kept in the same preferences file, where re-caching leaves it untouched.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.lenticular.LenticularTransitionType

/**
 * 光栅壁纸：2~4 帧图片（frame_N）与用户选择的切换效果。
 */
object LenticularWallpaperStore : CachedAssetStore("lenticular_wallpaper", "lenticular_wallpaper") {
    private const val KEY_TRANSITION = "transition_type"

    fun cacheFrames(context: Context, wallpaperId: String, frameUrls: List<String>): Boolean =
        cacheAssets(context, wallpaperId, frameUrls.mapIndexed { i, url -> "frame_$i" to url })

    /**
     * Paths follow the recorded name order without checking the files; the engine drops any that
     * fail to decode.
     */
    fun framePaths(context: Context): List<String> = assetNames(context).map { buildPath(context, it) }

    /** 应用内没有附带示例帧，没有已缓存的素材时无法准备。 */
    fun prepareMockAssets(context: Context): Boolean = false

    /**
     * A missing or unknown name falls back to CROSSFADE.
     */
    fun getTransitionType(context: Context): LenticularTransitionType =
        runCatching { LenticularTransitionType.valueOf(prefs(context).getString(KEY_TRANSITION, null)!!) }
            .getOrDefault(LenticularTransitionType.CROSSFADE)

    fun setTransitionType(context: Context, type: LenticularTransitionType) {
        // apply() saves asynchronously, and the engine picks up the change on its next
        // onSizeReady.
        prefs(context).edit().putString(KEY_TRANSITION, type.name).apply()
    }
}

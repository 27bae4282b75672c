/*
 * Stores the time wallpaper's rules as JSON beside one cached video per rule, naming each video
 * rule_N after the rule's position in the list.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules

/**
 * 时间壁纸：各时段规则与对应视频（rule_N）。
 */
object TimeWallpaperStore : CachedAssetStore("time_wallpaper", "time_wallpaper") {
    private const val KEY_RULES = "rules_json"

    fun cacheAssets(context: Context, wallpaperId: String, rules: List<TimeWallpaperShowRules>): Boolean =
        cacheAssets(context, wallpaperId, rules.mapIndexed { i, rule -> "rule_$i" to rule.videoUrl }) {
            it.putString(KEY_RULES, Gson().toJson(rules))
        }

    fun loadRules(context: Context): List<TimeWallpaperShowRules> {
        val json = prefs(context).getString(KEY_RULES, null) ?: return emptyList()
        // Malformed JSON yields an empty list rather than an exception.
        return runCatching {
            Gson().fromJson<List<TimeWallpaperShowRules>>(json, object : TypeToken<List<TimeWallpaperShowRules>>() {}.type)
        }.getOrNull().orEmpty()
    }

    fun videoPath(context: Context, ruleIndex: Int): String = buildPath(context, "rule_$ruleIndex")
}

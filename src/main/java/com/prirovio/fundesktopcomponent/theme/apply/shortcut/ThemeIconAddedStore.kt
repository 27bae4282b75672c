/*
 * Tracks which theme icons are pinned to the launcher as shortcuts. On API 26 and up, loadAddedIds
 * reads the pinned shortcut ids from ShortcutManager and matches each icon through shortcutIdOf,
 * and markAdded does nothing. Below API 26, markAdded saves icon ids in private SharedPreferences
 * and loadAddedIds reads that set back, so an id is reported only after markAdded has stored it.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean

/**
 * “已添加到桌面”的档位持久化。
 *
 * API 26+：以系统 [ShortcutManager.getPinnedShortcuts] 为依据。
 *
 * API 25-：退化为本地持久化已申请的 id。
 */
object ThemeIconAddedStore {
    private const val PREFS = "theme_icon_added"
    private const val KEY_IDS = "added_icon_ids"

    /** [ShortcutInfo.getId]：前缀加 id，id 为空时用去空白的 code。 */
    fun shortcutIdOf(icon: ThemeIconBean): String =
        "theme_icon_" + icon.id.ifEmpty { icon.code.trim() }

    fun markAdded(context: Context, iconId: String) {
        if (iconId.isBlank()) return
        // API 26+ 以系统为准，不做本地持久化。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The set from getStringSet must not be changed in place, so it is copied before the new
        // id is added.
        val set = HashSet(prefs.getStringSet(KEY_IDS, emptySet()).orEmpty())
        // A duplicate id leaves the set unchanged and skips the write.
        if (set.add(iconId)) prefs.edit().putStringSet(KEY_IDS, set).apply()
    }

    /** 返回传入 [icons] 中仍然存在于系统 pinnedShortcuts（API 26+）/ 本地记录（API 25-）的子集 id。 */
    fun loadAddedIds(context: Context, icons: List<ThemeIconBean>): Set<String> {
        if (icons.isEmpty()) return emptySet()
        val appCtx = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val liveShortcutIds = pinnedShortcutIds(appCtx)
            // Icons with an empty id are dropped. An icon with id 7 is reported only if
            // theme_icon_7 is pinned.
            return icons
                .filter { it.id.isNotEmpty() && shortcutIdOf(it) in liveShortcutIds }
                .map { it.id }
                .toSet()
        }
        // API 25-：只依据本地记录。
        val cache = appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(KEY_IDS, emptySet())
            .orEmpty()
        return icons.map { it.id }.filter { it.isNotEmpty() && it in cache }.toSet()
    }

    private fun pinnedShortcutIds(context: Context): Set<String> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return emptySet()
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            ?: return emptySet()
        return shortcutManager.pinnedShortcuts.map { it.id }.toSet()
    }
}

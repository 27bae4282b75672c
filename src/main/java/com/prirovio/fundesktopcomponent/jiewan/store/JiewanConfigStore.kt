/*
 * Keeps the feature switch and each component's photo list in one private SharedPreferences file.
 * The photos for a component id are stored as a single newline-joined string.
 */
package com.prirovio.fundesktopcomponent.jiewan.store

import android.content.Context

/**
 * 借碗开关存储。
 */
object JiewanConfigStore {
    private const val PREFS = "jiewan_config"
    private const val KEY_ENABLED = "enabled"

    /**
     * Defaults to off when the key has never been written.
     */
    fun isEnabled(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    fun setEnabled(ctx: Context, enabled: Boolean) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    /** 组件 id 对应的照片路径（编辑页保存）；keepSlots 时空位保留为空串，下标即位置。 */
    fun loadPhotos(ctx: Context, id: String, keepSlots: Boolean = false): List<String> =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("photos_$id", null)
            ?.split('\n')?.filter { keepSlots || it.isNotEmpty() }.orEmpty()

    /**
     * Empty strings keep slot positions. For example, ["a","","b"] is saved as "a\n\nb". Loading
     * that with keepSlots gives three entries, and without keepSlots gives [a, b].
     */
    fun savePhotos(ctx: Context, id: String, paths: List<String>) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("photos_$id", paths.joinToString("\n")).apply()
    }
}

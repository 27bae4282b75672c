/*
 * Stores one KeyboardSkinConfig as Gson JSON under a single key. load returns null both when
 * nothing is stored and when the JSON cannot be parsed, and hasEnabled treats either case as off.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.store

import android.content.Context
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig

/**
 * 键盘皮肤配置存储（单份配置，开关在配置的 enabled 字段里）。
 */
object KeyboardSkinConfigStore {
    private const val PREFS = "keyboard_skin_config"
    private const val KEY_CONFIG = "config"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun load(ctx: Context): KeyboardSkinConfig? =
        prefs(ctx).getString(KEY_CONFIG, null)?.let {
            runCatching { Gson().fromJson(it, KeyboardSkinConfig::class.java) }.getOrNull()
        }

    /**
     * Overwrites the previous config entirely, because only one config is kept.
     */
    fun save(ctx: Context, config: KeyboardSkinConfig) {
        prefs(ctx).edit().putString(KEY_CONFIG, Gson().toJson(config)).apply()
    }

    fun hasEnabled(ctx: Context): Boolean = load(ctx)?.enabled == true
}

/*
 * Persists the applied charging animation as one JSON record in its own preferences file; save
 * overwrites the record whole and load parses it back.
 */
package com.prirovio.fundesktopcomponent.charginganimation.store

import android.content.Context
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 当前已应用的充电动画（均为本地文件）
 */
object ChargingAnimationActiveStore {
    private const val PREF_NAME = "charging_animation_active"
    private const val KEY_ACTIVE = "active_json"

    /**
     * Only file paths are stored, not the files, so readers check that a path still exists, as the
     * lock-screen page does for wallpaper and effect.
     */
    data class Active(
        val wallpaperId: String? = null,
        // 3 图片 / 4 视频；为空表示未设置充电壁纸
        val wallpaperResType: Int = 0,
        val wallpaperPath: String? = null,
        val effectPath: String? = null,
        val soundChargePath: String? = null,
        val soundDisconnectPath: String? = null,
        val soundFullPath: String? = null,
    )

    /**
     * An empty stored string and JSON that fails to parse both give null, meaning nothing is
     * applied.
     */
    fun load(context: Context): Active? =
        SharedPreferencesHelper(context, PREF_NAME).getString(KEY_ACTIVE).takeIf { it.isNotEmpty() }?.let {
            runCatching { GsonUtil.gson.fromJson(it, Active::class.java) }.getOrNull()
        }

    fun save(context: Context, active: Active) =
        SharedPreferencesHelper(context, PREF_NAME).putString(KEY_ACTIVE, GsonUtil.gson.toJson(active))

    /**
     * True when any of the three sound paths is set; false when there is no record.
     */
    fun hasActiveSound(context: Context): Boolean = load(context)?.let {
        it.soundChargePath != null || it.soundDisconnectPath != null || it.soundFullPath != null
    } ?: false

    fun hasActiveEffect(context: Context): Boolean = load(context)?.effectPath != null
}

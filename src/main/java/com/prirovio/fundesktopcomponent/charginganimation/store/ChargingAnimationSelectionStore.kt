/*
 * Keeps the sound and progress effect last picked on the detail page as JSON strings in one named
 * preferences file. Each pick is paired with a boolean flag that records whether a pick was ever
 * saved. Saving always sets the flag, and a null pick is stored as an empty string. On load, an
 * empty or unparseable string becomes null while the flag still reports that a choice was made.
 */
package com.prirovio.fundesktopcomponent.charginganimation.store

import android.content.Context
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingPromptSoundSelection
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 详情页里用户选过的提示音与进度特效（未应用）；保存 null 也算"已选择"
 */
object ChargingAnimationSelectionStore {
    private const val PREF_NAME = "charging_animation_selection"
    private const val KEY_SOUND_SET = "sound_set"
    private const val KEY_SOUND = "sound_json"
    private const val KEY_EFFECT_SET = "effect_set"
    private const val KEY_EFFECT = "effect_json"

    private fun sp(context: Context) = SharedPreferencesHelper(context, PREF_NAME)

    fun hasSoundSelection(context: Context): Boolean = sp(context).getBoolean(KEY_SOUND_SET)

    /**
     * Yields null for an empty stored string, which includes a saved null, and for text Gson
     * cannot parse; only hasSoundSelection tells a saved null from no pick at all.
     */
    fun loadSound(context: Context): ChargingPromptSoundSelection? =
        sp(context).getString(KEY_SOUND).takeIf { it.isNotEmpty() }?.let {
            runCatching { GsonUtil.gson.fromJson(it, ChargingPromptSoundSelection::class.java) }.getOrNull()
        }

    fun saveSound(context: Context, selection: ChargingPromptSoundSelection?) {
        sp(context).putBoolean(KEY_SOUND_SET, true)
        sp(context).putString(KEY_SOUND, selection?.let { GsonUtil.gson.toJson(it) } ?: "")
    }

    /** first：是否选择过；second：选择的特效（"无"为 null） */
    fun loadEffect(context: Context): Pair<Boolean, ChargingProgressEffectItem?> {
        val effect = sp(context).getString(KEY_EFFECT).takeIf { it.isNotEmpty() }?.let {
            runCatching { GsonUtil.gson.fromJson(it, ChargingProgressEffectItem::class.java) }.getOrNull()
        }
        // The effect is parsed before the flag is read, so a true flag paired with null means the
        // user picked none.
        return sp(context).getBoolean(KEY_EFFECT_SET) to effect
    }

    fun saveEffect(context: Context, effect: ChargingProgressEffectItem?) {
        sp(context).putBoolean(KEY_EFFECT_SET, true)
        sp(context).putString(KEY_EFFECT, effect?.let { GsonUtil.gson.toJson(it) } ?: "")
    }
}

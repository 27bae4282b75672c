/*
 * Reads and writes three flags in a dedicated preferences file, opening a new helper on every
 * call, so no value is cached in this object.
 */
package com.prirovio.fundesktopcomponent.charginganimation.store

import android.content.Context
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 充电动画开关、提示音开关、静音时不响
 */
object ChargingAnimationConfigStore {
    private const val PREF_NAME = "charging_animation_config"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_SOUND_ENABLED = "sound_enabled"
    private const val KEY_MUTE_NO_SOUND = "mute_no_sound"

    private fun sp(context: Context) = SharedPreferencesHelper(context, PREF_NAME)

    fun isEnabled(context: Context): Boolean = sp(context).getBoolean(KEY_ENABLED)
    fun setEnabled(context: Context, enabled: Boolean) = sp(context).putBoolean(KEY_ENABLED, enabled)

    /**
     * The sound and mute-no-sound flags default to true when never written; the main switch relies
     * on the helper's own default.
     */
    fun isSoundEnabled(context: Context): Boolean = sp(context).getBoolean(KEY_SOUND_ENABLED, true)
    fun setSoundEnabled(context: Context, enabled: Boolean) = sp(context).putBoolean(KEY_SOUND_ENABLED, enabled)

    fun isMuteNoSound(context: Context): Boolean = sp(context).getBoolean(KEY_MUTE_NO_SOUND, true)
    fun setMuteNoSound(context: Context, mute: Boolean) = sp(context).putBoolean(KEY_MUTE_NO_SOUND, mute)
}

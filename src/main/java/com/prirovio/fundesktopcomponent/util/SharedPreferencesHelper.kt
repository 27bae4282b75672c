package com.prirovio.fundesktopcomponent.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 读写封装，默认文件为应用配置文件
 */
class SharedPreferencesHelper(context: Context, name: String = DEFAULT_NAME) {
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun remove(key: String) = sp.edit().remove(key).apply()
    fun clear() = sp.edit().clear().apply()

    companion object {
        const val DEFAULT_NAME = "fun_desktop_config"
    }
}

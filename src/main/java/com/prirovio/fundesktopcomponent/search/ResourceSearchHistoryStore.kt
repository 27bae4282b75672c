/*
 * Keeps recent search keywords as a JSON string list in shared preferences, newest first, without
 * duplicates and capped at MAX_COUNT. add reads the current list through loadRecent, reorders it
 * and writes the whole list back; clear deletes the key.
 */
package com.prirovio.fundesktopcomponent.search

import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 搜索历史：最近搜索的关键词，最新的在前，去重，最多保留 [MAX_COUNT] 条。
 */
object ResourceSearchHistoryStore {
    private const val KEY_HISTORY = "resource_search_history"
    private const val MAX_COUNT = 10

    private fun prefs() = SharedPreferencesHelper(MyApplication.context)

    fun loadRecent(): List<String> {
        val json = prefs().getString(KEY_HISTORY)
        if (json.isEmpty()) return emptyList()
        // Corrupt JSON or a JSON null yields an empty list instead of an error.
        return runCatching {
            GsonUtil.gson.fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
        }.getOrNull().orEmpty()
    }

    /** 同一关键词再次搜索时移到最前 */
    fun add(keyword: String) {
        // Example: with [b, a, c] stored, add("a") writes [a, b, c]; once ten distinct words are
        // stored, a new word pushes out the oldest.
        val words = (listOf(keyword) + loadRecent().filter { it != keyword }).take(MAX_COUNT)
        prefs().putString(KEY_HISTORY, GsonUtil.gson.toJson(words))
    }

    fun clear() {
        prefs().remove(KEY_HISTORY)
    }
}

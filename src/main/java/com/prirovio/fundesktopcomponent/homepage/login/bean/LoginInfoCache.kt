/*
 * Stores one LoginInfo as Gson JSON under a single preferences key and reads it back; each cache
 * call overwrites the previous value.
 */
package com.prirovio.fundesktopcomponent.homepage.login.bean

import android.content.Context
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 登录信息（token、uid）本地缓存，游客登录与账号登录共用
 */
class LoginInfoCache {

    companion object {
        private const val KEY = "LOGININFO"

        fun cache(context: Context, data: LoginInfo?) {
            SharedPreferencesHelper(context).putString(KEY, Gson().toJson(data))
        }

        fun getCache(context: Context): LoginInfo? {
            val cache = SharedPreferencesHelper(context).getString(KEY)
            // An empty stored string means nothing is cached and gives null.
            if (cache.isEmpty()) return null
            return Gson().fromJson(cache, LoginInfo::class.java)
        }
    }
}

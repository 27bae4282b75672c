package com.prirovio.fundesktopcomponent.util

import com.google.gson.Gson

/**
 * 全局共用的 Gson；GsonUtil.gson 与 GsonUtil.getGson() 两种写法都有调用
 */
object GsonUtil {
    @JvmField
    val gson: Gson = Gson()

    fun getGson(): Gson = gson
}

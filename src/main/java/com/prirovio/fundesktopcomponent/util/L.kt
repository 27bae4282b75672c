package com.prirovio.fundesktopcomponent.util

import android.util.Log

/**
 * 日志工具，isDebug 为 false 时不输出
 */
object L {
    var isDebug: Boolean = true
    private const val TAG = "FunDesktop"

    fun e(msg: String) {
        if (isDebug) Log.e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (isDebug) Log.w(tag, msg)
    }
}

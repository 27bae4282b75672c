/*
 * Reads and writes whole text files by name under the app's private filesDir. saveData replaces
 * any existing content, and readData returns an empty string for a missing file. IO errors from
 * readText or writeText are not caught.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import java.io.File

/**
 * 应用私有目录下的文本缓存文件
 */
object FileCache {

    /** 读取缓存文件内容，不存在时返回空串 */
    fun readData(context: Context, fileName: String): String {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) file.readText() else ""
    }

    /** 写入（覆盖）缓存文件 */
    fun saveData(context: Context, fileName: String, data: String) {
        File(context.filesDir, fileName).writeText(data)
    }
}

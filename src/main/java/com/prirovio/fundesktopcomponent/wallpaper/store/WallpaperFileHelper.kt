/*
 * Blocking download and validation helpers shared by the stores; a file counts as present only if
 * it is a regular, non-empty file. downloadFile writes to a .tmp sibling and renames it over the
 * target only after a complete, non-empty body arrives. ensureCachedFile chooses between reusing
 * the file and that download.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * 壁纸素材的同步下载与校验，调用方负责放在 IO 线程。
 */
object WallpaperFileHelper {

    /** 文件存在且非空才算有效。 */
    fun isValidFile(path: String): Boolean {
        if (path.isBlank()) return false
        val file = File(path)
        return file.isFile && file.length() > 0
    }

    /**
     * 下载到临时文件，成功后再改名为目标文件，失败不会留下半个文件。
     */
    fun downloadFile(context: Context, url: String, path: String): Boolean {
        if (url.isBlank() || path.isBlank()) return false
        val target = File(path)
        target.parentFile?.mkdirs()
        val temp = File(target.parentFile, target.name + ".tmp")
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            try {
                // A non-2xx status returns false, but both finally blocks still run, so the
                // connection is closed and the temp file removed.
                if (connection.responseCode !in 200..299) return false
                connection.inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            // The old target must be gone before renameTo. The outer finally deletes the temp
            // file, which no longer exists after a successful rename.
            temp.length() > 0 && (target.delete() || !target.exists()) && temp.renameTo(target)
        } catch (e: Exception) {
            false
        } finally {
            temp.delete()
        }
    }

    /**
     * 文件有效且地址未变（previousUrl 为空视为未知、不比较）时直接复用；force 为 true 时总是重新下载。
     */
    fun ensureCachedFile(context: Context, path: String, url: String, previousUrl: String?, force: Boolean): Boolean {
        // Example: previousUrl a and url b give sameUrl false, so even a valid file is downloaded
        // again.
        val sameUrl = previousUrl == null || previousUrl == url
        if (!force && sameUrl && isValidFile(path)) return true
        return downloadFile(context, url, path) && isValidFile(path)
    }
}

/*
 * Caches remote widget images in a fixed folder inside the app's internal files directory and
 * returns their local absolute paths. The file name comes from the URL: a hash key plus an
 * extension guessed from the URL's path. So the same URL always resolves to the same file. The
 * actual download, or reuse of an existing file, is delegated to
 * WallpaperFileHelper.ensureCachedFile.
 */
package com.prirovio.fundesktopcomponent.deskComponent.store

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import java.io.File
import java.security.MessageDigest

/**
 * 下载网络图并缓存到小组件私有目录，返回本地绝对路径。
 *
 */
object WidgetMediaStore {

    private const val DIR_NAME = "widget_media"

    fun getSaveDir(context: Context): File {
        // Using the application context means the directory is the same no matter which component
        // calls this.
        val app = context.applicationContext
        val dir = File(app.filesDir, DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** 返回目标本地路径（不保证文件已存在） */
    fun buildLocalPath(context: Context, imageUrl: String): String {
        val key = urlKey(imageUrl)
        val ext = guessExt(imageUrl)
        val file = File(getSaveDir(context), "widget_$key$ext")
        return file.absolutePath
    }

    /**
     * 下载网络图到本地，成功返回本地路径，失败返回 null。
     *
     */
    fun cacheImage(context: Context, imageUrl: String): String? {
        if (imageUrl.isBlank()) return null
        val app = context.applicationContext
        val targetPath = buildLocalPath(app, imageUrl)
        // The path is returned only when the helper reports true. Otherwise the result is null,
        // and callers keep whatever value they had before.
        return if (WallpaperFileHelper.ensureCachedFile(app, targetPath, imageUrl, null, false)) {
            targetPath
        } else {
            null
        }
    }

    private fun urlKey(url: String): String {
        return try {
            val bytes = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            // The MD5 digest is 16 bytes, which gives 32 hex characters. take(16) keeps the first
            // 16 characters, the first 8 bytes, as the file key.
            bytes.joinToString("") { b -> "%02x".format(b) }.take(16)
        } catch (_: Throwable) {
            // The fallback key is the string hash read as an unsigned hex number. For example, a
            // hashCode of -1 becomes "ffffffff".
            url.hashCode().toUInt().toString(16)
        }
    }

    private fun guessExt(url: String): String {
        // The query string is dropped and the text is lowercased, so "A.JPEG?x=1" gives ".jpg".
        // Any suffix that is not recognised falls back to ".png".
        val clean = url.substringBefore('?').lowercase()
        return when {
            clean.endsWith(".png") -> ".png"
            clean.endsWith(".jpg") || clean.endsWith(".jpeg") -> ".jpg"
            clean.endsWith(".webp") -> ".webp"
            clean.endsWith(".gif") -> ".gif"
            else -> ".png"
        }
    }
}

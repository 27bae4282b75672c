/*
 * Remembers the path and source address of the current wallpaper file in private
 * SharedPreferences, and keeps such files in a per-store folder under the app's files directory.
 * The expected order is: buildSavePath, then download into that path, then save. Later,
 * ensurePlayablePath recovers a missing or empty file by downloading again into the same path.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import java.io.File

/**
 * 记录当前设置的壁纸文件及其来源地址；文件被清理后按地址重新下载（须在 IO 线程）。
 */
open class SavedWallpaperFileStore(private val prefName: String, private val dirName: String) {

    fun buildSavePath(context: Context, fileName: String): String {
        val dir = File(context.applicationContext.filesDir, dirName)
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName).absolutePath
    }

    /** filePath 为空表示只按地址播放（不落地文件）。 */
    fun save(context: Context, filePath: String, fileUrl: String) {
        prefs(context).edit().putString(KEY_PATH, filePath).putString(KEY_URL, fileUrl).apply()
    }

    fun getFileUrl(context: Context): String? = prefs(context).getString(KEY_URL, null)

    /** 可用的本地路径；文件缺失时按记录的地址补下载，仍不可用返回 null。 */
    fun ensurePlayablePath(context: Context): String? {
        // A blank or missing path returns null at once, so a record that holds only an address
        // never triggers a download here.
        val path = prefs(context).getString(KEY_PATH, null)?.takeIf { it.isNotBlank() } ?: return null
        if (WallpaperFileHelper.isValidFile(path)) return path
        val url = getFileUrl(context)?.takeIf { it.isNotBlank() } ?: return null
        // Any exception during the download counts as failure. The file is checked again
        // afterwards, so an empty result also yields null.
        val ok = runCatching { WallpaperFileHelper.downloadFile(context, url, path) }.getOrDefault(false)
        return path.takeIf { ok && WallpaperFileHelper.isValidFile(it) }
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    private companion object {
        const val KEY_PATH = "file_path"
        const val KEY_URL = "file_url"
    }
}

/** 当前静态壁纸文件。 */
object StaticWallpaperStore : SavedWallpaperFileStore("static_wallpaper", "static_wallpaper")

/** 当前视频动态壁纸文件，VideoWallpaperService 的数据源。 */
object LiveWallpaperStore : SavedWallpaperFileStore("live_wallpaper", "live_wallpaper")

/*
 * Runs wallpaper downloads on the IO dispatcher inside a page's lifecycle scope and reports
 * results back in that scope's main-thread context. saveToAlbum chains two steps: it downloads
 * into a cache-directory temp file through downloadFile, then copies that file into MediaStore and
 * deletes the temp. Work stops with the scope, so a destroyed page gets no callback.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.widget.MyToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在页面协程里下载壁纸文件（IO 线程），结果回到主线程。
 */
class WallpaperDownloadHelper(private val scope: LifecycleCoroutineScope) {

    interface DownloadCallback {
        fun onSuccess(filePath: String)
        fun onFailure() {}
    }

    fun downloadFile(context: Context, url: String, path: String, callback: DownloadCallback) {
        scope.launch {
            val ok = withContext(Dispatchers.IO) { WallpaperFileHelper.downloadFile(context, url, path) }
            if (ok) {
                callback.onSuccess(path)
            } else {
                // Download failures show a toast before onFailure. An album insert failure in
                // saveToAlbum reaches onFailure without one.
                MyToast(context, "下载失败，请重试").show()
                callback.onFailure()
            }
        }
    }

    /** 下载后存入相册：图片到 Pictures/辰光壁纸，视频到 Movies/辰光壁纸。 */
    fun saveToAlbum(context: Context, url: String, isVideo: Boolean, callback: DownloadCallback) {
        // The file name is the last path segment without its query, e.g. a/b.png?v=1 gives b.png;
        // a blank result becomes wallpaper.
        val name = url.substringAfterLast('/').substringBefore('?').ifBlank { "wallpaper" }
        val temp = File(context.cacheDir, "album_$name").absolutePath
        downloadFile(context, url, temp, object : DownloadCallback {
            override fun onSuccess(filePath: String) {
                scope.launch {
                    val saved = withContext(Dispatchers.IO) { insertIntoAlbum(context, File(filePath), name, isVideo) }
                    // The temp copy is deleted whether or not the insert succeeded.
                    File(filePath).delete()
                    if (saved != null) callback.onSuccess(saved) else callback.onFailure()
                }
            }

            override fun onFailure() = callback.onFailure()
        })
    }

    private fun insertIntoAlbum(context: Context, file: File, name: String, isVideo: Boolean): String? {
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            // Video is always labelled mp4. Images are png only for a .png name and jpeg
            // otherwise.
            put(MediaStore.MediaColumns.MIME_TYPE, if (isVideo) "video/mp4" else "image/${if (name.endsWith(".png")) "png" else "jpeg"}")
            // RELATIVE_PATH exists only from Android 10, so older devices insert without a target
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val dir = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$dir/辰光壁纸")
            }
        }
        val uri = context.contentResolver.insert(collection, values) ?: return null
        return runCatching {
            context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
            uri.toString()
        }.onFailure { runCatching { context.contentResolver.delete(uri, null, null) } }.getOrNull()
    }
}

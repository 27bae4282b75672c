/*
 * Caches one audio wallpaper, which is an image plus a list of audio clips downloaded into a
 * private subdirectory of filesDir, with the wallpaper id, image URL, clip list as JSON and a play
 * index kept in SharedPreferences. cacheAssets compares the new request against the stored
 * metadata, reuses files whose URL, path and id still match, downloads the rest, and writes
 * metadata only after every download succeeds. ensureActiveAssets later re-downloads any stored
 * file that has gone missing or invalid, using the saved URLs. loadItems turns the JSON back into
 * CachedAudioItem records for playback, and decodeScaledBitmap loads the image at a reduced size.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import android.content.SharedPreferences
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperItem
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * 管理当前有声壁纸缓存目录与音频元数据。
 *
 * 文件布局：
 * - `files/audio_wallpaper/audio_image.jpg`
 * - `files/audio_wallpaper/audio_N.ext`
 *
 * 元数据持久化在 SharedPreferences 中。
 */
object AudioWallpaperStore {
    private const val PREF_NAME = "audio_wallpaper"
    private const val KEY_WALLPAPER_ID = "audio_wallpaper_id"
    private const val KEY_IMAGE_URL = "audio_image_url"
    private const val KEY_ITEMS_JSON = "audio_items_json"
    private const val KEY_PLAY_INDEX = "audio_play_index"
    private const val DIR_NAME = "audio_wallpaper"
    private const val IMAGE_FILE = "audio_image.jpg"
    /**
     * Group 1 is the clip index N; the image file does not match, so deleteStaleAudioFiles never
     * touches it.
     */
    private val AUDIO_FILE_REGEX = Regex("""^audio_(\d+)\.[A-Za-z0-9]+$""")

    data class CachedAudioItem(
        val text: String?,
        val audioUrl: String,
        val localPath: String
    )

    /**
     * Every path builder goes through here, so the directory is created before any download writes
     * into it.
     */
    fun getSaveDir(context: Context): File {
        val dir = File(context.filesDir, DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun buildImagePath(context: Context): String =
        File(getSaveDir(context), IMAGE_FILE).absolutePath

    fun cacheAssets(
        context: Context,
        wallpaperId: String,
        imageUrl: String,
        items: List<AudioWallpaperItem>
    ): Boolean {
        // Blank or null URLs are dropped before indexing, so the N in audio_N is a position in
        // this filtered list, not in the caller's list.
        val validItems = items.filter { !it.audioUrl.isNullOrBlank() }
        if (wallpaperId.isBlank() || imageUrl.isBlank() || validItems.isEmpty()) return false
        val appContext = context.applicationContext

        val dir = getSaveDir(appContext)
        // The previous state is read before anything is written; these values decide which files
        // can be reused.
        val prevWallpaperId = getWallpaperId(appContext)
        val prevImageUrl = getImageUrl(appContext)
        val prevItems = loadItems(appContext).orEmpty()

        val imagePath = buildImagePath(appContext)
        if (!ensureFile(
                context = appContext,
                path = imagePath,
                url = imageUrl,
                previousUrl = prevImageUrl,
                wallpaperId = wallpaperId,
                previousWallpaperId = prevWallpaperId
            )
        ) {
            return false
        }
        // Files already replaced are deleted if a later download fails, so the kept metadata
        // downloads its own again.
        val replaced = mutableListOf<String>()
        // This mirrors the URL and id test in ensureFile. An image that was re-downloaded only
        // because its file was invalid is not added.
        if (prevImageUrl != imageUrl || prevWallpaperId != wallpaperId) replaced += imagePath

        // Maps each stored URL to its stored path. If a URL appears twice, the last entry wins.
        val localMap = prevItems.associate { it.audioUrl to it.localPath }
        val audioItemsJson = JSONArray()
        validItems.forEachIndexed { index, item ->
            val audioUrl = item.audioUrl!!.trim()
            val ext = audioUrl.fileExt("mp3")
            val localPath = File(dir, "audio_${index}.${ext}").absolutePath
            // 仅当旧记录的本地路径与本次一致时才视为同一文件，可跳过重新下载
            val expectedUrl = localMap[audioUrl]?.takeIf { it == localPath }?.let { audioUrl }
            val audioOk = ensureFile(
                context = appContext,
                path = localPath,
                url = audioUrl,
                previousUrl = expectedUrl,
                wallpaperId = wallpaperId,
                previousWallpaperId = prevWallpaperId
            )
            if (!audioOk) {
                L.e("AudioWallpaperStore: download failed url=$audioUrl")
                // The clip that just failed is not in replaced; ensureFile already deleted it
                // before the download attempt.
                replaced.forEach { File(it).delete() }
                return false
            }
            if (expectedUrl != audioUrl || prevWallpaperId != wallpaperId) replaced += localPath
            audioItemsJson.put(
                JSONObject()
                    .put("text", item.text.orEmpty())
                    .put("audioUrl", audioUrl)
                    .put("localPath", localPath)
            )
        }

        // For example, an old set of 5 clips and a new set of 3 removes audio_3 and audio_4. This
        // runs before the metadata write, so stored metadata can name files deleted here only if
        // that write is lost.
        deleteStaleAudioFiles(dir, validItems.size)

        // Metadata is written only on full success, and playback restarts at index 0. Any earlier
        // return keeps the old metadata.
        prefs(appContext)
            .edit()
            .putString(KEY_WALLPAPER_ID, wallpaperId)
            .putString(KEY_IMAGE_URL, imageUrl)
            .putString(KEY_ITEMS_JSON, audioItemsJson.toString())
            .putInt(KEY_PLAY_INDEX, 0)
            .apply()

        // The result rechecks the image only; the clips were each validated inside ensureFile.
        return WallpaperFileHelper.isValidFile(imagePath)
    }

    /**
     * previousUrl and previousWallpaperId are passed equal to the current values, so ensureFile
     * downloads only when a file fails isValidFile.
     */
    fun ensureActiveAssets(context: Context): Boolean {
        val appContext = context.applicationContext
        val imageUrl = getImageUrl(appContext)
        if (imageUrl.isNullOrBlank()) {
            L.e("AudioWallpaperStore: image url missing")
            return false
        }
        val items = loadItems(appContext)
        if (items.isNullOrEmpty()) {
            L.e("AudioWallpaperStore: audio items missing")
            return false
        }
        // A missing id becomes "" on both sides of the comparison, so it never forces a download
        // by itself.
        val wallpaperId = getWallpaperId(appContext).orEmpty()
        val imagePath = buildImagePath(appContext)
        if (
            !ensureFile(
            context = appContext,
            path = imagePath,
            url = imageUrl,
            previousUrl = imageUrl,
            wallpaperId = wallpaperId,
            previousWallpaperId = wallpaperId
        )
        ) {
            return false
        }

        // all stops at the first failed clip, and later clips are not checked or repaired in that
        // call.
        return items.all {
            ensureFile(
                context = appContext,
                path = it.localPath,
                url = it.audioUrl,
                previousUrl = it.audioUrl,
                wallpaperId = wallpaperId,
                previousWallpaperId = wallpaperId
            )
        }
    }

    fun loadItems(context: Context): List<CachedAudioItem>? {
        val appContext = context.applicationContext
        val json = prefs(appContext).getString(KEY_ITEMS_JSON, null) ?: return null
        // Malformed JSON yields null, and entries lacking a URL or path are skipped. An empty
        // result also returns null, so callers cannot tell "never cached" from "nothing usable".
        return runCatching {
            val arr = JSONArray(json)
            buildList {
                for (i in 0 until arr.length()) {
                    val item = arr.getJSONObject(i)
                    val audioUrl = item.optString("audioUrl")
                    val localPath = item.optString("localPath")
                    if (audioUrl.isNotBlank() && localPath.isNotBlank()) {
                        add(
                            CachedAudioItem(
                                text = item.optString("text").ifBlank { null },
                                audioUrl = audioUrl,
                                localPath = localPath
                            )
                        )
                    }
                }
            }
        }.getOrNull()?.takeIf { it.isNotEmpty() }
    }

    fun getPlayableAudioPaths(context: Context): List<String> =
        loadItems(context)?.map { it.localPath }.orEmpty()

    fun getWallpaperId(context: Context): String? =
        prefs(context).getString(KEY_WALLPAPER_ID, null)

    fun getImageUrl(context: Context): String? =
        prefs(context).getString(KEY_IMAGE_URL, null)

    /**
     * A negative stored value is clamped to 0; there is no check against the number of clips.
     */
    fun getPlayIndex(context: Context): Int =
        prefs(context).getInt(KEY_PLAY_INDEX, 0).coerceAtLeast(0)

    fun savePlayIndex(context: Context, index: Int) {
        prefs(context)
            .edit()
            .putInt(KEY_PLAY_INDEX, index.coerceAtLeast(0))
            .apply()
    }

    /**
     * 解码当前图片并按 inSampleSize 缩放。
     */
    fun decodeScaledBitmap(path: String, reqWidth: Int, reqHeight: Int): android.graphics.Bitmap? {
        if (!WallpaperFileHelper.isValidFile(path)) return null
        // The first pass fills only outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize needs those values.
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(path, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888
        return android.graphics.BitmapFactory.decodeFile(path, options)
    }

    private fun ensureFile(
        context: Context,
        path: String,
        url: String,
        previousUrl: String?,
        wallpaperId: String,
        previousWallpaperId: String?
    ): Boolean {
        // A download is needed if the URL changed, the wallpaper id changed, or the file on disk
        // fails isValidFile.
        val needsDownload = previousUrl != url ||
            previousWallpaperId != wallpaperId ||
            !WallpaperFileHelper.isValidFile(path)

        if (!needsDownload) return true

        // Deleting first means a failed download leaves no stale file behind at this path.
        File(path).delete()
        val ok = WallpaperFileHelper.downloadFile(context, url, path)
        if (!ok) {
            L.e("AudioWallpaperStore: download failed url=$url")
            return false
        }
        return WallpaperFileHelper.isValidFile(path)
    }

    private fun deleteStaleAudioFiles(dir: File, expectedCount: Int) {
        dir.listFiles()?.forEach { file ->
            val match = AUDIO_FILE_REGEX.matchEntire(file.name) ?: return@forEach
            val index = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return@forEach
            if (index >= expectedCount) {
                file.delete()
            }
        }
    }

    private fun String.fileExt(fallback: String): String {
        val ext = substringAfterLast('/')
            .substringBefore('?')
            .substringAfterLast('.', "")
        // The extension is kept only if it has 2–5 letters or digits, and it is lowercased. "jpeg"
        // passes, while "" or "tar.gz"-style remnants fall back.
        return ext.takeIf { it.length in 2..5 && it.all(Char::isLetterOrDigit) }?.lowercase() ?: fallback
    }

    /**
     * This halves the size while both half-dimensions stay at or above the request. For example,
     * 4000×3000 with a 1000×750 request gives half 2000×1500. At 1, 2000≥1000 and 1500≥750, so it
     * becomes 2. At 2, 1000≥1000 and 750≥750, so it becomes 4. At 4, 500<1000, so it stops and
     * returns 4, giving 1000×750.
     */
    private fun calculateInSampleSize(
        options: android.graphics.BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Uses applicationContext so every caller shares the same preferences file, whatever Context
     * it passes.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}

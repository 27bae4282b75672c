/*
 * Caches a multi-frame sticker wallpaper as numbered PNG files under the app's files directory,
 * and keeps the wallpaper id, frame count and per-frame URLs in SharedPreferences. cacheFrames
 * downloads only frames whose URL or wallpaper id changed, deletes leftover frames and then saves
 * the prefs. ensureActiveAssets re-downloads any missing or invalid file from the saved URLs.
 * decodeCachedFrames runs that check first and then decodes every frame, downscaled. Files and
 * prefs are tied only by index: frame i is stored as frame_i.png and its URL under the key ending
 * in i.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prirovio.fundesktopcomponent.util.L
import java.io.File

object LensStickerWallpaperStore {
    private const val PREFS_NAME = "lens_sticker_wallpaper"
    private const val KEY_WALLPAPER_ID = "lens_sticker_wallpaper_id"
    private const val KEY_FRAME_COUNT = "lens_sticker_frame_count"
    private const val KEY_FRAME_URL_PREFIX = "lens_sticker_frame_url_"

    private const val DIR_NAME = "lens_sticker_wallpaper"
    /**
     * Caps the frames kept: URLs past the fortieth are dropped by take, and save clears URL keys
     * up to this index.
     */
    private const val MAX_CACHED_FRAMES = 40

    /** 缓存给定 URL 列表到本地文件并持久化 URL 映射 */
    fun cacheFrames(context: Context, wallpaperId: String, frameUrls: List<String>): Boolean {
        // At least two frames are required, because a stored count below 2 is read back as no
        // wallpaper at all.
        if (wallpaperId.isBlank() || frameUrls.size < 2) return false

        val appContext = context.applicationContext
        val cleanUrls = frameUrls
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .take(MAX_CACHED_FRAMES)

        if (cleanUrls.size < 2) return false

        // The old id and URLs are read before any download so each index is compared against what
        // is on disk; if the stored URL list is incomplete, orEmpty makes every frame download
        // again.
        val oldWallpaperId = getWallpaperId(appContext)
        val oldUrls = getFrameUrls(appContext).orEmpty()

        cleanUrls.forEachIndexed { index, url ->
            val path = buildFramePath(appContext, index)
            val oldUrl = oldUrls.getOrNull(index)
            if (!ensureFrameFile(
                    context = appContext,
                    path = path,
                    url = url,
                    previousUrl = oldUrl,
                    wallpaperId = wallpaperId,
                    previousWallpaperId = oldWallpaperId
                )
            ) {
                // Frames reused above still match the stored prefs; only replaced ones are deleted.
                for (i in 0..index) {
                    // Only indices that were freshly downloaded are removed; for example, with old
                    // URLs a,b,c and new URLs a,x,y failing at index 2, files 1 and 2 are deleted
                    // and file 0 is kept.
                    if (oldUrls.getOrNull(i) != cleanUrls[i] || oldWallpaperId != wallpaperId) {
                        File(buildFramePath(appContext, i)).delete()
                    }
                }
                return false
            }
        }

        // 删除旧的残留文件
        for (index in cleanUrls.size until oldUrls.size) {
            File(buildFramePath(appContext, index)).delete()
        }

        // The prefs are written only after every download succeeds, so a failed run leaves the
        // previous mapping untouched.
        save(appContext, wallpaperId, cleanUrls)
        return cleanUrls.indices.all { WallpaperFileHelper.isValidFile(buildFramePath(appContext, it)) }
    }

    /**
     * 从 SP 读持久化 URL，逐帧检查本地文件，只下载缺失或无效的帧。
     *
     * @return true 表示文件就绪，false 表示 URL 缺失或下载失败
     */
    fun ensureActiveAssets(context: Context): Boolean {
        val appContext = context.applicationContext
        // Null covers both a count below 2 and any missing or blank URL key.
        val cachedUrls = getFrameUrls(appContext) ?: run {
            L.e("LensStickerWallpaperStore: remote URLs missing")
            return false
        }
        // The previous id passed below equals the current one, so only file validity decides
        // whether a frame is downloaded.
        val wallpaperId = getWallpaperId(appContext).orEmpty()

        for (index in cachedUrls.indices) {
            val url = cachedUrls[index]
            val path = buildFramePath(appContext, index)
            val ok = ensureFrameFile(
                context = appContext,
                path = path,
                url = url,
                previousUrl = cachedUrls[index],
                wallpaperId = wallpaperId,
                previousWallpaperId = wallpaperId
            )
            if (!ok) return false
        }
        return true
    }

    /**
     * 确保文件就绪后解码 Bitmap，缺失的帧会同步下载。
     * 任一帧解码失败则返回 null。
     */
    fun decodeCachedFrames(context: Context, reqWidth: Int, reqHeight: Int): List<Bitmap>? {
        if (!ensureActiveAssets(context)) return null

        val appContext = context.applicationContext
        // The count is read again from prefs; the frame loop depends on it matching the URLs
        // checked just above.
        val count = getFrameCount(appContext)
        if (count < 2) return null

        val frames = mutableListOf<Bitmap>()
        for (index in 0 until count) {
            val path = buildFramePath(appContext, index)
            val bitmap = decodeScaledBitmap(path, reqWidth, reqHeight) ?: continue
            frames += bitmap
        }

        return frames.takeIf { it.size == count }
    }

    fun getWallpaperId(context: Context): String? {
        return prefs(context).getString(KEY_WALLPAPER_ID, null)
    }

    fun getFrameCount(context: Context): Int {
        return prefs(context).getInt(KEY_FRAME_COUNT, 0)
    }

    fun getFrameUrls(context: Context): List<String>? {
        val count = getFrameCount(context)
        if (count < 2) return null
        val urls = mutableListOf<String>()
        for (index in 0 until count) {
            // Stops at the first missing or blank key, and takeIf then returns null rather than a
            // shorter list.
            val url = prefs(context).getString(frameUrlKey(index), null)?.takeIf { it.isNotBlank() } ?: break
            urls += url
        }
        return urls.takeIf { it.size == count }
    }

    private fun save(context: Context, wallpaperId: String, frameUrls: List<String>) {
        prefs(context).edit()
            .putString(KEY_WALLPAPER_ID, wallpaperId)
            .putInt(KEY_FRAME_COUNT, frameUrls.size)
            .apply {
                // 清理旧的多余 key
                for (i in MAX_CACHED_FRAMES downTo frameUrls.size + 1) {
                    remove(frameUrlKey(i - 1))
                }
                // 写入新的 key
                frameUrls.forEachIndexed { index, url ->
                    putString(frameUrlKey(index), url)
                }
            }
            .apply()
    }

    fun buildFramePath(context: Context, index: Int): String {
        // The path depends only on the index, so a new wallpaper overwrites the same files, and
        // ensureFrameFile forces a download when the id differs.
        return File(getSaveDir(context), "frame_$index.png").absolutePath
    }

    private fun getSaveDir(context: Context): File {
        val dir = File(context.filesDir, DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun frameUrlKey(index: Int): String = KEY_FRAME_URL_PREFIX + index

    private fun ensureFrameFile(
        context: Context,
        path: String,
        url: String,
        previousUrl: String?,
        wallpaperId: String,
        previousWallpaperId: String?
    ): Boolean {
        // URL 和 wallpaperId 都没变且文件有效 → 跳过下载
        if (previousUrl == url &&
            previousWallpaperId == wallpaperId &&
            WallpaperFileHelper.isValidFile(path)
        ) {
            return true
        }
        // The old file is deleted before downloading so a failed download never leaves a stale
        // frame at this index.
        File(path).delete()
        val ok = WallpaperFileHelper.downloadFile(context, url, path)
        if (!ok) {
            L.e("LensStickerWallpaperStore: download failed url=$url")
            return false
        }
        // Success needs both a reported download and a file that passes validation afterwards.
        return WallpaperFileHelper.isValidFile(path)
    }

    private fun decodeScaledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        if (!WallpaperFileHelper.isValidFile(path)) return null

        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        // This bounds-only pass fills in outWidth and outHeight without allocating pixels; zero or
        // negative values mean the file could not be read as an image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null

        val decodeOpts = BitmapFactory.Options().apply {
            inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight)
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeFile(path, decodeOpts)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height, width) = options.outHeight to options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // The result is the largest power of two that keeps both halved sides at or above the
            // request; for example, 4000x3000 requested at 1000x1000 gives halves 2000x1500, then
            // 2 passes, then 1000x750 fails, so the result is 2.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}

/*
 * Records, in one SharedPreferences file, the wallpaper id, the comma-joined asset names and each
 * asset's url under url_<name>. cacheAssets rewrites that record, and subclass keys passed through
 * extra, only after a full set downloads. ensureActiveAssets re-fetches files from the record, and
 * the getters read names and paths without touching files.
 */
package com.prirovio.fundesktopcomponent.wallpaper.store

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * 各类动态壁纸素材缓存的公共部分：一组“名称 → 地址”下载到 files/<dirName>/<名称>，
 * 全部成功后才把壁纸 id 与地址写入 SharedPreferences，之后按记录的地址补齐缺失文件。
 */
open class CachedAssetStore(private val prefName: String, private val dirName: String) {

    fun getSaveDir(context: Context): File =
        File(context.applicationContext.filesDir, dirName).apply { if (!exists()) mkdirs() }

    fun buildPath(context: Context, name: String): String = File(getSaveDir(context), name).absolutePath

    fun getWallpaperId(context: Context): String? = prefs(context).getString(KEY_ID, null)

    /** 已记录的素材名称，按缓存时的顺序。 */
    fun assetNames(context: Context): List<String> =
        prefs(context).getString(KEY_NAMES, null)?.split(',')?.filter { it.isNotBlank() }.orEmpty()

    /** 已记录素材的本地路径（不检查文件）。 */
    fun assetPath(context: Context, name: String): String? =
        if (name in assetNames(context)) buildPath(context, name) else null

    /**
     * 下载一组素材；地址与壁纸 id 都没变且文件有效的跳过。任一失败返回 false，旧记录保留。
     */
    protected fun cacheAssets(
        context: Context,
        wallpaperId: String,
        urls: List<Pair<String, String>>,
        extra: (SharedPreferences.Editor) -> Unit = {}
    ): Boolean {
        if (wallpaperId.isBlank() || urls.isEmpty() || urls.any { it.second.isBlank() }) return false
        val app = context.applicationContext
        val sameId = getWallpaperId(app) == wallpaperId
        // Files already replaced are deleted on a failure, so the kept record downloads its own again.
        val replaced = mutableListOf<String>()
        for ((name, url) in urls) {
            // With the same id, only assets whose recorded url differs are forced; with a new id,
            // every asset is forced.
            val previous = if (sameId) prefs(app).getString(KEY_URL + name, null) else ""
            val force = previous != url
            if (!WallpaperFileHelper.ensureCachedFile(app, buildPath(app, name), url, previous, force)) {
                replaced.forEach { File(it).delete() }
                return false
            }
            if (force) replaced += buildPath(app, name)
        }
        prefs(app).edit().apply {
            // Old names' url keys are removed first, so a dropped asset leaves no stale entry: old
            // names [a, b] replaced by [a, c] removes url_b.
            assetNames(app).forEach { remove(KEY_URL + it) }
            putString(KEY_ID, wallpaperId)
            // Names are joined by commas, so a name containing a comma would be read back as two.
            putString(KEY_NAMES, urls.joinToString(",") { it.first })
            urls.forEach { (name, url) -> putString(KEY_URL + name, url) }
            // Subclass keys are written in the same commit, so they change only when every
            // download succeeded.
            extra(this)
        }.commit()
        return true
    }

    /** 按记录的地址补齐缺失或损坏的文件；没有记录返回 false。 */
    open fun ensureActiveAssets(context: Context): Boolean {
        val app = context.applicationContext
        val names = assetNames(app)
        // An empty record returns false here, because all() on an empty list would return true.
        if (names.isEmpty()) return false
        // all() stops at the first asset that has no url or cannot be ensured, leaving later
        // assets unchecked.
        return names.all { name ->
            val url = prefs(app).getString(KEY_URL + name, null) ?: return@all false
            WallpaperFileHelper.ensureCachedFile(app, buildPath(app, name), url, url, false)
        }
    }

    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    private companion object {
        const val KEY_ID = "wallpaper_id"
        const val KEY_NAMES = "asset_names"
        const val KEY_URL = "url_"
    }
}

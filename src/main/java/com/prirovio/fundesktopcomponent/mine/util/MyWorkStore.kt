/*
 * Persists DIY wallpaper works. Each work's photos are copied into its own folder under
 * filesDir/my_work, and the full record list is stored as one JSON string in the "my_work"
 * SharedPreferences. The two public save methods go through saveRecord, which copies the frames,
 * prunes the old files and rewrites the list. They then hand the copied paths to the matching DIY
 * wallpaper store, so the wallpaper reads the app-owned copies rather than the caller's paths.
 */
package com.prirovio.fundesktopcomponent.mine.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.mine.bean.MyWorkRecord
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyGuangshanWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyLunboWallpaperStore
import java.io.File
import java.util.UUID

/**
 * 我的作品本地存储：照片复制到 files/my_work/<id>/，记录以 JSON 存于 SharedPreferences。
 * 保存作品同时写入对应的 DIY 壁纸数据源，随后即可设为动态壁纸。须在 IO 线程调用。
 */
object MyWorkStore {
    private const val PREF_NAME = "my_work"
    private const val KEY_RECORDS = "records_json"

    fun getAll(context: Context): List<MyWorkRecord> {
        // A missing key and JSON that fails to parse both yield an empty list rather than an
        // error.
        val json = prefs(context).getString(KEY_RECORDS, null) ?: return emptyList()
        return runCatching {
            Gson().fromJson<List<MyWorkRecord>>(json, object : TypeToken<List<MyWorkRecord>>() {}.type)
        }.getOrNull().orEmpty()
    }

    /**
     * Parses the whole list on every call and returns the first record with a matching id.
     */
    fun getById(context: Context, id: String): MyWorkRecord? = getAll(context).firstOrNull { it.id == id }

    fun saveLunboWork(
        context: Context,
        editingId: String?,
        framePaths: List<String>,
        sourceUris: List<String>,
        mode: String,
        freqType: Int,
        freqMinutes: Int
    ): String? {
        // The fill lambda adds the lunbo mode and frequency to the base record before it is
        // stored.
        val record = saveRecord(context, editingId, MyWorkRecord.WorkType.LUNBO, framePaths, sourceUris) {
            it.copy(lunboMode = mode, lunboFreqType = freqType, lunboFreqMinutes = freqMinutes)
        } ?: return null
        // Receives record.framePaths, the new copies, not the framePaths argument.
        DiyLunboWallpaperStore.save(context, record.framePaths, mode, freqType, freqMinutes)
        return record.id
    }

    fun saveGuangshanWork(context: Context, editingId: String?, framePaths: List<String>, sourceUris: List<String>): String? {
        val record = saveRecord(context, editingId, MyWorkRecord.WorkType.GUANGSHAN, framePaths, sourceUris) { it }
            ?: return null
        DiyGuangshanWallpaperStore.save(context, record.framePaths)
        return record.id
    }

    private fun saveRecord(
        context: Context,
        editingId: String?,
        type: MyWorkRecord.WorkType,
        framePaths: List<String>,
        sourceUris: List<String>,
        fill: (MyWorkRecord) -> MyWorkRecord
    ): MyWorkRecord? {
        // An empty frame list returns null before any folder or preference is touched.
        if (framePaths.isEmpty()) return null
        // A null or blank editingId starts a new work under a random UUID; otherwise the existing
        // work is overwritten.
        val id = editingId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
        val dir = File(context.applicationContext.filesDir, "my_work/$id")
        // 先复制到临时名，再替换旧照片：编辑作品时源照片可能正是旧的副本
        val copies = try {
            dir.mkdirs()
            // Index plus nanoTime keeps every new copy's name distinct from the files already in
            // the folder.
            framePaths.mapIndexed { i, path ->
                File(dir, "frame_${i}_${System.nanoTime()}.jpg").also { File(path).copyTo(it, overwrite = true) }
            }
        } catch (e: Exception) {
            // A failed copy returns null before the prune and before the record list is written.
            return null
        }
        // Deletes every file in the folder that is not one of the new copies, which removes the
        // previous version's photos.
        dir.listFiles()?.filter { it !in copies }?.forEach { it.delete() }
        val record = fill(
            MyWorkRecord(id, type, copies.map { it.absolutePath }, sourceUris)
        )
        // Drops any record with the same id and appends the new one. For example, editing A in [A,
        // B] gives [B, A'].
        val records = getAll(context).filter { it.id != id } + record
        // commit writes synchronously, which is why callers must be off the main thread.
        prefs(context).edit().putString(KEY_RECORDS, Gson().toJson(records)).commit()
        return record
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}

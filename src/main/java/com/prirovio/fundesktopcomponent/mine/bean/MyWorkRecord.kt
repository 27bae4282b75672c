/*
 * One saved DIY wallpaper. The lunbo fields are filled only for LUNBO works.
 */
package com.prirovio.fundesktopcomponent.mine.bean

/**
 * 我的作品：一条 DIY 壁纸记录，照片已复制到应用私有目录。
 */
data class MyWorkRecord(
    val id: String = "",
    val type: WorkType = WorkType.LUNBO,
    val framePaths: List<String> = emptyList(),
    val sourceUris: List<String>? = null,
    val lunboMode: String? = null,
    val lunboFreqType: Int? = null,
    val lunboFreqMinutes: Int? = null,
) {
    /**
     * Picks the DIY editor that reopens the work.
     */
    enum class WorkType { LUNBO, GUANGSHAN }
}

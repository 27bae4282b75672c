package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 壁纸分页结果
 */
@Parcelize
data class WallpaperResult(
    val pageNum: Int = 1,
    val pages: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0,
    val records: List<WallpaperBean>? = null,
) : Parcelable

/*
 * Stands in for WallpaperManager under Robolectric, answering only setBitmap, clear and
 * getWallpaperInfo. It keeps each bitmap in a shared static map keyed by the which flag and counts
 * clear calls, so tests can read back what the app set.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * 测试用 WallpaperManager 影子：Robolectric 4.18.1 自带的影子引用了 SDK 35 没有的类，
 * 加载即失败，这里只实现应用用到的方法并记录设置的位图。
 */
@Implements(WallpaperManager::class)
class TestWallpaperManagerShadow {
    @Implementation
    fun setBitmap(bitmap: Bitmap?, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        bitmaps[which] = bitmap
        // The return value is the number of distinct which keys stored so far. For example, it is
        // 2 once both FLAG_SYSTEM and FLAG_LOCK have been set.
        return bitmaps.size
    }

    @Implementation
    fun clear() {
        cleared++
    }

    @Implementation
    fun getWallpaperInfo(): WallpaperInfo? = null

    companion object {
        /**
         * Nothing here resets this map; tests clear it themselves between checks.
         */
        val bitmaps = HashMap<Int, Bitmap?>()
        var cleared = 0
    }
}

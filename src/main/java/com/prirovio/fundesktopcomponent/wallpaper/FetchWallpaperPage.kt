/*
 * Requests one page of ten wallpapers for the activity's id from the shared Retrofit API service.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult

internal suspend fun WallpaperDetailActivity.fetchWallpaperPage(
    page: Int
): BaseResult<WallpaperResult> {
    // Runs on the caller's dispatcher, because this function does not switch context.
    return RetrofitClient.getInstance()
        .apiService
        .getWallpaperList(id, page, 10)
}

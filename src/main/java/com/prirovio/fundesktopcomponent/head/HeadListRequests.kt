/*
 * Builds the two network calls for the avatar list page from state held on HeadListActivity.
 */
package com.prirovio.fundesktopcomponent.head

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.CatalogResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult

/** 头像分类；入口未带 styleCode 时按头像分类取 */
internal suspend fun requestCategoryList(activity: HeadListActivity): BaseResult<CatalogResult<TitleItem>> {
    // Falls back to the avatar catalog when the launching intent carries no styleCode.
    val styleCode = activity.intent.getStringExtra("styleCode") ?: "avatar_wallpaper"
    return RetrofitClient.getInstance().apiService.getCatalogList(styleCode)
}

/** 当前分类 activity.id 的第 activity.page 页，每页 10 个，与壁纸列表一致 */
internal suspend fun requestWallpaperList(activity: HeadListActivity): BaseResult<WallpaperResult> {
    // Reads id and page at call time, so the activity must set them before each request.
    return RetrofitClient.getInstance().apiService.getWallpaperList(activity.id, activity.page, 10)
}

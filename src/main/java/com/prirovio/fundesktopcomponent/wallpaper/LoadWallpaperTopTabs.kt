package com.prirovio.fundesktopcomponent.wallpaper

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.CatalogResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperTopTabBean

/** 壁纸页顶部 banner 列表。 */
internal suspend fun loadWallpaperBanners(): BaseResult<CatalogResult<WallpaperTopTabBean>> =
    RetrofitClient.getInstance().apiService.getTopTabList("wallpaper_banner")

/** 壁纸页金刚区标签列表。 */
internal suspend fun loadWallpaperTopTabs(): BaseResult<CatalogResult<WallpaperTopTabBean>> =
    RetrofitClient.getInstance().apiService.getTopTabList("wallpaper_top_tab")

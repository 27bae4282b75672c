package com.prirovio.fundesktopcomponent.chatskin.ui

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.CatalogResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.widget.fetchSkinTeachVideos

/** 聊天皮肤分类（styleCode wexin_qq_skin） */
internal suspend fun ChatSkinListActivity.fetchCategoryList(): BaseResult<CatalogResult<TitleItem>> =
    RetrofitClient.getInstance().apiService.getCatalogList("wexin_qq_skin")

/** 当前分类 id 的第 page 页，每页 10 条 */
internal suspend fun ChatSkinListActivity.fetchWallpapers(): BaseResult<WallpaperResult> =
    RetrofitClient.getInstance().apiService.getWallpaperList(id, page, 10)

/** 教程视频列表（含 lock_tutorial） */
internal suspend fun ChatSkinListActivity.fetchTeachVideos(): BaseResult<List<SkinTeachVideo>> =
    fetchSkinTeachVideos()

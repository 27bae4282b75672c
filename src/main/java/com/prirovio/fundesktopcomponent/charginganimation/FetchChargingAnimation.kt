package com.prirovio.fundesktopcomponent.charginganimation

import android.os.Build
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult

/** 充电动画列表当前页（每页 10 条，与详情页加载更多一致） */
internal suspend fun loadWallpaperResult(activity: ChargingAnimationListActivity): BaseResult<WallpaperResult> =
    RetrofitClient.getInstance().apiService.getWallpaperList(activity.styleCode, activity.page, 10)

/** 教程视频列表，按机型品牌 */
internal suspend fun fetchTutorialResult(): BaseResult<List<SkinTeachVideo>> =
    RetrofitClient.getInstance().apiService.getSkinTeachVideo(Build.BRAND)

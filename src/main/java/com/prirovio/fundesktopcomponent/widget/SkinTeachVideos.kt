package com.prirovio.fundesktopcomponent.widget

import android.os.Build
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo

/**
 * 按手机品牌查询教程视频列表
 */
suspend fun fetchSkinTeachVideos(): BaseResult<List<SkinTeachVideo>> =
    RetrofitClient.getInstance().apiService.getSkinTeachVideo(Build.BRAND)

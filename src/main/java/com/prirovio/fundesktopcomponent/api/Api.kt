/*
 * Exposes a lazily created Retrofit service for the catalog, wallpaper list and tutorial endpoints
 * as blocking Calls. The service is built from RetrofitClient.retrofit on first use and shared
 * after that.
 */
package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.wallpaper.bean.CatalogResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 同步（Call）形式的壁纸接口，调用方在 IO 线程 execute()
 */
object Api {

    private val service: WallpaperService by lazy {
        RetrofitClient.retrofit.create(WallpaperService::class.java)
    }

    fun getWallpaperService(): WallpaperService = service

    interface WallpaperService {
        @GET("app/catalog/list")
        fun getTitle(@Query("styleCode") styleCode: String): Call<BaseResult<CatalogResult<TitleItem>>>

        /**
         * pageSize is sent as a String here, while ApiService.getWallpaperList sends an Int that
         * defaults to 10; both use the same path.
         */
        @GET("wallpaper/list")
        fun getWallpaperList(
            @Query("catalogId") catalogId: String,
            @Query("pageNum") pageNum: Int,
            @Query("sortType") sortType: String,
            @Query("userId") userId: String,
            @Query("pageSize") pageSize: String,
        ): Call<BaseResult<WallpaperResult>>

        /**
         * Same path as ApiService.getSkinTeachVideo, but sends no brand parameter.
         */
        @GET("app/tutorials")
        fun getTutorial(): Call<BaseResult<List<SkinTeachVideo>>>
    }
}

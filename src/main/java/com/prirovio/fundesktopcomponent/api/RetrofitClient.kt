package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.util.Constant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 客户端：首次使用时按 Constant.apiBaseUrl 创建；每个请求带上登录 token、uid 与 appCode
 */
object RetrofitClient {

    const val APP_CODE = "chenguangWallpaper"

    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("token", Constant.token)
                        .header("uid", Constant.uid)
                        .header("appCode", APP_CODE)
                        .build()
                )
            }
            .build()
        Retrofit.Builder()
            .baseUrl(Constant.apiBaseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }

    fun getInstance(): RetrofitClient = this
}

/*
 * Builds one lazily created Retrofit instance. Its OkHttp interceptor rewrites each request's
 * scheme, host and port from Constant.apiBaseUrl at send time and adds the token, uid and appCode
 * headers read at that moment. apiService is the coroutine interface built on that instance.
 */
package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.util.Constant
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 客户端：每个请求发往 Constant.apiBaseUrl（请求时读取，测试可改成本机其他端口），并带上登录 token、uid 与 appCode
 */
object RetrofitClient {

    const val APP_CODE = "chenguangWallpaper"

    val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val base = HttpUrl.get(Constant.apiBaseUrl)
                // Path and query come from the base URL used at build time plus the endpoint; only
                // the scheme, host and port follow the current value.
                val url = chain.request().url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()
                chain.proceed(
                    chain.request().newBuilder()
                        .url(url)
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

    /**
     * Returns the object itself, so callers can write getInstance().apiService.
     */
    fun getInstance(): RetrofitClient = this
}

/*
 * Wraps the tutorials endpoint as a blocking call that returns the raw JSON body in an
 * ApiNewResponseList.
 */
package com.prirovio.fundesktopcomponent.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET

/**
 * 新版接口（同步调用，需在 IO 线程）：result 为完整的响应 JSON，由调用方自行解析其中的 "result"
 */
object ApiNewRequest {

    private interface NewService {
        @GET("app/tutorials")
        fun skinTeach(): Call<JsonObject>
    }

    private val service: NewService by lazy { RetrofitClient.retrofit.create(NewService::class.java) }

    /** 皮肤教程列表 */
    fun skinTeach(): ApiNewResponseList<JsonObject> {
        val response = service.skinTeach().execute()
        val body = response.body()
        return ApiNewResponseList<JsonObject>().also {
            // Code and message come from the JSON body when present, otherwise from the HTTP
            // status; a missing body leaves result null.
            it.code = body?.get("code")?.asInt ?: response.code()
            it.message = body?.get("message")?.asString ?: response.message()
            it.result = body
        }
    }
}

package com.prirovio.fundesktopcomponent.api

/**
 * 统一响应结构
 */
data class BaseResult<T>(
    val success: Boolean,
    val message: String,
    val token: String,
    val code: Int,
    val result: T,
    val timestamp: Long,
    val status: Int,
    val ok: Boolean,
)

/*
 * Carries one upload result; HttpTransport sets networkError with statusCode -1 when the request
 * fails.
 */
package com.telmelio.ability.tracking.transport

import org.json.JSONObject

data class HttpResponse(
    val statusCode: Int,
    val body: JSONObject?,
    val retryAfter: String?,
    val networkError: Boolean = false,
    val errorMessage: String? = null
)

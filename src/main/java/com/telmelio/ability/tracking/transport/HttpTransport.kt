/*
 * Uploads one request body with HttpURLConnection and turns every outcome into an HttpResponse
 * instead of throwing. The body is optionally gzipped, sent with bearer and JSON headers, and the
 * reply is parsed as JSON when possible.
 */
package com.telmelio.ability.tracking.transport

import com.telmelio.ability.tracking.util.TrackingLog
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

open class HttpTransport(private val timeoutMs: Long) {
    open fun post(url: String, token: String, bodyBytes: ByteArray, enableGzip: Boolean): HttpResponse {
        var conn: HttpURLConnection? = null
        return try {
            val payload = if (enableGzip) gzip(bodyBytes) else bodyBytes
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // coerceAtLeast(1) keeps a zero or negative timeout from becoming 0, which
                // HttpURLConnection treats as no timeout.
                connectTimeout = timeoutMs.toInt().coerceAtLeast(1)
                readTimeout = timeoutMs.toInt().coerceAtLeast(1)
                doOutput = true
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                if (enableGzip) setRequestProperty("Content-Encoding", "gzip")
                setRequestProperty("Accept", "application/json")
            }
            conn.outputStream.use { it.write(payload) }
            val code = conn.responseCode
            // Non-2xx replies are read from errorStream, which may be null; that case, a blank
            // body and a non-JSON body all give a null body.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val bodyText = stream?.use { InputStreamReader(it, Charsets.UTF_8).readText() } ?: ""
            val body = try { if (bodyText.isNotBlank()) JSONObject(bodyText) else null } catch (_: Exception) { null }
            HttpResponse(code, body, conn.getHeaderField("Retry-After"))
        } catch (t: Throwable) {
            TrackingLog.e("http post failed", t)
            HttpResponse(-1, null, null, networkError = true, errorMessage = t.javaClass.simpleName)
        } finally {
            conn?.disconnect()
        }
    }

    private fun gzip(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer, before toByteArray reads the
        // buffer.
        GZIPOutputStream(out).use { it.write(data) }
        return out.toByteArray()
    }
}

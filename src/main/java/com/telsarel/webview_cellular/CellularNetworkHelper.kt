/*
 * Keeps a cellular Network available even when another network such as Wi-Fi is the default, and
 * uses it in two ways. It can send single WebView GET requests over that network, or bind the
 * whole process to it for five seconds. requestCellularNetwork must be called first; until its
 * callback's onAvailable fires, interceptGetRequest returns null and
 * bindProcessToCellularTemporarily does nothing. isCarrierAuthUrl picks which URLs take this path
 * by matching host suffixes. releaseCellularNetwork undoes both the binding and the request.
 */
package com.telsarel.webview_cellular

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class CellularNetworkHelper(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Written from the ConnectivityManager callback thread and read from WebView request threads,
     * so the field is volatile.
     */
    @Volatile
    private var cellularNetwork: Network? = null
    /**
     * A non-null value means a request is registered, which is what makes requestCellularNetwork
     * return early on a repeat call.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set and cleared both by callers and by the delayed release on the main thread.
     */
    @Volatile
    private var isProcessBound = false

    companion object {
        private const val TAG = "CellularNetHelper"
        private const val POST_BINDING_DURATION_MS = 5000L

        // 三大运营商 OAuth 认证常用域名
        private val CARRIER_AUTH_DOMAINS = listOf(
            "cmpassport.com",      // 中国移动认证
            "wostore.cn",          // 中国联通认证
            "10010.com",           // 中国联通认证
            "id6.me",              // 中国电信统一认证
            "189.cn"               // 中国电信网关
        )

        /** 火山引擎（抖音/今日头条）一键登录 SDK 域名 */
        private val VOLCENGINE_AUTH_DOMAINS = listOf(
            "zijieapi.com",        // 字节跳动总域名
            "snssdk.com",          // 抖音/头条短视频服务
            "volcengineapi.com",   // 火山引擎API
            "volces.com"           // 火山引擎CDN
        )

        /**
         * Joined into one list so isCarrierAuthUrl covers both groups in a single scan.
         */
        private val ALL_AUTH_DOMAINS = CARRIER_AUTH_DOMAINS + VOLCENGINE_AUTH_DOMAINS
    }

    /**请求蜂窝网络（开启WIFI的情况下，依然可以使用蜂窝网络）*/
    fun requestCellularNetwork() {
        // A second call while a request is live does nothing, so at most one callback is
        // registered.
        if (networkCallback != null) return

        // INTERNET plus TRANSPORT_CELLULAR asks for a cellular network with internet access,
        // independent of whichever network is the default.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Log.d(TAG, "蜂窝网络可用: $network")
                cellularNetwork = network
            }
            override fun onLost(network: Network) {
                Log.d(TAG, "蜂窝网络丢失: $network")
                // Clears only when the lost network is the one held, so losing an older network
                // does not drop a newer one.
                if (cellularNetwork == network) cellularNetwork = null
            }
        }

        try {
            connectivityManager.requestNetwork(request, networkCallback!!)
            Log.d(TAG, "已请求蜂窝网络")
        } catch (e: Exception) {
            Log.e(TAG, "请求蜂窝网络失败: ${e.message}")
            // Clearing the callback lets a later call retry the request.
            networkCallback = null
        }
    }

   /** 释放蜂窝网络连接*/
    fun releaseCellularNetwork() {
        // The flag keeps this from unbinding a process binding this helper never made.
        if (isProcessBound) {
            connectivityManager.bindProcessToNetwork(null)
            isProcessBound = false
        }
        // Unregistering the callback also releases the network request made with it.
        networkCallback?.let {
            try {
                connectivityManager.unregisterNetworkCallback(it)
            } catch (e: Exception) {
                Log.w(TAG, "注销网络回调失败: ${e.message}")
            }
        }
        // Cleared even if unregister threw, so a later request starts fresh.
        networkCallback = null
        cellularNetwork = null
        Log.d(TAG, "已释放蜂窝网络")
    }

    /**多运营商域名识别（覆盖中国移动/联通/电信及火山引擎认证请求）*/
    fun isCarrierAuthUrl(url: String): Boolean {
        return try {
            // Matches the exact domain or any subdomain. For example, "x.189.cn" matches "189.cn",
            // but "x189.cn" does not, because a dot is required before the suffix. A URL that
            // fails to parse returns false.
            val host = URL(url).host.lowercase()
            ALL_AUTH_DOMAINS.any { domain ->
                host == domain || host.endsWith(".$domain")
            }
        } catch (e: Exception) {
            false
        }
    }

   /**拦截GET请求，并通过蜂窝网络发送GET请求，返回WebResourceResponse对象给WebView使用*/
    fun interceptGetRequest(
        url: String,
        headers: Map<String, String>?
    ): WebResourceResponse? {
        // Returning null lets WebView load the request itself on its default network.
        val network = cellularNetwork ?: run {
            Log.w(TAG, "蜂窝网络不可用，无法拦截: $url")
            return null
        }
        // Exceptions from opening the connection also end here and fall back to null.
        return try {
            Log.d(TAG, "通过蜂窝拦截 GET: $url")
            makeGetRequestViaCellular(url, headers, network)
        } catch (e: Exception) {
            Log.e(TAG, "蜂窝请求失败，回退默认网络: ${e.message}")
            null
        }
    }

    /**临时将整个应用进程绑定到蜂窝网络（5秒后自动释放）*/
    fun bindProcessToCellularTemporarily() {
        val network = cellularNetwork ?: run {
            Log.w(TAG, "蜂窝网络不可用，无法绑定进程")
            return
        }
        // A second call during an active binding neither rebinds nor extends the timer.
        if (isProcessBound) return

        try {
            connectivityManager.bindProcessToNetwork(network)
            isProcessBound = true
            Log.d(TAG, "已临时绑定进程到蜂窝网络")

            // Clears any earlier pending release before scheduling the new one. This also removes
            // any other message posted to mainHandler.
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed({
                // If releaseCellularNetwork already unbound within the 5000 ms, the flag is false
                // and this does nothing.
                if (isProcessBound) {
                    connectivityManager.bindProcessToNetwork(null)
                    isProcessBound = false
                    Log.d(TAG, "已释放进程蜂窝绑定（超时）")
                }
            }, POST_BINDING_DURATION_MS)
        } catch (e: Exception) {
            Log.e(TAG, "绑定进程到蜂窝失败: ${e.message}")
        }
    }

    private fun makeGetRequestViaCellular(
        url: String,
        headers: Map<String, String>?,
        network: Network
    ): WebResourceResponse? {
        // Opened through network so the socket goes over cellular regardless of the process
        // default. A failure here throws up to interceptGetRequest, which returns null.
        val connection = network.openConnection(URL(url)) as HttpURLConnection
        return try {
            connection.apply {
                requestMethod = "GET"
                connectTimeout = 10_000
                readTimeout = 10_000
                instanceFollowRedirects = true
                headers?.forEach { (key, value) -> setRequestProperty(key, value) }
            }
            connection.connect()

            val statusCode = connection.responseCode
            // For example, "text/html; charset=GBK" gives mimeType "text/html" and encoding "GBK".
            // A missing Content-Type gives "text/html" and "utf-8".
            val mimeType = (connection.contentType ?: "text/html")
                .split(";").first().trim()
            val encoding = connection.contentType?.split(";")?.drop(1)?.map { it.trim() }
                ?.firstOrNull { it.startsWith("charset=", ignoreCase = true) }
                ?.substringAfter("=")?.trim('"', ' ')?.takeIf { it.isNotEmpty() } ?: "utf-8"
            // Non-2xx responses read errorStream, falling back to an empty stream, so WebView
            // still gets a body for error pages.
            val inputStream = if (statusCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream ?: ByteArrayInputStream(ByteArray(0))
            }

            val responseHeaders = mutableMapOf<String, String>()
            // The status line has a null key in headerFields and is skipped. Repeated headers are
            // joined, so two Set-Cookie values become one comma-separated entry.
            connection.headerFields?.forEach { (key, values) ->
                if (key != null && values.isNotEmpty()) {
                    responseHeaders[key] = values.joinToString(", ")
                }
            }

            Log.d(TAG, "蜂窝请求成功: $url → $statusCode")
            // The connection stays open after return because WebView reads the body from
            // inputStream. An empty reason phrase becomes "OK", since WebResourceResponse rejects
            // an empty one.
            WebResourceResponse(
                mimeType, encoding, statusCode,
                connection.responseMessage?.takeIf { it.isNotEmpty() } ?: "OK",
                responseHeaders, inputStream
            )
        } catch (e: Exception) {
            Log.e(TAG, "蜂窝 HTTP 请求异常: ${e.message}")
            // Disconnects only on failure; on success the stream is still in use by WebView.
            connection.disconnect()
            null
        }
    }

}

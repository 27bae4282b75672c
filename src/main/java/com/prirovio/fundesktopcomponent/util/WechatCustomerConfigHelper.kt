/*
 * Fetches the WeChat customer-service config and keeps the last outcome in a process-wide cache. A
 * network error, a rejected response, a null result or a mapping failure all yield the
 * default-constructed WechatCustomerConfig, and that default is cached too. cached() and
 * isEnabled() read the cache synchronously, so before the first load they see the default.
 */
package com.prirovio.fundesktopcomponent.util

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.mine.bean.WechatCustomerConfig
import kotlin.coroutines.cancellation.CancellationException

object WechatCustomerConfigHelper {

    private val disabled = WechatCustomerConfig()

    @Volatile
    private var cached: WechatCustomerConfig = disabled

    fun cached(): WechatCustomerConfig = cached

    /**
     * Enabled only when the flag is exactly 1 and the link is non-null and not blank. corpId is
     * not checked.
     */
    fun isEnabled(config: WechatCustomerConfig = cached): Boolean {
        return config.customerServiceEnabled == 1 && !config.customerServiceLink.isNullOrBlank()
    }

    suspend fun load(): WechatCustomerConfig {
        val response = try {
            RetrofitClient.getInstance().apiService.getWechatCustomerConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return disabled.also { cached = it }
        }

        val config = try {
            // The result is rejected only when success is false and code is not 200. Either
            // condition alone lets it through, so success=false with code=200 still uses the
            // result.
            if (!response.success && response.code != 200) null else response.result
        } catch (e: Exception) {
            null
        } ?: return disabled.also { cached = it }

        // Normalizes the config before caching: blank strings become null and any flag other than
        // 1 becomes 0. The trailing also caches whichever value is returned, including the
        // fallback.
        return try {
            WechatCustomerConfig(
                corpId = config.corpId?.takeIf { it.isNotBlank() },
                customerServiceLink = config.customerServiceLink?.takeIf { it.isNotBlank() },
                customerServiceEnabled = if (config.customerServiceEnabled == 1) 1 else 0
            )
        } catch (e: Exception) {
            disabled
        }.also { cached = it }
    }
}

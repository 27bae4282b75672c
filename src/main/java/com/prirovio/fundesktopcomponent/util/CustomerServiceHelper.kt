/*
 * Decides which customer-support channel to use and builds the web chat address. The channel
 * string kept in Constant.customerServiceChannel is read on every call to open() and
 * shouldShowEntry(). refreshChannel() overwrites that string from the remote base config, so a
 * refresh has to finish before open() can follow the newest setting.
 */
package com.prirovio.fundesktopcomponent.util

import android.content.Context
import android.net.Uri

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.mine.view.CustomerChatActivity

object CustomerServiceHelper {

    /** Chatwoot 客服渠道常量 */
    private const val CHANNEL_CHATWOOT = "CHATWOOT"

    /** 当前渠道是否为 Chatwoot */
    fun isChatwootChannel(channel: String? = Constant.customerServiceChannel): Boolean {
        // A null channel gives a null left side, and the nullable equals returns false for it,
        // while " chatwoot " matches after trimming and ignoring case.
        return channel?.trim().equals(CHANNEL_CHATWOOT, ignoreCase = true)
    }

    /** 是否展示客服入口（非 Chatwoot 渠道时遵循微信客服配置开关） */
    fun shouldShowEntry(): Boolean {
        // A Chatwoot channel always shows the entry, and any other channel defers to the WeChat
        // config switch.
        return isChatwootChannel() ||  WechatCustomerConfigHelper.isEnabled()
    }

    fun entryApi(): String {
        return "https://service.example/applicationMatrix/utility/matrix/app/customer-chat/v1/entry"
    }

    /**
     * appendQueryParameter encodes the entry address, so its slashes and colon travel as one
     * parameter value.
     */
    fun h5Url(): String {
        return Uri.parse("https://chat.example/chat_h5/")
            .buildUpon()
            .appendQueryParameter("appCode", "YOUR_APP_CODE")
            .appendQueryParameter("entryApi", entryApi())
            .build()
            .toString()
    }

    /** 是否为矩阵服务域名下 /applicationMatrix/ 路径的请求 */
    fun isMatrixRequest(url: Uri): Boolean {
        val host = Uri.parse("https://service.example/").host
        // A request matches only on the same host, with the path segment found anywhere in the
        // path, and a base that parses with no host never matches.
        return !host.isNullOrBlank() && url.host == host && url.path?.contains("/applicationMatrix/") == true
    }

    /** 统一客服入口：根据渠道跳转不同页面 */
    fun open(context: Context) {
        if (isChatwootChannel()) {
            CustomerChatActivity.Companion.start(context)
        } else {
            WxApiUtils.openWxServiceChat(context)
        }
    }

    /** 刷新客服渠道配置，出错时忽略 */
    suspend fun refreshChannel() {
        try {
            val response = RetrofitClient.getInstance().apiService.getBaseConfig()
            // When no entry has an appVersion equal to Constant.appVersion, or the call throws,
            // the previous channel is kept.
            if (response.success && response.result.isNotEmpty()) {
                val cfg = response.result.find { it.appVersion == Constant.appVersion }
                // A matching entry with a null channel stores an empty string, which makes
                // isChatwootChannel false.
                cfg?.let { Constant.customerServiceChannel = it.customerServiceChannel ?: "" }
            }
        } catch (_: Exception) {
        }
    }
}

/*
 * Works out which ad channel the install came from and reports an activation event. initChannel
 * asks three channel readers in a fixed order and keeps the first non-empty answer. It stores the
 * chosen source and sub-channel in Constant, then starts GdtActionHelper, which reads those same
 * fields. reportActiveEvent reads Constant.subSourceChannel, falling back to "default", and
 * initializes AppLog and BDConvert. It then takes a token from LoginInfoCache or a guest-login
 * request, waits one second on the main thread and sends the activation request. The scope and
 * callback stored by reportActiveEvent are shared by every later coroutine step.
 */
package com.prirovio.fundesktopcomponent.homepage.splash.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.hume.readapk.HumeSDK
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.IPUtil
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.kwai.monitor.payload.TurboHelper
import com.tencent.vasdolly.helper.ChannelReaderUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 渠道上报帮手。
 *
 * - 开机读取渠道，优先级：巨量引擎（抖音）> 快手 > 腾讯广点通。
 * - 激活登录事件上报（guest 登录 → 延迟 1s 读取巨量 OAID → juliang event report）。
 *   上报结果通过 [ReportCallback] 回调通知。
 */
class ChannelReportHelper(private val activity: Activity) {

    /**
     * Both methods have empty default bodies, so callers override only what they need.
     * onUserVisitFailure fires when guest login is unsuccessful or throws, and onReportComplete
     * fires after each attempted activation request.
     */
    interface ReportCallback {
        fun onUserVisitFailure() {}
        fun onReportComplete() {}
    }

    /**
     * Set by reportActiveEvent. While this is null, the launches in guestLogin and
     * juliangEventReport do not run, so no callback fires.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null
    private var callback: ReportCallback? = null

    /**
     * 初始化渠道信息
     */
    fun initChannel() {
        // 优先读取巨量引擎渠道（抖音渠道名）
        var juliangChannel = readChannelSafely { HumeSDK.getChannel(activity) }

        // 巨量引擎无渠道时，读取快手渠道
        var kuaishouChannel: String? = null
        // A null or empty result counts as no channel, so a lower-priority reader is consulted
        // only when every higher-priority one gave nothing.
        if (juliangChannel.isNullOrEmpty()) {
            kuaishouChannel = readChannelSafely { TurboHelper.getChannel(activity) }
        }

        // 巨量 + 快手均无才读取腾讯广点通渠道
        var tencentChannel: String? = null
        if (juliangChannel.isNullOrEmpty() && kuaishouChannel.isNullOrEmpty()) {
            tencentChannel = readChannelSafely { ChannelReaderUtil.getChannel(activity.applicationContext) }
        }

        // With readers returning null, "abc" and null, this yields ("kuaishou", "abc"); if all
        // three are empty it yields ("default", "").
        val (sourceChannel, subSourceChannel) = resolveAdChannel(
            "default", juliangChannel, kuaishouChannel, tencentChannel
        )

        // These must be set before GdtActionHelper.startAfterPrivacy below, which derives its
        // channel type and id from these two fields.
        Constant.sourceChannel = sourceChannel
        Constant.subSourceChannel = subSourceChannel

        // 渠道判定后再初始化广点通转化 SDK
        GdtActionHelper.startAfterPrivacy(activity)
    }

    /**
     * Any Exception from a reader is printed and turned into null, so a failing reader drops to
     * the next priority instead of aborting initChannel.
     */
    private fun readChannelSafely(read: () -> String?): String? {
        return try {
            read()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 激活登录事件上报
     * 流程：guest 登录（缓存登录信息）→ 延迟 1s 取 OAID → juliang event report
     *
     * @param lifecycleScope lifecycleScope，用于触发协程
     * @param callback       回调，可为 null 表示不关心结果
     */
    fun reportActiveEvent(lifecycleScope: LifecycleCoroutineScope, callback: ReportCallback? = null) {
        this.lifecycleScope = lifecycleScope
        this.callback = callback
        // An empty sub-channel, meaning no reader found one, is passed to InitConfig as "default".
        val channelValue = Constant.subSourceChannel.ifEmpty { "default" }
        initJuLiangSdk(activity, channelValue)
        guestLogin()
    }

    /**
     * 初始化巨量 SDK
     */
    private fun initJuLiangSdk(context: Context, channelValue: String) {
        val config = InitConfig(Constant.JULIANG_APPID, channelValue).apply {
            setUriConfig(0)
            setImeiEnable(false)
            setAutoTrackEnabled(false)
            setLogEnable(false)
        }
        AppLog.setEncryptAndCompress(true)
        config.setEnablePlay(true)
        AppLog.init(context, config, activity)
        BDConvert.init(context, activity)
    }

    /**
     * guest 登录（含本地缓存复用）
     */
    private fun guestLogin() {
        // A cached login skips the network and continues synchronously on the caller's thread;
        // only a cache miss needs the coroutine scope.
        val cache = LoginInfoCache.getCache(activity)
        if (cache == null) {
            lifecycleScope?.launch {
                try {
                    val result = withContext(Dispatchers.IO) {
                        requestGuestLogin(this@ChannelReportHelper)
                    }
                    // On success the login is cached first, so the next launch takes the cached
                    // branch. Token and uid go into Constant before the activation event is
                    // scheduled.
                    if (result.success) {
                        LoginInfoCache.cache(activity, result.result)
                        Constant.token = result.result.accessToken
                        Constant.uid = result.result.userId
                        AbilityTrackingHelper.bindGuest(result.result.userId)
                        importActiveEvent()
                    } else {
                        callback?.onUserVisitFailure()
                    }
                } catch (e: Exception) {
                    // An exception from the request is treated the same as an unsuccessful result;
                    // onReportComplete is not called on either failure path.
                    callback?.onUserVisitFailure()
                }
            }
        } else {
            Constant.token = cache.accessToken
            Constant.uid = cache.userId
            importActiveEvent()
        }
    }

    /**
     * 延迟 1s 后使用 OAID 上报激活事件
     */
    private fun importActiveEvent() {
        // Posts to the main looper whatever the calling thread, so juliangEventReport always
        // starts on the main thread after a 1000 ms delay.
        Handler(Looper.getMainLooper()).postDelayed({
            var oaid: String? = ""
            AppLog.setOaidObserver { oaidEntity -> oaid = oaidEntity.id }
            // This guard keeps the !! below from throwing; an empty string is passed when no id is
            // set.
            if (oaid == null) {
                oaid = ""
            }
            juliangEventReport(oaid!!)
        }, 1000)
    }

    /**
     * 巨量引擎激活事件上报
     */
    private fun juliangEventReport(oaidJuliang: String) {
        lifecycleScope?.launch {
            try {
                IPUtil.getLocalIpAddress(MyApplication.context)
                val ipv4Address = IPUtil.getIpv4Addresses()
                val ipv6Address = IPUtil.getIpv6Address()
                val userAgent = System.getProperty("http.agent")
                // The request writes its result into this holder instead of returning it. If
                // element stays null, the !! at the check throws, and the exception is caught
                // below and only printed.
                val juLiangEventResult = Ref.ObjectRef<BaseResult<*>?>()
                withContext(Dispatchers.IO) {
                    juliangEventRequest(
                        juLiangEventResult, oaidJuliang, this@ChannelReportHelper,
                        ipv4Address, ipv6Address, userAgent
                    )
                }
                // Only code 200 records IS_JULIANG_REPORT. Any other code leaves the flag
                // untouched and raises no error callback.
                if (juLiangEventResult.element!!.code == 200) {
                    SharedPreferencesHelper(activity).putBoolean("IS_JULIANG_REPORT", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success, on a non-200 code and on exception alike, so each launched
                // request ends with one onReportComplete.
                callback?.onReportComplete()
            }
        }
    }
}

/**
 * 按优先级（巨量 > 快手 > 腾讯）判定渠道来源，返回 (来源, 子渠道)；均无时返回 (defaultSource, "")。
 */
fun resolveAdChannel(
    defaultSource: String,
    juliang: String?,
    kuaishou: String?,
    tencent: String?
): Pair<String, String> = when {
    // Cases are checked top to bottom, so a non-empty juliang value wins even when the others are
    // also set.
    !juliang.isNullOrEmpty() -> "juliang" to juliang
    !kuaishou.isNullOrEmpty() -> "kuaishou" to kuaishou
    !tencent.isNullOrEmpty() -> "gdt" to tencent
    else -> defaultSource to ""
}

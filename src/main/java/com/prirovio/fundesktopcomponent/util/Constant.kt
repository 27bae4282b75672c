/*
 * Process-wide mutable state in one object: the server address, fixed ids, EventBus result codes,
 * login token and uid, channel names, one-key-login flags and the config fields sent by the
 * server. Nothing here is persisted. Values live in memory only for the life of the process, and
 * any code can read or overwrite them.
 */
package com.prirovio.fundesktopcomponent.util

/**
 * 全局常量与运行时状态（登录信息、服务端下发的应用配置）
 */
object Constant {
    /** 服务端地址，RetrofitClient 首次创建时读取；测试里可改成本机其他端口 */
    var apiBaseUrl: String = "http://127.0.0.1:8866/"

    const val WX_APP_ID = "wx0000000000000000"
    const val JULIANG_APPID = "000000"

    // EventBusNotifyEvent.result 取值，各不相同
    const val LOGIN_AGREE_XIEYI = 1001
    const val WX_LOGIN_SUCCESS = 1002
    const val WX_LOGIN_FAILURE = 1003
    const val WX_PAY_SUCCESS = 1004
    const val WX_PAY_CANCEL = 1005
    const val WX_PAY_FAIL = 1006
    const val WX_PAY_DAIKOU_SUCCESS = 1007
    const val WX_HONGBAO_SUCCESS = 1008
    const val WX_HONGBAO_FAILURE = 1009

    /** 支付宝结果 Handler 消息 what */
    const val ALIPAY_FLAG = 2001

    // 登录状态
    var token: String = ""
    var uid: String = ""

    // 渠道
    var sourceChannel: String = ""
    var subSourceChannel: String = ""

    // 一键登录 SDK 状态：字段与同名函数两种写法都有调用
    @JvmField
    var isOneKeyLoginInit: Boolean = false
    @JvmField
    var isOneKeyLoginPre: Boolean = false
    fun isOneKeyLoginInit(): Boolean = isOneKeyLoginInit
    fun isOneKeyLoginPre(): Boolean = isOneKeyLoginPre

    // 服务端下发的应用配置
    var adSwitchStatus: Int = 0                          // 0 关闭广告
    var preHomeLoginType: Int = 0                        // 1 首页前置登录
    var defaultFirstVisitPage: String = ""
    var defaultFirstVisitPageCategoryCode: String? = null
    var paymentTriggerTiming: String = ""                // 含 "1" 登录后拉起支付，含 "2" 每日首次进入拉起
    var defaultPayType: Int = 0                          // 1 支付宝，其他微信
    var membershipProductId: String? = null
    var membershipProductSignSwitch: Int = 0
    var phoneBillPaySwitchStatus: Int = 0
    var thirdPayHalfScreenStatus: Int = 0
    var appVersion: String? = null
    var customerServiceChannel: String? = null

    // 挽留弹窗剩余秒数
    var vipCountdown: Long? = null
    var vipReduceCountdown: Long = 0L

    @JvmField
    var liveWallpaperVideoUrl: String = ""
    fun setLiveWallpaperVideoUrl(url: String) {
        liveWallpaperVideoUrl = url
    }
}

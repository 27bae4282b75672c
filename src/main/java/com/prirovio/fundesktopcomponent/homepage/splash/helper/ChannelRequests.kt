/*
 * Two suspend wrappers around ApiService calls used in channel reporting. One is a guest login
 * keyed by a freshly generated device fingerprint. The other is an activation report whose result
 * is handed back through a Ref.ObjectRef instead of a return value.
 */
package com.prirovio.fundesktopcomponent.homepage.splash.helper

import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.DeviceFingerprint
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfo
import com.prirovio.fundesktopcomponent.util.Constant
import kotlin.jvm.internal.Ref

/**
 * 游客登录：以设备指纹作为设备 id
 */
suspend fun requestGuestLogin(helper: ChannelReportHelper): BaseResult<LoginInfo> =
    RetrofitClient.getInstance().apiService.guestLogin(DeviceFingerprint.generate())

/**
 * 巨量激活上报，结果写入 [out]
 */
suspend fun juliangEventRequest(
    out: Ref.ObjectRef<BaseResult<*>?>,
    oaid: String,
    helper: ChannelReportHelper,
    ipv4: String?,
    ipv6: String?,
    ua: String?
) {
    // An empty subSourceChannel is sent as "default". Exceptions from the call propagate to the
    // caller and leave out.element unchanged.
    out.element = RetrofitClient.getInstance().apiService
        .juliangReport(oaid, ipv4, ipv6, ua, Constant.subSourceChannel.ifEmpty { "default" })
}

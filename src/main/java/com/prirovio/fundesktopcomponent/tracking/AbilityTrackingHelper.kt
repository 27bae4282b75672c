/*
 * Connects the app to the tracking SDK engine. setup builds a TrackingConfig from the app id,
 * ingestEndpoint and token, with page-view auto tracking, and passes it to the engine.
 * onPrivacyAgreed then enables the engine. The identity calls bind a guest id, link a login to the
 * earlier guest uid, or log out. publishAccountProfile sends member fields read from the cached
 * user JSON, and it depends on the Application stored by setup.
 */
package com.prirovio.fundesktopcomponent.tracking

import android.app.Application
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.telmelio.ability.tracking.autotrack.internal.AutoTrackRuntime
import com.telmelio.ability.tracking.config.TrackingConfig
import com.telmelio.ability.tracking.core.AbilityTracking
import com.telmelio.ability.tracking.protocol.AutoTrackType

/**
 * App 与埋点 SDK 的接入层：进程启动时配置，用户同意隐私协议后启用；
 * 事件、访客/登录身份与账号画像都经由这里交给 SDK。
 */
object AbilityTrackingHelper {
    /** 采集服务地址（默认本机替身服务），须在 [setup] 之前设置。 */
    var ingestEndpoint = "http://127.0.0.1:8866/"

    private const val APP_ID = "chenguang_wallpaper"
    private const val INGEST_TOKEN = "chenguang-android-client"
    /** 访客 uid 的身份键。 */
    private const val GUEST_KEY = "guest_uid"

    private var app: Application? = null
    private val engine get() = AbilityTracking.engine()

    fun setup(app: Application) {
        // The Application is stored before the config is built, so publishAccountProfile can still
        // read preferences when the SDK rejects the config.
        this.app = app
        // ingestEndpoint is read here, so changing it later has no effect. If buildOrNull rejects
        // the config, the engine is told why and setup returns early, without installing auto
        // tracking or calling engine.setup.
        val cfg = TrackingConfig.Builder()
            .appId(APP_ID)
            .ingestEndpoint(ingestEndpoint)
            .ingestToken(INGEST_TOKEN)
            .autoTrackTypes(setOf(AutoTrackType.PAGE_VIEW))
            .buildOrNull { engine.onSetupRejected(it) } ?: return
        // 自动埋点（页面浏览/离开）随 SDK 启用而挂接
        AutoTrackRuntime.install(app)
        engine.setup(app, cfg)
    }

    /** 同意协议后每次启动都会调用，引擎忽略重复启用。 */
    fun onPrivacyAgreed() = engine.enable()

    fun track(event: String, props: Map<String, Any?>) = engine.track(event, props)

    fun bindGuest(userId: String?) {
        // Null or blank ids are ignored.
        if (!userId.isNullOrBlank()) engine.bindIdentity(GUEST_KEY, userId, null)
    }

    /** previousUid：登录前的访客 uid，登录时与账号关联。 */
    fun bindLogin(userId: String?, previousUid: String?) {
        if (userId.isNullOrBlank()) return
        // With no distinct guest uid, this is a plain login. Otherwise trackSignup links the new
        // userId to previousUid, for example guest g1 logging in as u9.
        if (previousUid.isNullOrBlank() || previousUid == userId) engine.login(userId, false)
        else engine.trackSignup(userId, previousUid, null)
    }

    fun unbindLogin() = engine.logout()

    fun resetAnonymousIdentity() = engine.resetAnonymousId()

    fun loggedInUserId(): String? = engine.loginId

    /** 以缓存的用户信息（与 UserInfoCache 同一存储）更新账号画像。 */
    fun publishAccountProfile() {
        // Returns silently if setup has not run, or if the stored JSON is missing or fails to
        // parse.
        val ctx = app ?: return
        val json = SharedPreferencesHelper(ctx).getString("USERINFO")
        val user = runCatching { Gson().fromJson(json, UserInfo::class.java) }.getOrNull() ?: return
        // is_vip is derived from memberStatus: 2 gives true, and any other value gives false.
        engine.profileSet(
            mapOf(
                "member_status" to user.memberStatus,
                "member_type" to user.memberType,
                "is_vip" to (user.memberStatus == 2),
            ),
        )
    }
}

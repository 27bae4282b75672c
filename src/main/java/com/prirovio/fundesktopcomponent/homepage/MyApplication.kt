/*
 * Sets up process-wide state when the app process starts and exposes it through the companion
 * object. onCreate first publishes the instance and application context, then sets up tracking,
 * ads, a notification channel and the restored feature services, starts a background thread for
 * wallpaper assets, and finally configures Glide. onConfigurationChanged logs each configuration
 * bit that differs from the previous call, using its own saved copy as the baseline. initSdk is
 * separate from onCreate; it initialises the third-party SDKs and leaves the handle in wxApi for
 * other code to read.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.prirovio.fundesktopcomponent.ad.FirstInstallAdGate
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdSdk
import com.prirovio.fundesktopcomponent.api.AppOpenReporter
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingAnimationServiceHelper
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinServiceHelper
import com.prirovio.fundesktopcomponent.jiewan.util.JiewanServiceHelper
import com.prirovio.fundesktopcomponent.keyboardskin.util.KeyboardSkinServiceHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.util.createHighPriorityChannel
import com.prirovio.fundesktopcomponent.wallpaper.store.AudioWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.ClockWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.StaticWallpaperStore
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import kotlin.properties.Delegates

class MyApplication : Application() {

    /**
     * Snapshot from the previous onConfigurationChanged call; null until the first call, when the
     * diff falls back to resources.configuration.
     */
    private var lastConfig: Configuration? = null

    override fun onCreate() {
        super.onCreate()
        // Set before any other step so getInstance() and context already return values while the
        // helpers below run.
        INSTANCE = this
        context = applicationContext
        L.isDebug = false
        AbilityTrackingHelper.setup(this)
        // Only notify tracking once the user has accepted the privacy agreement.
        if (SharedPreferencesHelper(this).getBoolean("IS_AGREE_XIEYI")) {
            AbilityTrackingHelper.onPrivacyAgreed()
        }
        // 穿山甲在用户同意协议后自行启动；新装保护读取安装时间
        CsjAdSdk.init(this)
        FirstInstallAdGate.init(this)
        AppOpenReporter.install()
        createHighPriorityChannel(baseContext)
        // Restore services for features that were enabled in a prior session.
        ChatSkinServiceHelper.restoreIfNeeded(this)
        KeyboardSkinServiceHelper.restoreIfNeeded(this)
        JiewanServiceHelper.restoreIfNeeded(this)
        ChargingAnimationServiceHelper.restoreIfNeeded(this)

        // Prepare the active wallpapers' assets off the main thread.
        val appCtx = this
        // The thread is started and never joined, so the rest of onCreate, including Glide.init,
        // runs without waiting for these assets.
        Thread {
            LiveWallpaperStore.ensurePlayablePath(appCtx)
            StaticWallpaperStore.ensurePlayablePath(appCtx)
            ClockWallpaperStore.ensureActiveClockAssets(appCtx)
            AudioWallpaperStore.ensureActiveAssets(appCtx)
        }.start()
        // PREFER_RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x1920 bitmap takes about
        // 4.1 MB rather than 8.3 MB; Glide still uses ARGB_8888 for images with alpha.
        Glide.init(this, GlideBuilder()
            .setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        )

    }


   // 这个方法是测试输出 系统配置的变化
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // diff returns one bit per changed field; if only the orientation changed, the result
        // equals CONFIG_ORIENTATION and only the ORIENTATION line below is logged.
        val diff = lastConfig?.diff(newConfig) ?: newConfig.diff(resources.configuration)
        Log.e("AppConfig", "=== Application onConfigurationChanged ===")
        // Int.toString(16) keeps the sign, so a mask with the top bit set prints as a negative hex
        // value, e.g. 0x80000000 alone shows as -80000000.
        Log.e("AppConfig", "raw diff = 0x${diff.toString(16)}")
        if (diff and ActivityInfo.CONFIG_MCC != 0)         Log.e("AppConfig", "  MCC changed")
        if (diff and ActivityInfo.CONFIG_MNC != 0)         Log.e("AppConfig", "  MNC changed")
        if (diff and ActivityInfo.CONFIG_LOCALE != 0)      Log.e("AppConfig", "  LOCALE changed")
        if (diff and ActivityInfo.CONFIG_TOUCHSCREEN != 0) Log.e("AppConfig", "  TOUCHSCREEN changed")
        if (diff and ActivityInfo.CONFIG_KEYBOARD != 0)    Log.e("AppConfig", "  KEYBOARD changed")
        if (diff and ActivityInfo.CONFIG_KEYBOARD_HIDDEN != 0) Log.e("AppConfig", "  KEYBOARD_HIDDEN changed")
        if (diff and ActivityInfo.CONFIG_NAVIGATION != 0)  Log.e("AppConfig", "  NAVIGATION changed")
        if (diff and ActivityInfo.CONFIG_ORIENTATION != 0) Log.e("AppConfig", "  ORIENTATION changed")
        if (diff and ActivityInfo.CONFIG_SCREEN_LAYOUT != 0) Log.e("AppConfig", "  SCREEN_LAYOUT changed")
        if (diff and ActivityInfo.CONFIG_UI_MODE != 0)     Log.e("AppConfig", "  UI_MODE changed")
        if (diff and ActivityInfo.CONFIG_SCREEN_SIZE != 0) Log.e("AppConfig", "  SCREEN_SIZE changed")
        if (diff and ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE != 0)
            Log.e("AppConfig", "  SMALLEST_SCREEN_SIZE changed")
        if (diff and ActivityInfo.CONFIG_DENSITY != 0)     Log.e("AppConfig", "  DENSITY changed")
        if (diff and ActivityInfo.CONFIG_LAYOUT_DIRECTION != 0) Log.e("AppConfig", "  LAYOUT_DIRECTION changed")
        if (diff and ActivityInfo.CONFIG_FONT_SCALE != 0)  Log.e("AppConfig", "  FONT_SCALE changed")
        if (diff and ActivityInfo.CONFIG_COLOR_MODE != 0)  Log.e("AppConfig", "  COLOR_MODE changed")
        // Window-configuration and assets-paths bits are hidden platform constants.
        if (diff and 0x20000000 != 0)
            Log.e("AppConfig", "  WINDOW_CONFIGURATION changed (cannot be declared in manifest!)")
        // The literal 0x80000000 is a Long in Kotlin, so toInt() turns it into the Int sign bit
        // before it is and-ed with diff.
        if (diff and 0x80000000.toInt() != 0)
            Log.e("AppConfig", "  ASSETS_PATHS changed (Material You / Dynamic Color!)")
        Log.e("AppConfig", "newConfig = $newConfig")
        // The copy constructor snapshots the values, so later changes to newConfig cannot shift
        // the baseline for the next diff.
        lastConfig = Configuration(newConfig)
    }


    /**
     * onCreate never calls this, so these SDKs stay uninitialised until a caller invokes it;
     * permission is marked granted before the other two SDKs are set up.
     */
    fun initSdk() {
        Tencent.setIsPermissionGranted(true)
        initDouyinSdk()
        regToWx()
    }

    private fun initDouyinSdk() {
        val sdkConfig = DouYinOpenSDKConfig.Builder()
            .context(this)
            .clientKey("YOUR_DOUYIN_CLIENT_KEY") // 在申请应用的页面查看
            .build()
        DouYinOpenApiFactory.initConfig(sdkConfig)
    }

    private fun regToWx() {
        // The third argument asks for signature checking; the handle goes into the companion so it
        // outlives this call, and registerApp then uses the same app ID.
        MyApplication.wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true)
        wxApi?.registerApp(Constant.WX_APP_ID)
    }

    companion object {
        /**
         * Volatile so that the value written in onCreate on the main thread is visible to reads
         * from other threads.
         */
        @Volatile
        private var INSTANCE: MyApplication? = null

        /**
         * Once onCreate has run, the first volatile read returns the instance and the synchronized
         * block is skipped.
         */
        fun getInstance(): MyApplication =
            INSTANCE ?: synchronized(this) { INSTANCE ?: MyApplication().also { INSTANCE = it } }

        /**
         * Application context; reading it before it has been set throws
         * `IllegalStateException`.
         */
        var context: Context by Delegates.notNull()

        // 微信实例
        var wxApi: IWXAPI? = null

    }
}

/*
 * Drives the splash screen through LiveData signals that the page observes. initSplash publishes
 * the stored agreement flag. When the user has already agreed, it calls initAppData, which raises
 * the channel-init and channel-report signals. initUserExtraInfo copies the fetched app config
 * into Constant and then picks exactly one next step: one-key pre-login, loading a splash ad, or
 * going straight to the main page. In loadSplashAd and on a failed SDK init, every dead end sets
 * startToMain. adResponse and selfAdMaterial are published before the display signal, so observers
 * of that signal can already read them.
 */
package com.prirovio.fundesktopcomponent.homepage.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.AdType
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial
import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.home.OneKeyPreLoginResult
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 开屏流程：隐私协议 → 渠道初始化/上报 → 拉取应用配置 → 启动页前置登录 / 开屏广告 / 进入首页
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Published by initSplash with the stored flag. A false value means initAppData has not run
     * yet and still has to be called.
     */
    private val _isAgreeXieyi = MutableLiveData<Boolean>()
    val isAgreeXieyi: LiveData<Boolean> = _isAgreeXieyi

    /**
     * Only ever set to true, by initAppData. This class does not perform the channel work itself.
     */
    private val _initChannel = MutableLiveData<Boolean>()
    val initChannel: LiveData<Boolean> = _initChannel

    private val _initChannelReport = MutableLiveData<Boolean>()
    val initChannelReport: LiveData<Boolean> = _initChannelReport

    /**
     * Final fallback signal. It is set when config says neither pre-login nor ads, when the SDK
     * init code is not 1022, and when any step of loading the ad fails.
     */
    private val _startToMain = MutableLiveData<Boolean>()
    val startToMain: LiveData<Boolean> = _startToMain

    private val _showSplashAd = MutableLiveData<Boolean>()
    val showSplashAd: LiveData<Boolean> = _showSplashAd

    /**
     * Raised when the provider code is "csj". Unlike showSplashAd, no material is fetched first.
     */
    private val _showCsjSplashAd = MutableLiveData<Boolean>()
    val showCsjSplashAd: LiveData<Boolean> = _showCsjSplashAd

    /**
     * Raised instead of showSplashAd when the self-owned material's adType is h5_ad.
     */
    private val _showNewUserAd = MutableLiveData<Boolean>()
    val showNewUserAd: LiveData<Boolean> = _showNewUserAd

    /**
     * Set before the provider branch, so it holds the latest response even when the flow then
     * falls through to startToMain.
     */
    private val _adResponse = MutableLiveData<AdResponse?>()
    val adResponse: LiveData<AdResponse?> = _adResponse

    private val _selfAdMaterial = MutableLiveData<SelfAdMaterial?>()
    val selfAdMaterial: LiveData<SelfAdMaterial?> = _selfAdMaterial

    /**
     * Carries the raw code and result of the phone-info prefetch. It is emitted just before
     * oneKeyPreLoginEnd.
     */
    private val _oneKeyPreLoginResult = MutableLiveData<OneKeyPreLoginResult?>()
    val oneKeyPreLoginResult: LiveData<OneKeyPreLoginResult?> = _oneKeyPreLoginResult

    private val _oneKeyPreLoginEnd = MutableLiveData<Boolean>()
    val oneKeyPreLoginEnd: LiveData<Boolean> = _oneKeyPreLoginEnd

    /** 开屏 logo 动画结束（由页面写入） */
    val splashAnimEnd = MutableLiveData<Boolean>()

    /**
     * A getter, so RetrofitClient.getInstance() is looked up on every access rather than cached in
     * the field.
     */
    private val apiService get() = RetrofitClient.getInstance().apiService

    fun initSplash() {
        val agreed = SharedPreferencesHelper(getApplication()).getBoolean("IS_AGREE_XIEYI")
        _isAgreeXieyi.value = agreed
        // 已同意过协议直接进入数据初始化；未同意时等协议弹窗点同意后由页面调用 initAppData
        if (agreed) initAppData()
    }

    /**
     * Public so the page can call it after the user agrees. Calling it again re-emits true to both
     * signals.
     */
    fun initAppData() {
        _initChannel.value = true
        _initChannelReport.value = true
    }

    /**
     * 拉取应用配置写入 Constant，再决定：启动页前置登录（preHomeLoginType 2 且未登录）、开屏广告或直接进首页
     */
    fun initUserExtraInfo() {
        viewModelScope.launch {
            try {
                // The request runs on IO, and the coroutine resumes on viewModelScope's main
                // dispatcher, where assigning LiveData.value is allowed.
                val res = withContext(Dispatchers.IO) { apiService.getAppConfig() }
                // On !success or an exception, Constant keeps whatever values it already had, and
                // the decision below still runs with them.
                if (res.success) {
                    val c = res.result
                    Constant.adSwitchStatus = c.adSwitchStatus
                    Constant.preHomeLoginType = c.preHomeLoginType
                    Constant.defaultFirstVisitPage = c.defaultFirstVisitPage
                    Constant.defaultFirstVisitPageCategoryCode = c.defaultFirstVisitPageCategoryCode
                    Constant.paymentTriggerTiming = c.paymentTriggerTiming
                    Constant.defaultPayType = c.defaultPayType
                    Constant.membershipProductId = c.membershipProductId
                    Constant.membershipProductSignSwitch = c.membershipProductSignSwitch
                    Constant.phoneBillPaySwitchStatus = c.phoneBillPaySwitchStatus
                    Constant.thirdPayHalfScreenStatus = c.thirdPayHalfScreenStatus
                    Constant.appVersion = c.appVersion
                    Constant.vipCountdown = c.vipCountdown
                }
            } catch (e: Exception) {
                L.e("SplashViewModel", "应用配置获取失败: ${e.message}")
            }
            when {
                Constant.preHomeLoginType == 2 && !UserInfoCache.isLogin() -> initPreLogin()
                Constant.adSwitchStatus != 0 -> loadSplashAd()
                else -> _startToMain.value = true
            }
        }
    }

    /** 一键登录 SDK 初始化 + 预取号；初始化失败时不能一键登录，直接进首页 */
    private fun initPreLogin() {
        val manager = OneKeyLoginManager.getInstance()
        // Only code 1022 counts as a successful init. Any other code records isOneKeyLoginInit as
        // false and ends at startToMain without prefetching.
        manager.init(getApplication(), "qovFXjMR") { code, result ->
            Constant.isOneKeyLoginInit = code == 1022
            if (code != 1022) {
                L.d("TAG", "一键登录初始化失败--$result")
                _startToMain.value = true
                return@init
            }
            // The prefetch runs only after a successful init. Its outcome is published whether it
            // succeeded or not, and this branch never sets startToMain.
            manager.getPhoneInfo { preCode, preResult ->
                Constant.isOneKeyLoginPre = preCode == 1022
                _oneKeyPreLoginResult.value = OneKeyPreLoginResult(preCode, preResult)
                _oneKeyPreLoginEnd.value = true
            }
        }
    }

    private suspend fun loadSplashAd() {
        try {
            // Login state is checked first, so a logged-out user is "guest" regardless of isVip.
            // Logged-in users split into "member" or "non_member".
            val userScope = when {
                !UserInfoCache.isLogin() -> "guest"
                UserInfoCache.isVip() -> "member"
                else -> "non_member"
            }
            val res = withContext(Dispatchers.IO) {
                apiService.getAdInfo(
                    ApiService.GetAdInfoBody(Constant.uid, AdScene.SPLASH.value, AdType.SPLASH.value, userScope)
                )
            }
            if (!res.success) {
                _startToMain.value = true
                return
            }
            val ad = res.result
            _adResponse.value = ad
            // trim() tolerates surrounding whitespace. Any other provider, including an empty
            // code, goes to the main page.
            when (ad.providerCode.trim()) {
                "selfOwned" -> {
                    // A second request, made only for self-owned ads, keyed by the placement id
                    // from the first response.
                    val material = withContext(Dispatchers.IO) { apiService.getSelfAdMaterial(ad.placementAdId) }
                    if (!material.success) {
                        _startToMain.value = true
                        return
                    }
                    _selfAdMaterial.value = material.result
                    // 新用户 H5 广告（adType h5_ad）直接打开落地页
                    if (material.result.adType == "h5_ad") _showNewUserAd.value = true
                    else _showSplashAd.value = true
                }
                "csj" -> _showCsjSplashAd.value = true
                else -> _startToMain.value = true
            }
        } catch (e: Exception) {
            // Reached by exceptions from either request or from reading their results, and always
            // ends at the main page.
            L.e("SplashViewModel", "开屏广告获取失败: ${e.message}")
            _startToMain.value = true
        }
    }

    /** 上报广告放映完成 */
    fun reportAdFinish(placementAdId: String?) {
        // A null or empty id skips the report. Errors are only logged and nothing is published, so
        // the splash flow never waits on this call.
        if (placementAdId.isNullOrEmpty()) return
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { apiService.reportAdFinish(placementAdId) }
            } catch (e: Exception) {
                L.e("SplashViewModel", "广告完成上报失败: ${e.message}")
            }
        }
    }
}

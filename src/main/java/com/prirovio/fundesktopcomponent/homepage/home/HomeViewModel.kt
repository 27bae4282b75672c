/*
 * Holds the home screen's state as LiveData that the UI observes. The values come from
 * HomeRepository calls launched in viewModelScope, or from callbacks of the one-key login SDK and
 * SelfAdShowHelper. Pre-login runs as a chain: SDK init, then phone-number pre-fetch, then
 * oneKeyPreLoginEnd, with progress kept in the global Constant flags. Ads start at showAd, which
 * is guarded by _isAdRequesting. It shows an interstitial for the given position and, for
 * positions 0 to 2, follows it with at most one full-screen ad. The request flag is cleared when
 * that chain ends, so further showAd calls are ignored until then.
 */
package com.prirovio.fundesktopcomponent.homepage.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.FirstInstallAdGate
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial
import com.prirovio.fundesktopcomponent.ad.SelfAdShowHelper
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.util.AppVersionUtil
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    /**
     * A var rather than a val, so callers can replace the repository instance after construction.
     */
    var repository: HomeRepository = HomeRepository()

    private val _oneKeyPreLoginEnd = MutableLiveData<Boolean>()
    val oneKeyPreLoginEnd: LiveData<Boolean> = _oneKeyPreLoginEnd

    /**
     * Carries the raw SDK code and message from the pre-fetch callback, whether it succeeded or
     * failed.
     */
    private val _oneKeyPreLoginResult = MutableLiveData<OneKeyPreLoginResult>()
    val oneKeyPreLoginResult: LiveData<OneKeyPreLoginResult> = _oneKeyPreLoginResult

    /**
     * Null means no newer version, a failed response, or an exception; all three look the same to
     * observers.
     */
    private val _newVersionInfo = MutableLiveData<VersionInfo?>()
    val newVersionInfo: LiveData<VersionInfo?> = _newVersionInfo

    private val _onAdClick = MutableLiveData<Boolean>()
    val onAdClick: LiveData<Boolean> = _onAdClick

    private val _adResponse = MutableLiveData<AdResponse>()
    val adResponse: LiveData<AdResponse> = _adResponse
    private val _selfAdMaterial = MutableLiveData<SelfAdMaterial?>()
    val selfAdMaterial: LiveData<SelfAdMaterial?> = _selfAdMaterial

    private val _adScene = MutableLiveData<String>()
    val adScene: LiveData<String> = _adScene

    /**
     * Set true for the whole interstitial-plus-full-screen chain and has no public LiveData; it
     * only blocks overlapping showAd calls.
     */
    private val _isAdRequesting = MutableLiveData<Boolean>()
    /**
     * Receives the scene string of whichever ad reported onAdShow, interstitial or full-screen.
     */
    private val _adShow = MutableLiveData<String>()
    val adShow: LiveData<String> = _adShow

    private val _userInfo = MutableLiveData<UserInfo?>()
    val userInfo: LiveData<UserInfo?> = _userInfo

    private val _resDetailsList = MutableLiveData<List<WallpaperBean>>()
    val resDetailsList: LiveData<List<WallpaperBean>> = _resDetailsList

    private val _resDetailsBean = MutableLiveData<WallpaperBean>()
    val resDetailsBean: LiveData<WallpaperBean> = _resDetailsBean

    private val _componentDetailsList = MutableLiveData<List<WidgetsBean>>()
    val componentDetailsList: LiveData<List<WidgetsBean>> = _componentDetailsList

    /**
     * Reset by each showAd and set by the first chain attempt, so later callbacks from the same
     * interstitial do not open a second full-screen ad.
     */
    private var interstitialChainedToFullScreen = false

    fun initSdk() {
        MyApplication.getInstance().initSdk()
        JPushHelper.init(MyApplication.context)
    }

    /**
     * Uses the process-wide Constant flags, so a repeat call after a successful init skips
     * straight to pre-fetch.
     */
    fun initPreLogin() {
        when {
            !Constant.isOneKeyLoginInit -> initOneKeyLoginSdk()
            // Initialised but not pre-fetched: ends immediately without starting a new pre-fetch.
            !Constant.isOneKeyLoginPre -> _oneKeyPreLoginEnd.value = true
            else -> oneKeyLoginPre()
        }
    }

    private fun initOneKeyLoginSdk() {
        OneKeyLoginManager.getInstance().setDebug(false)
        // Only code 1022 counts as success. On success the flag is set and pre-fetch starts at
        // once. On failure nothing is posted to oneKeyPreLoginEnd.
        OneKeyLoginManager.getInstance().init(MyApplication.context, "qovFXjMR") { code, result ->
            if (code == 1022) {
                L.d("TAG", "一键登录初始化成功--$result")
                Constant.isOneKeyLoginInit = true
                oneKeyLoginPre()
            } else {
                Constant.isOneKeyLoginInit = false
                L.d("TAG", "一键登录初始化失败--$result")
            }
        }
    }

    private fun oneKeyLoginPre() {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            if (code == 1022) {
                L.e("TAG", "一键登录预取号成功--$result")
                Constant.isOneKeyLoginPre = true
            } else {
                Constant.isOneKeyLoginPre = false
                L.e("TAG", "一键登录预取号失败--$result")
            }
            // Result is posted before End, so an observer of End can already read the result.
            _oneKeyPreLoginResult.value = OneKeyPreLoginResult(code, result)
            _oneKeyPreLoginEnd.value = true
        }
    }

    fun getVersionInfo() {
        viewModelScope.launch {
            try {
                val res = repository.getVersion()
                if (res.success) {
                    val currentCode = AppVersionUtil.getAppVersionCode(MyApplication.context)
                    // appSort is compared with the installed version code, e.g. appSort 12 against
                    // code 11 posts the info, while 11 against 11 posts null.
                    if (res.result.appSort > currentCode) {
                        _newVersionInfo.value = res.result
                    } else {
                        _newVersionInfo.value = null
                    }
                } else {
                    _newVersionInfo.value = null
                }
            } catch (e: Exception) {
                _newVersionInfo.value = null
            }
        }
    }

    /**
     * Only a successful response updates userInfo; failures and exceptions keep the previous
     * value.
     */
    fun fetchUserInfo() {
        viewModelScope.launch {
            try {
                val res = repository.getUserInfo()
                if (res.success) {
                    _userInfo.value = res.result
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * When type is 2, only the first item goes to resDetailsBean, which is null-safe through
     * firstOrNull. Any other type publishes the whole list.
     */
    fun getResDetails(resId: String, resType: Int, type: Int) {
        viewModelScope.launch {
            try {
                val res = repository.getResDetails(resId, resType, type)
                if (res.success && res.result != null) {
                    if (type == 2) _resDetailsBean.value = res.result.firstOrNull() else // 头像详情走 resDetailsBean
                    _resDetailsList.value = res.result
                } else {
                    // Failure paths reset only resDetailsList to empty, whatever the type.
                    _resDetailsList.value = emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _resDetailsList.value = emptyList()
            }
        }
    }

    /**
     * The repository is called with a fixed 1 rather than resType.
     */
    fun getComponentDetails(resId: String, resType: Int) {
        viewModelScope.launch {
            try {
                val res = repository.getComponentDetails(resId, 1)
                if (res.success && res.result != null) {
                    // The single returned component is copied field by field into a WidgetsBean
                    // and wrapped in a one-item list, so observers get the same list shape as
                    // other detail screens.
                    val list = mutableListOf<WidgetsBean>()
                    list.add(
                        WidgetsBean(
                            id = res.result.id,
                            name = res.result.name,
                            resId = res.result.resId,
                            resType = res.result.resType,
                            componentStyleCode = res.result.componentStyleCode,
                            coverUrl = res.result.coverUrl,
                            userRange = res.result.userRange,
                            jumpUrl = res.result.jumpUrl,
                            cornerUrl = res.result.cornerUrl,
                            normalResourceRules = res.result.normalResourceRules
                        )
                    )
                    _componentDetailsList.value = list
                } else {
                    _componentDetailsList.value = emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _componentDetailsList.value = emptyList()
            }
        }
    }

    /**
     * Three early exits leave no state changed: the global ad switch at 0, the first-install gate,
     * or a chain already running.
     */
    fun showAd(context: Context, position: Int) {
        if (Constant.adSwitchStatus == 0) {
            return
        }
        if (FirstInstallAdGate.shouldSkipInterstitialAndFullScreen()) {
            return
        }
        if (_isAdRequesting.value == true) {
            return
        }

        // Set before the helper call so a second tap during loading returns at the check above.
        _isAdRequesting.value = true

        interstitialChainedToFullScreen = false
        showInterstitialAd(context, position)
    }

    /**
     * 可接全屏的位置：0 壁纸、1 组件、2 我的。
     */
    private fun shouldChainFullScreen(type: Int): Boolean = type in 0..2

    /**
     * 支持链式：在插屏结束后接全屏，只接一次。
     */
    private fun chainToFullScreenAd(context: Context, type: Int) {
        // Positions outside 0..2 have no full-screen follow-up, so the chain ends here and the
        // request flag is cleared.
        if (!shouldChainFullScreen(type)) {
            _isAdRequesting.value = false
            return
        }
        // Already chained: the full-screen callbacks now own clearing the request flag, so this
        // returns without touching it.
        if (interstitialChainedToFullScreen) return
        interstitialChainedToFullScreen = true
        showFullScreenAd(context, type)
    }

    /** 不接全屏的场景：仅插屏，结束后清除广告请求态。 */
    private fun finishInterstitialOnly() {
        _isAdRequesting.value = false
    }

    /**
     * [onAdClick] 若当前仍为 true，先回写 false，再写 true。
     */
    private fun emitAdClick() {
        // When onAdClick is still true, false is written first, so observers receive false and
        // then true for each click.
        if (_onAdClick.value == true) {
            _onAdClick.value = false
        }
        _onAdClick.value = true
    }

    /**
     * Maps position 0 to 3 onto an interstitial scene. Any other value clears the request flag and
     * returns without showing anything.
     */
    private fun showInterstitialAd(context: Context, type: Int) {
        val adScene = when (type) {
            0 -> AdScene.WALLPAPER_INTERSTITIAL.value
            1 -> AdScene.COMPONENT_INTERSTITIAL.value
            2 -> AdScene.MINE_INTERSTITIAL.value
            3 -> AdScene.THEME_INTERSTITIAL.value
            else -> {
                _isAdRequesting.value = false
                return
            }
        }
        // Captured once so every callback below picks the same ending for this position.
        val chainExcludes = shouldChainFullScreen(type)
        SelfAdShowHelper().showInterstitialAd(
            context,
            adScene,
            viewModelScope,
            object : SelfAdShowHelper.ShowAdCallback {
                // The response, material and scene are posted before the click flag, so an
                // observer of onAdClick can read them.
                override fun onAdClick(adResponse: AdResponse, selfAdMaterial: SelfAdMaterial?) {
                    _adResponse.value = adResponse
                    _selfAdMaterial.value = selfAdMaterial
                    _adScene.value = adScene
                    // Self-owned clicks set true directly and also end or chain the interstitial.
                    // Other providers only emit the click, and the chain waits for close or no-ad.
                    if (adResponse.providerCode == "selfOwned") {
                        _onAdClick.value = true
                        if (chainExcludes) {
                            chainToFullScreenAd(context, type)
                        } else {
                            finishInterstitialOnly()
                        }
                    } else {
                        emitAdClick()
                    }
                }

                // Showing does not advance the chain; it only publishes what was shown.
                override fun onAdShow(adResponse: AdResponse, selfAdMaterial: SelfAdMaterial?) {
                    super.onAdShow(adResponse, selfAdMaterial)
                    _adResponse.value = adResponse
                    _selfAdMaterial.value = selfAdMaterial
                    _adShow.value = adScene
                }

                // No interstitial to show still leads to the full-screen attempt for positions 0
                // to 2.
                override fun onNoAd() {
                    super.onNoAd()
                    if (chainExcludes) {
                        chainToFullScreenAd(context, type)
                    } else {
                        finishInterstitialOnly()
                    }
                }

                // Close and self-owned click can both reach chainToFullScreenAd, and the chained
                // flag lets only the first through.
                override fun onAdClose() {
                    super.onAdClose()
                    if (chainExcludes) {
                        chainToFullScreenAd(context, type)
                    } else {
                        finishInterstitialOnly()
                    }
                }
            })
    }

    /**
     * Called only from chainToFullScreenAd, so in practice type is 0, 1 or 2.
     */
    private fun showFullScreenAd(context: Context, type: Int) {
        val adScene = when (type) {
            0 -> AdScene.WALLPAPER_FULL_SCREEN.value
            1 -> AdScene.COMPONENT_FULL_SCREEN.value
            2 -> AdScene.MINE_FULL_SCREEN.value
            else -> ""
        }
        SelfAdShowHelper().showFullScreenAd(
            context,
            adScene,
            viewModelScope,
            object : SelfAdShowHelper.ShowAdCallback {
                override fun onAdClick(adResponse: AdResponse, selfAdMaterial: SelfAdMaterial?) {
                    _adResponse.value = adResponse
                    _selfAdMaterial.value = selfAdMaterial
                    _adScene.value = adScene
                    if (adResponse.providerCode == "selfOwned") {
                        _onAdClick.value = true
                    } else {
                        emitAdClick()
                    }
                    // Unlike the interstitial, any click on the full-screen ad ends the chain.
                    _isAdRequesting.value = false
                }

                override fun onAdShow(adResponse: AdResponse, selfAdMaterial: SelfAdMaterial?) {
                    super.onAdShow(adResponse, selfAdMaterial)
                    _adResponse.value = adResponse
                    _selfAdMaterial.value = selfAdMaterial
                    _adShow.value = adScene
                }

                // No-ad and close both end the chain, so the next showAd can proceed.
                override fun onNoAd() {
                    super.onNoAd()
                    _isAdRequesting.value = false
                }

                override fun onAdClose() {
                    super.onAdClose()
                    _isAdRequesting.value = false
                }
            })
    }

}

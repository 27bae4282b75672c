/*
 * Hosts the app's bottom-tab home screen, which swaps four tab fragments and runs the startup and
 * deep-link flows. Startup runs in order: getVersionInfo answers through the newVersionInfo
 * observer, and afterVersionCheck then starts pre-login, the home popup, the daily VIP jump, the
 * push permission request and pending push routing. When the popup flow ends, finishHomePopup
 * requests one interstitial, and after that each tab switch requests another. Detail deep links
 * set pendingIntentDetailJump and ask the ViewModel for data. The detail observers then open a
 * page and move that flag to waitingReturnFromIntentDetail. onStop and onResume later release any
 * deferred daily jump.
 */
package com.prirovio.fundesktopcomponent.homepage.home

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdUrlBuilder
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationListActivity
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinListActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityHomepageBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.WorkerTool
import com.prirovio.fundesktopcomponent.deskComponent.view.OpenVIPWidgetActivity
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetsFragment
import com.prirovio.fundesktopcomponent.head.HeadDetailsActivity
import com.prirovio.fundesktopcomponent.head.HeadListActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.homepage.mine.MineFragment
import com.prirovio.fundesktopcomponent.keyboardskin.ui.KeyboardSkinListActivity
import com.prirovio.fundesktopcomponent.mine.H5OpenVIP2Activity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.bean.PopWindowBean
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo
import com.prirovio.fundesktopcomponent.mine.util.PopupConfigHelper
import com.prirovio.fundesktopcomponent.mine.view.AdWebActivity
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.theme.ThemeFragment
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.AnimUtil
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.DailyEnterAppHelper
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.NotificationPermissionHelper
import com.prirovio.fundesktopcomponent.util.UpdateVersionHelper
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyGuangshanActivity
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyLunboActivity
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyWallpaperActivity
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.VipPopWindowDialog
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.Serializable

class HomePageActivity : BaseActivity() {

    companion object {
        /**
         * Delay between scheduleDailyEnterJump posting its runnable and the VIP page opening.
         */
        private const val DAILY_ENTER_JUMP_DELAY_MS = 2000L
        /**
         * Bundle key holding the checked radio button id, written in onSaveInstanceState and read
         * by restoreTabUIState.
         */
        private const val KEY_SELECTED_TAB = "key_selected_tab"
        /**
         * Tags given to each fragment when it is added, so restoreFragmentReferences and the
         * resolve helpers can find the instances again by lookup.
         */
        private const val TAG_WIDGETS = "tag_home_widgets"
        private const val TAG_WALLPAPERS = "tag_home_wallpapers"
        private const val TAG_THEME = "tag_home_theme"
        private const val TAG_MINE = "tag_home_mine"

        /** 进程级标记：HomePageActivity 在本进程中被创建后置 true。 */
        @Volatile
        var hasBeenCreatedInProcess: Boolean = false
            /**
             * It lives in the companion object, so once onCreate sets it, it stays true for the
             * life of the process; nothing in this class clears it.
             */
            private set
    }

    private val viewModel: HomeViewModel by viewModels()
    /**
     * Main-looper handler used only for dailyEnterRunnable, so cancelDailyEnterJump can remove
     * exactly that callback.
     */
    private val dailyEnterHandler = Handler(Looper.getMainLooper())

    /**
     * Non-null only while a daily jump is posted and has not run yet, because the runnable clears
     * it first; handleIntent checks it to defer the jump.
     */
    private var dailyEnterRunnable: Runnable? = null
    /**
     * True from the moment a detail deep link asks the ViewModel for data until a detail observer
     * receives a result, empty or not.
     */
    private var pendingIntentDetailJump = false
    /**
     * True after a detail observer has opened a page for a deep link, until onResume sees the
     * return from it.
     */
    private var waitingReturnFromIntentDetail = false
    /**
     * Set by onStop only while waitingReturnFromIntentDetail is true, so onResume acts only after
     * the home page was really left.
     */
    private var leftForIntentDetail = false
    /**
     * Daily jump deferred behind a detail flow; tryConsumePendingDailyEnterJump schedules it once
     * and clears it.
     */
    private var pendingDailyEnterJump = false

    lateinit var binding: ActivityHomepageBinding
    private var homePopupDialog: VipPopWindowDialog? = null
    /**
     * Becomes true when the home popup flow ends; it gates per-tab interstitials and makes
     * finishHomePopup request an ad at most once.
     */
    private var isHomePayDialogShowEnd = false

    // 保留 Fragment 引用，tab 切换只 show/hide，
    // 避免每次切换重跑 add/remove 和生命周期。
    private var widgetsFragment: WidgetsFragment? = null
    private var wallpapersFragment: WallpapersFragment? = null
    private var themeFragment: ThemeFragment? = null
    private var mineFragment: MineFragment? = null

    /**
     * Binding is inflated before initRadioGroup, because both the listener and the default check()
     * use it. EventBus registration here is paired with unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        hasBeenCreatedInProcess = true
        sink(null)
        super.onCreate(savedInstanceState)
        binding = ActivityHomepageBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)

        // 系统重建（savedInstanceState != null）时从 FragmentManager 恢复 Fragment 引用。
        if (savedInstanceState != null) {
            // Must run before initRadioGroup; without it the first tab switch would find null
            // references and add second instances under the same tags.
            restoreFragmentReferences()
        }

        // On a fresh start this checks a default tab, which fires the listener and adds that tab's
        // fragment.
        initRadioGroup(savedInstanceState)
        initClickListeners()
        observeViewModel()

        // 系统重建场景：跳过只应执行一次的 SDK 初始化。
        if (savedInstanceState == null) {
            // 非重建，正常初始化
            viewModel.initSdk()
            // The answer comes back through newVersionInfo; a null result goes straight to
            // afterVersionCheck.
            viewModel.getVersionInfo()
            initPermissionAndService()
        } else {
            // 系统重建，跳过重复初始化
            L.e("TAG", "onCreate: 系统重建（MIUI换壁纸），跳过 SDK 初始化")
        }

        // 开屏广告付费兜底：延迟打开会员页
        if(intent.getBooleanExtra("isSplashAdPay", false)){
            // This uses its own Handler rather than dailyEnterHandler, so cancelDailyEnterJump
            // does not remove it.
            Handler(Looper.getMainLooper()).postDelayed({
                startActivity(Intent(mContext, UserVipActivity::class.java).putExtra("sourceFeature", "广告页面兜底"))
            },1000)
        }

        // Runs on every creation, fresh or recreated, and again from onNewIntent.
        handleIntent(intent)
    }

    /** 系统重建后从 FragmentManager 取回匹配的 Fragment 引用 */
    private fun restoreFragmentReferences() {
        // The safe casts give null when a tag is absent, and that tab then creates a fresh
        // fragment on its first selection.
        widgetsFragment = supportFragmentManager.findFragmentByTag(TAG_WIDGETS) as? WidgetsFragment
        wallpapersFragment = supportFragmentManager.findFragmentByTag(TAG_WALLPAPERS) as? WallpapersFragment
        themeFragment = supportFragmentManager.findFragmentByTag(TAG_THEME) as? ThemeFragment
        mineFragment = supportFragmentManager.findFragmentByTag(TAG_MINE) as? MineFragment
    }

    private fun observeViewModel() {
        // One-key login starts only when pre-login has finished, preHomeLoginType is 1, the user
        // is logged out and the default page is not the pay page. The pay page starts its own
        // login from initRadioGroup.
        viewModel.oneKeyPreLoginEnd.observe(this) { isPreLoginEnd ->
            if (isPreLoginEnd && Constant.preHomeLoginType == 1 && !UserInfoCache.isLogin() && Constant.defaultFirstVisitPage != "chenguangWallpaper_pay") {
                startOneKeyLogin(SourceFeature.HOME_LOGIN.value)
            }
        }
        viewModel.oneKeyPreLoginResult.observe(this) { preLoginResult ->
            preLoginResult?.let {
                val json = JSONObject()
                // Code 1022 counts as success and every other code as failure; the same verdict
                // goes to both the click event and AbilityTracker.
                if (preLoginResult.code == 1022) {
                    json.put("status", "success")
                } else json.put("status", "failure")
                json.put("code", preLoginResult.code)
                json.put("msg", preLoginResult.message)
                insertCodeClickEvent(this, "auth_pre_login_status", json.toString(), "", "", "")
                AbilityTracker.trackAuthPreLoginStatus(
                    this,
                    if (preLoginResult.code == 1022) "success" else "failure",
                    preLoginResult.code,
                    preLoginResult.message
                )
            }
        }
        // A null value means no update, so startup continues; otherwise startup resumes only when
        // the user picks "later" in updateVersion.
        viewModel.newVersionInfo.observe(this) { versionInfo ->
            if (versionInfo == null) {
                afterVersionCheck()
            } else {
                updateVersion(versionInfo)
            }
        }

        // Reporting needs a non-empty scene and a cached ad response. Self-owned ads also need
        // their material loaded, so a show is not reported without the material it refers to.
        viewModel.adShow.observe(this) { scene ->
            if (scene.isNullOrEmpty()) return@observe
            val adResp = viewModel.adResponse.value ?: return@observe
            if (adResp.providerCode == "selfOwned" && viewModel.selfAdMaterial.value == null) {
                return@observe
            }
            insertCodeShowAd(scene, adResp, viewModel.selfAdMaterial.value)
            // 追踪SDK广告展示事件和自有广告展示统计
            AbilityTracker.trackAdShow(this, scene, adResp, viewModel.selfAdMaterial.value)
        }

        // Only false clicks or missing response or scene are dropped. Self-owned ads with material
        // open AdWebActivity, "csj" (any case) gets SDK tracking only, and other providers are
        // ignored.
        viewModel.onAdClick.observe(this) { click ->
            if (!click) return@observe
            val adResp = viewModel.adResponse.value ?: return@observe
            val scene = viewModel.adScene.value ?: return@observe
            val selfAdMaterial = viewModel.selfAdMaterial.value
            if (adResp.providerCode == "selfOwned" && selfAdMaterial != null) {
                // One session id is shared by the click event, the tracker and the web page, so
                // these records can be matched.
                val frontSessionId = AdUrlBuilder.generateFrontSessionId()
                insertCodeAdClick(scene, frontSessionId, adResp, selfAdMaterial)
                // 追踪SDK广告点击事件和自有广告点击统计
                AbilityTracker.trackAdClick(this, scene, adResp, selfAdMaterial, frontSessionId)
                val openUrl = Intent(this, AdWebActivity::class.java)
                openUrl.putExtra("adUrl", selfAdMaterial.jumpSource)
                openUrl.putExtra("adId", selfAdMaterial.adId)
                openUrl.putExtra("positionId", adResp.placementId)
                openUrl.putExtra("materialId", selfAdMaterial.materialId)
                openUrl.putExtra("frontSessionId", frontSessionId)
                startActivity(openUrl)
            } else if ("csj".equals(adResp.providerCode, true)) {
                // CSJ广告点击只需要SDK追踪
                AbilityTracker.trackAdClick(this, scene, adResp)
            }
        }

        // Caches the refreshed user and refreshes the float bar unless the Mine tab, which hides
        // it, is showing. memberStatus 2 is the same VIP value afterLoginSuccess checks, and it
        // closes any open home popup.
        viewModel.userInfo.observe(this) {
            it?.apply {
                UserInfoCache.cache(this@HomePageActivity, this)
                if (binding.radioGroup.checkedRadioButtonId != R.id.buttonMine) {
                    initBottomVipOpenView()
                }
                if (memberStatus == 2) {
                    homePopupDialog?.dismiss()
                }
            }
        }

        // Null values are ignored and keep the lock held. An empty list releases the lock and may
        // schedule a deferred daily jump, with no page opened.
        viewModel.resDetailsList.observe(this) { dataList ->
            if (dataList == null) {
                return@observe
            }
            if (dataList.isEmpty()) {
                // 返回空列表（资源不存在）：释放挂起锁，不跳转详情
                if (pendingIntentDetailJump) {
                    pendingIntentDetailJump = false
                    tryConsumePendingDailyEnterJump()
                }
                return@observe
            }

            // 消费挂起锁，标记等待从详情页返回
            if (pendingIntentDetailJump) {
                pendingIntentDetailJump = false
                waitingReturnFromIntentDetail = true
            }
            val intent = Intent(this, WallpaperDetailActivity::class.java)
            intent.putExtra("currentPosition", 0)
            // The detail page opens at index 0 of the received list.
            intent.putParcelableArrayListExtra("currentWallpaperList", dataList as ArrayList<WallpaperBean>)
            startActivity(intent)
        }

        // Same lock handling as the list observer, with a single bean: null releases the lock, and
        // non-null moves it to waiting-for-return.
        viewModel.resDetailsBean.observe(this) { bean ->
            if (bean == null) {
                // 无数据：释放挂起锁
                if (pendingIntentDetailJump) {
                    pendingIntentDetailJump = false
                    tryConsumePendingDailyEnterJump()
                }
                return@observe
            }

            // 消费挂起锁，标记等待从详情页返回
            if (pendingIntentDetailJump) {
                pendingIntentDetailJump = false
                waitingReturnFromIntentDetail = true
            }
            // Opens the head detail page only when a cover URL exists; otherwise it shows a toast.
            if (!bean.coverUrl.isNullOrEmpty()) {
                val intent = Intent(this, HeadDetailsActivity::class.java)
                intent.putExtra("wallpaper_bean", bean)
                startActivity(intent)
            } else {
                MyToast(mContext, "头像图片地址为空").show()
            }
        }

        // Null and empty lists are treated alike: release the lock and maybe schedule the daily
        // jump.
        viewModel.componentDetailsList.observe(this) { widgetList ->
            if (widgetList.isNullOrEmpty()) {
                // 无数据：释放挂起锁
                if (pendingIntentDetailJump) {
                    pendingIntentDetailJump = false
                    tryConsumePendingDailyEnterJump()
                }
                return@observe
            }

            // 消费挂起锁，标记等待从详情页返回
            if (pendingIntentDetailJump) {
                pendingIntentDetailJump = false
                waitingReturnFromIntentDetail = true
            }
            val intent = Intent(this, WidgetCustomActivity::class.java)
            intent.putExtra("currentPosition", 0)
            intent.putParcelableArrayListExtra(
                "widgetList",
                ArrayList(widgetList)
            )
            startActivity(intent)
        }
    }

    /**
     * Reached once per start, either right after a null version result or when the user defers an
     * update. The popup runs before the daily-enter check, and push routing comes last.
     */
    private fun afterVersionCheck() {
        viewModel.initPreLogin()
        initHomePopupConfig()
        handelEnterApp()
        // 按需请求推送通知权限
        NotificationPermissionHelper.requestForPushIfNeeded(this)
        // 消费"点击系统通知打开"暂存的目标路由
        JPushHelper.consumePendingOpenFromPush(this)
    }

    /**
     * Has three outcomes: the splash-ad-pay entry ends the flow with no ad, a VIP user ends it
     * with an ad, and otherwise a remote query decides whether to show a popup.
     */
    private fun initHomePopupConfig() {
        // 开屏广告付费兜底进入：不弹首页弹窗，也不拉插屏
        if(intent.getBooleanExtra("isSplashAdPay", false)){
            isHomePayDialogShowEnd = true
            return
        }

        // VIP 跳过首页弹窗，直接结束弹窗流程并拉插屏
        if (UserInfoCache.isVip()) {
            finishHomePopup(requestAd = true)
            return
        }
        // Reset so the first finishHomePopup call after this point can still request the
        // interstitial.
        isHomePayDialogShowEnd = false
        lifecycleScope.launch {
            // query suspends, so the activity may have finished by the time it returns; the next
            // check ends the flow without an ad in that case.
            val popBean = PopupConfigHelper.query(1)
            if (isFinishing || isDestroyed) {
                finishHomePopup(requestAd = false)
                return@launch
            }

            if (!PopupConfigHelper.canShow(popBean) || UserInfoCache.isVip()) {
                finishHomePopup(requestAd = true)
                return@launch
            }

            // Reached only after canShow accepted popBean and the user is still not VIP.
            showHomePopup(popBean!!)
        }
    }

    private fun showHomePopup(popBean: PopWindowBean) {
        if (isFinishing || isDestroyed) {
            finishHomePopup(requestAd = false)
            return
        }

        // The callback receives the chosen product and starts payment with the home pay dialog as
        // the source.
        val dialog = PopupConfigHelper.show(
            this,
            popBean,
            SourceFeature.HOME_PAY_DIALOG.value,
            { dictProductVo ->
                PopupConfigHelper.startVipPayFromPopup(
                    this,
                    dictProductVo,
                    SourceFeature.HOME_PAY_DIALOG.value
                )
            }
        )
        homePopupDialog = dialog
        // A null dialog is treated as nothing shown, and the flow ends at once with an ad request.
        if (dialog == null) {
            finishHomePopup(requestAd = true)
            return
        }
        // Closing the popup ends the flow. onDestroy clears this listener before dismissing, so
        // tearing down never triggers an ad.
        dialog.setOnDismissListener {
            homePopupDialog = null
            finishHomePopup(requestAd = true)
        }
    }

    /**
     * Only the first call decides. For example, the first call with requestAd true while the flag
     * is false requests an ad and sets the flag, and later calls see the flag and request nothing.
     * A first call with false also sets the flag, so no ad follows.
     */
    private fun finishHomePopup(requestAd: Boolean) {
        val shouldRequestAd = !isHomePayDialogShowEnd && requestAd
        isHomePayDialogShowEnd = true
        if (shouldRequestAd && !isFinishing && !isDestroyed) {
            showHomeInterstitialForCurrentTab()
        }
    }

    /**
     * Maps the checked tab to the showAd argument: Widgets 1, Mine 2, Theme 3, and Wallpapers or
     * no selection 0.
     */
    private fun showHomeInterstitialForCurrentTab() {
        when (binding.radioGroup.checkedRadioButtonId) {
            R.id.buttonWidgets -> viewModel.showAd(this, 1)
            R.id.buttonMine -> viewModel.showAd(this, 2)
            R.id.buttonTheme -> viewModel.showAd(this, 3)
            else -> viewModel.showAd(this, 0)
        }
    }

    /**
     * Forces the VIP page once a day for logged-in non-VIP users, when paymentTriggerTiming
     * contains "2" and the app is not entered through splash-ad payment.
     */
    private fun handelEnterApp() {
        // 开屏广告付费兜底进入时不参与每日进入强弹
        if(intent.getBooleanExtra("isSplashAdPay", false)){
            return;
        }

        // 以下条件任一就跳过，不强弹
        if (!UserInfoCache.isLogin()) return                              // 未登录
        if (UserInfoCache.isVip()) return                                 // 已是会员
        if ("2" !in Constant.paymentTriggerTiming) return                 // 配置未开启每日强弹

        // Today is marked before scheduling, so even a deferred jump counts as today's one, and a
        // later start on the same day skips it.
        if (!DailyEnterAppHelper.isTodayFirstEnter(this)) return          // 今日已进过 APP
        DailyEnterAppHelper.markTodayEntered(this)
        // 有详情页跳转在进行时先挂起，等从详情页返回后再强弹；否则延迟强弹
        if (pendingIntentDetailJump || waitingReturnFromIntentDetail ||
            hasWallpaperDetailDeepLink(intent)
        ) {
            pendingDailyEnterJump = true
        } else {
            scheduleDailyEnterJump()
        }
    }

    /**
     * 启动 intent 是否为 type=1 且带 id、resType 的详情 deep link。
     */
    private fun hasWallpaperDetailDeepLink(intent: Intent?): Boolean {
        if (intent == null || intent.action != Intent.ACTION_VIEW) return false
        val data = intent.data ?: return false
        if (data.getQueryParameter("type") != "1") return false
        val id = data.getQueryParameter("id")
        if (id.isNullOrEmpty() || data.getQueryParameter("resType").isNullOrEmpty()) return false
        return true
    }

    /**
     * Cancels first, so at most one jump is ever pending. The runnable clears its own reference
     * before anything else, so a non-null dailyEnterRunnable always means "still queued". It also
     * does nothing if the activity is finishing by then.
     */
    private fun scheduleDailyEnterJump() {
        cancelDailyEnterJump()
        dailyEnterRunnable = Runnable {
            dailyEnterRunnable = null
            if (isFinishing || isDestroyed) return@Runnable
            jumpToVipOpenActivity(SourceFeature.DAILY_ENTER_APP.value)
        }
        dailyEnterHandler.postDelayed(dailyEnterRunnable!!, DAILY_ENTER_JUMP_DELAY_MS)
    }

    /**
     * Safe to call when nothing is scheduled; it is used both before rescheduling and in
     * onDestroy.
     */
    private fun cancelDailyEnterJump() {
        dailyEnterRunnable?.let {
            dailyEnterHandler.removeCallbacks(it)
        }
        dailyEnterRunnable = null
    }

    /**
     * One-shot: clears the deferred flag before scheduling, so repeated calls start at most one
     * jump.
     */
    private fun tryConsumePendingDailyEnterJump() {
        if (!pendingDailyEnterJump) return
        pendingDailyEnterJump = false
        scheduleDailyEnterJump()
    }

    private fun initClickListeners() {
        // 底部悬浮框点击
        binding.floatLayout.setOnClickListener {
            if (UserInfoCache.isLogin())
                jumpToVipOpenActivity(SourceFeature.HOME_BOTTOM_FLOAT.value)
            else
                startOneKeyLogin("首页底部悬浮框")
        }
    }

    override fun onResume() {
        super.onResume()
        // 消费待处理的通知权限请求
        NotificationPermissionHelper.consumePendingRequest(this)
        // 消费暂存的推送跳转
        JPushHelper.consumePendingOpenFromPush(this)
        if (UserInfoCache.isLogin())
            // The refreshed user comes back through the userInfo observer, which also updates the
            // cache and the float bar.
            viewModel.fetchUserInfo()
        if (binding.radioGroup.checkedRadioButtonId != R.id.buttonMine) {
            initBottomVipOpenView()
        }

        // 小组件到期：跳转开通会员小组件页
        if (WidgetData.getInstance().overDueWidgetId != null) {
            val appWidgetId = WidgetData.getInstance().overDueWidgetId
            val intent1 = Intent(mContext, OpenVIPWidgetActivity::class.java)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.putExtra("appWidgetId", appWidgetId as Serializable?)
            startActivity(intent1)
            WidgetData.getInstance().overDueWidgetId = null
            binding.radioGroup.check(R.id.buttonWidgets)
        }
        // Set to true on every resume; nothing in this class sets it back.
        WidgetData.getInstance().homePageActivityOpen = true

        // 每日付费强弹：从 Intent 详情页返回首页后才消费挂起的跳转
        if (waitingReturnFromIntentDetail && leftForIntentDetail) {
            waitingReturnFromIntentDetail = false
            leftForIntentDetail = false
            tryConsumePendingDailyEnterJump()
        }
    }

    /**
     * VIP users never see the float bar; for others it is shown and the breathing animation is
     * restarted each time this runs.
     */
    private fun initBottomVipOpenView() {
        if (UserInfoCache.isVip()) {
            binding.floatLayout.visibility = View.GONE
        } else {
            binding.floatLayout.visibility = View.VISIBLE
            AnimUtil.startBreathAnimation(binding.floatLayout)
        }
    }

    private fun initRadioGroup(savedInstanceState: Bundle? = null) {

        // 监听 tab 切换：用 show/hide 复用 Fragment 实例，切换时不重跑 add/remove 和生命周期。
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()

            when (checkedId) {
                R.id.buttonWidgets -> {
                    selectedNo()
                    // 隐藏其他 Fragment
                    hideAllFragment(ft)
                    // 底部悬浮框
                    initBottomVipOpenView()
                    // 设置底部item选中
                    binding.buttonWidgets.isSelected = true
                    binding.buttonWidgets.typeface = Typeface.DEFAULT_BOLD
                    // ft.show returns the transaction, which is never null, so the run block
                    // executes only when no fragment exists yet.
                    widgetsFragment?.let { ft.show(it) } ?: run {
                        val created = WidgetsFragment()
                        // A banner click switches to the Wallpapers tab. Types 2 and 3 then open a
                        // static or live catalog in a later main-thread turn, by which point the
                        // tab switch has been queued; any other type only switches tabs.
                        created.bannerListener = (object : WidgetsFragment.OnBannerClickChangeListener {
                            override fun onBannerClick(bannerType: Int, resCatalogId: String) {
                                // 切到壁纸页，再延迟打开静态/动态壁纸目录
                                binding.radioGroup.check(R.id.buttonWallpapers)
                                if (bannerType == 2) {
                                    binding.root.post { resolveWallpapersFragment()?.openStaticCatalog(resCatalogId) }
                                } else if (bannerType == 3) {
                                    binding.root.post { resolveWallpapersFragment()?.openLiveCatalog(resCatalogId) }
                                }
                            }
                        })
                        widgetsFragment = created
                        ft.add(R.id.frame_layout, created, TAG_WIDGETS)
                    }
                    // 首页弹窗流程结束后，切换 tab 时拉取当前页插屏
                    if (isHomePayDialogShowEnd) {
                        showHomeInterstitialForCurrentTab()
                    }
                }

                R.id.buttonWallpapers -> {
                    selectedNo()
                    hideAllFragment(ft)
                    initBottomVipOpenView()
                    binding.buttonWallpapers.isSelected = true
                    binding.buttonWallpapers.typeface = Typeface.DEFAULT_BOLD
                    wallpapersFragment?.let { ft.show(it) } ?: run {
                        val created = WallpapersFragment()
                        created.wallpaperListener = HomePageWallpaperListener(this)
                        wallpapersFragment = created
                        ft.add(R.id.frame_layout, created, TAG_WALLPAPERS)
                    }
                    // 首页弹窗流程结束后，切换 tab 时拉取当前页插屏
                    if (isHomePayDialogShowEnd) {
                        showHomeInterstitialForCurrentTab()
                    }
                }

                R.id.buttonTheme -> {
                    selectedNo()
                    hideAllFragment(ft)
                    initBottomVipOpenView()
                    binding.buttonTheme.isSelected = true
                    binding.buttonTheme.typeface = Typeface.DEFAULT_BOLD
                    themeFragment?.let { ft.show(it) } ?: run {
                        val created = ThemeFragment()
                        themeFragment = created
                        ft.add(R.id.frame_layout, created, TAG_THEME)
                    }
                    // 首页弹窗流程结束后，切换 tab 时拉取当前页插屏
                    if (isHomePayDialogShowEnd) {
                        showHomeInterstitialForCurrentTab()
                    }
                }

                // The Mine tab hides the float bar outright and always requests ad scene 2,
                // whether or not the popup flow has ended.
                R.id.buttonMine -> {
                    selectedNo()
                    hideAllFragment(ft)
                    // “我的”页隐藏底部悬浮框
                    binding.floatLayout.visibility = View.GONE
                    binding.buttonMine.isSelected = true
                    binding.buttonMine.typeface = Typeface.DEFAULT_BOLD
                    mineFragment?.let { ft.show(it) } ?: run {
                        val created = MineFragment()
                        created.setMineListener(HomePageMineListener(this))
                        mineFragment = created
                        ft.add(R.id.frame_layout, created, TAG_MINE)
                    }
                    viewModel.showAd(this, 2) // 显示“我的”页插屏广告
                }
            }
            ft.commit()
        }

        // 首次创建按配置定位默认 tab，系统重建时只恢复 tab 的 UI 状态
        if (savedInstanceState == null) {
            when (Constant.defaultFirstVisitPage) {
                "chenguangWallpaper_component" -> {
                    binding.radioGroup.check(R.id.buttonWidgets)
                }

                "chenguangWallpaper_pay" -> {
                    binding.radioGroup.check(R.id.buttonWallpapers)
                    if (UserInfoCache.isLogin()) {
                        jumpToVipOpenActivity(SourceFeature.HOME_DEFAULT_PAY.value)
                    } else startOneKeyLogin("首页默认付费页")
                }

                else -> {
                    binding.radioGroup.check(R.id.buttonWallpapers)
                }
            }
        } else {
            // A recreated activity only restores the button styling here; no check() call is made,
            // so the listener does not run and no fragments are added.
            restoreTabUIState(savedInstanceState)
        }
    }

    /**
     * 系统重建后按保存的 tabId 恢复 UI 状态，不重新触发 radioGroup 的 listener。
     */
    private fun restoreTabUIState(savedInstanceState: Bundle) {
        // Falls back to the Wallpapers tab when the bundle has no saved id.
        val tabId = savedInstanceState.getInt(KEY_SELECTED_TAB, R.id.buttonWallpapers)
        selectedNo()
        when (tabId) {
            R.id.buttonWidgets -> {
                binding.buttonWidgets.isSelected = true
                binding.buttonWidgets.typeface = Typeface.DEFAULT_BOLD
                initBottomVipOpenView()
            }
            R.id.buttonWallpapers -> {
                binding.buttonWallpapers.isSelected = true
                binding.buttonWallpapers.typeface = Typeface.DEFAULT_BOLD
                initBottomVipOpenView()
            }
            R.id.buttonTheme -> {
                binding.buttonTheme.isSelected = true
                binding.buttonTheme.typeface = Typeface.DEFAULT_BOLD
                initBottomVipOpenView()
            }
            R.id.buttonMine -> {
                binding.buttonMine.isSelected = true
                binding.buttonMine.typeface = Typeface.DEFAULT_BOLD
                binding.floatLayout.visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guards the lateinit binding, which would throw if read before onCreate had set it.
        if (::binding.isInitialized) {
            outState.putInt(KEY_SELECTED_TAB, binding.radioGroup.checkedRadioButtonId)
        }
    }

    /**
     * Called only for configuration changes the manifest declares as handled; here it just logs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        L.e("TAG", "onConfigurationChanged ✅ 已拦截，不重建")
    }

    /**
     * Also hides the fragment about to be shown; the caller's later show in the same transaction
     * takes precedence.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        widgetsFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
        wallpapersFragment?.let { transaction.hide(it) }
        themeFragment?.let { transaction.hide(it) }
    }

    /**
     * Resets all four buttons, so each branch only needs to style the one it selects.
     */
    private fun selectedNo() {
        binding.buttonWidgets.isSelected = false
        binding.buttonWallpapers.isSelected = false
        binding.buttonTheme.isSelected = false
        binding.buttonMine.isSelected = false
        binding.buttonWidgets.typeface = Typeface.DEFAULT
        binding.buttonWallpapers.typeface = Typeface.DEFAULT
        binding.buttonTheme.typeface = Typeface.DEFAULT
        binding.buttonMine.typeface = Typeface.DEFAULT
    }

    /**
     * afterVersionCheck is resumed only through onUpdateLater; no other path of this helper
     * continues startup from here.
     */
    private fun updateVersion(versionInfo: VersionInfo) {
        val helper = UpdateVersionHelper(this, object : UpdateVersionHelper.OnUpdateListener {
            override fun onUpdateLater() {
                afterVersionCheck()
            }
        })
        helper.toUpdate(
            versionInfo.apkUrl,
            versionInfo.upgradeStrategy!!,
            versionInfo.upgradeCopywriting
        )
    }

    /**
     * Routing is by resultCode, not requestCode. 1101 switches to Wallpapers only when dataType is
     * 2 or 3, and missing data yields null, so it does nothing. 1102 selects Widgets, 1103 selects
     * Wallpapers, and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            1101 -> {
                val dataType = data?.getIntExtra("dataType", 0)
                if (dataType == 2 || dataType == 3) {
                    binding.radioGroup.check(R.id.buttonWallpapers)
                }
            }

            1102 -> {
                binding.radioGroup.check(R.id.buttonWidgets)
            }
            1103 -> {
                binding.radioGroup.check(R.id.buttonWallpapers)
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. Result code 1100 from the code-login page is treated as
     * a successful login.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1100) {
                val entryPoint = result.data?.getStringExtra("entryPoint") ?: ""
                afterLoginSuccess(entryPoint)
            }
        }

    /**
     * A successful one-key login refreshes the Mine fragment by calling its onResume directly and
     * then runs afterLoginSuccess. On failure the code-login page opens through
     * activityResultLauncher, and its result rejoins at afterLoginSuccess.
     */
    private fun startOneKeyLogin(entryPoint: String) {
        LoginHelper(lifecycleScope).startOneKeyLogin(
            this,
            entryPoint,
            object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    mineFragment?.onResume()
                    afterLoginSuccess(entryPoint)
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    val intent = Intent(this@HomePageActivity, CodeLoginDialogActivity::class.java)
                        .putExtra("entryPoint", entryPoint)
                    activityResultLauncher.launch(intent)
                }
            }
        )
    }

    // 统一处理登录成功后的跳转逻辑
    private fun afterLoginSuccess(entryPoint: String) {
        // 已是 VIP 时不再拉起付费页
        val cache = UserInfoCache.getCache(this)
        val isVip = cache?.memberStatus == 2
        if (isVip) {
            homePopupDialog?.dismiss()
        } else when (entryPoint) {
            SourceFeature.HOME_LOGIN.value -> {
                // 首页登录场景，需要验证配置
                if ("1" in Constant.paymentTriggerTiming) {
                    // 配置开启，跳转付费页
                    if (DailyEnterAppHelper.isTodayFirstEnter(this)) {
                        DailyEnterAppHelper.markTodayEntered(this) // 登录弹起算今日首进，不再触发每日强弹
                    }
                    jumpToVipOpenActivity(entryPoint)
                }
            }

            else -> {
                // 其他场景，直接跳转
                jumpToVipOpenActivity(entryPoint)
            }
        }
        // Runs in every case, so the float bar matches the new login and VIP state.
        initBottomVipOpenView()
    }

    /**
     * OpenVipTypeHelper decides how to open the VIP page; when it asks for the dialog form, an
     * OpenVipDialog is shown with the same source.
     */
    private fun jumpToVipOpenActivity(sourceFeature: String) {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            this, sourceFeature,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    OpenVipDialog(sourceFeature).show(supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    /**
     * Called from onCreate only on a fresh start, not after recreation.
     */
    fun initPermissionAndService() {
        // 启动前台服务 Worker
        WorkerTool.runStartForegroundServiceWorker(this)
    }

    /**
     * Delivered on the main thread. Result 1 refreshes the float bar unless the Mine tab is
     * showing, 0 hides it, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        when (event.result) {
            1 -> {
                if (binding.radioGroup.checkedRadioButtonId != R.id.buttonMine) {
                    initBottomVipOpenView()
                }
            }

            0 -> {
                binding.floatLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * hint.
     */
    private var exitTime: Long = 0

    /**
     * Back must be pressed twice within 2000 ms to exit. For example, a press at 10000 stores that
     * time, a press at 11500 (1500 ms later) finishes, and a press at 12500 (2500 ms later) shows
     * the hint again and resets the clock. Returning true consumes the key, so default back
     * handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast(this, "再按一次退出程序").show()
                exitTime = System.currentTimeMillis()
            } else {
                H5OpenVIP2Activity.finishKeepAliveTaskIfNeeded()
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only a stop while waiting for a detail page counts; other stops leave leftForIntentDetail
     * unchanged.
     */
    override fun onStop() {
        super.onStop()
        // 记录已离开首页去往详情页；后续 onResume 只对从 Intent 详情页的返回生效。
        if (waitingReturnFromIntentDetail) leftForIntentDetail = true
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Replacing the stored intent means later reads of getIntent in initHomePopupConfig and
     * handelEnterApp see the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 同步 Activity 内部 Intent 字段，之后 getIntent() 拿到的就是新的
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * The runnable is cancelled and the dismiss listener detached before dismissing, so teardown
     * neither opens the VIP page nor requests an ad. EventBus is unregistered last.
     */
    override fun onDestroy() {
        cancelDailyEnterJump()
        homePopupDialog?.setOnDismissListener(null)
        homePopupDialog?.dismiss()
        homePopupDialog = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Also finds the fragment by tag when the field is still null, such as right after a
     * recreation.
     */
    private fun resolveWallpapersFragment(): WallpapersFragment? {
        // 优先用本地引用，避免每次 FragmentManager 查找
        return wallpapersFragment ?: (supportFragmentManager.findFragmentByTag(TAG_WALLPAPERS) as? WallpapersFragment)
    }

    /**
     * Same lookup as resolveWallpapersFragment, for the Widgets tab.
     */
    private fun resolveWidgetsFragment(): WidgetsFragment? {
        return widgetsFragment ?: (supportFragmentManager.findFragmentByTag(TAG_WIDGETS) as? WidgetsFragment)
    }

    /**
     * Only ACTION_VIEW intents with data and a type parameter are routed; each branch matches one
     * type value. Branches that act clear intent.data afterward, except the top-icon and DIY
     * branches, which leave it in place.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        val uri = intent.data ?: return
        val type = uri.getQueryParameter("type") ?: return
        val id = uri.getQueryParameter("id")
        val resType = uri.getQueryParameter("resType")

        // 推送跳转首页指定 tab
        if ("homePage" == type) {
            val homeTabName = uri.getQueryParameter("pageName")
            if (homeTabName != null) {
                when (homeTabName) {
                    "wallpaper" -> binding.radioGroup.check(R.id.buttonWallpapers)
                    "component" -> binding.radioGroup.check(R.id.buttonWidgets)
                }
                // Clearing the data stops later reads of the same intent from acting on this link
                // again.
                intent.data = null
            }
        }

        // 推送打开组件详情 - 使用挂起跳转锁记录刚触发的 deep link
        if ("componentDetails" == type) {
            // A daily jump that is already queued is taken back and marked pending, so it fires
            // only after the user returns from the detail page. The lock is set before the
            // request, so the observer knows the result belongs to a deep link.
            if (id != null && resType != null) {
                // 已排期的每日进入跳转延后到详情页返回之后
                if (dailyEnterRunnable != null) {
                    cancelDailyEnterJump()
                    pendingDailyEnterJump = true
                }
                pendingIntentDetailJump = true
                viewModel.getComponentDetails(id, resType.toInt())
                intent.data = null
            }
        }

        // 推送打开壁纸详情 - 使用挂起跳转锁记录刚触发的 deep link
        if ("wallpaperDetails" == type) {
            if (id != null && resType != null) {
                if (dailyEnterRunnable != null) {
                    cancelDailyEnterJump()
                    pendingDailyEnterJump = true
                }
                pendingIntentDetailJump = true
                // The last argument is 1 here and 2 in the headDetails branch; the rest of this
                // flow matches the componentDetails branch.
                viewModel.getResDetails(id, resType.toInt(), 1)
                intent.data = null
            }
        }

        // 推送打开壁纸页顶部图标模块
        if ("wallpaperTopIcon" == type) {
            // Each known styleCode opens its list or DIY page; an unknown or missing code opens
            // nothing.
            val styleCode = uri.getQueryParameter("styleCode")
            if (styleCode != null) {
                when (styleCode) {
                    "keyboard_skin_category" -> {
                        // 键盘皮肤
                        val intentKeyboardSkin = Intent(this, KeyboardSkinListActivity::class.java)
                        startActivity(intentKeyboardSkin)
                    }
                    "wexin_qq_skin" -> {
                        // 微信QQ聊天皮肤
                        val intentChatSkin = Intent(this, ChatSkinListActivity::class.java)
                        startActivity(intentChatSkin)
                    }
                    "charging_animation" -> {
                        // 充电动画
                        val intentOpenChargingAnim =
                            Intent(this, ChargingAnimationListActivity::class.java)
                        intentOpenChargingAnim.putExtra("styleCode", styleCode)
                        startActivity(intentOpenChargingAnim)
                    }
                    "diy_wallpaper" -> {
                        // DIY壁纸
                        val intentDiyWallpaper = Intent(this, DiyWallpaperActivity::class.java)
                        intentDiyWallpaper.putExtra("styleCode", styleCode)
                        intentDiyWallpaper.putExtra("sourceFeature", "推送跳转")
                        startActivity(intentDiyWallpaper)
                    }
                    "avatar_wallpaper" -> {
                        // 头像壁纸
                        val intentAvatarWallpaper = Intent(this, HeadListActivity::class.java)
                        intentAvatarWallpaper.putExtra("styleCode", styleCode)
                        startActivity(intentAvatarWallpaper)
                    }
                }
            }
        }

        // 推送打开DIY壁纸
        if ("wallpaperDiyPage" == type) {
            // Only the two known diyType values open a page, and both pass the push source as
            // sourceFeature.
            val diyType = uri.getQueryParameter("diyType")
            if (diyType != null) {
                when (diyType) {
                    "diyGuangshan" -> {
                        val intentDiyGuangshan = Intent(this, DiyGuangshanActivity::class.java)
                            .putExtra("sourceFeature", "推送跳转")
                        startActivity(intentDiyGuangshan)
                    }
                    "diyLunbo" -> {
                        val intentDiyLunbo = Intent(this, DiyLunboActivity::class.java)
                            .putExtra("sourceFeature", "推送跳转")
                        startActivity(intentDiyLunbo)
                    }
                }
            }
        }

        // 推送打开头像详情
        if ("headDetails" == type) {
            // Uses the same deferral and lock as the other detail branches, with 2 as the last
            // argument.
            if (id != null && resType != null) {
                if (dailyEnterRunnable != null) {
                    cancelDailyEnterJump()
                    pendingDailyEnterJump = true
                }
                pendingIntentDetailJump = true
                viewModel.getResDetails(id, resType.toInt(), 2)
                intent.data = null
            }
        }

        // 推送打开资源分类目录（静态壁纸/动态壁纸/组件）
        if ("resCatalog" == type) {
            val catalogType = uri.getQueryParameter("catalogType")
            val catalogId = uri.getQueryParameter("catalogId")
            // Both parameters must be non-blank. The tab switches first, and the catalog opens in
            // a later main-thread turn through the resolve helper, so a fragment created by the
            // switch can still be found.
            if (!catalogType.isNullOrBlank() && !catalogId.isNullOrBlank()) {
                when (catalogType) {
                    "staticWallpaper" -> {
                        binding.radioGroup.check(R.id.buttonWallpapers)
                        binding.root.post { resolveWallpapersFragment()?.openStaticCatalog(catalogId) }
                    }
                    "liveWallpaper" -> {
                        binding.radioGroup.check(R.id.buttonWallpapers)
                        binding.root.post { resolveWallpapersFragment()?.openLiveCatalog(catalogId) }
                    }
                    "component" -> {
                        binding.radioGroup.check(R.id.buttonWidgets)
                        binding.root.post { resolveWidgetsFragment()?.selectCatalogById(catalogId) }
                    }
                }
                intent.data = null
            }
        }
    }
}

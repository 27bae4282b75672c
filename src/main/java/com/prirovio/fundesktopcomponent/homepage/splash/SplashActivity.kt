/*
 * Runs the launch screen: it fades in the logo, then reacts to flags set by SplashViewModel to
 * show the agreement dialog, report the channel, run one-key login, or show a splash ad. The ad is
 * either self-served (image, gif or looping video) or a CSJ ad drawn into its own container. The
 * screen ends in the home page, the code-login screen or an ad web page. Leaving for home goes
 * through jumpToHomePage, whose leftSplash and isFinishing guard lets the countdown, close button,
 * player error and CSJ callbacks race without opening the home page twice. Timer, countdown,
 * player, CSJ loader and sensor listener live in fields so onDestroy can stop them.
 */
package com.prirovio.fundesktopcomponent.homepage.splash

import android.animation.ObjectAnimator
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.AdUrlBuilder
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial
import com.prirovio.fundesktopcomponent.ad.csj.CsjSplashLoader
import com.prirovio.fundesktopcomponent.api.AppOpenReporter
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivitySplashBinding
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.helper.HomeLoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginActivity
import com.prirovio.fundesktopcomponent.homepage.splash.helper.ChannelReportHelper
import com.prirovio.fundesktopcomponent.mine.view.AdWebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.widget.SplashXieyiDialog
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * 开屏页
 */

class SplashActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any observer or animation touches a view.
     */
    private lateinit var binding: ActivitySplashBinding
    private val viewModel: SplashViewModel by viewModels()

    /**
     * Drives the progress bar after the user agrees; cancelled when the bar reaches 100 or in
     * onDestroy.
     */
    private var timer: Timer? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Set only when the ad gives a skip position and a positive duration; otherwise stays null.
     */
    private var skipCountDown: CountDownTimer? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var shakeListener: SensorEventListener? = null
    /**
     * Becomes true when the shake detector is armed and false after the first accepted shake, so
     * sensor events still queued before unregistering are ignored.
     */
    private var shakeEnabled = false
    /**
     * Zero means no shake has been accepted yet, which bypasses the debounce check.
     */
    private var lastShakeTime = 0L

    /**
     * Set once jumpToHomePage goes ahead; every later call returns at once.
     */
    private var leftSplash = false
    /**
     * Non-null from the start of a CSJ load until jumpToHomePage or onDestroy clears it;
     * onBackPressed treats non-null as an ad on screen.
     */
    private var csjSplashLoader: CsjSplashLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 标记预期的冷启动，用于 AppOpen 上报
        AppOpenReporter.markExpectingColdStart()
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        startSplashLogoAnim()

        // Observers are attached before initSplash starts the flow that sets the LiveData flags
        // they react to.
        observeViewModel()

        viewModel.initSplash()
    }

    /**
     * 初始化 ViewModel 监听
     */
    private fun observeViewModel() {
        // True takes the returning-user path, reporting app_start with is_first_time "0"; false
        // shows the dialog, whose confirm button reports "1" instead.
        viewModel.isAgreeXieyi.observe(this) {
            if (it) {
                // The loading dialog appears only after 1 s, and only if the screen has not
                // already been finished or destroyed by then, for example by a quick jump home.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isDestroyed && !isFinishing) {
                        showLoadingDialog()
                    }
                }, 1000)
                val eventDataJson= JSONObject()
                eventDataJson.put("is_first_time","0")
                val eventData = eventDataJson.toString()
                insertCodeClickEvent(this, "app_start", eventData, "", "", "")
                AbilityTracker.track(this, "app_start", mapOf("is_first_time" to "0"))
            } else {
                showXieyiDialog()
            }
        }

        // A new ChannelReportHelper is built for each call; none is kept in a field.
        viewModel.initChannel.observe(this) {
            if (it) {
                val channelReportHelper = ChannelReportHelper(this)
                channelReportHelper.initChannel()
            }
        }

        viewModel.initChannelReport.observe(this) {
            if (it) {
                initChannelReport()
            }
        }

        viewModel.startToMain.observe(this) {
            if (it) {
                jumpToHomePage()
            }
        }

        // Both the ad response and the self-served material must be present; if either is missing
        // the screen goes home instead of showing an empty ad.
        viewModel.showSplashAd.observe(this) {
            if (it) {
                val adInfo = viewModel.adResponse.value
                val selfAdInfo=viewModel.selfAdMaterial.value
                if (adInfo == null || selfAdInfo == null) {
                    jumpToHomePage()
                } else {
                    showSplashAD(adInfo,selfAdInfo)
                }
            }
        }

        // CSJ ads need only the ad response, since the creative comes from the CSJ loader.
        viewModel.showCsjSplashAd.observe(this) {
            if (it) {
                val adInfo = viewModel.adResponse.value
                if (adInfo == null) {
                    jumpToHomePage()
                } else {
                    showCsjSplashAD(adInfo)
                }
            }
        }
        // The new-user ad shows no splash: it reports the ad as finished and opens the ad web page
        // at once under scene "h5_ad" instead of the default splash scene, and onAdClick then
        // finishes this screen.
        viewModel.showNewUserAd.observe(this) {
            if (it) {
                val adInfo = viewModel.adResponse.value
                val selfAdInfo=viewModel.selfAdMaterial.value
                if (adInfo == null || selfAdInfo == null) {
                    jumpToHomePage()
                } else {
                    dismissLoadingDialog()
                    viewModel.reportAdFinish(adInfo.placementAdId)
                    onAdClick(adInfo, selfAdInfo, "h5_ad")
                }
            }
        }

        // Null results are ignored; status is "success" only when code equals 1022 and "failure"
        // for any other code, and the same status goes to both trackers.
        viewModel.oneKeyPreLoginResult.observe(this) { result ->
            if (result == null) return@observe
            val json = JSONObject()
            json.put("status", if (result.code == 1022) "success" else "failure")
            json.put("code", result.code)
            json.put("msg", result.message)
            insertCodeClickEvent(this, "auth_pre_login_status", json.toString(), "", "", "")
            AbilityTracker.trackAuthPreLoginStatus(
                this,
                if (result.code == 1022) "success" else "failure",
                result.code,
                result.message
            )
        }

        // Only a true value starts login; false is ignored.
        viewModel.oneKeyPreLoginEnd.observe(this) {
            if (!it) return@observe
            startOneKeyLogin()
        }
    }

    /**
     * Three outcomes: success goes home, failure opens code login with the same entry point and
     * finishes, and back just finishes, closing the app's launch flow without opening another
     * screen.
     */
    private fun startOneKeyLogin() {
        HomeLoginHelper(lifecycleScope).startOneKeyLogin(
            this,
            entryPoint = "启动页前置登录",
            loginCallback = object : HomeLoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    jumpToHomePage()
                }

                override fun onOneKeyLoginFailure() {
                    startActivity(
                        Intent(this@SplashActivity, CodeLoginActivity::class.java)
                            .putExtra("entryPoint", "启动页前置登录")
                    )
                    finish()
                }

                override fun onOneKeyLoginBack() {
                    finish()
                }
            }
        )
    }

    /**
     * 显示应用协议弹窗
     */
    private fun showXieyiDialog() {
        // Confirming dismisses the dialog, stores IS_AGREE_XIEYI, starts attribution, shows
        // progress and only then asks the ViewModel to load app data; cancelling stores nothing
        // and finishes.
        val dialog = SplashXieyiDialog(this)
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            // 保存协议同意状态
            SharedPreferencesHelper(this).putBoolean("IS_AGREE_XIEYI", true)
            // 用户同意隐私协议 → 启动归因生命周期
            AbilityTrackingHelper.onPrivacyAgreed()
            // 显示进度条
            binding.progressLayout.visibility = View.VISIBLE
            // Progress starts only on first agreement; the returning-user path shows the loading
            // dialog instead.
            startProgress()
            // 同意协议后初始化应用数据
            viewModel.initAppData()
            val eventDataJson= JSONObject()
            eventDataJson.put("is_first_time","1")
            val eventData = eventDataJson.toString()
            insertCodeClickEvent(this, "app_start", eventData, "", "", "")
            AbilityTracker.track(this, "app_start", mapOf("is_first_time" to "1"))
            // The popup-shown event and the agree action are both reported only after
            // confirmation; the cancel path reports neither.
            insertCodeClickEvent(this, "protocol_popup_show", "", "", "", "")
            AbilityTracker.track(this, "protocol_popup_show")
            val protocolEventDataJson= JSONObject()
            protocolEventDataJson.put("action", "agree")
            val protocolEventData = protocolEventDataJson.toString()
            insertCodeClickEvent(this, "protocol_action", protocolEventData, "", "", "")
            AbilityTracker.track(this, "protocol_action", mapOf("action" to "agree"))
        }
        dialog.binding.cancelTv.setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    /**
     * 启动页logo动画
     */
    private fun startSplashLogoAnim() {
        fadeInView(binding.appNameIv, 1500)
    }

    /**
     * Animates alpha from 0 to 1 over the given time, for example 1500 ms for the logo.
     */
    private fun fadeInView(view: View, duration: Long) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = duration
        animator.start()
    }

    /**
     * isAgreeXieyi is compared with false, so a null value takes the agreed branch and shows the
     * loading dialog.
     */
    private fun initSplashAnimEnd() {
        viewModel.splashAnimEnd.value = true
        // 是否同意隐私协议
        if (viewModel.isAgreeXieyi.value == false) {
            // 未同意隐私协议，则弹出协议弹窗
            showXieyiDialog()
        } else {
            // 已同意隐私协议，则进行正常流程
            showLoadingDialog()
        }
    }

    /**
     * 上报渠道监测
     */
    private fun initChannelReport() {
        // On success the channel ids held in Constant are reported before user extra info is
        // loaded; on visit failure extra info is loaded at once with no report.
        val channelReportHelper = ChannelReportHelper(this)
        channelReportHelper.reportActiveEvent(lifecycleScope, object :
            ChannelReportHelper.ReportCallback {
            override fun onReportComplete() {
                super.onReportComplete()
                val eventDataJson= JSONObject()
                eventDataJson.put("uid", Constant.uid)
                eventDataJson.put("sourceChannel", Constant.sourceChannel)
                eventDataJson.put("subSourceChannel", Constant.subSourceChannel)
                val eventData = eventDataJson.toString()
                insertCodeClickEvent(this@SplashActivity, "channel_active_report", eventData, "", "", "")
                AbilityTracker.track(
                    this@SplashActivity, "channel_active_report",
                    mapOf(
                        "uid" to Constant.uid,
                        "sourceChannel" to Constant.sourceChannel,
                        "subSourceChannel" to Constant.subSourceChannel
                    )
                )
                // subSourceChannel 为空时延迟 500ms 再获取用户扩展信息
                if (Constant.subSourceChannel.isEmpty()) {
                    // An empty subSourceChannel delays the extra-info request by 500 ms; a
                    // non-empty one requests it immediately.
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.initUserExtraInfo()
                    }, 500)
                } else {
                    viewModel.initUserExtraInfo()
                }
            }

            override fun onUserVisitFailure() {
                super.onUserVisitFailure()
                viewModel.initUserExtraInfo()
            }
        })
    }

    /**
     * 跳转到首页
     */
    private fun jumpToHomePage() {
        // isFinishing also covers exits already taken by onAdClick or the login callbacks, which
        // finish without setting leftSplash.
        if (leftSplash || isFinishing) return
        leftSplash = true
        // The CSJ loader is destroyed and cleared before leaving, so onDestroy and onBackPressed
        // no longer see it.
        csjSplashLoader?.destroy()
        csjSplashLoader = null
        dismissLoadingDialog()
        startActivity(Intent(mContext, HomePageActivity::class.java))
        finish()
    }

    /**
     * 展示穿山甲开屏广告
     */
    private fun showCsjSplashAD(adInfo: AdResponse) {
        // Uses providerSlotId when non-blank, else placementId when non-blank; for example
        // providerSlotId "" and placementId "123" gives "123", and both blank go straight home.
        val slotId = adInfo.materialPayload.providerSlotId?.takeIf { it.isNotBlank() }
            ?: adInfo.placementId.takeIf { it.isNotBlank() }
        if (slotId == null) {
            jumpToHomePage()
            return
        }
        // The loader is stored before loading so back presses are blocked and jumpToHomePage or
        // onDestroy can destroy it even mid-load.
        val loader = CsjSplashLoader(this)
        csjSplashLoader = loader
        // CSJ shows are reported from onShow, not on load. Close and error both
        // lead home.
        loader.loadAndShow(
            codeId = slotId,
            container = binding.csjSplashContainer,
            onPrepared = {
                dismissLoadingDialog()
            },
            onShow = {
                insertCodeShowAd(AdScene.SPLASH.value, adInfo, null)
                AbilityTracker.trackAdShow(this@SplashActivity, AdScene.SPLASH.value, adInfo, null)
                viewModel.reportAdFinish(adInfo.placementAdId)
            },
            onClick = {
                val sessionId = AdUrlBuilder.generateFrontSessionId()
                insertCodeAdClick(AdScene.SPLASH.value, sessionId, adInfo, null)
                AbilityTracker.trackAdClick(this@SplashActivity, AdScene.SPLASH.value, adInfo)
            },
            onClose = { jumpToHomePage() },
            onError = { jumpToHomePage() }
        )
    }

    /**
     * 展示开屏页
     */
    private fun showSplashAD(adInfo: AdResponse, selfAdInfo: SelfAdMaterial) {
        // Unlike the CSJ path, the show and finish reports fire as soon as the layout is shown,
        // before the image or video has loaded.
        dismissLoadingDialog()
        binding.adLayout.visibility = View.VISIBLE

        // 上报广告展示
        insertCodeShowAd(AdScene.SPLASH.value, adInfo, selfAdInfo)
        AbilityTracker.trackAdShow(this, AdScene.SPLASH.value, adInfo, selfAdInfo)

        // 上报广告放映完成
        viewModel.reportAdFinish(adInfo.placementAdId)

        // Any other material type loads nothing, yet the layout, close, skip and shake handling
        // are still set up.
        when (selfAdInfo.materialType) {
            "video" -> playVideoAd(adInfo, selfAdInfo)
            "image" -> Glide.with(this).load(selfAdInfo.materialUrl).into(binding.adImageView)
            "gif" -> Glide.with(this).asGif().load(selfAdInfo.materialUrl).into(binding.adImageView)
        }

        // 图片点击跳转（视频类由播放区域自己处理）
        if (selfAdInfo.materialType != "video") {
            // Images and gifs are clicked through the image view; video sets its own click on the
            // player view.
            binding.adImageView.setOnClickListener {
                onAdClick(adInfo, selfAdInfo)
            }
        }

        // 关闭按钮
        selfAdInfo.closeBtnMaterialUrl?.let { closeUrl ->
            binding.closeBtnIv.visibility = View.VISIBLE
            Glide.with(this).load(closeUrl).into(binding.closeBtnIv)
            // Placed with the same corner rules as the skip button; null or unknown positions fall
            // to right-top.
            applyConstraintPosition(binding.closeBtnIv.id, selfAdInfo.closeBtnPosition)
            binding.closeBtnIv.setOnClickListener {
                jumpToHomePage()
            }
        }

        // 跳过按钮
        showSkipButton(selfAdInfo.skipBtnPosition, selfAdInfo.skipDuration)

        // 事件感应（摇一摇）
        initShakeDetector(adInfo, selfAdInfo)
    }

    /**
     * 通过 ConstraintSet 动态设置按钮位置
     * @param viewId 按钮 View id
     * @param position 位置: rightTop / rightBottom / leftTop / leftBottom
     */
    private fun applyConstraintPosition(viewId: Int, position: String?) {
        // Converts dp to pixels; on a density of 3.0 these are 48 px and 144 px.
        val dp16 = (16 * resources.displayMetrics.density).toInt()
        val dp48 = (48 * resources.displayMetrics.density).toInt()
        val cs = ConstraintSet().apply {
            // Cloning keeps every other view's constraints, and clear removes the button's old
            // ones so only the two edges chosen below apply.
            clone(binding.adLayout)
            clear(viewId)
            constrainWidth(viewId, ConstraintSet.WRAP_CONTENT)
            constrainHeight(viewId, ConstraintSet.WRAP_CONTENT)
            // Null and any unrecognised value fall to the right-top corner.
            when (position) {
                "rightBottom" -> {
                    connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dp16)
                    connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dp48)
                }
                "leftBottom" -> {
                    connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dp16)
                    connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dp48)
                }
                "leftTop" -> {
                    connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dp16)
                    connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dp48)
                }
                else -> { // rightTop
                    connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dp16)
                    connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dp48)
                }
            }
        }
        cs.applyTo(binding.adLayout)
    }

    private fun playVideoAd(adInfo: AdResponse, selfAdInfo: SelfAdMaterial) {
        binding.adPlayerView.visibility = View.VISIBLE
        binding.adImageView.visibility = View.GONE

        // Kept in a field so onDestroy can release it.
        val player = ExoPlayer.Builder(this).build()
        exoPlayer = player
        binding.adPlayerView.player = player

        val mediaItem = MediaItem.fromUri(selfAdInfo.materialUrl.orEmpty())
        player.setMediaItem(mediaItem)
        // The video is muted and loops one item, so it plays until the countdown, a skip or close,
        // a click or an error ends the screen.
        player.volume = 0f
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.prepare()
        player.playWhenReady = true

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {}

            // Any playback error leaves for the home page rather than showing a stalled video.
            override fun onPlayerError(error: PlaybackException) {
                jumpToHomePage()
            }
        })

        binding.adPlayerView.setOnClickListener {
            onAdClick(adInfo, selfAdInfo)
        }
    }

    /**
     * 显示跳过按钮
     */
    private fun showSkipButton(position: String?, durationSec: Int) {
        // With no position or a duration of zero or less, no countdown starts. The close button
        // then ends the ad, or, when there is none, a plain skip button in the given or default
        // corner.
        if (position.isNullOrEmpty() || durationSec <= 0) {
            if (binding.closeBtnIv.visibility == View.VISIBLE) return
            binding.skipBtnTv.visibility = View.VISIBLE
            applyConstraintPosition(binding.skipBtnTv.id, position)
            binding.skipBtnTv.setOnClickListener { jumpToHomePage() }
            return
        }

        binding.skipBtnTv.visibility = View.VISIBLE
        applyConstraintPosition(binding.skipBtnTv.id, position)

        // 倒计时结束后跳转首页
        skipCountDown?.cancel()
        // Counts down durationSec seconds, ticking once a second, and goes home at the end.
        skipCountDown = object : CountDownTimer(durationSec * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the label never shows 0: with 5 s, a tick at just under 5000 ms
                // gives 4 + 1 = "跳过 5s", and one near 999 ms gives 0 + 1 = "跳过 1s".
                binding.skipBtnTv.text = "跳过 ${(millisUntilFinished / 1000).toInt() + 1}s"
            }

            override fun onFinish() {
                binding.skipBtnTv.text = "跳过"
                jumpToHomePage()
            }
        }.also { it.start() }

        // Cancelling first stops onFinish from firing later; leftSplash would also block a second
        // jump.
        binding.skipBtnTv.setOnClickListener {
            skipCountDown?.cancel()
            jumpToHomePage()
        }
    }

    /**
     * 事件感应（摇一摇）
     */
    private fun initShakeDetector(adInfo: AdResponse, selfAdInfo: SelfAdMaterial) {
        // Shake is armed only when the response's shake status is 1 and the material has both a
        // jump type and a jump source, since a shake opens that source through onAdClick.
        if (adInfo.shakeToEnterAdStatus != 1) return
        val jumpType = selfAdInfo.jumpType
        val jumpSource = selfAdInfo.jumpSource
        if (jumpType.isNullOrEmpty() || jumpSource.isNullOrEmpty()) return

        shakeEnabled = true
        sensorManager = getSystemService(SENSOR_SERVICE) as? SensorManager
        // Linear acceleration, which excludes gravity, is preferred; the raw accelerometer is the
        // fallback, and with neither no listener is registered.
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
            ?: sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        accelerometer?.let { sensor ->
            shakeListener = object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    if (!shakeEnabled || event == null) return
                    val x = event.values[0]
                    val y = event.values[1]
                    val z = event.values[2]
                    // 比较加速度的平方，避免开方
                    var accelerationSquared = x * x + y * y + z * z
                    // For the raw sensor the gravity magnitude is removed first: at rest a reading
                    // near 9.81 leaves about 0, while a magnitude of 14 leaves about 4.19, whose
                    // square of about 17.6 passes the threshold of 16.
                    if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                        // 原始加速度计包含重力，先减去重力大小
                        val net = kotlin.math.sqrt(accelerationSquared) - SensorManager.GRAVITY_EARTH
                        accelerationSquared = net * net
                    }
                    if (accelerationSquared < SHAKE_THRESHOLD * SHAKE_THRESHOLD) return

                    val now = System.currentTimeMillis()
                    // Rejects a second shake within 2000 ms of the last accepted one.
                    if (lastShakeTime > 0 && now - lastShakeTime < SHAKE_DEBOUNCE_MS) return
                    lastShakeTime = now
                    shakeEnabled = false
                    sensorManager?.unregisterListener(this)

                    onAdClick(adInfo, selfAdInfo)
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }
            // SENSOR_DELAY_GAME gives samples often enough to catch a brief shake.
            sensorManager?.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /**
     * 广告点击统一处理
     */
    private fun onAdClick(adResponse: AdResponse, selfAdMaterial: SelfAdMaterial, adScene: String = AdScene.SPLASH.value) {
        // 启动页点击属于广告场景链路起点，生成新的 frontSessionId
        val sessionId = AdUrlBuilder.generateFrontSessionId()
        // One new session id is shared by both click reports and passed to AdWebActivity as
        // frontSessionId, linking the click to the page it opens.
        insertCodeAdClick(adScene, sessionId, adResponse, selfAdMaterial)
        AbilityTracker.trackAdClick(this, adScene, adResponse, selfAdMaterial, sessionId)

        // 跳转到 AdWebActivity
        val intent = Intent(this, AdWebActivity::class.java).apply {
            putExtra("adUrl", selfAdMaterial.jumpSource)
            putExtra("adId", selfAdMaterial.adId)
            putExtra("positionId", adResponse.placementId)
            putExtra("materialId", selfAdMaterial.materialId)
            putExtra("frontSessionId", sessionId)
            putExtra("isSplashAd", true)
        }
        startActivity(intent)
        // Finishing here means a later jumpToHomePage call stops at its isFinishing check.
        finish()
    }

    companion object {
        /**
         * Threshold is in the sensors' units of m/s² and compared squared, against 16; the
         * debounce is in milliseconds.
         */
        private const val SHAKE_THRESHOLD = 4f
        private const val SHAKE_DEBOUNCE_MS = 2000L
    }

    /**
     * Adds 1 every 50 ms from the bar's current value, so from 0 it reaches 100 after 100 ticks,
     * about 5 s; java.util.Timer runs these ticks on its own thread.
     */
    private fun startProgress() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                binding.progressBar.progress++
                if (binding.progressBar.progress >= 100) {
                    timer?.cancel()
                }
            }
        }, 0, 50)
    }

    /**
     * Back is ignored while either kind of ad is visible or a CSJ loader still exists; otherwise
     * the default back handling runs.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 开屏/穿山甲广告展示时不响应返回键
        if (binding.adLayout.visibility == View.VISIBLE || binding.csjSplashContainer.visibility == View.VISIBLE || csjSplashLoader != null) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Stops every timer, player, loader and sensor listener the screen may have started, whichever
     * path it left by.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        skipCountDown?.cancel()
        exoPlayer?.release()
        exoPlayer = null
        csjSplashLoader?.destroy()
        csjSplashLoader = null
        sensorManager?.unregisterListener(shakeListener)
    }
}

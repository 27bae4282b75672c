/*
 * Shows one self-owned ad in a full-screen dialog that cannot be cancelled. Its middle area plays
 * a muted, looping video or shows a still or GIF image, chosen by the material's type. The
 * constructor runs in a fixed order: window setup, insets, material, close button, a delayed
 * reveal of that button, then the optional shake detector. A tap on the middle area and an
 * accepted shake both go through onAdTapInternal, which dismisses the dialog and hands the ad to
 * onAdTap. The close button goes through onCloseInternal. The overridden dismiss does the teardown
 * for every path: it unregisters the sensor, releases the player and clears pending handler posts.
 */
package com.prirovio.fundesktopcomponent.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.databinding.DialogInterstitialAdBinding
import com.prirovio.fundesktopcomponent.util.L
import kotlin.math.sqrt

/**
 * 自有广告插屏全屏弹窗：
 *  1. 全屏展示，点击关闭按钮手动关闭
 *  2. 中间区域：图片(glide) / GIF(glide gif) / 视频(ExoPlayer 静音循环)
 *  3. 点击中间 → 跳转落地页
 *  4. 自定义关闭按钮（无倒计时）
 *  5. 支持摇一摇跳转（仅 jumpType+jumpSource 不为空时生效）
 */
class InterstitialAdDialog(
    context: Context,
    private val adResponse: AdResponse,
    private val selfAdMaterial: SelfAdMaterial,
    private val onAdTap: FullScreenAdTapCallback? = null,
    private val onClose: (() -> Unit)? = null
) : Dialog(context) {

    companion object {
        /**
         * Threshold in m/s² on the net acceleration; it is compared as a square, so the
         * linear-sensor path needs no square root.
         */
        private const val SHAKE_THRESHOLD = 4f
        /**
         * Minimum gap between two accepted shakes, checked only after a first shake has been
         * stored in lastShakeTime.
         */
        private const val SHAKE_DEBOUNCE_MS = 2000L
    }

    private lateinit var binding: DialogInterstitialAdBinding
    /**
     * Set only on the video path; dismiss releases it and sets it to null, so a second dismiss
     * skips the release.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Main-looper handler for the delayed close-button reveal; dismiss clears its queue so the
     * reveal never runs on a dismissed dialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var shakeListener: SensorEventListener? = null
    private var lastShakeTime = 0L
    /**
     * Gate read on every sensor event; it becomes true once the shake prerequisites pass and false
     * on the first accepted shake, and is never set back to true.
     */
    private var shakeEnabled = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogInterstitialAdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
            setBackgroundDrawableResource(android.R.color.transparent)
            // Lets the window paint its own status and navigation bar colors, so the transparent
            // colors set below take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 透明状态栏/导航栏
            setStatusBarColor(Color.TRANSPARENT)
            setNavigationBarColor(Color.TRANSPARENT)
        }

        // With both off, back presses and outside taps do not close the ad; only the close button,
        // a tap or a shake end it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // These calls touch binding views, so they must run after the binding is inflated and set
        // as content.
        applyWindowInsets()
        initMaterial()
        initCloseButton()

        // 1s 后显示关闭按钮
        handler.postDelayed({ showCloseButton() }, 1000)

        initShakeDetector()
    }

    // ── 系统窗口边距：原样返回 insets ─────────────────────────────────────────
    private fun applyWindowInsets() {
        // Setting a listener replaces the root's own inset handling, and handing the insets back
        // unchanged applies no system-bar padding, so content extends under the transparent bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            insets
        }
    }

    // ── 中间素材初始化 ──────────────────────────────────────────────────────
    private fun initMaterial() {
        val materialUrl = selfAdMaterial.materialUrl
        val type = selfAdMaterial.materialType

        // 整个中间区域可点击（图片/视频共用容器）
        binding.middleContainer.visibility = View.VISIBLE
        // The click goes to onAdTapInternal, which ignores it when the material has no jump
        // target, so in that case the ad stays up.
        binding.middleContainer.setOnClickListener { onAdTapInternal() }

        // Any type other than "video", null included, takes the image path, where only "gif" is
        // decoded as animated.
        if (type == "video") {
            initVideo(materialUrl)
        } else {
            initImage(materialUrl, type)
        }
    }

    private fun initImage(url: String?, type: String?) {
        binding.middlePlayerView.visibility = View.GONE
        binding.middleImageView.visibility = View.VISIBLE
        binding.middleLoading.visibility = View.GONE
        if (type == "gif") {
            Glide.with(context)
                .asGif()
                .load(url)
                .into(binding.middleImageView)
        } else {
            Glide.with(context)
                .load(url)
                .into(binding.middleImageView)
        }
    }

    private fun initVideo(url: String?) {
        binding.middleImageView.visibility = View.GONE
        binding.middlePlayerView.visibility = View.VISIBLE
        binding.middleLoading.visibility = View.VISIBLE
        try {
            val player = ExoPlayer.Builder(context).build().apply {
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f  // 静音
                playWhenReady = true
                // A null URL is turned into an empty string instead of failing here, and a load
                // failure is then reported through onPlayerError.
                setMediaItem(MediaItem.fromUri(url.orEmpty()))
                prepare()
                // prepare() does not block, so state changes arrive later on the looper, and this
                // listener, although added after it, still sees STATE_READY.
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            binding.middleLoading.visibility = View.GONE
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        binding.middleLoading.visibility = View.GONE
                        L.e("InterstitialAdDialog", "Video error: ${error.message}")
                    }
                })
            }
            binding.middlePlayerView.player = player
            binding.middlePlayerView.useController = false  // 不显示控制器
            exoPlayer = player
        } catch (e: Exception) {
            binding.middleLoading.visibility = View.GONE
            L.e("InterstitialAdDialog", "Video init failed: ${e.message}")
        }
    }

    // ── 关闭按钮（无倒计时）──────────────────────────────────────────────────
    private fun initCloseButton() {
        // 点击监听作为兜底，无论图标是否加载成功都可关闭
        binding.closeBtnCustom.setOnClickListener { onCloseInternal() }

        // 图标素材不为空时加载自定义图标，为空也不报错
        val closeBtnUrl = selfAdMaterial.closeBtnMaterialUrl
        // With no URL the button is neither loaded nor made visible here; showCloseButton makes it
        // visible after one second in either case.
        if (!closeBtnUrl.isNullOrEmpty()) {
            binding.closeBtnCustom.visibility = View.VISIBLE
            Glide.with(context)
                .load(closeBtnUrl)
                .error(android.R.drawable.ic_menu_close_clear_cancel)
                .into(binding.closeBtnCustom)
        }

        // 默认隐藏，1s 后通过动画显示
        binding.closeBtnCustom.alpha = 0f
    }

    /**
     * Runs one second after construction and fades alpha from 0 to 1 over 200 ms.
     */
    private fun showCloseButton() {
        binding.closeBtnCustom.visibility = View.VISIBLE
        binding.closeBtnCustom.animate().alpha(1f).setDuration(200).start()
    }

    // ── 摇一摇 ──────────────────────────────────────────────────────────────
    private fun initShakeDetector() {
        // shakeToEnterAdStatus=1 才绑定摇一摇
        if (adResponse.shakeToEnterAdStatus != 1) return

        // Shaking is bound only when a jump target exists, because onAdTapInternal would drop the
        // shake without one.
        val jumpType = selfAdMaterial.jumpType
        val jumpSource = selfAdMaterial.jumpSource
        if (jumpType.isNullOrEmpty() || jumpSource.isNullOrEmpty()) return

        shakeEnabled = true
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // Linear acceleration already excludes gravity; when it is missing, the raw accelerometer
        // is used and corrected in onSensorChanged. If neither sensor exists, the let block is
        // skipped and no listener is registered.
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
            ?: sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        accelerometer?.let { sensor ->
            shakeListener = object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    event ?: return
                    if (!shakeEnabled) return

                    val x = event.values[0]
                    val y = event.values[1]
                    val z = event.values[2]
                    var accel = x * x + y * y + z * z   // 加速度模的平方
                    if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                        // The plain accelerometer includes gravity, so standard gravity is taken
                        // off its magnitude first.
                        val net = sqrt(accel) - SensorManager.GRAVITY_EARTH
                        // A raw magnitude of 14 gives a net of about 4.19 and a square of about
                        // 17.6, above 16, while 12.5 gives about 7.3 and is ignored. A reading far
                        // below gravity, such as 0, also passes, because the difference is
                        // squared.
                        accel = net * net
                    }

                    // With the linear sensor, values (3, 2, 2) give 9+4+4 = 17, which passes the
                    // cutoff of 16, while (2, 2, 2) gives 12 and is dropped.
                    if (accel < SHAKE_THRESHOLD * SHAKE_THRESHOLD) return

                    val now = System.currentTimeMillis()
                    if (lastShakeTime > 0 && now - lastShakeTime < SHAKE_DEBOUNCE_MS) return
                    lastShakeTime = now

                    // Clearing the gate and unregistering before the tap callback makes the shake
                    // fire at most once per dialog.
                    shakeEnabled = false
                    sensorManager?.unregisterListener(this)
                    onAdTapInternal()
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }
            // SENSOR_DELAY_GAME samples faster than the default delay, so short shakes are caught.
            sensorManager?.registerListener(
                shakeListener,
                sensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    // ── 事件回调 ─────────────────────────────────────────────────────────────
    private fun onCloseInternal() {
        // onClose runs before dismiss, while the dialog is still showing.
        onClose?.invoke()
        dismiss()
    }

    private fun onAdTapInternal() {
        val jumpType = selfAdMaterial.jumpType
        val jumpSource = selfAdMaterial.jumpSource
        // Without a jump target, the tap or shake is dropped and the dialog stays open.
        if (jumpType.isNullOrEmpty() || jumpSource.isNullOrEmpty()) return
        // Dismissing first releases the player and sensor before the caller's tap handling starts.
        dismiss()
        onAdTap?.onAdTap(adResponse, selfAdMaterial)
    }

    override fun dismiss() {
        // Every closing path reaches this method: the close button, a tap and a shake. Clearing
        // pending posts also cancels the close-button reveal when the dialog is dismissed within
        // the first second.
        sensorManager?.unregisterListener(shakeListener)
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}

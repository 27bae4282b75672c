/*
 * A foreground service that lays a chat background over the chat app in front. A main-thread
 * runnable calls refresh every second. refresh reads the enabled targets, asks the detector which
 * of their packages is in front, and shows an overlay only when that target's stored file exists.
 * The shown target and config are remembered, so an unchanged state leaves the overlay alone,
 * while any change removes the old view, releases its player and adds a new one. With no active
 * targets the service stops itself.
 */
package com.prirovio.fundesktopcomponent.chatskin.service

import android.content.Context
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.detector.ForegroundAppDetector
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.util.runInForeground
import java.io.File

/**
 * 聊天皮肤覆盖服务：每秒检测前台应用，微信 / QQ 在前台且已设置皮肤时，
 * 以不可触摸的悬浮层显示图片或视频背景。
 */
class ChatSkinOverlayService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private var overlayView: View? = null
    private var player: ExoPlayer? = null
    private var shownTarget: AppTarget? = null
    private var shownConfig: ChatBackgroundConfig? = null

    /**
     * Reschedules itself after each refresh, so polling continues until its callbacks are removed.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            refresh()
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        runInForeground(1209, "聊天皮肤运行中")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 配置变化后重新开始轮询
        handler.removeCallbacks(pollRunnable)
        handler.post(pollRunnable)
        // START_STICKY lets the system recreate the service after it is killed, and polling then
        // restarts through this method.
        return START_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(pollRunnable)
        hide()
        super.onDestroy()
    }

    private fun refresh() {
        val targets = ChatSkinConfigStore.activeTargets(this)
        if (targets.isEmpty()) {
            hide()
            stopSelf()
            return
        }
        val foreground = ForegroundAppDetector.detect(this, targets.map { it.packageName }.toSet()).packageName
        val target = targets.firstOrNull { it.packageName == foreground }
        val config = target?.let { ChatSkinConfigStore.loadStored(this, it) }
        if (target == null || config == null || !File(config.wallpaperPath).exists()) {
            hide()
            return
        }
        // Data class equality compares every config field, so changing only the alpha still
        // rebuilds the overlay.
        if (target == shownTarget && config == shownConfig) return
        hide()
        show(target, config)
    }

    private fun show(target: AppTarget, config: ChatBackgroundConfig) {
        val view: View = if (config.resType == ChatBackgroundConfig.RES_TYPE_DYNAMIC) {
            // The player is kept so hide can release it; image overlays leave it null.
            loopingMutedVideoView(this, config.wallpaperPath).also { player = it.player as ExoPlayer }
        } else {
            ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageBitmap(BitmapFactory.decodeFile(config.wallpaperPath))
            }
        }
        view.alpha = config.alpha
        // Not touchable and not focusable, so touches and key input reach the chat app underneath.
        // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        overlayView = view
        shownTarget = target
        shownConfig = config
    }

    private fun hide() {
        // Runs on every refresh that finds nothing to show, so it must do nothing harmful when no
        // overlay is attached.
        overlayView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        overlayView = null
        player?.release()
        player = null
        shownTarget = null
        shownConfig = null
    }

    companion object {
        private const val POLL_INTERVAL_MS = 1000L
    }
}

/** 循环、静音播放本地视频的铺满视图（聊天皮肤与键盘皮肤的动态背景共用） */
internal fun loopingMutedVideoView(context: Context, path: String): PlayerView {
    // Playback is muted, loops the single item, and starts as soon as preparation completes; the
    // local path is turned into a file URI.
    val exo = ExoPlayer.Builder(context).build().apply {
        setMediaItem(MediaItem.fromUri(File(path).toURI().toString()))
        repeatMode = Player.REPEAT_MODE_ALL
        volume = 0f
        prepare()
        play()
    }
    return PlayerView(context).apply {
        useController = false
        // Zoom mode fills the view and crops the video instead of leaving bars.
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        player = exo
    }
}

/*
 * Shows a full-screen charging page over the lock screen, built once in onCreate from the saved
 * active animation: a looping muted video or a still image as the background, an optional effect
 * image, the clock and the battery level. A receiver keeps the battery text current and finishes
 * the page on any other action it hears, which covers unplugging and the close broadcast from the
 * service. A tap anywhere also closes it, and onDestroy removes the receiver and the player.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.databinding.ActivityChargingAnimationLockBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 充电时显示在锁屏上的充电动画：壁纸（图片或视频）、进度特效、时间与电量；点击或拔出电源关闭
 */
class ChargingAnimationLockActivity : AppCompatActivity() {

    companion object {
        /**
         * Sent by the charging service on unplug; the receiver here is registered as not exported,
         * so the sender must target this package.
         */
        const val ACTION_CLOSE = "com.prirovio.fundesktopcomponent.CHARGING_ANIMATION_CLOSE"
    }

    private lateinit var binding: ActivityChargingAnimationLockBinding
    private var player: ExoPlayer? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter admits only battery changes, power disconnect and ACTION_CLOSE, so every
            // action that is not a battery change means the page should close.
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) bindBattery(intent) else finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityChargingAnimationLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setOnClickListener { finish() }

        val active = ChargingAnimationActiveStore.load(this)
        val wallpaper = active?.wallpaperPath?.takeIf { File(it).exists() }
        // Type 4 plays the file as video; any other type with an existing file is loaded as an
        // image, and a missing file leaves both background views empty.
        if (wallpaper != null && active.wallpaperResType == 4) {
            binding.playerWallpaper.visibility = View.VISIBLE
            player = ExoPlayer.Builder(this).build().apply {
                setMediaItem(MediaItem.fromUri(File(wallpaper).toURI().toString()))
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
                prepare()
                play()
            }
            binding.playerWallpaper.player = player
        } else if (wallpaper != null) {
            Glide.with(this).load(File(wallpaper)).into(binding.ivBg)
        }
        active?.effectPath?.takeIf { File(it).exists() }?.let { Glide.with(this).load(File(it)).into(binding.ivProgressEffect) }

        val now = Date()
        // Time and date are formatted once, at creation, and do not update while the page stays
        // open.
        binding.tvLockTime.text = SimpleDateFormat("HH:mm", Locale.CHINA).format(now)
        binding.tvLockDate.text = SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now)
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(ACTION_CLOSE)
        }
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the latest battery intent,
        // which is bound at once instead of waiting for the next change.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)?.let { bindBattery(it) }
    }

    private fun bindBattery(intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // The scale is forced to at least 1 so the division cannot hit zero: level 45 with scale
        // 50 reads 90%, and a missing level (-1) leaves the text unchanged.
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
        if (level >= 0) binding.tvBatteryValue.text = "${level * 100 / scale}%"
        val full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL
        binding.tvBatteryState.text = if (full) "已充满" else "正在充电"
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        binding.playerWallpaper.player = null
        player?.release()
        super.onDestroy()
    }
}

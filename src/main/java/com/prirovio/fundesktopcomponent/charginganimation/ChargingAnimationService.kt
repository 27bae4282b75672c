/*
 * Runs as a sticky foreground service that listens for power and battery broadcasts. Plugging in
 * resets the full flag, plays the charge sound and opens the lock-screen page if an animation is
 * configured. Unplugging plays the disconnect sound and broadcasts the close action to that page.
 * Battery changes play the full sound once per charge. The sound player and the receiver live from
 * onCreate to onDestroy.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.prirovio.fundesktopcomponent.charginganimation.player.ChargingSoundPlayer
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.util.runInForeground

/**
 * 充电动画运行时：监听插入/拔出/充满，播放提示音并显示充电动画页
 */
class ChargingAnimationService : Service() {

    /**
     * Created in onCreate before the receiver is registered, because every branch of the receiver
     * uses it.
     */
    private lateinit var soundPlayer: ChargingSoundPlayer
    // 每次充电只提示一次"已充满"
    private var fullNotified = false

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    fullNotified = false
                    soundPlayer.play(ChargingSoundPlayer.Type.CHARGE)
                    showAnimation()
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    fullNotified = false
                    soundPlayer.play(ChargingSoundPlayer.Type.DISCONNECT)
                    sendBroadcast(Intent(ChargingAnimationLockActivity.ACTION_CLOSE).setPackage(packageName))
                }
                Intent.ACTION_BATTERY_CHANGED -> {
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // The flag is cleared on both plug and unplug, so a later charge can announce
                    // full again; the sticky battery intent delivered at registration can also
                    // trigger this if the battery is already full.
                    if (status == BatteryManager.BATTERY_STATUS_FULL && !fullNotified) {
                        fullNotified = true
                        soundPlayer.play(ChargingSoundPlayer.Type.FULL)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        runInForeground(1208, "充电动画运行中")
        soundPlayer = ChargingSoundPlayer(this)
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        ContextCompat.registerReceiver(this, batteryReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    private fun showAnimation() {
        val active = ChargingAnimationActiveStore.load(this) ?: return
        // With neither a wallpaper path nor an effect path saved there is nothing to show, so no
        // page is opened.
        if (active.wallpaperPath == null && active.effectPath == null) return
        // NEW_TASK is required because a service context has no task to launch the activity into.
        startActivity(Intent(this, ChargingAnimationLockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onDestroy() {
        unregisterReceiver(batteryReceiver)
        soundPlayer.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

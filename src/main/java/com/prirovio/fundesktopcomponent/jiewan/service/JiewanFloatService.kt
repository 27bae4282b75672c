/*
 * Adds a single launcher icon in an overlay window pinned to the middle of the right screen edge.
 * Tapping it starts the app's launch activity in a new task. onStartCommand adds the view only
 * when handleView is null, and onDestroy removes it. handleView therefore doubles as the
 * is-showing flag, and repeated starts never stack icons.
 */
package com.prirovio.fundesktopcomponent.jiewan.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.prirovio.fundesktopcomponent.R

/**
 * 借碗悬浮服务：在屏幕右侧显示悬浮把手（jiewanHandingIv），点击回到应用。
 */
class JiewanFloatService : Service() {

    /**
     * Non-null exactly while the overlay is attached. It is checked before adding and cleared
     * after removal.
     */
    private var handleView: ImageView? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (handleView == null) show()
        // START_STICKY lets the system recreate the service after it is killed. handleView is then
        // null again, so the icon is re-added.
        return START_STICKY
    }

    override fun onDestroy() {
        handleView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        handleView = null
        super.onDestroy()
    }

    private fun show() {
        // 48 dp converted to pixels, for example 144 px at density 3.0.
        val size = (48 * resources.displayMetrics.density).toInt()
        val view = ImageView(this).apply {
            id = R.id.jiewanHandingIv
            setImageResource(R.mipmap.ic_launcher)
            setOnClickListener {
                packageManager.getLaunchIntentForPackage(packageName)?.let {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context rather than an Activity.
                    startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
        // TYPE_APPLICATION_OVERLAY needs the overlay permission, which JiewanServiceHelper checks
        // before starting this service. FLAG_NOT_FOCUSABLE leaves key input with the app
        // underneath.
        val params = WindowManager.LayoutParams(
            size, size,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(view, params)
        handleView = view
    }
}

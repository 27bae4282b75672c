/*
 * Checks the chat skin overlay end to end under Robolectric. A saved WeChat wallpaper config must
 * not start the overlay service until both the draw-over-apps and usage-stats permissions are
 * granted. Once started, the service is fed a usage event saying WeChat was resumed and must put
 * the wallpaper on screen as an ImageView with the configured alpha. Turning the WeChat target off
 * afterwards must remove that view. Two private helpers feed the shadow usage-stats manager and
 * read the views the shadow window manager holds.
 */
package com.prirovio.fundesktopcomponent.chatskin

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.os.Process
import android.view.WindowManager
import android.widget.ImageView
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.service.ChatSkinOverlayService
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatSkinOverlayTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Records a fake usage event stamped with the current wall-clock time, so a query for recent
     * events made by the service finds it.
     */
    private fun usageEvent(pkg: String, type: Int) {
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usm).addEvent(
            ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(System.currentTimeMillis()).setEventType(type).build()
        )
    }

    /**
     * Reads the views added through WindowManager from Robolectric's shadow; an overlay counts as
     * shown only while it is in this list.
     */
    private fun overlays() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    @Test
    fun wechatSkinShownWhileWechatInFront() {
        val file = File(app.cacheDir, "wx_bg.png")
        // A 4x4 PNG is enough to give the config a real, non-empty image file to point at.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ChatSkinConfigStore.save(app, AppTarget.WECHAT, ChatBackgroundConfig(wallpaperPath = file.path, alpha = 0.4f))

        // 没有权限时不启动服务
        ChatSkinServiceHelper.syncAfterConfigChange(app)
        // nextStartedService is null when no service was started, which is how the no-permission
        // case is proved.
        assertNull(shadowOf(app).nextStartedService)

        // Grants the first of the two permissions; the second is the usage-stats app op set just
        // below, and only with both does the next sync start the service.
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        ChatSkinServiceHelper.syncAfterConfigChange(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(ChatSkinOverlayService::class.java.name, started.component?.className)

        usageEvent(AppTarget.WECHAT.packageName, UsageEvents.Event.ACTIVITY_RESUMED)
        // Builds the service from the very intent the helper started and runs create then
        // startCommand, after which a foreground notification must have been posted.
        val service = Robolectric.buildService(ChatSkinOverlayService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Idling the main looper runs the service's posted work, so the overlay is added before
        // the window manager's views are read.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one ImageView overlay is present.
        val shown = overlays().single { it is ImageView }
        assertEquals(0.4f, shown.alpha)

        // 关闭微信皮肤 → 覆盖层移除
        ChatSkinConfigStore.setTargetEnabled(app, AppTarget.WECHAT, false)
        // idleFor advances the main looper clock by one second, so delayed checks in the service
        // get to run and react to the disabled target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shown !in overlays())
    }
}

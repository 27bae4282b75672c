/*
 * Drives FunctionSettingActivity under Robolectric to check that a row badge counts the
 * permissions still off, and that tapping a row starts its setting screen. Usage-stats access is
 * shut through the AppOpsManager shadow before setup. Overlay permission is then granted, and a
 * pause/resume cycle makes the badge drop from two pending items to one.
 */
package com.prirovio.fundesktopcomponent.mine

import android.app.AppOpsManager
import android.os.Process
import android.view.View
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.FunctionSettingActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.KeyboardSkinSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FunctionSettingTest {

    @Test
    fun badgesCountPendingPermissionsAndRowsOpenSettings() {
        val app = RuntimeEnvironment.getApplication()
        // Usage-stats access is set to MODE_IGNORED for this app's uid and package before the
        // activity is built, so the first count already sees it as off.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val controller = Robolectric.buildActivity(FunctionSettingActivity::class.java).setup()
        val activity = controller.get()
        val chatBadge = activity.findViewById<TextView>(R.id.permissionNumTv1)!!
        // 悬浮窗 + 使用情况访问都未开启
        assertEquals("2项待开启", chatBadge.text.toString())

        ShadowSettings.setCanDrawOverlays(true)
        // The badge changes only after pause then resume, so the count is expected to be
        // recomputed on resume; without this cycle the text would still show two.
        controller.pause().resume()
        assertEquals("1项待开启", chatBadge.text.toString())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.permissionNumTv5)!!.visibility)

        activity.findViewById<View>(R.id.keyboardLayout)!!.performClick()
        // nextStartedActivity pops the queued intent, so this reads the start caused by the
        // keyboard row click.
        assertEquals(KeyboardSkinSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

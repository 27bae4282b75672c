/*
 * Checks LiveWallpaperPermissionHelper.countPendingPermissions on a fresh Robolectric app. The
 * count starts at 2, drops to 1 after the storage permissions are granted, and drops to 0 once the
 * package is marked as ignoring battery optimizations through the PowerManager shadow.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.content.Context
import android.os.PowerManager
import com.prirovio.fundesktopcomponent.wallpaper.util.LiveWallpaperPermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 动态壁纸权限页：未开启的存储、电池优化各计一项。 */
@RunWith(RobolectricTestRunner::class)
class LiveWallpaperPermissionTest {
    @Test
    fun pendingCount_dropsAsPermissionsAreGranted() {
        val app = RuntimeEnvironment.getApplication()
        // On a fresh app neither the storage permissions nor the battery exemption is in place.
        assertEquals(2, LiveWallpaperPermissionHelper.countPendingPermissions(app))
        shadowOf(app).grantPermissions(*LiveWallpaperPermissionHelper.storagePermissions())
        assertEquals(1, LiveWallpaperPermissionHelper.countPendingPermissions(app))
        // Sets the exemption for this app's package name on the PowerManager shadow.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals(0, LiveWallpaperPermissionHelper.countPendingPermissions(app))
    }
}

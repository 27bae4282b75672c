/*
 * Drives UpdateVersionHelper under Robolectric and inspects the dialogs it shows through
 * ShadowDialog.getLatestDialog. The optional-update test passes 0 as the second argument, then
 * checks that the notes text is shown and that cancelling runs the later callback once and closes
 * the dialog. The forced-update test serves a 20,000-byte file from a local HttpServer and passes
 * 1. It confirms, pumps the main looper until the success dialog appears, and then checks that the
 * install intent points at a cache file holding exactly the served bytes.
 */
package com.prirovio.fundesktopcomponent.util

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prirovio.fundesktopcomponent.widget.NewVersionDialog
import com.prirovio.fundesktopcomponent.widget.UpdateSuccessDialog
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateVersionHelperTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own
     * freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Both tests cast this result straight away, so they rely on the helper having shown its
     * dialog by the time toUpdate returns.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun optionalUpdateCanBePutOff() {
        var later = 0
        // Nothing listens on port 1, but this test only takes the cancel path.
        UpdateVersionHelper(activity) { later++ }.toUpdate("http://127.0.0.1:1/app.apk", 0, "修复了一些问题")
        val dialog = latest() as NewVersionDialog
        assertEquals("修复了一些问题", dialog.binding.contentTv.text.toString())
        dialog.binding.cancelTv.performClick()
        assertEquals(1, later)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateHasNoLaterAndDownloadsThenInstalls() {
        // toByte wraps every 256 values, so the payload repeats 0..255; any truncation or
        // reordering fails the contentEquals check below.
        val apk = ByteArray(20_000) { it.toByte() }
        // Port 0 lets the OS pick a free port, which is read back through server.address.port when
        // building the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app.apk") { ex ->
            ex.sendResponseHeaders(200, apk.size.toLong())
            ex.responseBody.use { it.write(apk) }
        }
        server.start()
        try {
            var later = 0
            UpdateVersionHelper(activity) { later++ }
                .toUpdate("http://127.0.0.1:${server.address.port}/app.apk", 1, null)
            val dialog = latest() as NewVersionDialog
            assertEquals(View.GONE, dialog.binding.cancelTv.visibility)
            dialog.binding.confirmTv.performClick()
            // The download finishes off the main thread, so each pass idles the main looper to run
            // posted callbacks, for at most 10 seconds.
            val deadline = System.currentTimeMillis() + 10_000
            while (latest() !is UpdateSuccessDialog && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // If the deadline passed first, this cast throws and the test fails.
            val success = latest() as UpdateSuccessDialog
            success.binding.confirmTv.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("application/vnd.android.package-archive", intent.type)
            val uri = intent.data!!
            assertEquals("com.selbebex.chenguangbz.fileProvider", uri.authority)
            // The cached file is located by the URI's last path segment inside cacheDir.
            assertTrue(java.io.File(activity.cacheDir, uri.lastPathSegment!!).readBytes().contentEquals(apk))
            assertTrue(success.isShowing)
            assertEquals(0, later)
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0)
        }
    }
}

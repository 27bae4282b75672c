// Stand-in for the phone that hosts the app: starts the stand-in server, then launches the app under
// Robolectric from its manifest's launcher activity, agrees to the privacy dialog, and follows each
// screen the app opens up to the home page and taps each of its tabs, printing what each screen shows and saving a screenshot
// under target/screens/. Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    private var shot = 0

    @Test
    fun start() {
        // The app's settings point at this machine's default port.
        val server = StubServer.start(8866)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")
            var activity: Activity = open(launch)
            val seen = mutableListOf(activity.javaClass.simpleName)
            repeat(40) {
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) {
                    show("dialog on ${activity.javaClass.simpleName}", dialog.window!!.decorView)
                    val agree = dialog.findViewById<View>(id("confirmTv"))
                    if (agree != null) {
                        println(">> tap \"${(agree as? TextView)?.text ?: "confirm"}\"")
                        agree.performClick()
                    } else dialog.dismiss()
                }
                settle(Duration.ofSeconds(1))
                val next = shadowOf(activity).nextStartedActivity
                if (next != null) {
                    activity = open(next)
                    seen += activity.javaClass.simpleName
                    if (activity.javaClass.simpleName == "HomePageActivity") {
                        settle(Duration.ofSeconds(3))
                        show(activity.javaClass.simpleName, activity.window.decorView)
                        // Each tab of the home page in turn: tap it and show what it lists.
                        for (tab in listOf("buttonWidgets", "buttonWallpapers", "buttonTheme", "buttonMine")) {
                            println(">> tap tab $tab")
                            activity.findViewById<View>(id(tab))!!.performClick()
                            settle(Duration.ofSeconds(3))
                            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                                show("dialog on $tab", it.window!!.decorView)
                                it.dismiss()
                            }
                            show("HomePageActivity $tab", activity.window.decorView)
                        }
                        println("== screens: ${seen.joinToString(" -> ")}")
                        return
                    }
                }
            }
            show(activity.javaClass.simpleName, activity.window.decorView)
            println("== screens: ${seen.joinToString(" -> ")} (home page not reached)")
        } finally {
            server.stop()
        }
    }

    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle(Duration.ofSeconds(1))
        show(cls.simpleName, activity.window.decorView)
        return activity
    }

    /** Lets the app's background work finish and its main-thread timers run. */
    private fun settle(time: Duration) {
        // Unlike a device, where the main thread and background work share real time, each step
        // sleeps 50 ms but advances the main looper's clock by 100 ms. A whole-second settle
        // therefore runs 10 steps, moving timers 1 s while only about 0.5 s of real time passes
        // for network threads.
        val steps = time.toMillis() / 100
        repeat(steps.toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun id(name: String) =
        RuntimeEnvironment.getApplication().resources.getIdentifier(name, "id", "com.selbebex.chenguangbz")

    private fun show(title: String, root: View) {
        println("== $title")
        print(root, "  ")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/%02d-%s.png".format(++shot, title.replace(' ', '_')))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: ${file.path}")
        }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("$indent\"${view.text}\"")
            is ImageView -> if (view.id != View.NO_ID) println("${indent}[image ${name(view)}]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    private fun name(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
}

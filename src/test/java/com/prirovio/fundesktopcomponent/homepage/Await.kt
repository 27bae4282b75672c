/*
 * Shared helpers for the Robolectric tests, built on awaitMain. awaitMain repeatedly advances the
 * main looper and rechecks a condition, so results that background requests post back can arrive.
 * openCodeLogin and loginWithCode walk the code-login page: they wait until the test server holds
 * an SMS code for the phone, then until the page finishes. openMineTab and tap reach the Mine tab
 * and turn a click there into the started activity.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import org.robolectric.Robolectric
import android.widget.TextView
import com.prirovio.fundesktopcomponent.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.app.Activity
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.mine.MineFragment
import com.prirovio.fundesktopcomponent.startHome
import com.prirovio.fundesktopcomponent.tabView
import org.robolectric.RuntimeEnvironment

/** 推进主线程（含延时消息），直到条件成立；后台 IO 请求的结果经主线程回来 */
fun awaitMain(timeoutMs: Long = 15_000, cond: () -> Boolean) {
    // The deadline uses wall-clock time because background requests run on real threads, not on
    // the paused looper clock.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (cond()) return
        // Checked after cond, so a condition met on the last pass still returns; past the deadline
        // it throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met in ${timeoutMs}ms" }
        // A short real sleep lets background threads move on before the looper is advanced again.
        Thread.sleep(10)
    }
}

/** 最近一次 MyToast 的文字 */
fun latestToastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

/** 打开验证码登录页，填手机号并让替身服务端发出验证码 */
fun openCodeLogin(
    phone: String,
    activity: Activity = Robolectric.buildActivity(
        CodeLoginDialogActivity::class.java, Intent().putExtra("entryPoint", "个人中心")
    ).setup().get()
): Activity {
    // The default page is a fresh code-login activity opened with an entryPoint extra.
    activity.requireViewById<EditText>(R.id.edt_phone).setText(phone)
    activity.requireViewById<View>(R.id.tv_get_verify_code).performClick()
    // Returns only after the server has recorded a code for this phone, so callers can read it at
    // once.
    awaitMain { TestServer.server.smsCode(phone) != null }
    return activity
}

/** 用服务端下发的验证码登录（不传页面时自行打开验证码登录页） */
fun loginWithCode(phone: String, page: Activity? = null) {
    // Both branches go through openCodeLogin, so the phone entry and code request always happen; a
    // given page is reused, not reopened.
    val activity = if (page == null) openCodeLogin(phone) else openCodeLogin(phone, page)
    activity.requireViewById<EditText>(R.id.edt_verify_code).setText(TestServer.server.smsCode(phone))
    // The agreement must be ticked, or the login tap does not log in.
    activity.requireViewById<View>(R.id.iv_agree).performClick()
    activity.requireViewById<View>(R.id.tv_verify_code_login).performClick()
    // Success is detected by the login page finishing itself.
    awaitMain { activity.isFinishing }
}

/** 从首页进入“我的”Tab */
fun openMineTab(): Pair<HomePageActivity, MineFragment> {
    val home = startHome()
    // The first MineFragment in the fragment manager is returned; first() throws if there is none.
    home.tabView<MineFragment>(R.id.buttonMine)
    return home to home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().first()
}

/** 点“我的”页上的一项，返回它打开的页面 */
inline fun <reified A : Activity> MineFragment.tap(viewId: Int): A {
    val app = RuntimeEnvironment.getApplication()
    // Drains intents already queued so the one awaited next belongs to this click.
    while (shadowOf(app).nextStartedActivity != null) Unit
    requireView().requireViewById<View>(viewId).performClick()
    awaitMain { shadowOf(app).peekNextStartedActivity() != null }
    // A is reified, so the class to build is known at runtime and is built from the intent the
    // click started.
    return Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

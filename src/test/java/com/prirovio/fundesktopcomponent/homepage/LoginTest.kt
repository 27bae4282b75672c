/*
 * Exercises login and account flows against the in-process TestServer: code login from the Mine
 * tab, WXEntryActivity's result events, log-out, account deletion with an SMS code, a wrong code,
 * and cancelling a renewal contract. Each test logs in through the real login page via
 * loginWithCode, then reads the outcome from UserInfoCache, LoginInfoCache and Constant.uid, which
 * must agree. setUp clears the cached user and payment switches, so tests start logged out with
 * the same VIP screens.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.app.Activity
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.mine.view.TuiDingActivity
import android.content.Intent
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.view.AccountManageActivity
import android.view.View
import android.widget.EditText
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.tabView
import com.prirovio.fundesktopcomponent.homepage.mine.MineFragment
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.util.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.mine.view.DeleteAccountActivity
import com.prirovio.fundesktopcomponent.mine.view.DeleteAccountCommitActivity
import com.prirovio.fundesktopcomponent.mine.view.SettingActivity
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import com.selbebex.chenguangbz.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/** 登录：一键登录不可用时回落验证码登录；验证码登录用服务端下发的验证码 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.server
        // Clearing the cached user makes every test start logged out.
        UserInfoCache.clear(app)
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
        Constant.paymentTriggerTiming = ""
    }

    /** 点一项，返回它要打开的页面 */
    private fun Activity.tapped(viewId: Int): Intent {
        requireViewById<View>(viewId).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun mineTabLogin_oneKeyUnavailable_codeLoginWithServerCode_thenVipPage() {
        val (home, mine) = openMineTab()
        mine.requireView().requireViewById<View>(R.id.toLoginIv).performClick()
        // Home starts the login page for a result, so the for-result queue is polled rather than
        // the plain one.
        awaitMain { shadowOf(home).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(CodeLoginDialogActivity::class.java.name, asked.component!!.className)

        val phone = "13800138001"
        val page = Robolectric.buildActivity(CodeLoginDialogActivity::class.java, asked).setup().get()
        loginWithCode(phone, page)
        // 1100 is the result code the login page sets after a successful login.
        assertEquals(1100, shadowOf(page).resultCode)
        // The cached user, the login record's user id and Constant.uid must all name the same
        // user.
        val user = UserInfoCache.getCache(app)!!
        assertEquals(phone, user.mobile)
        assertEquals(user.id, LoginInfoCache.getCache(app)!!.userId)
        assertEquals(user.id, Constant.uid)

        // 登录结果回到首页：非会员接着打开开通会员页
        shadowOf(home).receiveResult(asked, 1100, shadowOf(page).resultIntent)
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == UserVipActivity::class.java.name }
    }

    @Test
    fun wechatLoginCallback_postsResultEvents() {
        val events = mutableListOf<EventBusNotifyEvent>()
        // POSTING delivers on the posting thread, so both events are in the list by the time
        // onResp returns.
        val subscriber = object {
            @Subscribe(threadMode = ThreadMode.POSTING)
            fun on(e: EventBusNotifyEvent) { events += e }
        }
        EventBus.getDefault().register(subscriber)
        try {
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            // errCode 0 with a code counts as success and the code travels in the event.
            entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code" })
            entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
        // Events arrive in call order: success for the first response, failure for the cancelled
        // one.
        assertEquals(listOf(Constant.WX_LOGIN_SUCCESS, Constant.WX_LOGIN_FAILURE), events.map { it.result })
        assertEquals("wx-code", events[0].code)
    }

    @Test
    fun settings_logOut_clearsUser() {
        loginWithCode("13800138003")
        // tap waits for the Mine tab's setting entry to start SettingActivity and builds it.
        val settings = openMineTab().second.tap<SettingActivity>(R.id.settingLayout)
        settings.requireViewById<View>(R.id.loginOutTv).performClick()
        (ShadowDialog.getLatestDialog() as TipsDialog).binding.confirmTv.performClick()
        // Confirming the tips dialog clears the cached user and closes the settings screen.
        assertNull(UserInfoCache.getCache(app))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun deleteAccount_withSmsCode_deletesAndLogsInAsGuest() {
        val phone = "13800138004"
        loginWithCode(phone)
        // Kept to show that after deletion the app runs under a different guest uid.
        val oldUid = Constant.uid
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        // Drains starts queued by home so the next intent read is the settings screen.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.get().tabView<MineFragment>(R.id.buttonMine).requireViewById<View>(R.id.settingLayout).performClick()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val manage = Robolectric.buildActivity(AccountManageActivity::class.java, setting.get().tapped(R.id.accountManageTv)).setup().get()
        // “我的”页与设置页打开时各自刷新用户信息；先关掉它们，迟到的回复不再把注销前的用户写回缓存
        setting.pause().stop().destroy()
        home.pause().stop().destroy()
        // Account management starts the first deletion step, which asks for an SMS code.
        val step1 = Robolectric.buildActivity(DeleteAccountActivity::class.java, manage.tapped(R.id.deleteLayout)).setup().get()
        step1.requireViewById<View>(R.id.getVerifyCodeTv).performClick()
        awaitMain { TestServer.server.smsCode(phone) != null }
        // Enters the code the server just sent for this phone.
        step1.requireViewById<EditText>(R.id.editCode).setText(TestServer.server.smsCode(phone))
        step1.requireViewById<View>(R.id.confirmTv).performClick()
        // Confirming a correct code starts the page that collects a reason and commits.
        val commit = Robolectric.buildActivity(
            DeleteAccountCommitActivity::class.java, shadowOf(app).nextStartedActivity
        ).setup().get()
        commit.requireViewById<EditText>(R.id.editReason).setText("不再使用")
        commit.requireViewById<View>(R.id.confirmTv).performClick()
        // Deletion ends with home being started again.
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == HomePageActivity::class.java.name }

        assertNull(UserInfoCache.getCache(app))
        assertNotEquals(oldUid, Constant.uid)
        // The new guest uid is the one stored in the login cache.
        assertEquals(Constant.uid, LoginInfoCache.getCache(app)!!.userId)
        assertEquals("注销成功", latestToastText())
    }

    @Test
    fun smsCodeLogin_wrongCode_showsServerMessage() {
        val activity = openCodeLogin("13800138002")
        // Picks a code certain to be wrong: 000000 unless that is the server's real code, in which
        // case 111111.
        activity.requireViewById<EditText>(R.id.edt_verify_code).setText("000000".takeIf { it != TestServer.server.smsCode("13800138002") } ?: "111111")
        activity.requireViewById<View>(R.id.iv_agree).performClick()
        activity.requireViewById<View>(R.id.tv_verify_code_login).performClick()
        awaitMain { latestToastText() == "验证码错误" }
        // A rejected code keeps the page open and caches no user.
        assertFalse(activity.isFinishing)
        assertNull(UserInfoCache.getCache(app))
    }

    @Test
    fun settings_renewalManagement_cancelsASignedContract() {
        loginWithCode("13800138005")
        // 只有测试代码能在替身服务端里给用户签上续费协议
        val users = TestServer.server.javaClass.getDeclaredField("users").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (users.get(TestServer.server) as Map<String, JsonObject>)[Constant.uid]!!.addProperty("contractSigned", 1)
        val settings = openMineTab().second.tap<SettingActivity>(R.id.settingLayout)
        // The renewal entry shows only after settings loads the user with contractSigned set.
        awaitMain { settings.requireViewById<View>(R.id.xufeiManageTv).visibility == View.VISIBLE }
        val renewal = Robolectric.buildActivity(TuiDingActivity::class.java, settings.tapped(R.id.xufeiManageTv)).setup().get()
        renewal.requireViewById<View>(R.id.xufeiButton).performClick()
        (ShadowDialog.getLatestDialog() as TipsDialog).binding.confirmTv.performClick()
        // Confirming the cancel makes the renewal page finish itself.
        awaitMain { renewal.isFinishing }
        assertEquals("已取消自动续费", latestToastText())
        // The refreshed cached user must now show no signed contract.
        assertEquals(0, UserInfoCache.getCache(app)!!.contractSigned)
    }
}

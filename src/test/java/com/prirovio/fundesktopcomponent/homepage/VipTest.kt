package com.prirovio.fundesktopcomponent.homepage

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.view.CustomerChatActivity
import com.prirovio.fundesktopcomponent.mine.view.H5HelpRefundActivity
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.CustomerServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 会员：开通方式路由、支付宝下单（替身未支付）、会员门槛、帮助与客服 */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.server
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
    }

    @Test
    fun openVipType_fullPageOrHalfScreenDialogByConfig() {
        val host = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        OpenVipTypeHelper(host.lifecycleScope).jumpToOpenVipActivity(host, "个人中心")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UserVipActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("isH5OpenNo", false))

        Constant.thirdPayHalfScreenStatus = 1
        var dialogAsked = false
        OpenVipTypeHelper(host.lifecycleScope).jumpToOpenVipActivity(host, "个人中心", object : OpenVipTypeHelper.OnOpenVipCallBack {
            override fun onOpenVipDialog() {
                dialogAsked = true
            }
        })
        assertTrue(dialogAsked)
    }

    @Test
    fun alipayPurchase_staysUnpaid_showsFailure() {
        loginWithCode("13900139001")
        val vip = Robolectric.buildActivity(
            UserVipActivity::class.java, Intent().putExtra("sourceFeature", "个人中心")
        ).setup().get()
        val list = vip.requireViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { (list.adapter?.itemCount ?: 0) > 0 }
        vip.requireViewById<View>(R.id.alipayLayout).performClick()
        vip.requireViewById<View>(R.id.confirmTv).performClick()
        awaitMain { latestToastText() == "支付失败" }
        assertFalse(UserInfoCache.isVip())
    }

    @Test
    fun vipGate_locksUntilTheServerSaysPaid() {
        loginWithCode("13900139002")
        val host = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        val callback = object : UserInfoMemberShipHelper.MemberShipCallback {
            override fun isVip(isVip: Boolean) {
                answers += isVip
            }
        }
        UserInfoMemberShipHelper(host.lifecycleScope).getMemberShip(host, callback)
        awaitMain { answers.size == 1 }

        // 只有测试代码能把替身服务端里的用户置为已付费
        val users = TestServer.server.javaClass.getDeclaredField("users").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (users.get(TestServer.server) as Map<String, JsonObject>)[Constant.uid]!!.addProperty("memberStatus", 2)
        UserInfoMemberShipHelper(host.lifecycleScope).getMemberShip(host, callback)
        awaitMain { answers.size == 2 }

        assertEquals(listOf(false, true), answers)
        assertTrue(UserInfoCache.isVip())
    }

    @Test
    fun helpRefundPage_andChatwootCustomerService() {
        val help = Robolectric.buildActivity(H5HelpRefundActivity::class.java).setup().get()
        assertTrue(shadowOf(help.requireViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl.contains("userId=${Constant.uid}"))
        Constant.customerServiceChannel = "chatwoot"
        CustomerServiceHelper.open(help)
        assertEquals(CustomerChatActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

/*
 * Exercises the membership flows against the test server. It covers how the mine tab's open VIP
 * button routes by global Constant switches and server config, payment by Alipay and WeChat, the
 * membership check in UserInfoMemberShipHelper, and the help and customer service entries.
 * Constant fields are process-wide, so setUp resets the payment switches before each test. Server
 * data is changed by reflection and restored in finally. The started-activity queue is drained
 * before any click whose intent must be checked on its own.
 */
package com.prirovio.fundesktopcomponent.homepage

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.view.CustomerChatActivity
import com.prirovio.fundesktopcomponent.mine.view.H5HelpRefundActivity
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.apiLogin
import org.robolectric.shadows.ShadowToast
import com.prirovio.fundesktopcomponent.mine.H5OpenVIP2Activity
import com.prirovio.fundesktopcomponent.mine.H5HongBaoActivity
import com.selbebex.chenguangbz.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 会员：开通方式路由、支付宝下单（替身未支付）、会员门槛、帮助与客服 */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Read and discarded, so the server is obtained before any request.
        TestServer.server
        // These switches are global and mineTabOpenVip changes them, so each test starts with both
        // at 0 and an empty trigger timing.
        Constant.phoneBillPaySwitchStatus = 0
        Constant.thirdPayHalfScreenStatus = 0
        Constant.paymentTriggerTiming = ""
    }

    @Test
    fun mineTabOpenVip_fullPageOrHalfScreenDialogByConfig() {
        apiLogin("vip-open-device")
        val mine = openMineTab().second
        val page = mine.tap<UserVipActivity>(R.id.openVipTv)
        // With both switches at 0 the full VIP page opens, flagged with isH5OpenNo.
        assertTrue(page.intent.getBooleanExtra("isH5OpenNo", false))

        Constant.thirdPayHalfScreenStatus = 1
        mine.requireView().requireViewById<View>(R.id.openVipTv).performClick()
        // A half-screen status of 1 shows OpenVipDialog in the mine fragment's child manager
        // instead of a page.
        awaitMain { mine.childFragmentManager.findFragmentByTag("OpenVipDialog") is OpenVipDialog }
        // 半屏的自动续费协议链接打开协议网页
        while (shadowOf(app).nextStartedActivity != null) Unit
        (mine.childFragmentManager.findFragmentByTag("OpenVipDialog") as OpenVipDialog).binding.xufeiXieyiTv.performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // 话费支付开关打开：服务端说走话费 H5 时打开话费开通页
        Constant.phoneBillPaySwitchStatus = 1
        // The field belongs to the live server, so editing vipOpenType changes the next answer.
        val data = TestServer.server.javaClass.getDeclaredField("data").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val openType = (data.get(TestServer.server) as Map<String, JsonObject>)["app"]!!.getAsJsonObject("vipOpenType")
        // openType 1 with an h5Url, together with the phone bill switch, must route to
        // H5OpenVIP2Activity.
        openType.addProperty("openType", 1)
        openType.addProperty("h5Url", "http://127.0.0.1:1/phone-bill")
        try {
            mine.tap<H5OpenVIP2Activity>(R.id.openVipTv)
        } finally {
            // Fixed values are written back so later tests get the default open type.
            openType.addProperty("openType", 2)
            openType.remove("h5Url")
        }
    }

    /**
     * Waits until the product list has rows, so later clicks by adapter position hit bound views.
     */
    private fun openVipPage(phone: String): UserVipActivity {
        loginWithCode(phone)
        val vip = openMineTab().second.tap<UserVipActivity>(R.id.openVipTv)
        val list = vip.requireViewById<RecyclerView>(R.id.recyclerView)
        awaitMain { (list.adapter?.itemCount ?: 0) > 0 }
        return vip
    }

    @Test
    fun alipayPurchase_staysUnpaid_showsFailure() {
        val vip = openVipPage("13900139001")
        vip.requireViewById<View>(R.id.alipayLayout).performClick()
        vip.requireViewById<View>(R.id.confirmTv).performClick()
        awaitMain { latestToastText() == "支付失败" }
        // A failed payment must leave the cached user non-VIP.
        assertFalse(UserInfoCache.isVip())
    }

    @Test
    fun autoRenewPurchase_needsWeChat() {
        Constant.membershipProductSignSwitch = 1
        val vip = openVipPage("13900139004")
        // 选中连续包月（代扣）套餐后购买
        vip.requireViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        vip.requireViewById<View>(R.id.confirmTv).performClick()
        awaitMain { latestToastText() == "您还未安装微信" }
    }

    @Test
    fun vipGate_locksUntilTheServerSaysPaid() {
        loginWithCode("13900139002")
        val host = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        // Collects each callback answer in call order, so both checks compare as one list.
        val answers = mutableListOf<Boolean>()
        val callback = object : UserInfoMemberShipHelper.MemberShipCallback {
            override fun isVip(isVip: Boolean) {
                answers += isVip
            }
        }
        UserInfoMemberShipHelper(host.lifecycleScope).getMemberShip(host, callback)
        // Waiting on the count makes sure the first answer arrived before the server data changes.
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
    fun mineTabHelpRefund_andCustomerServiceByChannel() {
        val mine = openMineTab().second
        val help = mine.tap<H5HelpRefundActivity>(R.id.helpRefundLayout)
        // The help page URL must carry the current uid as userId.
        assertTrue(shadowOf(help.requireViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl.contains("userId=${Constant.uid}"))

        // 服务端配置的微信客服：本机没有微信
        Constant.customerServiceChannel = "WECHAT"
        // With WECHAT as the channel and no WeChat installed, the tap shows a toast at once and
        // opens nothing.
        mine.requireView().requireViewById<View>(R.id.feedbackLayout).performClick()
        assertEquals("您还未安装微信", latestToastText())
        Constant.customerServiceChannel = "chatwoot"
        // Any other channel, here "chatwoot", opens the in-app chat page.
        mine.tap<CustomerChatActivity>(R.id.feedbackLayout)
    }

    @Test
    fun weChatPay_needsWeChat_successCallbackOpensRedEnvelopePage() {
        val vip = openVipPage("13900139003")
        vip.requireViewById<View>(R.id.wxPayLayout).performClick()
        vip.requireViewById<View>(R.id.confirmTv).performClick()
        // This path shows a different message text from the other WeChat checks.
        awaitMain { ShadowToast.getTextOfLatestToast() == "请先安装微信" }

        // 微信支付结果经 WXPayEntryActivity 回到开通页，成功后打开红包页
        while (shadowOf(app).nextStartedActivity != null) Unit
        // errCode 0 is the WeChat SDK's success code; the result must lead to the red envelope
        // page being started.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = 0 })
        // generateSequence stops at the first null and so takes every queued intent; first throws
        // if the red envelope page is not among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val hongBao = started.first { it.component!!.className == H5HongBaoActivity::class.java.name }
        val orderNo = hongBao.getStringExtra("orderNo")!!
        val page = Robolectric.buildActivity(H5HongBaoActivity::class.java, hongBao).setup().get()
        val web = shadowOf(page.requireViewById<android.webkit.WebView>(R.id.webview))
        // The order number passed in the intent must appear in the loaded page URL.
        assertTrue(web.lastLoadedUrl.contains("orderNo=$orderNo"))

        // 页面要求微信授权：本机没有微信
        val bridge = web.getJavascriptInterface("AppBridge")
        // Calls toWxLogin on the object the page registered as AppBridge, as the page script
        // would.
        bridge.javaClass.getMethod("toWxLogin").apply { isAccessible = true }.invoke(bridge)
        // Runs work posted to the main thread, so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("您还未安装微信", latestToastText())
    }
}

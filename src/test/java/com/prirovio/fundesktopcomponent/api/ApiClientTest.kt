package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.AdType
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 通过真实的 RetrofitClient / Api / ApiNewRequest 访问本机替身服务端 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    private val api get() = RetrofitClient.getInstance().apiService

    @Before
    fun setUp() {
        TestServer.server
        Constant.token = ""
    }

    @After
    fun tearDown() {
        Constant.token = ""
    }

    @Test
    fun getWithQuery_pagesUntilTheEnd() = runBlocking {
        val catalogs = api.getCatalogList("static_wallpaper")
        assertTrue(catalogs.success)
        val id = catalogs.result.childrenList.first().id

        val first = api.getWallpaperList(id, 1)
        val last = api.getWallpaperList(id, first.result.pages)
        assertEquals(10, first.result.records!!.size)
        assertEquals(last.result.pageNum, last.result.pages)
        assertTrue(last.result.records!!.isNotEmpty())
        assertTrue(api.getWallpaperList(id, last.result.pages + 1).result.records!!.isEmpty())
        assertTrue(first.result.records!!.first().coverUrl!!.startsWith(Constant.apiBaseUrl + "media/"))
    }

    @Test
    fun postJsonBody_adPlacementByScene() = runBlocking {
        val splash = api.getAdInfo(ApiService.GetAdInfoBody("u1", AdScene.SPLASH.value, AdType.SPLASH.value, "guest"))
        assertTrue(splash.success)
        assertEquals("selfOwned", splash.result.providerCode)
        val material = api.getSelfAdMaterial(splash.result.placementAdId)
        assertEquals("image", material.result.materialType)

        val none = api.getAdInfo(ApiService.GetAdInfoBody("u1", "no_such_scene", AdType.INTERSTITIAL.value, "guest"))
        assertFalse(none.success)
    }

    @Test
    fun callBasedApi_andRawTutorialResponse() {
        val titles = Api.getWallpaperService().getTitle("9").execute().body()!!
        assertTrue(titles.success)
        val wallpapers = Api.getWallpaperService()
            .getWallpaperList(titles.result.childrenList.first().id, 1, "1", "", "9").execute().body()!!
        assertTrue(wallpapers.result.records!!.isNotEmpty())

        val teach = ApiNewRequest.skinTeach()
        assertTrue(teach.success)
        assertTrue(teach.result.getAsJsonArray("result").any {
            it.asJsonObject.get("code").asString == "lock_tutorial"
        })
    }

    @Test
    fun guestLogin_tokenIsSentOnNextCall() = runBlocking {
        assertEquals(401, api.getUserInfo().code)

        val login = api.guestLogin("device-api-test")
        Constant.token = login.result.accessToken
        val user = api.getUserInfo()
        assertTrue(user.success)
        assertEquals(login.result.userId, user.result.id)
        // 同一设备再次游客登录仍是同一用户
        assertEquals(login.result.userId, api.guestLogin("device-api-test").result.userId)
    }

    @Test
    fun smsCodeLogin_wrongCodeRefused_rightCodeLogsIn() = runBlocking {
        val phone = "13900001111"
        assertFalse(api.sendSmsCode("12345").success)
        assertTrue(api.sendSmsCode(phone).success)
        val code = TestServer.server.smsCode(phone)
        val wrong = if (code == "000000") "111111" else "000000"

        assertFalse(api.codeLogin(phone, wrong).success)
        val login = api.codeLogin(phone, code)
        assertTrue(login.success)
        assertTrue(login.result.accessToken.isNotEmpty())
        // 验证码只能用一次
        assertFalse(api.codeLogin(phone, code).success)
        assertFalse(api.oneKeyLogin("carrier-token").success)
    }

    @Test
    fun favouritesPerUser_andOrdersStayUnpaid() = runBlocking {
        val wallpaper = api.getWallpaperList("s1", 1).result.records!!.first()
        Constant.token = api.guestLogin("device-fav-a").result.accessToken
        assertTrue(api.collect(wallpaper.id, wallpaper.resType).success)
        assertFalse(api.collect(wallpaper.id, wallpaper.resType).success)
        assertTrue(api.getWallpaperList("s1", 1).result.records!!.first().isFavorite)

        val product = api.getVipPriceList().result.first()
        val order = api.createOrder(ApiService.CreateOrderBody("", product.id, product.price, "alipay"))
        assertTrue(order.result.alipayOrderInfo!!.isNotEmpty())
        assertEquals(0, api.getUserInfo().result.memberStatus)

        Constant.token = api.guestLogin("device-fav-b").result.accessToken
        assertFalse(api.getWallpaperList("s1", 1).result.records!!.first().isFavorite)
    }
}

/*
 * Declares the backend endpoints as suspend functions for Retrofit, grouped into account, config,
 * resource, search, membership and payment, ad and weather calls. Each returns its payload wrapped
 * in BaseResult. RetrofitClient builds the implementation lazily, and its interceptor adds the
 * token, uid and appCode headers, so no method here takes them as parameters. Query parameters
 * carry most inputs; the search, order and ad info calls send a JSON body built from the nested
 * data classes. The self-owned ad flow uses three calls in turn: getAdInfo picks the placement,
 * getSelfAdMaterial fetches its material, and reportAdFinish confirms that it was shown.
 */
package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundBean
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundPackBean
import com.prirovio.fundesktopcomponent.deskComponent.bean.CityInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WeatherInfo
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.mine.bean.PayInfo
import com.prirovio.fundesktopcomponent.mine.bean.PopWindowBean
import com.prirovio.fundesktopcomponent.mine.bean.SignInfo
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.mine.bean.WechatCustomerConfig
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchRequest
import com.prirovio.fundesktopcomponent.search.bean.AppResourceSearchResponse
import com.prirovio.fundesktopcomponent.search.bean.ResourceSearchPage
import com.prirovio.fundesktopcomponent.search.bean.SearchKeywordConfig
import com.prirovio.fundesktopcomponent.theme.bean.ThemeResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.CatalogResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.wallpaper.bean.TitleItem
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperTopTabBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 服务端接口（协程），统一返回 [BaseResult]
 */
interface ApiService {

    // ---------------- 账号 ----------------

    /** 游客登录，deviceId 取 DeviceFingerprint */
    @POST("user/login/guest")
    suspend fun guestLogin(@Query("deviceId") deviceId: String): BaseResult<LoginInfo>

    /** 一键登录（运营商 token） */
    @POST("user/login/one-key")
    suspend fun oneKeyLogin(@Query("token") token: String): BaseResult<LoginInfo>

    /** 发送短信验证码 */
    @POST("user/sms/send")
    suspend fun sendSmsCode(@Query("phone") phone: String): BaseResult<Any?>

    /** 验证码登录 */
    @POST("user/login/code")
    suspend fun codeLogin(@Query("phone") phone: String, @Query("code") code: String): BaseResult<LoginInfo>

    /**
     * Returns the caller's profile; the user is identified only by the token and uid headers that
     * the client interceptor adds.
     */
    @GET("user/info")
    suspend fun getUserInfo(): BaseResult<UserInfo>

    /** 注销账号（短信验证码确认） */
    @POST("user/delete")
    suspend fun deleteAccount(
        @Query("mobile") mobile: String,
        @Query("code") code: String,
        @Query("reason") reason: String = "",
    ): BaseResult<LoginInfo?>

    /** 巨量激活上报 */
    @POST("channel/juliang/report")
    suspend fun juliangReport(
        @Query("oaid") oaid: String,
        @Query("ipv4") ipv4: String?,
        @Query("ipv6") ipv6: String?,
        @Query("ua") userAgent: String?,
        @Query("channel") channel: String,
    ): BaseResult<Any?>

    /** 启动上报：coldStart 冷启动 / 热启动 */
    @POST("app/open")
    suspend fun reportAppOpen(@Query("coldStart") coldStart: Boolean): BaseResult<Any?>

    // ---------------- 配置 ----------------

    /** 启动配置（广告开关、首页、支付等） */
    @GET("app/config")
    suspend fun getAppConfig(): BaseResult<AppConfig>

    /**
     * Returns a list of entries, each pairing an appVersion with a customer service channel;
     * choosing the entry for the running version is left to the caller.
     */
    @GET("app/base-config")
    suspend fun getBaseConfig(): BaseResult<List<BaseConfig>>

    /**
     * Takes no inputs beyond the common headers and returns the WeChat customer service settings.
     */
    @GET("app/wechat-customer-config")
    suspend fun getWechatCustomerConfig(): BaseResult<WechatCustomerConfig>

    /**
     * Returns VersionInfo, also with no inputs besides the common headers.
     */
    @GET("app/version")
    suspend fun getVersion(): BaseResult<VersionInfo>

    /** 营销弹窗：positionType 1 首页，2 三方支付挽留 */
    @GET("app/popup-config")
    suspend fun queryPopupConfig(@Query("positionType") positionType: Int): BaseResult<PopWindowBean>

    /** 教程视频 */
    @GET("app/tutorials")
    suspend fun getSkinTeachVideo(@Query("brand") brand: String): BaseResult<List<SkinTeachVideo>>

    // ---------------- 资源 ----------------

    /** 分类列表，styleCode 如 static_wallpaper / dynamic_wallpaper / theme_template / component */
    @GET("app/catalog/list")
    suspend fun getCatalogList(@Query("styleCode") styleCode: String): BaseResult<CatalogResult<TitleItem>>

    /** 壁纸页 banner（wallpaper_banner）与顶部标签（wallpaper_top_tab） */
    @GET("app/top-tab/list")
    suspend fun getTopTabList(@Query("styleCode") styleCode: String): BaseResult<CatalogResult<WallpaperTopTabBean>>

    /** 分类下的资源分页（壁纸、头像、挂件、充电动画、聊天/键盘皮肤） */
    @GET("wallpaper/list")
    suspend fun getWallpaperList(
        @Query("catalogId") catalogId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResult<WallpaperResult>

    /** 主题分类下的主题分页 */
    @GET("theme/list")
    suspend fun getThemeList(@Query("catalogId") catalogId: String, @Query("pageNum") pageNum: Int): BaseResult<ThemeResult>

    /** 资源详情：type 1 壁纸，2 头像 */
    @GET("res/details")
    suspend fun getResDetails(
        @Query("resId") resId: String,
        @Query("resType") resType: Int,
        @Query("type") type: Int,
    ): BaseResult<List<WallpaperBean>>

    /**
     * Keyed by resId and resType like getResDetails, but returns a single WidgetsBean rather than
     * a list.
     */
    @GET("component/details")
    suspend fun getComponentDetails(@Query("resId") resId: String, @Query("resType") resType: Int): BaseResult<WidgetsBean>

    /**
     * Favorites are added and cancelled with the same resId and resType pair; the payload is
     * untyped as Any?.
     */
    @POST("user/favorite/add")
    suspend fun collect(@Query("resId") id: String, @Query("resType") resType: Int): BaseResult<Any?>

    /**
     * The inverse of collect, taking the same pair, so a toggle can call either one with the
     * item's values.
     */
    @POST("user/favorite/cancel")
    suspend fun cancelCollect(@Query("resId") id: String, @Query("resType") resType: Int): BaseResult<Any?>

    /**
     * Charging sound packs, sounds and effects share the paged ResourceSearchPage wrapper and take
     * explicit pageNum and pageSize with no defaults.
     */
    @GET("charging/sound-pack/list")
    suspend fun getChargingSoundPacks(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResult<ResourceSearchPage<ChargingSoundPackBean>>

    @GET("charging/sound/list")
    suspend fun getChargingSounds(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResult<ResourceSearchPage<ChargingSoundBean>>

    @GET("charging/effect/list")
    suspend fun getChargingEffects(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResult<ResourceSearchPage<ChargingProgressEffectItem>>

    // ---------------- 搜索 ----------------

    @POST("search/resources")
    suspend fun searchAppResources(@Body request: AppResourceSearchRequest): BaseResult<AppResourceSearchResponse>

    /**
     * Returns the search keyword configuration and takes no parameters.
     */
    @GET("search/keyword-config")
    suspend fun getSearchKeywordConfig(): BaseResult<SearchKeywordConfig>

    // ---------------- 会员与支付 ----------------

    @GET("vip/products")
    suspend fun getVipPriceList(): BaseResult<List<VipPriceBean>>

    /**
     * The order body is sent as JSON; payWay picks the channel, as noted on CreateOrderBody.
     */
    @POST("vip/order")
    suspend fun createOrder(@Body body: CreateOrderBody): BaseResult<PayInfo>

    /**
     * Takes the same user, product and amount as createOrder but no payWay, and returns SignInfo
     * instead of PayInfo.
     */
    @POST("vip/order/wx-daikou")
    suspend fun createWxDaikouOrder(@Body body: CreateDaiKouOrderBody): BaseResult<SignInfo>

    /** 开通方式：话费 H5 或三方支付 */
    @GET("vip/open-type")
    suspend fun getVipOpenType(@Query("sourceFeature") sourceFeature: String): BaseResult<VipOpenType>

    /** 解约自动续费 */
    @POST("vip/contract/cancel")
    suspend fun cancelContract(): BaseResult<Any?>

    /**
     * Cancels a transfer bill by its outBillNo; appCode is sent here as a query value as well as
     * in the header the client adds.
     */
    @POST("pay/transfer/cancel")
    suspend fun cancelTransferBill(@Query("outBillNo") outBillNo: String, @Query("appCode") appCode: String): BaseResult<String?>

    // ---------------- 广告 ----------------

    @POST("ad/info")
    suspend fun getAdInfo(@Body body: GetAdInfoBody): BaseResult<AdResponse>

    /** 自有广告素材 */
    @GET("ad/material")
    suspend fun getSelfAdMaterial(@Query("placementAdId") placementAdId: String?): BaseResult<SelfAdMaterial>

    /** 广告展示完成上报 */
    @POST("ad/finish")
    suspend fun reportAdFinish(@Query("placementAdId") placementAdId: String): BaseResult<Any?>

    // ---------------- 天气 ----------------

    @GET("weather/cities")
    suspend fun getCityList(): BaseResult<List<CityInfo>>

    /** 按城市编码查询天气 */
    @GET("weather/query")
    suspend fun getWeatherByCity(@Query("citycode") cityCode: String): BaseResult<WeatherInfo>

    /** 按经纬度查询天气 */
    @GET("weather/query")
    suspend fun getWeatherByLocation(@Query("lat") lat: String, @Query("lng") lng: String): BaseResult<WeatherInfo>

    /** userScope：guest / member / non_member */
    data class GetAdInfoBody(
        val uid: String,
        val adScene: String,
        val adType: String,
        val userScope: String,
    )

    /** payWay：alipay / wechat */
    data class CreateOrderBody(
        val userId: String,
        val productId: String,
        val payMoney: String,
        val payWay: String,
    )

    /**
     * Same fields as CreateOrderBody minus payWay; used by createWxDaikouOrder.
     */
    data class CreateDaiKouOrderBody(
        val userId: String,
        val productId: String,
        val payMoney: String,
    )
}

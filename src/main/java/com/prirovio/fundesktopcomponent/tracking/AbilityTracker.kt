/*
 * Turns typed analytics calls into flat property maps and hands them, with an event name, to
 * AbilityTrackingHelper.track. Every public helper builds a key-to-value map and funnels it into
 * track, which drops null values and adds the host's simple class name as page_name unless the
 * caller already set one. The ad helpers share adCommonProps, and both payment helpers normalise
 * amounts through moneyValue. The object holds no state, so the helpers can be called in any
 * order.
 */
package com.prirovio.fundesktopcomponent.tracking

import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial

object AbilityTracker {
    /**
     * Central sink for every helper below. Because null values are filtered out, optional
     * parameters left null simply produce no key rather than a null property.
     */
    fun track(host: Any?, event: String, props: Map<String, Any?> = emptyMap()) {
        val normalizedProps = props.filterValues { it != null }.toMutableMap()
        // A Class argument uses the class it represents, and any other object uses its own runtime
        // class. Empty simple names and names containing '$' are discarded, so in those cases
        // page_name is not added.
        val hostName = when (host) {
            is Class<*> -> host.simpleName
            null -> null
            else -> host.javaClass.simpleName
        }?.takeIf { it.isNotEmpty() && !it.contains('$') }

        // putIfAbsent lets a page_name supplied in props win over the derived one.
        hostName?.let { normalizedProps.putIfAbsent("page_name", it) }
        AbilityTrackingHelper.track(event, normalizedProps)
    }

    fun trackPageView(host: Any?) {
        // A null host sends nothing at all here, unlike track, which still sends without a
        // page_name.
        if (host == null) return
        // qualifiedName can be null, for instance for anonymous classes, and track then drops the
        // source key.
        track(host, AbilityEvent.PAGE_VIEW, mapOf("source" to host::class.qualifiedName))
    }

    fun trackAuthPageView(host: Any?, method: String, entryPoint: String?) {
        track(
            host = host,
            event = AbilityEvent.LOGIN_PAGE_VIEW,
            props = mapOf(
                "method" to method,
                "entry_point" to entryPoint
            )
        )
    }

    fun trackAuthResult(
        host: Any?,
        method: String,
        entryPoint: String?,
        isSuccess: Boolean,
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        // On success the error code and message are forced to null, so track removes them and only
        // failures report error details.
        track(
            host = host,
            event = AbilityEvent.LOGIN_RESULT,
            props = mapOf(
                "method" to method,
                "entry_point" to entryPoint,
                "is_success" to isSuccess,
                "error_code" to if (isSuccess) null else errorCode,
                "error_message" to if (isSuccess) null else errorMessage
            )
        )
    }

    fun trackAuthPreLoginStatus(host: Any?, status: String, code: Int, message: String?) {
        track(
            host = host,
            event= AbilityEvent.AUTH_PRE_LOGIN_STATUS,
            props = mapOf(
                "auth_pre_status" to status,
                "auth_pre_code" to code,
                "auth_pre_msg" to message
            )
        )
    }

    fun trackAuthStatus(
        host: Any?,
        entryPoint: String?,
        sdkInitialized: Boolean,
        carrier: String?,
        preFetched: Boolean,
        isSupport: Boolean
    ) {
        track(
            host = host,
            event = AbilityEvent.AUTH_STATUS,
            props = mapOf(
                "entry_point" to entryPoint,
                "sdk_initialized" to sdkInitialized,
                "carrier" to carrier,
                "pre_fetched" to preFetched,
                "is_support" to isSupport
            )
        )
    }

    fun trackAdShow(host: Any?, adScene: String, adResponse: AdResponse, selfAdMaterial: SelfAdMaterial?) {
        track(host, AbilityEvent.AD_SHOW, adCommonProps(adScene, adResponse, selfAdMaterial))
    }

    fun trackAdClick(
        host: Any?,
        adScene: String,
        adResponse: AdResponse,
        selfAdMaterial: SelfAdMaterial? = null,
        frontSessionId: String? = null
    ) {
        // The comparison is exact and case-sensitive, so only "h5_ad" switches the event to
        // NEW_USER_AD_JUMP.
        val event = if (adScene == "h5_ad") {
            AbilityEvent.NEW_USER_AD_JUMP
        } else {
            AbilityEvent.AD_CLICK
        }
        val props = adCommonProps(adScene, adResponse, selfAdMaterial).toMutableMap<String, Any?>()
        // Only self-owned ads add the destination and session keys. If selfAdMaterial or
        // frontSessionId is null, the key is dropped again by track.
        if (isSelfOwned(adResponse)) {
            props["destination_url"] = selfAdMaterial?.jumpSource
            props["front_session_id"] = frontSessionId
        }
        track(host, event, props)
    }

    fun trackAdWebView(
        host: Any?,
        adSlotId: String,
        materialId: String,
        adId: String,
        url: String,
        frontSessionId: String
    ) {
        track(
            host, AbilityEvent.AD_WEB_VIEW, mapOf(
                "ad_slot_id" to adSlotId,
                "material_id" to materialId,
                "ad_id" to adId,
                "url" to url,
                "front_session_id" to frontSessionId
            )
        )
    }

    /**
     * Matches "selfOwned" in any letter case, e.g. "SELFOWNED".
     */
    private fun isSelfOwned(adResponse: AdResponse): Boolean =
        adResponse.providerCode.equals("selfOwned", ignoreCase = true)

    /**
     * When selfAdMaterial is null, ad_id and ad_type are null and end up omitted, leaving slot,
     * scene and source.
     */
    private fun adCommonProps(
        adScene: String,
        adResponse: AdResponse,
        selfAdMaterial: SelfAdMaterial?
    ): Map<String, Any?> = mapOf(
        "ad_slot_id" to adResponse.placementId,
        "ad_id" to selfAdMaterial?.adId,
        "ad_type" to selfAdMaterial?.adType,
        "ad_scene" to adScene,
        "ad_source" to adResponse.providerCode
    )


    /**
     * The caller chooses the event, and every property is optional; only the arguments that are
     * non-null reach the map.
     */
    fun trackSanfangPay(
        host: Any?,
        event: String,
        sourceFeature: String? = null,
        payWay: String? = null,
        productId: String? = null,
        payMoney: String? = null,
        productType: Int? = null,
        payPosition: String? = null,
        isSuccess: Boolean? = null,
        isH5OpenFailure: Boolean? = null,
        isH5OpenClose: Boolean? = null,
        eventTime: Long? = null
    ) {
        track(
            host,
            event,
            mapOf(
                "source_feature" to sourceFeature,
                "pay_way" to payWay,
                "product_id" to productId,
                "pay_money" to moneyValue(payMoney),
                "product_type" to productType,
                "pay_position" to payPosition,
                "is_success" to isSuccess,
                "is_h5_open_failure" to isH5OpenFailure,
                "is_h5_open_close" to isH5OpenClose,
                "event_time" to eventTime
            )
        )
    }

    fun trackHuafeiPay(
        host: Any?,
        event: String,
        sourceFeature: String?,
        pageCode: String?,
        pageType: String?,
        payMoney: String? = null,
        failureReason: String? = null
    ) {
        track(
            host,
            event,
            mapOf(
                "source_feature" to sourceFeature,
                "page_code" to pageCode,
                "page_type" to pageType,
                "pay_money" to moneyValue(payMoney),
                "failure_reason" to failureReason
            )
        )
    }

    /**
     * Blank or null gives null, so the key is dropped. A numeric string becomes a Double, e.g.
     * "9.90" to 9.9, and a non-numeric string such as "free" is kept as text.
     */
    private fun moneyValue(raw: String?): Any? =
        raw?.takeIf { it.isNotBlank() }?.toDoubleOrNull() ?: raw?.takeIf { it.isNotBlank() }

    fun trackWallpaper(
        host: Any?,
        event: String,
        wallpaperId: String?,
        wallpaperCategoryId: String?,
        resType: Int?,
        isVip: Boolean?,
        setType: String? = null,
        shareType: String? = null
    ) {
        track(
            host,
            event,
            mapOf(
                "wallpaper_id" to wallpaperId,
                "wallpaper_type" to resType?.let { if (it == 3) "static" else "live" },
                "wallpaper_category_id" to wallpaperCategoryId,
                "is_vip" to isVip,
                "res_id" to wallpaperId,
                "res_type" to resType,
                "set_type" to setType,
                "share_type" to shareType
            )
        )
    }

    fun trackWidget(
        host: Any?,
        event: String,
        widgetColumnName: String?,
        isVipWidget: Boolean?,
        widgetName: String?,
        widgetId: String?,
        isHaveCustom: Boolean? = null,
        resId: String? = null,
        resType: Int? = null,
        addWidgetWay: String? = null
    ) {
        // All widget properties are nullable and are sent only when set.
        track(
            host,
            event,
            mapOf(
                "widget_column_name" to widgetColumnName,
                "is_vip_widget" to isVipWidget,
                "widget_name" to widgetName,
                "widget_id" to widgetId,
                "is_have_custom" to isHaveCustom,
                "res_id" to resId,
                "res_type" to resType,
                "add_widget_way" to addWidgetWay
            )
        )
    }

    fun trackPermission(host: Any?, event: String, action: String) {
        // The only property is action, plus page_name when the host yields one.
        track(host, event, mapOf("action" to action))
    }

    fun trackAvatar(
        host: Any?,
        event: String,
        resId: String?,
        resType: Int?,
        isVip: Boolean?,
        shareType: String? = null,
        oval: Boolean? = null,
        hangingId: String? = null
    ) {
        // Optional avatar properties such as oval and hanging_id appear only when passed non-null.
        track(
            host,
            event,
            mapOf(
                "res_id" to resId,
                "res_type" to resType,
                "is_vip" to isVip,
                "share_type" to shareType,
                "oval" to oval,
                "hanging_id" to hangingId
            )
        )
    }
}

/*
 * Defines the analytics event names as string constants, so every call site sends the same
 * spelling. The string value is what AbilityTracker passes on as the event, not the Kotlin name,
 * and the two often differ, so match recorded events by value. Several actions have a second
 * constant whose value ends in _window for a separate variant of the same event. AbilityTracker
 * sends some of these itself, and its other helpers take the event from the caller.
 */
package com.prirovio.fundesktopcomponent.tracking

/**
 * These are const vals, so each value is inlined where it is used. Changing a value changes the
 * event name that gets reported, while renaming only the constant does not.
 */
object AbilityEvent {
    const val APP_START = "app_start"
    /**
     * trackPageView sends this with the host's qualified class name as source.
     */
    const val PAGE_VIEW = "page_view"
    /**
     * The name and the value diverge here: the value is protocol_popup_show, and the next value is
     * protocol_action.
     */
    const val APP_XIEYI_SHOW = "protocol_popup_show"
    const val APP_XIEYI_ACTION = "protocol_action"
    const val WALLPAPER_TAB_CLICK = "wallpaper_tab_click"
    const val WALLPAPER_KEYBOARD_SKIN_CLICK = "wallpaper_keyboard_skin_click"
    const val WALLPAPER_BANNER_CLICK = "wallpaper_banner_click"
    const val WALLPAPER_CHAT_SKIN_CLICK = "wallpaper_chat_skin_click"
    const val CLICK_PAY_PRICE = "click_pay_price"
    const val CLICK_PAY_PRICE_WINDOW = "click_pay_price_window"
    /**
     * The _SANFANG constants carry pay_wall, order_create and pay_result values, so searching by
     * the Kotlin name alone will not find them.
     */
    const val FINISH_VIP_SANFANG = "pay_wall_finish"
    const val FINISH_VIP_SANFANG_WINDOW = "pay_wall_finish_window"
    const val CREATE_ORDER_SANFANG = "order_create"
    /**
     * Despite the _DIALOG suffix, the value ends in _window, the same as the _WINDOW constants,
     * and PAY_RESULT_SANFANG_DIALOG follows the same pattern.
     */
    const val CREATE_ORDER_SANFANG_DIALOG = "order_create_window"
    const val PAY_RESULT_SANFANG = "pay_result"
    const val PAY_RESULT_SANFANG_DIALOG = "pay_result_window"
    /**
     * PAY_MEMBER sends huafei_pay_page_view, and CLICK_PAY_MEMBER below sends huafei_open_click.
     */
    const val PAY_MEMBER = "huafei_pay_page_view"
    const val HUAFEI_ORDER_SUCCESS = "huafei_order_success"
    const val HUAFEI_ORDER_FAILURE = "huafei_order_failure"
    const val CLICK_HONGBAO_RECEIVE = "click_order_hongbao_receive"
    const val CLICK_HONGBAO_RECEIVE_SUCCESS = "click_order_hongbao_receive_success"
    const val CLICK_HONGBAO_RECEIVE_FAILURE = "click_order_hongbao_receive_failure"
    const val CLICK_DIY_TYPE = "click_diy_type"
    const val VIEW_HONGBAO_PAGE = "view_order_hongbao"
    const val VIEW_PAY_CANCEL_SANFANG = "view_order_sanfang_retention"
    const val VIEW_PAY_BACK_SANFANG = "view_order_sanfang_exit_retention"
    const val CLICK_PAY_MEMBER = "huafei_open_click"
    const val VIEW_VIP_SANFANG = "pay_wall_view"
    const val VIEW_VIP_SANFANG_DIALOG = "pay_wall_view_window"
    /**
     * trackAdShow sends AD_SHOW. trackAdClick sends NEW_USER_AD_JUMP instead of AD_CLICK only when
     * the ad scene is exactly "h5_ad", and trackAdWebView sends AD_WEB_VIEW.
     */
    const val AD_SHOW = "ad_show"
    const val AD_CLICK = "ad_click"
    const val NEW_USER_AD_JUMP = "h5_ad_click"
    const val AD_WEB_VIEW = "ad_web_view"
    /**
     * The login constants carry auth_ values; trackAuthPageView and trackAuthResult send these
     * two.
     */
    const val LOGIN_PAGE_VIEW = "auth_page_view"
    const val LOGIN_RESULT = "auth_result"
    /**
     * The values use the plural "widgets" where the constant names are singular, and
     * CLICK_SAVE_WIDGET does the same.
     */
    const val ADD_WIDGET_SUCCESS = "save_widgets_success"
    const val REMOVE_WIDGET_SUCCESS = "remove_widgets_success"
    const val THEME_SET_WALLPAPER_SUCCESS = "theme_set_wallpaper_success"
    const val THEME_SET_ICON_SUCCESS = "theme_set_icon_success"
    const val APPLY_USER_PERMISSION = "apply_user_permission"
    const val APPLY_XFC_PERMISSION = "apply_xfc_permission"
    const val APPLY_WZA_PERMISSION = "apply_wza_permission"
    const val CLICK_SET_CHAT_SKIN = "click_set_chat_skin"
    const val CLICK_SET_KEYBOARD_SKIN = "click_set_keyboard_skin"
    const val CLICK_SET_DIY_LUNBO = "click_set_diy_lunbo"
    const val CLICK_SET_DIY_GUANGSHAN = "click_set_diy_guangshan"
    const val CLICK_THEME_SET_WALLPAPER = "click_theme_set_wallpaper"
    const val CLICK_THEME_SET_ICON = "click_theme_set_icon"
    const val CLICK_SAVE_WIDGET = "click_save_widgets"
    /**
     * trackAuthPreLoginStatus and trackAuthStatus send these two, each with its own property set.
     */
    const val AUTH_PRE_LOGIN_STATUS = "auth_pre_login_status"
    const val AUTH_STATUS = "auth_status"
    /**
     * For the collect and share constants the value puts the verb first, e.g.
     * click_collection_avatar, in the reverse order of the constant name.
     */
    const val CLICK_AVATAR_COLLECT = "click_collection_avatar"
    const val CLICK_AVATAR_SHARE = "click_share_avatar"
    const val CLICK_AVATAR_SAVE_ON_CUSTOM = "click_save_avatar_on_custom"
    const val CLICK_AVATAR_SAVE_TO_ALBUM = "click_save_avatar_to_album"
    const val CLICK_SEARCH_HOT_ITEM = "click_search_hot_item"
    const val CLICK_JIEWAN_PHOTO_ITEM = "click_jiewan_photo_item"
    const val CLICK_SET_JIEWAN_SAVE = "click_set_jiewan_save"
    const val SEARCH = "search"
    const val SET_WALLPAPER_SUCCESS = "set_wallpaper_success"

    const val VIEW_CHARGING_PAGE = "view_charging_page"
    const val VIEW_DIY_PAGE = "view_diy_page"
    const val VIEW_AVATAR_DETAILS = "view_avatar"
    const val VIEW_WALLPAPER_DETAILS = "view_wallpaper"
    const val VIEW_THEME_APPLY_PAGE = "view_theme_apply_page"
    const val VIEW_JIEWAN_PAGE = "view_jiewan_page"
    const val VIEW_THEME_DETAILS_PAGE = "view_theme_details_page"
    const val SELECT_CHARGING_VOICE_ITEM = "select_charging_voice_item"
    const val SELECT_CHARGING_ANIM_ITEM = "select_charging_anim_item"
    const val CLICK_CHARGING_ITEM = "click_charging_item"
    const val CLICK_SEARCH_HISTORY_ITEM = "click_search_history_item"
    const val CLICK_WALLPAPER_COLLECT = "click_collection_wallpaper"
    const val CLICK_WALLPAPER_SHARE = "click_share_wallpaper"
    const val CLICK_SET_CHAT_SKIN_SELF = "click_set_chat_skin_self"
    const val CLICK_WALLPAPER_SAVE = "click_save_wallpaper"
    const val CLICK_WALLPAPER_SET = "click_set_wallpaper"
    const val CLICK_SET_CHARGING_ANIM = "click_set_charging_anim"
    /**
     * The value view_widget does not share the constant's wording.
     */
    const val SHOW_WIDGET_DETAIL = "view_widget"
    const val ACTIVE_REPORT = "channel_active_report"
}

/*
 * Wraps the push SDK: initialization, binding the user id as an alias, and a one-shot pending
 * route for notification taps. savePendingOpen turns the extras JSON of a tapped notification into
 * a home deep link and stores it in shared preferences. consumePendingOpenFromPush later reads the
 * link, deletes it and hands it to the home activity, so each stored route is dispatched at most
 * once.
 */
package com.prirovio.fundesktopcomponent.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import org.json.JSONObject

/**
 * 推送（极光）接入点。appkey 取清单 meta-data JPUSH_APPKEY。
 * 点击通知的目标路由由 [JPushOpenReceiver] 暂存，首页消费一次，走首页的 deep link 路由。
 */
object JPushHelper {
    private const val TAG = "JPushHelper"
    private const val KEY_PENDING_ROUTE = "jpush_pending_open_route"
    /**
     * Pre-incremented before each setAlias call, so successive calls use sequence numbers 1, 2, 3
     * and so on.
     */
    private var aliasSequence = 0

    fun init(context: Context) {
        JPushInterface.init(context.applicationContext)
    }

    /** 账号切换：解绑旧 uid，绑定新 uid（别名是覆盖设置，设新别名即解绑旧的） */
    fun rebindUser(context: Context, newUid: String, oldUid: String?) {
        L.d(TAG, "推送别名 $oldUid -> $newUid")
        // oldUid is only logged; setting the new alias is what replaces the old one.
        JPushInterface.setAlias(context.applicationContext, ++aliasSequence, newUid)
    }

    /** 通知权限刚开启：重新初始化，让 SDK 重新注册本设备 */
    fun notifyRegisterDevice(context: Context) {
        JPushInterface.init(context.applicationContext)
    }

    /** 暂存点击通知的目标路由：通知附加字段（type、id、resType…）拼成首页 deep link */
    fun savePendingOpen(context: Context, extras: String?) {
        // Null extras, invalid JSON or JSON without a type key store nothing, and any route saved
        // earlier stays in place.
        val json = extras?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return
        if (!json.has("type")) return
        val route = Uri.Builder().scheme("xmbzwallpaper").authority("home")
        json.keys().forEach { route.appendQueryParameter(it, json.optString(it)) }
        SharedPreferencesHelper(context.applicationContext).putString(KEY_PENDING_ROUTE, route.build().toString())
    }

    /** 消费“点击通知打开”暂存的目标路由（只取一次），交给首页的 deep link 处理 */
    fun consumePendingOpenFromPush(activity: FragmentActivity) {
        val preferences = SharedPreferencesHelper(activity.applicationContext)
        val route = preferences.getString(KEY_PENDING_ROUTE)
        if (route.isEmpty()) return
        // The route is removed before dispatch, so it is consumed even when the activity is not
        // the home activity and nothing handles it.
        preferences.remove(KEY_PENDING_ROUTE)
        (activity as? HomePageActivity)?.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(route)))
    }
}

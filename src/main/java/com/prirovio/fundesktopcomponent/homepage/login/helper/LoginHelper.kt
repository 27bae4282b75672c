/*
 * Runs a one-key phone-number login from start to finish. startOneKeyLogin stores the context,
 * entry point and callback, shows a loading dialog and opens the SDK's popup authorization page
 * with a custom view below it. It also listens on EventBus for agreement to the terms. When the
 * SDK returns a token, oneKeyLogin trades it for a server login, saves it to the cache, Constant
 * and the push binding, and then getUserInfo loads the profile and reports success. Each stage
 * sends its outcome through insertCodeClickEvent and AbilityTracker, and these read the fields set
 * by startOneKeyLogin, so that method must run before any of them.
 */
package com.prirovio.fundesktopcomponent.homepage.login.helper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.LoginXieyiDialogActivity
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.AppVersionUtil
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.IPUtil
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.widget.LoadingDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Takes the caller's lifecycleScope, so the login and tracking coroutines live as long as that
 * scope and not this object's own lifecycle. The EventBus registration made in startOneKeyLogin is
 * released when the flow ends (auth page failure or token result).
 */
class LoginHelper(private val lifecycleScope: LifecycleCoroutineScope) :
    AppCompatActivity() {

    /**
     * onSuccess fires only after both the token exchange and the user-info request succeed.
     * onOneKeyLoginFailure fires when the auth page fails to open or the user taps the code-login
     * link, so the caller can switch to another login. A failed token or server login calls
     * neither method.
     */
    interface LoginCallback {
        fun onSuccess(userInfo: UserInfo)
        fun onOneKeyLoginFailure(entryPoint: String)
    }

    /**
     * Set by startOneKeyLogin and read later by showLoadingDialog and insertCodeClickEvent;
     * insertCodeClickEvent needs it to be non-null.
     */
    private var context: Context? = null
    private var loginCallback: LoginCallback? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Copied into every tracking payload and passed back through onOneKeyLoginFailure.
     */
    private var entryPoint: String = ""

    /**
     * The SDK's shared manager; onMessageEvent uses it later to tick the agreement box and press
     * the login button.
     */
    val instance = OneKeyLoginManager.getInstance()

    /**
     * 一键登录
     */
    fun startOneKeyLogin(
        context: Context,
        entryPoint: String,
        loginCallback: LoginCallback
    ) {
        this.context = context
        this.entryPoint = entryPoint
        this.loginCallback = loginCallback
        // EventBus rejects registering the same subscriber twice, so startOneKeyLogin may run at
        // most once per login flow.
        EventBus.getDefault().register(this)
        // Runs after this.context is assigned, because showLoadingDialog reads the field and not
        // the parameter.
        showLoadingDialog()
        // Each flow starts with the agreement box unticked; only onMessageEvent ticks it.
        instance.setCheckBoxValue(false)
        val customView: ConstraintLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_code_login, null) as ConstraintLayout
        customView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customView.findViewById<View>(R.id.codeLoginTv)
            ?.setOnClickListener {
                // The code-login link ends the flow here, so the EventBus registration is released
                // before control goes back to the caller.
                EventBus.getDefault().unregister(this)
                loginCallback.onOneKeyLoginFailure(entryPoint)
            }
        val builder: ShanYanUIConfig.Builder = ShanYanUIConfig.Builder()
            // 授权页弹窗化
            .setDialogTheme(true, 375, 300, 0, 0, true)
            .setLogoHidden(true)
            .setNavReturnImgHidden(true)
            .setNavText("")
            // 授权页背景图
            .setAuthBGImgPath(context.resources.getDrawable(R.drawable.shape_bg_white_top))
            // 授权页手机号码
            .setNumFieldOffsetY(50)
            .setNumberSize(20)
            .setNumberBold(true)
            .setSloganHidden(true)
            // 授权页登录按钮
            .setLogBtnImgPath(context
                .resources.getDrawable(R.drawable.shape_bg_main))
            .setLogBtnTextBold(true)
            .setLogBtnTextSize(16)
            .setLogBtnTextColor(context.resources.getColor(R.color.white))
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(110)
            // 授权页隐私条款
            .setPrivacyOffsetBottomY(20)
            .setAppPrivacyOne(
                "用户协议",
                "https://portal.example/appprotocol/appProtocol.html?id=2102301389124886529"
            )
            .setAppPrivacyTwo(
                "隐私政策",
                "https://portal.example/appprotocol/appProtocol.html?id=2102299858443001857"
            )
            .setCheckBoxTipDisable(true)
            .setUncheckedImgPath(context.resources.getDrawable(R.mipmap.ic_check_no))
            .setCheckedImgPath(context.resources.getDrawable(R.mipmap.ic_checked))
            .setPrivacyOffsetGravityLeft(true) // 隐私条款左对齐
            .setAppPrivacyColor(
                context.resources.getColor(R.color.black_9),
                context.resources.getColor(R.color.main_black)
            )
            .setPrivacyTextBold(true)
            .setPrivacyState(false)
            .setRelativeCustomView(customView, false, 0, 0, 0, 0, null)
        // The theme must be applied before openLoginAuth, or the page opens without this layout
        // and these privacy settings.
        instance.setAuthThemeConfig(builder.build(), null)
        instance.openLoginAuth(true,
            OpenLoginAuthListener { code, result ->
                dismissLoadingDialog()
                // Only code 1000 counts as the page having opened; any other code ends the flow
                // through onOneKeyLoginFailure.
                if (code == 1000) {
                    L.e("一键登录授权页拉取成功--$result")
                    // The keys are written exactly as the tracking backend receives them, trailing
                    // spaces included, and the same keys appear in the auth_result payloads.
                    val detailsJson = JSONObject().apply {
                        put("method ", "一键登录")
                        put("entry_point ", entryPoint)
                    }.toString()
                    insertCodeClickEvent(
                        context,
                        "auth_page_view",
                        detailsJson,
                        "",
                        "",
                        ""
                    )

                    AbilityTracker.trackAuthPageView(context, "one_key", entryPoint)
                } else {
                    L.e("一键登录授权页拉取失败--$result")
                    EventBus.getDefault().unregister(this)
                    loginCallback.onOneKeyLoginFailure(entryPoint)
                }
            },
            OneKeyLoginListener { code, result ->
                dismissLoadingDialog()
                // The token result ends the flow whether it succeeds or fails, so the subscriber
                // is unregistered before the code is checked.
                EventBus.getDefault().unregister(this)
                if (code == 1000) {
                    L.e("一键登录获取token成功--$result")
                    if (result != null) {
                        // Shadows the raw string with the parsed object; the token is read from
                        // its "token" key.
                        val result = JSONObject(result)

                        val token = result.getString("token")
                        // oneKeyLogin suspends, so it runs in the caller's lifecycleScope and is
                        // cancelled along with that scope.
                        lifecycleScope.launch {
                            oneKeyLogin(context, token)
                        }
                    }
                } else {
                    L.e("一键登录获取token失败--$result")
                }
            }
        )
        // When the SDK reports action type 3 with code 0, the agreement dialog activity is opened
        // over the auth page.
        instance.setActionListener { type, code, _ ->
            if (type == 3 && code == 0) {
                context.startActivity(
                    Intent(
                        context,
                        LoginXieyiDialogActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * 一键登录
     */
    suspend fun oneKeyLogin(context: Context, token: String) {
        // Any exception from the request or from reading the result is caught here and shows a
        // generic toast without sending a tracking event.
        try {
            val result =
                withContext(Dispatchers.IO) {
                    NetRequest.requestOneKeyLogin(token)
                }
            if (result.success) {
                LoginInfoCache.cache(
                    context,
                    result.result
                )
                // The previous uid is read before Constant.uid is overwritten, so both the push
                // rebind and the tracking bind get it. For example, if the old uid is "u1" and the
                // server returns "u2", rebindUser receives ("u2", "u1") and bindLogin later
                // receives the profile id and "u1".
                val oldUid = Constant.uid
                JPushHelper.rebindUser(context, result.result.userId, oldUid)
                // Constant.token and Constant.uid are updated before getUserInfo runs, so the
                // profile request comes after the new login is stored.
                Constant.token = result.result.accessToken
                Constant.uid = result.result.userId
                getUserInfo(context, oldUid)
            } else {
                // 埋点
                val detailsJson = JSONObject().apply {
                    // The failure payload adds the server's code and message, so the tracking
                    // shows why the token exchange was rejected.
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "0")
                    put("error_code ", result.code)
                    put("error_message ", result.message)
                }.toString()
                insertCodeClickEvent(
                    context,
                    "auth_result",
                    detailsJson,
                    "",
                    "",
                    ""
                )

                AbilityTracker.trackAuthResult(
                    host = context,
                    method = "one_key",
                    entryPoint = entryPoint,
                    isSuccess = false,
                    errorCode = result.code,
                    errorMessage = result.message
                )
                // Shows the server's own message as it is sent.
                Toast.makeText(
                    context, result.message, Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            MyToast(context, "登录失败").show()
        }
    }

    /**
     * 获取用户信息
     */
    private suspend fun getUserInfo(context: Context, previousUid: String) {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    NetRequest.requestUserInfo()
                }
            // On success the order is toast, cache, tracking bind, callback, and then the
            // auth_result events, so the caller is told before tracking is sent.
            if (result.success) {
                MyToast(context, "登录成功").show()
                UserInfoCache.cache(
                    context,
                    result.result
                )
                AbilityTrackingHelper.bindLogin(result.result.id, previousUid)
                // The safe call does nothing only if startOneKeyLogin never set a callback.
                loginCallback?.onSuccess(result.result)
                // 埋点
                val detailsJson = JSONObject().apply {
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "1")
                }.toString()
                insertCodeClickEvent(
                    context,
                    "auth_result",
                    detailsJson,
                    "",
                    "",
                    ""
                )

                AbilityTracker.trackAuthResult(
                    host = context,
                    method = "one_key",
                    entryPoint = entryPoint,
                    isSuccess = true
                )
            } else {
                // 埋点
                val detailsJson = JSONObject().apply {
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "0")
                    put("error_code ", result.code)
                    put("error_message ", result.message)
                }.toString()
                insertCodeClickEvent(
                    context,
                    "auth_result",
                    detailsJson,
                    "",
                    "",
                    ""
                )

                AbilityTracker.trackAuthResult(
                    host = context,
                    method = "one_key",
                    entryPoint = entryPoint,
                    isSuccess = false,
                    errorCode = result.code,
                    errorMessage = result.message
                )
            }
        } catch (e: Exception) {
            // Login data is already cached and Constant already updated at this point; only the
            // profile step failed.
            MyToast(context, "获取用户信息失败").show()
        }
    }

    private fun showLoadingDialog() {
        // No dialog is created when context is null, and loadingDialog then stays null, so
        // dismissLoadingDialog does nothing.
        loadingDialog = context?.let {
            LoadingDialog(it, "加载中")
        }?.also { it.show() }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // A second way out of the flow besides the listener paths that unregister the subscriber.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives events only while registered, that is, from startOneKeyLogin until the flow ends,
     * and they are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        if (event.result == Constant.LOGIN_AGREE_XIEYI) {
            // Ticks the agreement box and then presses the SDK's login button, so the token result
            // arrives through the OneKeyLoginListener given to openLoginAuth.
            OneKeyLoginManager.getInstance().setCheckBoxValue(true)
            instance.performLoginClick()
        }
    }

    /**
     * t is not read here; it is passed unchanged to postCodeClickEvent along with the network,
     * user and version details gathered below.
     */
    fun <T> insertCodeClickEvent(
        t: T,
        eventName: String,
        detailsJson: String,
        trigger: String,
        prevPage: String,
        nextPage: String
    ) {
        // The device and user details are gathered on the scope's own dispatcher, and only the
        // post itself moves to Dispatchers.IO.
        lifecycleScope.launch {
            val ispName = IPUtil.getIspName(context!!)
            val ip = IPUtil.getLocalIpAddress(context!!)
            val userInfo =
                UserInfoCache.getCache(context!!)
            val versionName = AppVersionUtil.getAppVersionName(context!!)
            withContext(Dispatchers.IO) {
                postCodeClickEvent(
                    t,
                    userInfo,
                    eventName,
                    detailsJson,
                    trigger,
                    prevPage,
                    nextPage,
                    ip,
                    ispName,
                    versionName
                )
            }
        }
    }
}

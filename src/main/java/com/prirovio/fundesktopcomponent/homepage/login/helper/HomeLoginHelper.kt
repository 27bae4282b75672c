/*
 * Runs the one-key phone login flow. startOneKeyLogin stores the caller's context, entry point and
 * callback, shows a loading dialog and reports the authorization status. It then builds the auth
 * page UI and opens it through OneKeyLoginManager. The SDK's page-open and token listeners close
 * the dialog. They then either report failure to the callback or pass the token to oneKeyLogin,
 * which exchanges it, stores the login result and the global token and uid, and calls getUserInfo
 * before onSuccess. The object stays registered on EventBus while the flow runs, so an
 * agreement-accepted event can tick the privacy box and press login. insertCodeClickEvent reads
 * the stored context, so startOneKeyLogin must run before any tracking call.
 */
package com.prirovio.fundesktopcomponent.homepage.login.helper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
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
 * The scope passed in runs both the token exchange and every analytics post from
 * insertCodeClickEvent.
 */
class HomeLoginHelper(private val lifecycleScope: LifecycleCoroutineScope) : AppCompatActivity() {

    /**
     * Outcomes reported to the caller. onOneKeyLoginFailure fires when the auth page fails to open
     * or the code-login view is tapped. onOneKeyLoginBack fires when the token step returns a code
     * other than 1000. onSuccess fires only after both the login request and the user-info request
     * succeed.
     */
    interface LoginCallback {
        fun onOneKeyLoginBack()
        fun onOneKeyLoginFailure()
        fun onSuccess(userInfo: UserInfo)
    }

    /**
     * A single SDK manager handle that configures, opens and drives the auth page.
     */
    val instance = OneKeyLoginManager.getInstance()
    /**
     * Set by startOneKeyLogin. showLoadingDialog reads it, and so does the coroutine in
     * insertCodeClickEvent, which reads whatever value it holds when it runs.
     */
    private var context: Context? = null
    private var loadingDialog: LoadingDialog? = null
    private var loginCallback: LoginCallback? = null
    /**
     * Added to every tracking payload of the flow; it stays empty until startOneKeyLogin sets it.
     */
    private var entryPoint: String = ""

    fun startOneKeyLogin(
        context: Context,
        entryPoint: String,
        loginCallback: LoginCallback
    ) {
        this.context = context
        this.entryPoint = entryPoint
        this.loginCallback = loginCallback
        // Registered so that LOGIN_AGREE_XIEYI from the agreement dialog reaches onMessageEvent.
        // It is unregistered when the flow ends (auth page failure or token result).
        EventBus.getDefault().register(this)
        showLoadingDialog()
        val ispName = IPUtil.getIspName(context)
        // Support counts as true only when init and pre-fetch are both done and an operator name
        // was found; for example, true, true and an empty ISP name give false. The value is only
        // reported, and the auth page is opened either way.
        val supportOneKeyLogin =
            Constant.isOneKeyLoginInit() && Constant.isOneKeyLoginPre() && ispName.isNotEmpty()
        val params = JSONObject().apply {
            put("entry_point ", entryPoint)
            put("SDK初始化状态 ", Constant.isOneKeyLoginInit())
            put("运营商类型 ", ispName)
            put("预取号状态 ", Constant.isOneKeyLoginPre())
            put(
                "支持一键登录 ",
                supportOneKeyLogin
            )
        }
        insertCodeClickEvent(context, "auth_status", params.toString(), "", "", "")
        AbilityTracker.trackAuthStatus(
            context,
            entryPoint,
            Constant.isOneKeyLoginInit(),
            ispName,
            Constant.isOneKeyLoginPre(),
            supportOneKeyLogin
        )
        // Because the privacy box starts unchecked, login depends on the agreement path;
        // onMessageEvent later sets the box to true.
        instance.setCheckBoxValue(false)  //默认隐私框没有打勾
        val view = LayoutInflater.from(context).inflate(R.layout.layout_code_login, null) as ConstraintLayout
        // The code-login link in the custom view leaves the one-key flow: it drops the EventBus
        // registration and reports failure to the caller.
        view.findViewById<View>(R.id.codeLoginTv)?.setOnClickListener {
            EventBus.getDefault().unregister(this@HomeLoginHelper)
            loginCallback.onOneKeyLoginFailure()
        }
        val params1 = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = params1
        // Points the auth page's background video at a raw resource inside this app's own package.
        val videoPath =
            "android.resource://${context.packageName}/${R.raw.video_login}"
        val uiBuilder = ShanYanUIConfig.Builder()
            .setDialogTheme(false, 0, 0, 0, 0, true) //授权页可以用 这个设置他的位置 x 轴 y轴
            .setLogoHidden(false)
            .setLogoImgPath(context.resources.getDrawable(R.mipmap.ic_logo))
            .setLogoWidth(140)
            .setLogoHeight(100)
            .setLogoOffsetY(360)
            .setNavText("")
            .setAuthBgVideoPath(videoPath)//视频
            .setNumFieldOffsetY(480) //设置号码栏的y坐标
            .setNumberSize(20) //设置号码字号
            .setNumberBold(true) //设置号码是否加粗
            .setSloganHidden(true)
            .setLogBtnImgPath(
                context.resources.getDrawable(R.drawable.shape_bg_main)
            ) //设置登录按钮图片
            .setLogBtnTextBold(true)
            .setLogBtnTextSize(16)
            .setLogBtnTextColor(context.resources.getColor(R.color.white))
            .setLogBtnWidth(343)
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(524)
            .setPrivacyOffsetBottomY(20)
            .setPrivacyOffsetX(38)
            .setAppPrivacyOne(
                "用户协议",
                "https://terms.example/appprotocol/appProtocol.html?id=2102301389124886529"
            )
            .setAppPrivacyTwo(
                "隐私政策",
                "https://terms.example/appprotocol/appProtocol.html?id=2102299858443001857"
            )
            .setCheckBoxTipDisable(true)
            .setUncheckedImgPath(context.resources.getDrawable(R.mipmap.ic_check_no))
            .setCheckedImgPath(context.resources.getDrawable(R.mipmap.ic_checked))
            .setPrivacyOffsetGravityLeft(true)
            .setAppPrivacyColor(
                context.resources.getColor(R.color.black_9),
                context.resources.getColor(R.color.main_black)
            )
            .setPrivacyTextBold(true)
            .setPrivacyState(false)
            .setRelativeCustomView(view, false, 0, 0, 0, 0, null)

        val myUiConfig = uiBuilder.build()
        instance.setAuthThemeConfig(myUiConfig, null)
        // The first listener reports whether the page opened, and the second later delivers the
        // token result. Both close the loading dialog.
        instance.openLoginAuth(true, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                //回调中会返回页面是否被拉取起来
                dismissLoadingDialog()
                // Only 1000 counts as the page opening. Any other code ends the flow by
                // unregistering and calling onOneKeyLoginFailure.
                if (code == 1000) {
                    val params = JSONObject().apply {
                        put("method ", "一键登录")
                        put("entry_point ", entryPoint)
                    }
                    insertCodeClickEvent(
                        context,
                        "auth_page_view",
                        params.toString(),
                        "",
                        "",
                        ""
                    )
                    AbilityTracker.trackAuthPageView(
                        context,
                        "one_key",
                        entryPoint
                    )
                    L.e("一键登录授权页拉取成功--$result")
                } else {
                    L.e("一键登录授权页拉取失败--$result")
                    EventBus.getDefault().unregister(this@HomeLoginHelper)
                    loginCallback.onOneKeyLoginFailure()
                }
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String?) {
                dismissLoadingDialog()
                // The token stage drops the EventBus registration whatever the code, so agreement
                // events are no longer handled after this.
                EventBus.getDefault().unregister(this@HomeLoginHelper)
                if (code == 1000) {
                    L.e("一键登录获取token成功--$result")
                    // The result JSON must contain a token field, because getString throws when it
                    // is missing. A null result leads to no further step.
                    result?.apply {
                        val jsonObject = JSONObject(result)
                        val token = jsonObject.getString("token")
                        // The exchange is a suspend function, so it is launched in the supplied
                        // scope rather than run inside the SDK callback.
                        lifecycleScope.launch {
                            oneKeyLogin(context, token)
                        }
                    }
                } else {
                    L.e("一键登录获取token失败--$result")
                    loginCallback.onOneKeyLoginBack()
                }
            }
        })

        instance.setActionListener { oneKeyLoginActionType, i, s -> //这里回调一键登录的一些状态 可用于埋点
            if (oneKeyLoginActionType == 3 && i == 0) {
                context.startActivity(Intent(context, LoginXieyiDialogActivity::class.java))
            }
        }
    }

    //获取token成功后执行登录
    suspend fun oneKeyLogin(
        context: Context,
        token: String
    ) {
        // Any exception from the request, push rebinding or caching is caught and shown as a
        // generic failure toast, and no callback is called.
        try {
            // Only the network call runs on the IO dispatcher; the code after it resumes on the
            // launching scope's dispatcher, where the toasts are shown.
            val result = withContext(Dispatchers.IO) {
                NetRequest.requestOneKeyLogin(token)
            }
            if (result.success) {
                // The old uid is read before Constant.uid is overwritten, so push rebinding and
                // the later tracking bind receive both the old and the new id.
                val previousUid = Constant.uid
                //绑定别名
                JPushHelper.rebindUser(context, result.result.userId, previousUid)
                LoginInfoCache.cache(context, result.result)
                // The token and uid are stored before getUserInfo runs. If that call then fails,
                // they keep the new values.
                Constant.apply {
                    this.token = result.result.accessToken
                    this.uid = result.result.userId
                }
                getUserInfo(context, previousUid)
            } else {
                // A rejected login is tracked with the server's code and message and shown as a
                // toast. The caller's callback is not called.
                val params = JSONObject().apply {
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "0")
                    put("error_code ", result.code)
                    put("error_message ", result.message)
                }
                insertCodeClickEvent(context, "auth_result", params.toString(), "", "", "")
                AbilityTracker.trackAuthResult(
                    context,
                    "one_key",
                    entryPoint,
                    false,
                    result.code,
                    result.message
                )
                Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            MyToast(context, "登录失败").show()
        }
    }

    /**
     * This is the second request of a successful login. previousUid is the uid held before this
     * login began and is passed on to bindLogin.
     */
    private suspend fun getUserInfo(context: Context, previousUid: String?) {
        try {
            val result = withContext(Dispatchers.IO) {
                NetRequest.requestUserInfo()
            }
            // On success the profile is cached and bound to tracking before the caller's onSuccess
            // runs; the success event is recorded after that.
            if (result.success) {
                MyToast(context, "登录成功").show()
                UserInfoCache.cache(context, result.result)
                AbilityTrackingHelper.bindLogin(result.result.id, previousUid)
                loginCallback?.onSuccess(result.result)
                val params = JSONObject().apply {
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "1")
                }
                insertCodeClickEvent(context, "auth_result", params.toString(), "", "", "")
                AbilityTracker.trackAuthResult(context, "one_key", entryPoint, true)
            } else {
                // A rejected profile request is only tracked. It shows no toast and runs no
                // callback, unlike the rejected-login branch in oneKeyLogin.
                val params = JSONObject().apply {
                    put("method ", "一键登录")
                    put("entry_point ", entryPoint)
                    put("is_success ", "0")
                    put("error_code ", result.code)
                    put("error_message ", result.message)
                }
                insertCodeClickEvent(context, "auth_result", params.toString(), "", "", "")
                AbilityTracker.trackAuthResult(
                    context,
                    "one_key",
                    entryPoint,
                    false,
                    result.code,
                    result.message
                )
            }
        } catch (e: Exception) {
            MyToast(context, "获取用户信息失败").show()
        }
    }

    private fun showLoadingDialog() {
        // Without a context no dialog is created, and then show and dismiss both do nothing.
        loadingDialog = context?.let { LoadingDialog(it, "加载中") }
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        // This is the only event acted on. It checks the privacy box and then presses the page's
        // login button as if the user had tapped it.
        if (event.result == Constant.LOGIN_AGREE_XIEYI) {
            OneKeyLoginManager.getInstance().setCheckBoxValue(true)
            instance.performLoginClick() //模拟点击登录按钮，当用户手动勾选协议后调用
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * This also drops the EventBus registration when this object's own activity stops.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 插入通用点击事件
     * @param t 上下文
     * @param eventName 埋点名称
     * @param detailsJson 上报详情数据json
     * */
    fun <T> insertCodeClickEvent(
        t: T,
        eventName: String,
        detailsJson: String,
        trigger: String,
        prevPage: String,
        nextPage: String
    ) {
        // Device and user details are read inside the coroutine from the stored context, not from
        // t. t is passed through to postCodeClickEvent unchanged.
        lifecycleScope.launch {
            val ispName = IPUtil.getIspName(context!!)
            val ipAddress = IPUtil.getLocalIpAddress(context!!)
            val userInfo = UserInfoCache.getCache(context!!)
            val versionName = AppVersionUtil.getAppVersionName(context!!)
            // Only the post itself runs on the IO dispatcher; the lookups before it run on the
            // scope's dispatcher.
            withContext(Dispatchers.IO) {
                postCodeClickEvent(
                    t,
                    userInfo,
                    eventName,
                    detailsJson,
                    trigger,
                    prevPage,
                    nextPage,
                    ipAddress,
                    ispName,
                    versionName
                )
            }
        }
    }
}

/*
 * Runs the SMS-code login screen: the user types a phone number and a six-digit code, asks the
 * view model to send a code, then submits both to it. The view model reports back through loading,
 * toast, send-result, countdown and login-result LiveData, which this activity observes to drive
 * the dialogs, the get-code button and the tracking events. isCountingDown is shared between the
 * countdown observer and the phone text watcher so that typing does not re-enable the button
 * mid-countdown. Login starts only once the agreement box is ticked or the agreement dialog is
 * confirmed.
 */
package com.prirovio.fundesktopcomponent.homepage.login.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityVerifyCodeBinding
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.CodeLoginViewModel
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.SpannableStringUtil
import com.prirovio.fundesktopcomponent.widget.LoginXieyiDialog
import org.json.JSONObject

/**
 * 验证码登录页
 * - 手机号 + 验证码 输入
 * - 获取验证码（倒计时）
 * - 验证码登录
 */
class CodeLoginActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any listener or observer is attached, so nothing may touch it
     * earlier.
     */
    private lateinit var binding: ActivityVerifyCodeBinding
    private val viewModel: CodeLoginViewModel by viewModels()

    /**
     * Comes from the "entryPoint" intent extra and is null when that extra is absent; it goes into
     * every tracking event and decides where the screen goes after login.
     */
    private var entryPoint: String? = ""

    /**
     * Set from each countdown tick and cleared by resetGetCodeBtn; the phone watcher reads it to
     * leave the get-code button alone while seconds remain.
     */
    private var isCountingDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sink(null)
        binding = ActivityVerifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These run after setContentView because each one reads views from binding.
        initClickListeners()
        initXieyiText()
        observeViewModel()
        //详细登录方式页浏览
        entryPoint = intent.getStringExtra("entryPoint")
        // The page view is recorded twice: once as a JSON event through insertCodeClickEvent and
        // once through AbilityTracker under the "sms_code" method id.
        val jsonObject = JSONObject()
        jsonObject.put("method ", "验证码登录")
        jsonObject.put("entry_point ", entryPoint)
        val json = jsonObject.toString()
        insertCodeClickEvent(this, "auth_page_view", json, "", "", "")
        AbilityTracker.trackAuthPageView(this, "sms_code", entryPoint)
    }

    private fun initClickListeners() {

        //返回
        binding.ivBack.setOnClickListener { finish() }
        //手机号
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit recomputes the login button; the get-code button follows the phone format
            // only when no countdown is running.
            override fun afterTextChanged(s: Editable?) {
                updateLoginBtnState()
                //启用获取验证码按钮
                if (!isCountingDown) {
                    // For example, typing the eleventh digit of "13912345678" makes isPhone true,
                    // which turns the button to the main style and enables it.
                    updateGetCodeBtnState(isPhone(binding.edtPhone.text.toString()))
                }
            }
        })
        //验证码
        binding.edtVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLoginBtnState()
            }
        })
        //获取验证码
        binding.tvGetVerifyCode.setOnClickListener {
            // The same empty and format checks as validateInputs, repeated here because sending a
            // code needs no verification code.
            val phone = binding.edtPhone.text.toString()
            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (!isPhone(phone)) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            viewModel.getVerifyCode(phone)
            // Disabled at once so repeated taps cannot send twice; it comes back through the
            // countdown ending or a failed send.
            binding.tvGetVerifyCode.isEnabled = false
        }
        binding.tvVerifyCodeLogin.setOnClickListener {
            val phone = binding.edtPhone.text.toString()
            val code = binding.edtVerifyCode.text.toString()
            // A failed check has already shown its toast, so the tap just ends.
            if (!validateInputs(phone, code)) return@setOnClickListener
            // A ticked box logs in directly; otherwise the dialog's confirm button performs the
            // same login with the values captured here.
            if (binding.ivAgree.isSelected) doLogin(phone, code)
            else showXieyiDialog(phone, code)
        }

        //已阅读，并同意协议勾选框
        binding.ivAgree.setOnClickListener {
            // The selected state stands in for a checkbox and is read only when the login button
            // is tapped.
            binding.ivAgree.isSelected = !binding.ivAgree.isSelected
        }
    }

    private fun observeViewModel() {
        //loading
        viewModel.loading.observe(this) { show ->
            if (show) showLoadingDialog() else dismissLoadingDialog()
        }
        //toast
        viewModel.toastMsg.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) toastShort(msg)
        }
        //获取验证码成功
        viewModel.getCodeSuccess.observe(this) { success ->
            if (!success) resetGetCodeBtn()
        }
        //倒计时
        viewModel.countdown.observe(this) { second ->
            isCountingDown = second > 0
            // Zero ends the countdown and turns the button into the resend state; any positive
            // value keeps it grey and disabled.
            if (second == 0) {
                resetGetCodeBtn()
            } else {
                // For example, a tick of 59 shows "59秒后重新发送", and only that value moves focus to
                // the code field.
                binding.tvGetVerifyCode.text = "${second}秒后重新发送"
                binding.tvGetVerifyCode.setBackgroundResource(
                    R.drawable.shape_bg_gray_get_code
                )
                binding.tvGetVerifyCode.setTextColor(Color.parseColor("#CCCCCC"))
                binding.tvGetVerifyCode.isEnabled = false

                //验证码输入框自动聚焦
                if (second == 59) binding.edtVerifyCode.requestFocus()
            }
        }
        //登录成功
        viewModel.loginSuccess.observe(this) { userInfo ->
            val jsonObject = JSONObject()
            jsonObject.put("method ", "验证码登录")
            jsonObject.put("entry_point ", entryPoint)
            jsonObject.put("is_success ", "1")
            val json = jsonObject.toString()
            insertCodeClickEvent(this, "auth_result", json, "", "", "")
            // Success order: result event, then caching and navigation in onLoginSuccess, then the
            // AbilityTracker result.
            onLoginSuccess(userInfo!!)
            AbilityTracker.trackAuthResult(this, "sms_code", entryPoint, true)
        }
        //登录失败
        viewModel.loginFailure.observe(this) { failure ->
            val jsonObject = JSONObject()
            jsonObject.put("method ", "验证码登录")
            jsonObject.put("entry_point ", entryPoint)
            jsonObject.put("is_success ", "0")
            // The failure path adds the error code and message to the event; user-facing messages
            // arrive separately through toastMsg.
            jsonObject.put("error_code ", failure.errorCode)
            jsonObject.put("error_message ", failure.errorMessage)
            val json = jsonObject.toString()
            insertCodeClickEvent(this, "auth_result", json, "", "", "")
            AbilityTracker.trackAuthResult(
                this,
                "sms_code",
                entryPoint,
                false,
                failure.errorCode,
                failure.errorMessage
            )
        }
    }

    /**
     * The only path to the view model's login, used by both the button and the agreement dialog.
     */
    private fun doLogin(phone: String, code: String) {
        viewModel.codeLogin(phone, code)
    }

    private fun onLoginSuccess(userInfo: UserInfo) {
        // The user is cached first; the tracking bind then links the new user id with the uid the
        // view model held before login.
        UserInfoCache.cache(this, userInfo)
        //绑定登录身份及之前的 uid
        AbilityTrackingHelper.bindLogin(
            userInfo.id,
            viewModel.trackingPreviousUid
        )
        toastShort("登录成功")
        // Closes the one-key login screen so it does not stay on the back stack beneath this one.
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // Only the launch-page pre-login entry opens the home page; every other caller receives
        // result code 1100 with an empty intent.
        if (entryPoint == "启动页前置登录") {
            startActivity(Intent(this, HomePageActivity::class.java))
            finish()
        } else {
            setResult(1100, Intent())
            finish()
        }
    }

    private fun showXieyiDialog(phone: String, code: String) {
        // Only the confirm button gets a listener here, so closing the dialog any other way leaves
        // login unstarted.
        val dialog = LoginXieyiDialog(this)
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            doLogin(phone, code)
        }
    }

    private fun updateLoginBtnState() {
        // A length check only: for example, "12345678901" plus any code enables the button, and
        // isPhone rejects it later in validateInputs.
        val isLoginEnabled = binding.edtPhone.text.length == 11 && binding.edtVerifyCode.text.isNotEmpty()
        binding.tvVerifyCodeLogin.isSelected = isLoginEnabled
        binding.tvVerifyCodeLogin.isEnabled = isLoginEnabled
    }

    private fun updateGetCodeBtnState(isPhoneFormat: Boolean) {
        if (isPhoneFormat) {
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_main)
            binding.tvGetVerifyCode.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvGetVerifyCode.isEnabled = true
        } else {
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_gray_get_code)
            binding.tvGetVerifyCode.setTextColor(Color.parseColor("#cccccc"))
            binding.tvGetVerifyCode.isEnabled = false
        }
    }

    /**
     * Shared by the countdown reaching zero and by a failed code send, so both leave the button
     * enabled with the resend text.
     */
    private fun resetGetCodeBtn() {
        isCountingDown = false
        binding.tvGetVerifyCode.text = "重新发送"
        binding.tvGetVerifyCode.setTextColor(Color.parseColor("#FFFFFF"))
        binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_main)
        binding.tvGetVerifyCode.isEnabled = true
    }

    private fun validateInputs(phone: String, code: String): Boolean {
        // Checks run in this order, so a malformed phone with a five-digit code shows the
        // six-digit message first.
        if (phone.isEmpty()) { toastShort("请输入手机号"); return false }
        if (code.isEmpty()) { toastShort("请输入验证码"); return false }
        if (code.length != 6) { toastShort("请输入6位验证码"); return false }
        if (!isPhone(phone)) { toastShort("请输入正确的手机号"); return false }
        return true
    }

    /**
     * Eleven digits that start with 1 and then 3 to 9; for example, "13912345678" matches and
     * "12912345678" does not.
     */
    private fun isPhone(phone: String): Boolean =
        phone.matches(Regex("^1[3456789]\\d{9}$"))

    /**
     * Opens WebActivity with a title and a url extra; the visible link styling comes from
     * SpannableStringUtil instead.
     */
    private val clickUserAgreement: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@CodeLoginActivity, WebActivity::class.java)
                    .putExtra("title", "用户协议")
                    .putExtra(
                        "url",
                        "https://portal.example/appprotocol/appProtocol.html?id=2102301389124886529"
                    )
            )
        }

        // 不使用默认的链接样式
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    private val clickPrivacyPolicy: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@CodeLoginActivity, WebActivity::class.java)
                    .putExtra("title", "隐私政策")
                    .putExtra(
                        "url",
                        "https://portal.example/appprotocol/appProtocol.html?id=2102299858443001857"
                    )
            )
        }

        // 不使用默认的链接样式
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    private fun initXieyiText() {
        // The string must contain "《" and "、" with the first "、" after the first "《"; the
        // agreement link covers that range, and the privacy link runs from the last "《" to the
        // end.
        val spannable = SpannableString(getString(R.string.login_xieyi_text))
        //第一个《的index
        val index = spannable.indexOf("《")
        val index1 = spannable.indexOf("、")
        val lastIndex = spannable.lastIndexOf("《")
        val spannableStringLength = spannable.length
        //设置第一个《到第一个、为超链接
        SpannableStringUtil.spanStrDecorators(spannable, index, index1)
        //设置最后一个《到字符串末尾为超链接
        SpannableStringUtil.spanStrDecorators(spannable, lastIndex, spannableStringLength)
        spannable.setSpan(clickUserAgreement, index, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(clickPrivacyPolicy, lastIndex, spannableStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        binding.tvUserLoginMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.tvUserLoginMessage.text = spannable
    }
}

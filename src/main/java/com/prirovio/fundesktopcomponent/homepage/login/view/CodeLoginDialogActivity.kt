/*
 * Runs a dialog-styled SMS-code login screen: the user enters a phone number, requests a code,
 * enters it, and submits it through CodeLoginViewModel. The view model drives the UI through
 * LiveData (loading, toast, send result, countdown ticks, login success or failure), which this
 * activity observes and turns into button states, analytics events and the final result. A global
 * layout listener lifts the content above the soft keyboard. A successful login caches the user,
 * binds the tracking user, returns result code 1100 carrying entryPoint, and closes the activity.
 */
package com.prirovio.fundesktopcomponent.homepage.login.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityVerifyCodeDialogBinding
import com.prirovio.fundesktopcomponent.homepage.login.CodeLoginViewModel
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.SpannableStringUtil
import com.prirovio.fundesktopcomponent.widget.LoginXieyiDialog
import org.json.JSONObject

class CodeLoginDialogActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener is registered, since every listener reads views
     * through it.
     */
    private lateinit var binding: ActivityVerifyCodeDialogBinding
    private val viewModel: CodeLoginViewModel by viewModels()
    /**
     * Set from countdown ticks so the phone watcher does not re-enable the get-code button while a
     * countdown runs.
     */
    private var isCountingDown = false
    /**
     * Read from the launching intent; it is echoed into both analytics trackers and the returned
     * result intent.
     */
    private var entryPoint: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(R.style.VerifyCodeLoginTheme)
        sink(null)
        binding = ActivityVerifyCodeDialogBinding.inflate(layoutInflater)
        initClickListeners()
        initXieyiText()
        setContentView(binding.root)
        observeViewModel()
        // The page-view event is logged twice, once as a JSON payload and once through
        // AbilityTracker with the method "sms_code".
        var logJson = JSONObject()

        entryPoint = intent.getStringExtra("entryPoint")
        logJson.put("method ", "验证码登录")
        logJson.put("entry_point ", entryPoint)
        insertCodeClickEvent(this, "auth_page_view", logJson.toString(), "", "", "")
        AbilityTracker.trackAuthPageView(this, method = "sms_code", entryPoint = entryPoint)
        // The keyboard is treated as open when the hidden part of the window exceeds 15% of the
        // decor height; the gap measured while it is closed (such as a navigation bar) is
        // subtracted from the lift.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = window.decorView.height
            // Example: decor height 2000 and visible bottom 1200 gives 800, which is above 300, so
            // the keyboard counts as open.
            val keyboardHeight = screenHeight - rect.bottom
            if (keyboardHeight > screenHeight * 0.15) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // With a closed-keyboard gap of 100 stored, the 800 above gives a bottom margin of
                // 700.
                params.bottomMargin = keyboardHeight - contentToBottomHeight
                // Assigning layout params requests a new layout, which fires this listener again,
                // so params are replaced only when the margin actually changes.
                if ((binding.llContent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin != params.bottomMargin) binding.llContent.layoutParams = params
            } else {
                // Remembers the closed-keyboard gap. It stays 0 if the keyboard is already open on
                // the first layout.
                contentToBottomHeight = keyboardHeight

                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = 0
                if ((binding.llContent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin != params.bottomMargin) binding.llContent.layoutParams = params
            }
        }
    }

    /**
     * Distance between the visible frame's bottom and the decor bottom, measured while the
     * keyboard is closed.
     */
    private var contentToBottomHeight: Int = 0


    /**
     * Touches landing outside the window bounds finish the activity, so tapping outside dismisses
     * the dialog.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (isOutOfBounds(getMContext(), event)){
                finish()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop: Int = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window.decorView
        // The slop widens the accepted area, so a touch within scaledWindowTouchSlop pixels of the
        // edge does not count as outside.
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    private fun initClickListeners() {
        binding.ivBack.setOnClickListener { finish() }
        // The login button only needs 11 characters, while the get-code button also needs the
        // number to pass isPhone.
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                updateLoginBtnState()

                if (!isCountingDown) {
                    updateGetCodeBtnState(isPhone(binding.edtPhone.text.toString()))
                }
            }
        })

        binding.edtVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateLoginBtnState()
            }
        })

        binding.tvGetVerifyCode.setOnClickListener {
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
            // Disabled at once to block repeat taps; it is re-enabled by a failed send or when the
            // countdown reaches 0.
            binding.tvGetVerifyCode.isEnabled = false
        }

        binding.tvVerifyCodeLogin.setOnClickListener {
            val phone = binding.edtPhone.text.toString()
            val code = binding.edtVerifyCode.text.toString()
            if (!validateInputs(phone, code)) return@setOnClickListener
            // Without the agreement ticked, login goes through the agreement dialog, and the tick
            // box is left as it is.
            if (binding.ivAgree.isSelected) doLogin(phone, code) else showXieyiDialog(phone, code)
        }

        binding.ivAgree.setOnClickListener {
            binding.ivAgree.isSelected = !binding.ivAgree.isSelected
        }


    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { show ->
            if (show) showLoadingDialog() else dismissLoadingDialog()
        }

        viewModel.toastMsg.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) toastShort(msg)
        }

        // Only a failed send is handled here; a successful send shows up through the countdown
        // instead.
        viewModel.getCodeSuccess.observe(this) { success ->
            if (!success) resetGetCodeBtn()
        }

        viewModel.countdown.observe(this) { count ->
            isCountingDown = count > 0
            // A tick of 0 ends the countdown and restores the button as a "resend" action.
            if (count == 0) {
                resetGetCodeBtn()
            } else {
                binding.tvGetVerifyCode.text = "${count}秒后重新发送"
                binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_gray_get_code)
                binding.tvGetVerifyCode.setTextColor(Color.parseColor("#CCCCCC"))
                binding.tvGetVerifyCode.isEnabled = false
                // Focus moves to the code field only on the tick whose value is 59.
                if (count == 59) binding.edtVerifyCode.requestFocus()
            }

        }

        // Success is logged with is_success "1" before the user is cached and the screen closes.
        viewModel.loginSuccess.observe(this) { userInfo ->
            var logJson = JSONObject()
            logJson.put("method ", "验证码登录")
            logJson.put("entry_point ", entryPoint)
            logJson.put("is_success ", "1")
            insertCodeClickEvent(this, "auth_result", logJson.toString(), "", "", "")
            onLoginSuccess(userInfo!!)
            AbilityTracker.trackAuthResult(this, method = "sms_code", entryPoint = entryPoint, isSuccess = true)
        }

        // Failure only logs and tracks the error code and message; any message for the user comes
        // through toastMsg.
        viewModel.loginFailure.observe(this) { failure ->
            var logJson = JSONObject()
            logJson.put("method ", "验证码登录")
            logJson.put("entry_point ", entryPoint)
            logJson.put("is_success ", "0")
            logJson.put("error_code ", failure.errorCode)
            logJson.put("error_message ", failure.errorMessage)
            insertCodeClickEvent(this, "auth_result", logJson.toString(), "", "", "")
            AbilityTracker.trackAuthResult(
                this,
                method = "sms_code",
                entryPoint = entryPoint,
                isSuccess = false,
                errorCode = failure.errorCode,
                errorMessage = failure.errorMessage
            )
        }
    }

    private fun doLogin(phone: String, code: String) {
        viewModel.codeLogin(phone, code)
    }

    private fun onLoginSuccess(userInfo: UserInfo) {
        // Caching the user comes before tracking is bound; the previous tracking uid from the view
        // model is passed along with the new id.
        UserInfoCache.cache(this, userInfo)
        // 将登录用户绑定到跟踪系统
        AbilityTrackingHelper.bindLogin(userInfo.id, viewModel.trackingPreviousUid)
        toastShort("登录成功")
        // Also closes the one-key login authorization screen so both login screens disappear
        // together.
        OneKeyLoginManager.getInstance().finishAuthActivity()
        val intent = Intent()
        intent.putExtra("entryPoint", entryPoint)
        // Result code 1100 tells the caller that login succeeded; entryPoint travels back with it.
        setResult(1100, intent)
        finish()
    }

    private fun showXieyiDialog(phone: String, code: String) {
        val dialog = LoginXieyiDialog(this)
        dialog.show()
        // Login runs only after the user confirms; dismissing the dialog any other way leaves the
        // inputs untouched.
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            doLogin(phone, code)
        }
    }

    private fun updateLoginBtnState() {
        // Checks length only, so this enables the button for any 11 characters; the full check
        // happens in validateInputs on tap.
        val canLogin = binding.edtPhone.text.length == 11 && binding.edtVerifyCode.text.isNotEmpty()
        binding.tvVerifyCodeLogin.isSelected = canLogin
        binding.tvVerifyCodeLogin.isEnabled = canLogin
    }

    private fun updateGetCodeBtnState(valid: Boolean) {
        if (valid) {
            // The enabled style matches the one resetGetCodeBtn applies after a countdown.
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_main)
            binding.tvGetVerifyCode.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvGetVerifyCode.isEnabled = true
        } else {
            binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_gray_get_code)
            binding.tvGetVerifyCode.setTextColor(Color.parseColor("#cccccc"))
            binding.tvGetVerifyCode.isEnabled = false
        }
    }

    private fun resetGetCodeBtn() {
        isCountingDown = false
        binding.tvGetVerifyCode.text = "重新发送"
        binding.tvGetVerifyCode.setTextColor(Color.parseColor("#FFFFFF"))
        binding.tvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_main)
        binding.tvGetVerifyCode.isEnabled = true
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Example: phone "12345678901" with
     * code "123456" passes both the empty checks and the length check, then fails at isPhone.
     */
    private fun validateInputs(phone: String, code: String): Boolean {
        if (phone.isEmpty()) {
            toastShort("请输入手机号")
            return false
        }
        if (code.isEmpty()) {
            toastShort("请输入验证码")
            return false
        }
        if (code.length != 6) {
            toastShort("请输入6位验证码")
            return false
        }
        if (!isPhone(phone)) {
            toastShort("请输入正确的手机号")
            return false
        }
        return true
    }

    private fun isPhone(phone: String): Boolean {
        // Matches exactly 11 digits, with a leading 1 and a second digit from 3 to 9, for example
        // "13800000000".
        return Regex("^1[3456789]\\d{9}$").matches(phone)
    }

    /**
     * Opens the user agreement page in WebActivity with a fixed title and URL.
     */
    private val clickUserAgreement: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@CodeLoginDialogActivity, WebActivity::class.java)
                    .putExtra("title", "用户协议")
                    .putExtra(
                        "url",
                        "https://portal.vendor.example/appprotocol/appProtocol.html?id=2102301389124886529"
                    )
            )
        }

        // The empty override also skips the default link colour, so only styling applied elsewhere
        // is shown.
        override fun updateDrawState(ds: TextPaint) {  //去掉下划线
        }
    }
    /**
     * Opens the privacy policy page in WebActivity, in the same way as the user agreement span.
     */
    private val clickPrivacyPolicy: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(
                Intent(this@CodeLoginDialogActivity, WebActivity::class.java)
                    .putExtra("title", "隐私政策")
                    .putExtra(
                        "url",
                        "https://portal.vendor.example/appprotocol/appProtocol.html?id=2102299858443001857"
                    )
            )
        }

        override fun updateDrawState(ds: TextPaint) {  //去掉下划线
        }
    }

    /**
     * Splits the agreement text by its punctuation. The user agreement runs from the first 《 up to
     * the first 、, and the privacy policy runs from the last 《 to the end.
     */
    private fun initXieyiText() {
        val s = getString(R.string.login_xieyi_text)
        val ss = SpannableString(s)
        // The string must contain both 《 and 、; otherwise indexOf returns -1 and setSpan rejects
        // the negative start.
        val userStart = ss.indexOf("《")
        val userEnd = ss.indexOf("、")
        val privacyStart = ss.lastIndexOf("《")
        val privacyEnd = ss.length
        SpannableStringUtil.spanStrDecorators(ss, userStart, userEnd)
        SpannableStringUtil.spanStrDecorators(ss, privacyStart, privacyEnd)
        ss.setSpan(clickUserAgreement, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(clickPrivacyPolicy, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        binding.tvUserLoginMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.tvUserLoginMessage.text = ss
    }

}

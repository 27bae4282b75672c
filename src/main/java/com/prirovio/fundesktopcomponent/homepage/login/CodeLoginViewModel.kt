/*
 * Drives the verification code login screen through LiveData. getVerifyCode sends the code and, on
 * success, starts a 60 second countdown. codeLogin exchanges phone and code for login info, stores
 * it, switches the global token and uid, rebinds push, then fetches the user profile. Both
 * requests run on the IO dispatcher, LiveData is written back on the view model's main scope, and
 * loading is reset in a finally block in both methods. The countdown timer is owned here and
 * cancelled in onCleared.
 */
package com.prirovio.fundesktopcomponent.homepage.login

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.helper.NetRequest
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 验证码登录：发送验证码（60 秒倒计时）、验证码登录、拉取用户信息
 */
class CodeLoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * errorCode is null when the request threw instead of returning a result.
     */
    data class LoginFailure(val errorCode: Int?, val errorMessage: String?)

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _toastMsg = MutableLiveData<String?>()
    val toastMsg: LiveData<String?> = _toastMsg

    private val _getCodeSuccess = MutableLiveData<Boolean>()
    val getCodeSuccess: LiveData<Boolean> = _getCodeSuccess

    private val _countdown = MutableLiveData<Int>()
    val countdown: LiveData<Int> = _countdown

    private val _loginSuccess = MutableLiveData<UserInfo?>()
    val loginSuccess: LiveData<UserInfo?> = _loginSuccess

    private val _loginFailure = MutableLiveData<LoginFailure>()
    val loginFailure: LiveData<LoginFailure> = _loginFailure

    /** 登录前的 uid（游客），用于追踪身份合并 */
    var trackingPreviousUid: String? = null
        private set

    /**
     * Kept so that a repeated send or onCleared can cancel the running countdown.
     */
    private var timer: CountDownTimer? = null

    fun getVerifyCode(phone: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.sendSmsCode(phone)
                }
                _getCodeSuccess.value = result.success
                if (result.success) {
                    _toastMsg.value = "验证码已发送"
                    startCountdown()
                } else {
                    _toastMsg.value = result.message
                }
            } catch (e: Exception) {
                // Network or parsing errors report failure the same way as a server refusal.
                _getCodeSuccess.value = false
                _toastMsg.value = "验证码发送失败"
            } finally {
                _loading.value = false
            }
        }
    }

    private fun startCountdown() {
        timer?.cancel()
        timer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59,400 ms left shows 60 and 400 ms shows 1, which leaves 0 for
                // onFinish.
                _countdown.value = ((millisUntilFinished + 999) / 1000).toInt()
            }

            override fun onFinish() {
                _countdown.value = 0
            }
        }.start()
    }

    fun codeLogin(phone: String, code: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val login = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.codeLogin(phone, code)
                }
                // A refused login reports the server code and message and stops before any stored
                // state changes.
                if (!login.success) {
                    _toastMsg.value = login.message
                    _loginFailure.value = LoginFailure(login.code, login.message)
                    return@launch
                }
                val context = getApplication<Application>()
                LoginInfoCache.cache(context, login.result)
                // 先记下旧 uid，推送与追踪都要用它做换绑
                trackingPreviousUid = Constant.uid
                JPushHelper.rebindUser(context, login.result.userId, trackingPreviousUid)
                Constant.token = login.result.accessToken
                Constant.uid = login.result.userId
                val userInfo = withContext(Dispatchers.IO) { NetRequest.requestUserInfo() }
                // By here the login info, token and uid are already stored, so a failed profile
                // request leaves the new session in place and only reports failure.
                if (userInfo.success) {
                    _loginSuccess.value = userInfo.result
                } else {
                    _toastMsg.value = userInfo.message
                    _loginFailure.value = LoginFailure(userInfo.code, userInfo.message)
                }
            } catch (e: Exception) {
                _toastMsg.value = "登录失败"
                _loginFailure.value = LoginFailure(null, e.message)
            } finally {
                _loading.value = false
            }
        }
    }

    override fun onCleared() {
        timer?.cancel()
    }
}

/*
 * First step of account deletion. It sends an SMS code to the cached mobile, then passes the
 * mobile and a 6-character code to DeleteAccountActivity's commit page. sendCode disables the send
 * button until the request ends. On success a 60-second CountDownTimer keeps the button disabled
 * and shows the seconds left. onDestroy cancels that timer.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityDeleteAccountBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 注销账号：向绑定手机号发送验证码，输入后进入确认注销页
 */
class DeleteAccountActivity : BaseActivity() {
    private lateinit var binding: ActivityDeleteAccountBinding
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#F3F5F7", true)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An uncached mobile becomes the empty string, which maskMobile shows unchanged.
        val mobile = UserInfoCache.getCache(this)?.mobile ?: ""
        binding.phoneTv.text = "将向 ${maskMobile(mobile)} 发送验证码"
        binding.backIv.setOnClickListener { finish() }
        binding.getVerifyCodeTv.setOnClickListener { sendCode(mobile) }
        binding.confirmTv.setOnClickListener {
            val code = binding.editCode.text.toString()
            // Only the length is checked; the commit page and the server validate the code itself.
            if (code.length != 6) {
                toastShort("请输入6位验证码")
                return@setOnClickListener
            }
            startActivity(
                Intent(this, DeleteAccountCommitActivity::class.java)
                    .putExtra("mobile", mobile)
                    .putExtra("code", code)
            )
        }
    }

    private fun sendCode(mobile: String) {
        // Disabled first, so repeated taps cannot send again while a request is running.
        binding.getVerifyCodeTv.isEnabled = false
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { PageRepository(AppRemoteDataSource()).sendVerifyCode(mobile) }
                if (res.success) {
                    toastShort("验证码已发送")
                    startCountdown()
                    // On success the button stays disabled; the countdown's onFinish enables it
                    // again.
                    return@launch
                }
                // A failed response shows the server message and falls through to re-enable the
                // button.
                toastShort(res.message)
            } catch (e: Exception) {
                // A thrown request also falls through to re-enable the button.
                toastShort("验证码发送失败")
            }
            binding.getVerifyCodeTv.isEnabled = true
        }
    }

    private fun startCountdown() {
        timer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds. For example, 59,400 ms left gives (59400 + 999) /
                // 1000 = 60, so the count starts at 60, not 59.
                binding.getVerifyCodeTv.text = "${(millisUntilFinished + 999) / 1000}秒后重新发送"
            }

            override fun onFinish() {
                binding.getVerifyCodeTv.text = "重新发送"
                binding.getVerifyCodeTv.isEnabled = true
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching the binding after the activity is
        // gone.
        timer?.cancel()
        super.onDestroy()
    }
}

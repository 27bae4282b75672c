/*
 * Confirms account deletion by taking the phone number and verification code from the launching
 * Intent and sending them, with the typed reason, to the server when confirm is tapped. A 200
 * response clears the cached user data and the tracking identity, then requests a guest login. If
 * that login succeeds, its token and uid replace the global values and push is rebound, after
 * which the home page opens. Any other response shows the server message, a thrown error shows a
 * generic failure toast, and the loading dialog closes in every case.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.DeviceFingerprint
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityDeleteAccountCommitBinding
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.push.JPushHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteAccountCommitActivity : BaseActivity() {
    private lateinit var binding: ActivityDeleteAccountCommitBinding

    var mobile = ""
    var code = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this@DeleteAccountCommitActivity, "#F3F5F7", true)
        binding = ActivityDeleteAccountCommitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty strings, so the request is still sent with blank values
        // rather than failing here.
        mobile = intent.getStringExtra("mobile") ?: ""
        code = intent.getStringExtra("code") ?: ""
        clickListener()
    }

    private fun clickListener() {
        binding.backIv.setOnClickListener {
            finish()
        }

        binding.confirmTv.setOnClickListener {
            commitVerifyCode(binding.editReason.text.toString())
        }
    }

    private fun commitVerifyCode(reason: String) {
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                // Declared outside withContext so the IO block can assign it; the result is read
                // back on the launching coroutine's context.
                var resLogin: BaseResult<LoginInfo?>? = null
                withContext(Dispatchers.IO) {
                    resLogin = PageRepository(AppRemoteDataSource()).requestVerifyCode(
                        mobile,
                        code,
                        reason
                    )
                }
                // resLogin is a var captured by a lambda, so the compiler cannot smart-cast it and
                // the safe call is still needed after the null check.
                if (null != resLogin && 200 == resLogin?.code) {
                    // 删除登录缓存信息
                    val uid = Constant.uid
                    UserInfoCache.clear(this@DeleteAccountCommitActivity)
                    // 解绑登录，重置匿名身份
                    AbilityTrackingHelper.unbindLogin()
                    AbilityTrackingHelper.resetAnonymousIdentity()
                    // 清除设备指纹缓存
                    DeviceFingerprint.clearCache()
                    // 以访客身份调用游客登录接口
                    val result = try {
                        withContext(Dispatchers.IO) {
                            PageRepository(AppRemoteDataSource()).deleteAccountResult()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    if (result != null && result.success) {
                        // 成功后保存新的登录信息
                        LoginInfoCache.cache(this@DeleteAccountCommitActivity, result.result)
                        // 保存访问 token 和用户 uid
                        Constant.token = result.result.accessToken
                        Constant.uid = result.result.userId
                        // 绑定访客身份
                        AbilityTrackingHelper.bindGuest(result.result.userId)
                        // 重新绑定极光推送用户关系（删除旧绑定、绑定新uid）
                        try {
                            // The new guest uid is passed before the old uid; a push failure is
                            // only logged and does not stop navigation.
                            JPushHelper.rebindUser(this@DeleteAccountCommitActivity, result.result.userId, uid)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    toastShort("注销成功")
                    // 注销成功跳转到主页
                    val intent = Intent(this@DeleteAccountCommitActivity, HomePageActivity::class.java)
                    startActivity(intent)
                } else {
                    // When resLogin is null, toString on the null message yields the text "null".
                    toastShort(resLogin?.message.toString())
                }
            } catch (_: Exception) {
                toastShort("操作失败，请重试")
            } finally {
                // Runs in finally so the loading dialog closes even when a request throws.
                dismissLoadingDialog()
            }
        }
    }
}

/*
 * Renewal management. The contract state is read once from the cached user. When contractSigned is
 * 1, the button opens a confirm dialog, and confirming cancels the contract. A successful cancel
 * refreshes and recaches the user info before closing the page, so other screens read the new
 * contract state.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityTuidingBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.NetRequest
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 续费管理：已签约自动续费时可解约
 */
class TuiDingActivity : BaseActivity() {
    private lateinit var binding: ActivityTuidingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#F3F5F7", true)
        binding = ActivityTuidingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backIv.setOnClickListener { finish() }
        // Any value other than 1, or no cached user, counts as not signed and disables the button.
        val signed = UserInfoCache.getCache(this)?.contractSigned == 1
        binding.tvSignedResult.text = if (signed) "已开通自动续费" else "未开通自动续费"
        binding.xufeiButton.isEnabled = signed
        binding.xufeiButton.setOnClickListener {
            val dialog = TipsDialog(this, "取消自动续费", "取消后到期将不再自动续费，确认取消？")
            // Replaces the dialog's confirm action, so the dialog is dismissed before the request
            // starts.
            dialog.binding.confirmTv.setOnClickListener {
                dialog.dismiss()
                cancelContract()
            }
            dialog.show()
        }
    }

    private fun cancelContract() {
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val res = withContext(Dispatchers.IO) { RetrofitClient.getInstance().apiService.cancelContract() }
                if (res.success) {
                    // The user info is refreshed only after a successful cancel and is cached only
                    // if that refresh succeeds. The toast and finish happen either way.
                    val user = withContext(Dispatchers.IO) { NetRequest.requestUserInfo() }
                    if (user.success) UserInfoCache.cache(this@TuiDingActivity, user.result)
                    toastShort("已取消自动续费")
                    finish()
                } else {
                    toastShort(res.message)
                }
            } catch (e: Exception) {
                toastShort("操作失败，请重试")
            } finally {
                // Runs on success, failure and exception alike, so the loading dialog never stays
                // open.
                dismissLoadingDialog()
            }
        }
    }
}

/*
 * Shows the bound mobile in masked form and leads to account deletion. maskMobile masks only
 * 11-character numbers; any other length is shown as is, and null becomes "未绑定".
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Intent
import android.os.Bundle
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityAccountManageBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache

/**
 * 账号管理：显示绑定手机号，进入注销账号
 */
class AccountManageActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountManageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#F3F5F7", true)
        binding = ActivityAccountManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val mobile = UserInfoCache.getCache(this)?.mobile
        // For example, "13812345678" shows as 138****5678, and a null mobile shows as 未绑定.
        binding.phoneTv.text = "手机号：${maskMobile(mobile)}"
        binding.backIv.setOnClickListener { finish() }
        binding.deleteLayout.setOnClickListener {
            // A null or empty mobile blocks DeleteAccountActivity, which needs a number to send
            // the code to.
            if (mobile.isNullOrEmpty()) toastShort("请先绑定手机号")
            else startActivity(Intent(this, DeleteAccountActivity::class.java))
        }
    }
}

/** 13812345678 → 138****5678 */
fun maskMobile(mobile: String?): String =
    if (mobile == null || mobile.length != 11) mobile ?: "未绑定" else mobile.replaceRange(3, 7, "****")

/*
 * Shows the login agreement prompt as an activity. Close and cancel only finish it, and the two
 * text links open WebActivity with title and url extras. Confirm posts a LOGIN_AGREE_XIEYI event
 * on the default EventBus and then finishes, so agreement is signalled only through that event;
 * leaving any other way posts nothing.
 */
package com.prirovio.fundesktopcomponent.homepage.login.view

import android.content.Intent
import android.os.Bundle
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.DialogLoginXieyiBinding
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import org.greenrobot.eventbus.EventBus

class LoginXieyiDialogActivity : BaseActivity() {

    private lateinit var binding: DialogLoginXieyiBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied after super.onCreate but before the layout is inflated, so the
        // inflated views use it.
        setTheme(R.style.VerifyCodeLoginTheme)
        sink(null)
        binding = DialogLoginXieyiBinding.inflate(mLayoutInflater)
        setContentView(binding.root)


        // 点击事件处理
        binding.closeIv.setOnClickListener { finish() }
        binding.cancelTv.setOnClickListener { finish() }
        // Each link passes a page title and an agreement address as the title and url extras; the
        // two listeners differ only in those values.
        binding.userXieyiTv.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebActivity::class.java
                ).putExtra("title", "用户协议")
                    .putExtra(
                        "url",
                        "https://portal.agreements.example/appprotocol/appProtocol.html?id=2102301389124886529"
                    )
            )
        }
        binding.yinsiTv.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebActivity::class.java
                ).putExtra("title", "隐私政策")
                    .putExtra(
                        "url",
                        "https://portal.agreements.example/appprotocol/appProtocol.html?id=2102299858443001857"
                    )
            )
        }
        binding.confirmTv.setOnClickListener {
            // The event is posted before finish, so the agreement is sent in the same click that
            // closes the dialog.
            EventBus.getDefault().post(
                EventBusNotifyEvent(
                    Constant.LOGIN_AGREE_XIEYI
                )
            )
            finish()
        }
    }
}

/*
 * Shows a screen whose close button finishes it and whose open-VIP button sends the user toward
 * membership purchase.
 */
package com.prirovio.fundesktopcomponent.deskComponent.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper

/**
 * 桌面付费组件会员过期后打开（首页 onResume，extra "appWidgetId"）：提示并进入开通会员
 */
class OpenVIPWidgetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_vip_widget)
        requireViewById<View>(R.id.closeTv).setOnClickListener { finish() }
        requireViewById<View>(R.id.ll_open_vip).setOnClickListener {
            // A new OpenVipTypeHelper is made on each click. When the helper calls back
            // onOpenVipDialog, the VIP dialog is shown instead, with the same component source
            // value that the jump uses.
            OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this, SourceFeature.VIP_COMPONENT.value,
                object : OpenVipTypeHelper.OnOpenVipCallBack {
                    override fun onOpenVipDialog() {
                        OpenVipDialog(SourceFeature.VIP_COMPONENT.value).show(supportFragmentManager, "OpenVipDialog")
                    }
                })
        }
    }
}

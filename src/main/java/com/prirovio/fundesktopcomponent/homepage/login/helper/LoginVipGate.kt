/*
 * Puts an action behind login and membership for beans with userRange 2; other beans run it at
 * once. A logged-in user goes straight to the membership check, which runs the action for members
 * and hands non-members to OpenVipTypeHelper. Without a cached user it first tries one-key login.
 * If that fails it opens the code login page, with the membership check parked in pendingAction
 * until the page returns.
 */
package com.prirovio.fundesktopcomponent.homepage.login.helper

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 会员皮肤（userRange 2）的设置门槛：未登录先登录，再校验会员，非会员去开通，不执行。
 * 须在页面创建时构造（其中注册验证码登录页的结果回调）。
 */
class LoginVipGate(private val activity: BaseActivity, private val entryPoint: String, private val sourceFeature: String) {
    /**
     * Holds at most one deferred check; a new require replaces it.
     */
    private var pendingAction: (() -> Unit)? = null

    private val loginLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 1100) pendingAction?.invoke()
        // Cleared whatever the result, so a cancelled login never runs a stale check later.
        pendingAction = null
    }

    fun require(bean: WallpaperBean, action: () -> Unit) {
        if (bean.userRange != 2) return action()
        val checkVip = {
            UserInfoMemberShipHelper(activity.lifecycleScope).getMemberShip(activity, object : UserInfoMemberShipHelper.MemberShipCallback {
                override fun isVip(isVip: Boolean) = if (isVip) action() else jumpToVipOpenActivity()
            })
        }
        if (UserInfoCache.getCache(activity) != null) return checkVip()
        pendingAction = checkVip
        LoginHelper(activity.lifecycleScope).startOneKeyLogin(activity, entryPoint, object : LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                // Cleared because one-key login succeeded and the check runs here directly.
                pendingAction = null
                checkVip()
            }

            override fun onOneKeyLoginFailure(entryPoint: String) {
                loginLauncher.launch(Intent(activity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint))
            }
        })
    }

    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(activity.lifecycleScope).jumpToOpenVipActivity(activity, sourceFeature, object : OpenVipTypeHelper.OnOpenVipCallBack {
            override fun onOpenVipDialog() {
                super.onOpenVipDialog()
                // Shows the membership dialog on this activity when the helper chooses the dialog
                // path.
                OpenVipDialog(sourceFeature).show(activity.supportFragmentManager, "OpenVipDialog")
            }
        })
    }
}

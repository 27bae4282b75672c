/*
 * Routes the mine tab's request for code login to the home page, which starts the login screen
 * through its own result launcher so that the result comes back to the home activity.
 */
package com.prirovio.fundesktopcomponent.homepage.home

import android.content.Intent
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.homepage.mine.MineFragment

/**
 * “我的”页回调：一键登录不可用时由首页拉起验证码登录，登录结果（1100）回到首页统一处理
 */
class HomePageMineListener(private val activity: HomePageActivity) : MineFragment.OnMineListener {
    override fun toCodeLogin(entryPoint: String) {
        activity.activityResultLauncher.launch(
            Intent(activity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint)
        )
    }
}

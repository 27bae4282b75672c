/*
 * Fetches user info on the IO dispatcher inside the supplied lifecycle scope, caches it through
 * UserInfoCache and reports VIP status to the callback. A loading dialog is shown while the
 * request runs. getMemberShip stores the context before showLoadingDialog because the dialog is
 * built from it.
 */
package com.prirovio.fundesktopcomponent.homepage.login.helper

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.widget.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserInfoMemberShipHelper(private val lifecycleScope: LifecycleCoroutineScope) {
    private var memberShipCallback: UserInfoMemberShipHelper.MemberShipCallback? = null
    private var loadingDialog: LoadingDialog? = null
    private var context: Context? = null

    // 获取用户会员信息
    fun getMemberShip(context: Context, memberShipCallback: UserInfoMemberShipHelper.MemberShipCallback) {
        this.context = context
        this.memberShipCallback = memberShipCallback
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    NetRequest.requestUserInfo()
                }
                // If the result is unsuccessful or an exception is thrown, the callback is not
                // called, but finally still dismisses the dialog.
                if (result.success){
                    UserInfoCache.cache(context, result.result)
                    if (result.result.memberStatus == 2) {
                        memberShipCallback.isVip(true)
                    } else {
                        memberShipCallback.isVip(false)
                    }
                }
            }catch (e: Exception){
            }finally {
                dismissLoadingDialog()
            }
        }
    }

    interface MemberShipCallback {

        /**
         * vip 会员
         */
        fun isVip(isVip: Boolean)

    }


    private fun showLoadingDialog() {
        // Dismissing any earlier dialog first keeps repeated calls from stacking dialogs; without
        // a context, no new dialog is created.
        loadingDialog?.dismiss()
        loadingDialog = context?.let { LoadingDialog(it, "加载中") }
        loadingDialog?.show()
    }

    internal fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

}

/*
 * Chooses how the user opens a VIP membership. jumpToOpenVipActivity stores the context and
 * callback first, and the rest of the class reads them. If phoneBillPaySwitchStatus is 1, it shows
 * a loading dialog and passes this helper to loadUserVipOpenType inside the lifecycle scope.
 * Otherwise it goes straight to jumpToThirdPayActivity, which closes any dialog and then either
 * asks the caller to show a half-screen dialog or starts UserVipActivity and notifies the caller.
 */
package com.prirovio.fundesktopcomponent.mine

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleCoroutineScope

import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.widget.LoadingDialog

import kotlinx.coroutines.launch

class OpenVipTypeHelper(private val lifecycleScope: LifecycleCoroutineScope) {
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays null until jumpToOpenVipActivity sets it; while it is null, no dialog is shown and no
     * activity is started.
     */
    private var context: Context? = null
    internal var onOpenVipCallBack: OnOpenVipCallBack? = null

    fun jumpToOpenVipActivity(
        context: Context,
        sourceFeature: String,
        onStartActivityCallBack: OnOpenVipCallBack? = null
    ) {
        // This must happen before getUserVipOpenType, because showLoadingDialog reads this field.
        this.context = context
        this.onOpenVipCallBack = onStartActivityCallBack
        if (Constant.phoneBillPaySwitchStatus == 1) {
            getUserVipOpenType(context, sourceFeature)
        } else {
            jumpToThirdPayActivity(sourceFeature)
        }
    }

    private fun getUserVipOpenType(context: Context, sourceFeature: String) {
        showLoadingDialog()
        lifecycleScope.launch {
            loadUserVipOpenType(context, this@OpenVipTypeHelper, sourceFeature)
        }
    }

    internal fun jumpToThirdPayActivity(sourceFeature: String) {
        // This is safe to call on the direct path where no dialog exists, because of the null-safe
        // dismiss.
        dismissLoadingDialog()
        if (Constant.thirdPayHalfScreenStatus == 1) {
            onOpenVipCallBack?.onOpenVipDialog()
        } else {
            context?.let {
                it.startActivity(
                    Intent(context, UserVipActivity::class.java).putExtra(
                        "sourceFeature",
                        sourceFeature
                    ).putExtra(
                        "isH5OpenNo", true
                    )
                )
            }
            // The callback fires even when context is null and no activity was started.
            onOpenVipCallBack?.onStartActivity()
        }
    }

    private fun showLoadingDialog() {
        loadingDialog = context?.let { LoadingDialog(it, "加载中") }
        loadingDialog?.show()
    }

    internal fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    interface OnOpenVipCallBack {
        /**
         * Empty default bodies let an implementer override only the callback it needs.
         */
        fun onOpenVipDialog() {}
        fun onStartActivity() {}
    }
}

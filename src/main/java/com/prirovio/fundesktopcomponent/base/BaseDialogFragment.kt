/*
 * Gives dialog fragments one tracked loading dialog, toasts that do nothing once the fragment has
 * no context, and two click-report hooks that only write a debug log.
 */
package com.prirovio.fundesktopcomponent.base

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.widget.LoadingDialog
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * DialogFragment 基类：Toast、旧版点击上报
 */
open class BaseDialogFragment : DialogFragment() {

    /**
     * At most one dialog is kept here: showLoadingDialog checks it so dialogs do not stack, and
     * dismissLoadingDialog clears it so the next show builds a fresh one.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 显示加载框，已在显示时不重复弹出
     */
    fun showLoadingDialog(msg: String = "加载中") {
        if (loadingDialog?.isShowing == true) return
        // When the fragment is detached, the elvis returns early, so nothing is shown and the
        // earlier reference is left as it was.
        loadingDialog = LoadingDialog(context ?: return, msg).apply { show() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun toast(msg: String) {
        context?.let { MyToast(it, msg).show() }
    }

    fun toastShort(msg: String) {
        context?.let { MyToast(it, msg).show() }
    }

    /**
     * 旧版点击上报：现已统一走 AbilityTracker，这里只记日志
     */
    fun <T> insertCodeClickEvent(context: Context, t: T, eventName: String, detailsJson: String, trigger: String, prevPage: String, nextPage: String) {
        L.d(javaClass.simpleName, "insertCodeClickEvent: $eventName $detailsJson $trigger $prevPage $nextPage")
    }

    fun insertCodeClickEventGuaranteed(context: Context, tag: String, clickViewClass: String, viewName: String, paramsExt: String, clickPositionName: String) {
        L.d(tag, "insertCodeClickEventGuaranteed: $clickViewClass $viewName $paramsExt $clickPositionName")
    }
}

/*
 * Base activity that gives subclasses helpers for edge-to-edge status bars, a single loading
 * dialog, toasts, log-only tracking hooks, a shortcut-permission prompt and the add-widget
 * tutorial. The loading dialog lives in one nullable field: showLoadingDialog creates it unless it
 * is already showing, and dismissLoadingDialog clears it. The tutorial flow wraps its fetch
 * between those two calls. The insertCode methods only write debug logs.
 */
package com.prirovio.fundesktopcomponent.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.widget.BackgroundPopUpsDialog
import com.prirovio.fundesktopcomponent.widget.ShowAddWidgetToDesktopExplainDialog
import com.prirovio.fundesktopcomponent.widget.fetchSkinTeachVideos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.prirovio.fundesktopcomponent.ad.AdResponse
import com.prirovio.fundesktopcomponent.ad.SelfAdMaterial
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.widget.LoadingDialog
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 所有页面的基类：沉浸式状态栏、Toast、旧版点击上报
 */
open class BaseActivity : AppCompatActivity() {
    val TAG: String = javaClass.simpleName

    /** mContext 与 getMContext() 两种写法都有调用 */
    @JvmField
    val mContext: Context = this
    /**
     * Returns the same activity as mContext.
     */
    fun getMContext(): Context = mContext

    val mLayoutInflater: LayoutInflater
        get() = layoutInflater

    /**
     * 沉浸式：内容延伸到透明状态栏下；可在 super.onCreate 之前调用。
     * view 不为空时给它加上状态栏高度的顶部内边距
     */
    fun sink(view: View?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        view?.let {
            // Each time insets are applied, the top padding is replaced by the status bar height
            // rather than added to, so repeated dispatches don't stack; left, right and bottom
            // padding stay as they were.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
                // Returns the insets unconsumed, so child views still receive them.
                insets
            }
        }
    }

    /**
     * 设置状态栏颜色，darkText 为 true 时状态栏图标为深色
     */
    fun customColorMode(activity: Activity, colorHex: String, darkText: Boolean) {
        // parseColor throws IllegalArgumentException for a string it cannot parse, such as one
        // missing its leading #.
        activity.window.statusBarColor = Color.parseColor(colorHex)
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = darkText
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * 显示加载框，已在显示时不重复弹出
     */
    fun showLoadingDialog(msg: String = "加载中") {
        // A second call while the dialog is showing keeps the first dialog and its message and
        // ignores the new msg.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = LoadingDialog(this, msg).apply { show() }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Nulled so the next show creates a fresh dialog.
        loadingDialog = null
    }

    fun toast(msg: String) {
        MyToast(this, msg).show()
    }

    /**
     * Behaves the same as toast; both show a MyToast, with no way to choose the duration.
     */
    fun toastShort(msg: String) {
        MyToast(this, msg).show()
    }

    /**
     * 旧版点击上报：现已统一走 AbilityTracker，这里只记日志（参数名与具名调用一致）
     */
    fun <T> insertCodeClickEvent(context: T, code: String, param: String, type: String, codeSecond: String, codeThird: String) {
        L.d(TAG, "insertCodeClickEvent: $code $param $type $codeSecond $codeThird")
    }

    /**
     * 页面退出上报，页面 finish 后也要记录
     */
    fun insertCodeClickEventGuaranteed(tag: String, clickViewClass: String, viewName: String, paramsExt: String, clickPositionName: String) {
        L.d(tag, "insertCodeClickEventGuaranteed: $clickViewClass $viewName $paramsExt $clickPositionName")
    }

    /**
     * 旧版广告展示上报，只记日志
     */
    fun insertCodeShowAd(adScene: String, ad: AdResponse, material: SelfAdMaterial?) {
        L.d(TAG, "insertCodeShowAd: $adScene ${ad.placementAdId} ${material?.materialId}")
    }

    /**
     * 旧版广告点击上报，只记日志
     */
    fun insertCodeAdClick(adScene: String, frontSessionId: String, ad: AdResponse, material: SelfAdMaterial?) {
        L.d(TAG, "insertCodeAdClick: $adScene $frontSessionId ${ad.placementAdId} ${material?.materialId}")
    }

    /**
     * 没有“桌面快捷方式”权限时提示去应用设置页开启
     */
    fun showDesktopShortcutsDialog() {
        val dialog = BackgroundPopUpsDialog(this, "开启桌面快捷方式权限", "请在应用设置-权限管理中开启“桌面快捷方式”后再添加")
        // Replaces the confirm click so it closes the dialog and opens this app's system details
        // page through a package: URI.
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
        dialog.show()
    }

    /**
     * 添加组件到桌面的视频教程（教程列表中 code 为 add_widget_tutorial 的一项）
     */
    fun showAddWidgetToDesktopExplainTutorial() {
        showLoadingDialog()
        // Runs on lifecycleScope, so the fetch is cancelled if the activity is destroyed; the
        // finally block still dismisses the loader.
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { fetchSkinTeachVideos() }
                // Takes the first tutorial whose code is add_widget_tutorial. An unsuccessful
                // result, no match or an empty videoUrl all lead to the retry toast.
                val url = if (result.success) result.result.firstOrNull { it.code == "add_widget_tutorial" }?.videoUrl else null
                if (url.isNullOrEmpty()) toast("教程加载中，请稍后再试") else ShowAddWidgetToDesktopExplainDialog(this@BaseActivity, url).show()
            } catch (e: Exception) {
                toast("教程加载中，请稍后再试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }
}

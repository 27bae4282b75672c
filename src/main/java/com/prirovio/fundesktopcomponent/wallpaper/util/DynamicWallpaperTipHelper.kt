/*
 * Runs a wallpaper-setting action, first showing a manufacturer-specific tip when the device
 * matches and the user has not opted out through the stored ignore flag. For the first
 * manufacturer a service tip dialog is shown. For the second, a tutorial video address is fetched
 * off the main thread and shown in a dialog. In both dialog cases the action runs only from the
 * confirm button, so closing the dialog another way skips it; every other device runs the action
 * immediately.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.app.Activity
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.widget.HuaweiLiveWallpapersTipDialog
import com.prirovio.fundesktopcomponent.widget.SetLiveWallpapersServiceTipDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置动态壁纸前的机型提示（与 SelectWallpaperTypeDialog.showXiaomiTipDialog 同一流程）：
 * 小米提示开启动态壁纸服务，华为播放设置教程，用户确认后再执行；其他机型或已选择不再提示时直接执行。
 */
object DynamicWallpaperTipHelper {

    fun runWithDeviceTip(activity: Activity, scope: LifecycleCoroutineScope, action: () -> Unit) {
        val sp = SharedPreferencesHelper(activity)
        when {
            Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) &&
                !sp.getBoolean("IS_IGNORE_LIVE_WALLPAPERS_TIP_DIALOG", false) -> {
                val dialog = SetLiveWallpapersServiceTipDialog(activity)
                dialog.show()
                dialog.binding.confirmTv.setOnClickListener {
                    dialog.dismiss()
                    action()
                }
            }
            Build.MANUFACTURER.equals("Huawei", ignoreCase = true) &&
                !sp.getBoolean("IS_IGNORE_HUAWEI_LIVE_WALLPAPERS_TIP_DIALOG", false) -> scope.launch {
                // 教程取不到时不拦住用户，直接执行
                val videoUrl = runCatching {
                    withContext(Dispatchers.IO) { RetrofitClient.getInstance().apiService.getSkinTeachVideo(Build.BRAND) }
                }.onFailure { if (it is CancellationException) throw it }
                    .getOrNull()?.takeIf { it.success }?.result?.firstOrNull { it.code == "huawei_wallpaper" }?.videoUrl
                if (videoUrl.isNullOrEmpty()) {
                    action()
                } else {
                    val dialog = HuaweiLiveWallpapersTipDialog(activity, videoUrl)
                    dialog.show()
                    dialog.binding.confirmTv.setOnClickListener {
                        dialog.dismiss()
                        action()
                    }
                }
            }
            else -> action()
        }
    }
}

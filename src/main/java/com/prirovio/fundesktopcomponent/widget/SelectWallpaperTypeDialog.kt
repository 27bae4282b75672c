/*
 * Shows a bottom-anchored dialog that applies one WallpaperBean as the home screen, lock screen or
 * both, with target codes 0, 1 and 2. Each choice goes through showXiaomiTipDialog, which on two
 * manufacturers may first show a tip dialog before calling handleSetWallpaper. That tip is gated
 * by a stored preference flag, and for one manufacturer also by a tutorial video fetched on the IO
 * dispatcher. handleSetWallpaper turns the bean's URL into a local path, reuses or downloads the
 * file, and hands it to setWallpapers. setWallpapers records the file in the matching store and
 * applies it as a static or video live wallpaper.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogSelectWallpaperTypeBinding
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.StaticWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperDownloadHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.isPureHarmonyOs
import com.prirovio.fundesktopcomponent.wallpaper.util.setStaticLockWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setStaticSystemWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setVideoLiveWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setVideoLiveWallpaperByUrl
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is kept apart from the Dialog context because the live wallpaper path casts it to
 * WallpaperDetailActivity to flag a pending desktop tip.
 */
class SelectWallpaperTypeDialog(
    val activity: Activity,
    context: Context,
    lifecycleScope: LifecycleCoroutineScope,
    private val wallpaperBean: WallpaperBean
) : Dialog(context){

    /**
     * Inflated in init before setContentView, so the click handlers below can use its views.
     */
    val binding: DialogSelectWallpaperTypeBinding

    /**
     * Gets a target label ("桌面", "锁屏" or "all") for static wallpapers only. It is called right
     * after the set call is issued, not from its completion lambda.
     */
    var listener: OnSetWallpaperListener? = null

    interface OnSetWallpaperListener {
        fun onSetWallpaperSuccess(type: String)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogSelectWallpaperTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Full width, content height, pinned to the bottom, with a transparent window background
        // so the layout draws its own shape and only a light 0.1 dim.
        val window = window
        val lay: WindowManager.LayoutParams? = window?.getAttributes()
        lay?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lay?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lay?.gravity = Gravity.BOTTOM
        window?.setAttributes(lay)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        window?.setDimAmount(0.1f)

        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        // The codes 0, 1 and 2 only matter for static wallpapers. The live path in setWallpapers
        // ignores setType.
        binding.tvDeskWallpaper.setOnClickListener {
            showXiaomiTipDialog(context, 0, wallpaperBean, lifecycleScope)
        }
        binding.tvLockWallpaper.setOnClickListener {
            showXiaomiTipDialog(context, 1, wallpaperBean, lifecycleScope)
        }
        binding.tvAllWallpaper.setOnClickListener {
            showXiaomiTipDialog(context, 2, wallpaperBean, lifecycleScope)
        }
    }

    /**
     * 展示小米壁纸弹窗
     */
    fun showXiaomiTipDialog(context: Context, type: Int, wallpaperBean: WallpaperBean, lifecycleScope: LifecycleCoroutineScope){
        // Build.MANUFACTURER is compared case-insensitively, and every other device goes straight
        // to handleSetWallpaper.
        if (isMIUI()){
            // resType 4 is the video wallpaper type in handleSetWallpaper, so this manufacturer
            // only gets a tip for live wallpapers.
            if (wallpaperBean.resType == 4){
                val spHelper = SharedPreferencesHelper(context)
                val checked = spHelper.getBoolean("IS_IGNORE_LIVE_WALLPAPERS_TIP_DIALOG", false)
                // A stored true flag skips the tip, and a missing key reads as false, so the tip
                // is shown.
                if (checked) {
                    handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
                } else {
                    val setLiveWallpapersServiceTipDialog = SetLiveWallpapersServiceTipDialog(context)
                    setLiveWallpapersServiceTipDialog.show()

                    // The wallpaper is only set from the confirm button. Closing the tip any other
                    // way leaves it unset.
                    setLiveWallpapersServiceTipDialog.binding.confirmTv.setOnClickListener {
                        setLiveWallpapersServiceTipDialog.dismiss()

                        handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
                    }
                }
            } else {
                handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
            }
        } else if (isHUAWEI()){
            val spHelper = SharedPreferencesHelper(context)
            val isIgnore = spHelper.getBoolean("IS_IGNORE_HUAWEI_LIVE_WALLPAPERS_TIP_DIALOG", false)
            if (isIgnore) {
                handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
            } else {
                // A failed or empty tutorial lookup, or any other exception, falls through to
                // setting the wallpaper directly, so the fetch never blocks the user.
                lifecycleScope.launch {
                    try {
                        val result = withContext(Dispatchers.IO) {
                            fetchSkinTeachVideos()
                        }
                        // Takes the first tutorial entry whose code matches. Without a match, or
                        // with an empty URL, the wallpaper is set without the tip.
                        val videoUrl = if (result.success) {
                            result.result?.firstOrNull { it.code == "huawei_wallpaper" }?.videoUrl
                        } else {
                            null
                        }
                        if (result.success && !videoUrl.isNullOrEmpty()) {
                            val huaweiTipDialog = HuaweiLiveWallpapersTipDialog(context, videoUrl)
                            huaweiTipDialog.show()
                            huaweiTipDialog.binding.confirmTv.setOnClickListener {
                                huaweiTipDialog.dismiss()
                                handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
                            }
                        } else {
                            handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
                        }
                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: Exception) {
                        handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
                    }
                }
            }
        } else {
            handleSetWallpaper(context, type, wallpaperBean, lifecycleScope)
        }
    }

    private fun isMIUI(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer.equals("Xiaomi", ignoreCase = true)
    }

    private fun isHUAWEI(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer.equals("Huawei", ignoreCase = true)
    }

    private fun handleSetWallpaper(
        context: Context,
        setType: Int,
        wallpaperBean: WallpaperBean,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        // Type 3 uses coverUrl as a static image and type 4 uses videoUrl. A null from
        // extractFileInfo has already shown its toast, so the elvis just returns.
        val wallpaperInfo = when (wallpaperBean.resType) {
            3 -> extractFileInfo(wallpaperBean.coverUrl, "图片地址为空")
            4 -> extractFileInfo(wallpaperBean.videoUrl, "视频地址为空")
            else -> {
                MyToast(context, "壁纸类型不存在").show()
                return
            }
        } ?: return
        val fileUrl = wallpaperInfo.first
        val fileName = wallpaperInfo.second
        // Each type has its own store, which decides where the file is saved.
        val filePath = when (wallpaperBean.resType) {
            3 -> StaticWallpaperStore.buildSavePath(context, fileName)
            4 -> LiveWallpaperStore.buildSavePath(context, fileName)
            else -> "${getSavePath(context)}/$fileName"
        }

        // A file already at the path is reused without a download. Only onSuccess is overridden
        // here, so nothing is applied unless the download succeeds.
        if (File(filePath).exists()) {
            setWallpapers(wallpaperBean.resType, setType, context, filePath, fileUrl)
        } else {
            val downloadHelper = WallpaperDownloadHelper(lifecycleScope)
            downloadHelper.downloadFile(context, fileUrl, filePath, object : WallpaperDownloadHelper.DownloadCallback {
                override fun onSuccess(filePath: String) {
                    setWallpapers(wallpaperBean.resType, setType, context, filePath, fileUrl)
                }
            })
        }
    }

    /**
     * Returns the URL paired with the text after its last slash. For example, "a/b/c.mp4" gives
     * "c.mp4", and a URL with no slash gives lastIndexOf -1 + 1 = 0, so the whole string is the
     * name.
     */
    private fun extractFileInfo(url: String?, errorMessage: String): Pair<String, String>? {
        return when {
            url.isNullOrEmpty() -> {
                MyToast(context, errorMessage).show()
                null
            }
            else -> try {
                // substring at lastIndexOf + 1 stays in range even when the slash is the last
                // character, which gives an empty name.
                val fileName = url.substring(url.lastIndexOf("/") + 1)
                url to fileName
            } catch (ex: Exception) {
                MyToast(context, "文件名解析失败").show()
                ex.printStackTrace()
                null
            }
        }
    }

    private fun setWallpapers(
        resType: Int,
        setType: Int,
        context: Context,
        filePath: String,
        fileUrl: String
    ){
        // The store records the path and source URL before the wallpaper is applied. Any resType
        // other than 3 or 4 does nothing.
        when (resType) {
            3 -> {
                StaticWallpaperStore.save(context, filePath, fileUrl)
                setStaticWallpapers(context, setType, filePath)
            }
            4 -> {
                LiveWallpaperStore.save(context, filePath, fileUrl)
                setLiveWallpaper(filePath)
            }
        }
    }

    private fun setStaticWallpapers(context: Context, setType: Int,  filePath: String) {
        // On this system the static wallpaper is not set at all. The user is told to save the
        // image instead, and the listener is not called.
        if (isPureHarmonyOs()){
            MyToast(context, "因系统限制，请保存图片后在系统内设置").show()
            dismiss()
            return
        } else {
            when (setType) {
                0 -> {
                    // The toast and dismiss run in the completion lambda of
                    // setStaticSystemWallpaper.
                    context.setStaticSystemWallpaper(filePath) {
                        MyToast(context, "设置桌面壁纸成功").show()
                        dismiss()
                    }
                    listener?.onSetWallpaperSuccess("桌面")
                }
                1 -> {
                    context.setStaticLockWallpaper(filePath) {
                        MyToast(context, "设置锁屏壁纸成功").show()
                        dismiss()
                    }
                    listener?.onSetWallpaperSuccess("锁屏")
                }
                2 -> {
                    // For both targets the desktop is set first and then the lock screen. Only the
                    // lock completion shows the success toast.
                    context.setStaticSystemWallpaper(filePath) {
                        dismiss()
                    }
                    context.setStaticLockWallpaper(filePath) {
                        MyToast(context, "设置桌面和锁屏成功").show()
                        dismiss()
                    }
                    listener?.onSetWallpaperSuccess("all")
                }
            }
        }
    }

    private fun setLiveWallpaper(filePath: String) {
        // Only a WallpaperDetailActivity host gets the pending desktop tip mark, and other hosts
        // skip it.
        val activity = activity as? WallpaperDetailActivity
        activity?.markPendingLiveWallpaperDesktopTip()
        // The dialog is dismissed right after the request is issued, without waiting for a result.
        context.setVideoLiveWallpaper(filePath)
        dismiss()
    }

    /**
     * 按视频地址设置动态壁纸，不保存本地文件路径
     */
    private fun setLiveWallpaperByUrl(videoUrl: String) {
        Constant.setLiveWallpaperVideoUrl(videoUrl)
        LiveWallpaperStore.save(context, "", videoUrl)
        val activity = activity as? WallpaperDetailActivity
        activity?.markPendingLiveWallpaperDesktopTip()
        context.setVideoLiveWallpaperByUrl()
        dismiss()
    }

    /**
     * This is the app-specific external Downloads directory, used only by the fallback branch of
     * the path selection.
     */
    private fun getSavePath(context: Context): String {
        val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return downloadDir?.absolutePath!!
    }

}

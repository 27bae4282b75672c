/*
 * Shares content to several apps: it copies a link and launches one of two packages by name, sends
 * a fixed web card to Douyin contacts, sends a web page to a WeChat chat or timeline with a
 * 150×150 PNG thumbnail, or sends one to QQ with a JPEG thumbnail written to the cache directory.
 * Each share entry point first checks that the target app is installed, and if it is not, shows a
 * MyToast and returns. QQ results arrive later: shareToQQ keeps the listener in qqShareListener,
 * and the hosting Activity must forward onActivityResult to handleQQShareResult so the Tencent SDK
 * can deliver the result. buildWallpaperShareUrl is a standalone helper that appends query
 * parameters to a base link.
 */
package com.prirovio.fundesktopcomponent.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.ShareToContact
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseUiListener
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

object ShareHelper {

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    private const val KUAI_SHOU_PACKAGE = "com.smile.gifmaker"
    private const val KUAI_SHOU_LITE_PACKAGE = "com.kuaishou.nebula"

    /**
     * Written by shareToQQ and read and cleared by handleQQShareResult. It holds only the latest
     * QQ listener, so a second shareToQQ call before the first result arrives replaces the first
     * listener.
     */
    @Volatile
    private var qqShareListener: IUiListener? = null

    /**
     * A new Tencent instance is made on each call with the application context and an authority
     * string built from the package name plus ".fileProvider".
     */
    private fun getTencent(context: Context): Tencent {
        return Tencent.createInstance(
            QQ_APP_ID,
            context.applicationContext,
            context.packageName + ".fileProvider"
        )
    }

    /**
     * Does nothing when no QQ share is pending. The listener is dropped only when the SDK reports
     * that it handled this result, so unrelated activity results leave it in place.
     */
    fun handleQQShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val listener = qqShareListener ?: return
        if (Tencent.onActivityResultData(requestCode, resultCode, data, listener)) {
            qqShareListener = null
        }
    }

    /**
     * The values are percent-encoded and any query already on shareUrl is kept. For example,
     * shareUrl "base", id "7", resType 2 and type "w" give base?url=…&type=w&id=7&resType=2.
     */
    fun buildWallpaperShareUrl(shareUrl: String, id: String, resType: Int, type: String): String {

        val builder = Uri.parse(shareUrl).buildUpon()
            .appendQueryParameter("url", "xmbzwallpaper://home")
            .appendQueryParameter("type", type)
            .appendQueryParameter("id", id)
            .appendQueryParameter("resType", resType.toString())

        return builder.build().toString()
    }

    /**
     * 分享到快手：
     * 1. 复制文本到剪贴板
     * 2. 弹 TipsDialog 提示
     * 3. 用户点确定后跳转快手（优先普通版，次选极速版）
     */
    fun shareToKuaishou(context: Context, url: String) {
        // The copy happens before the dialog appears, so the link is already on the clipboard when
        // the user switches apps.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("share", url))

        val dialog = TipsDialog(context,"提示","分享链接已复制，前往快手分享给好友吧~")
        dialog.setCancelable(false)//设置弹框不可取消
        dialog.setCanceledOnTouchOutside(false)
        // With cancel and outside touch disabled, this confirm button is the only way to close the
        // dialog. It dismisses first, then tries to launch the app.
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            openKuaishouApp(context)

        }
        dialog.show()

    }

    /**
     * Tries the packages in list order and stops at the first intent that starts. A null launch
     * intent means the package is absent or has no launcher activity. NEW_TASK is added because
     * the context may not be an Activity.
     */
    private fun openKuaishouApp(context: Context) {
        val pm = context.packageManager
        // 依次尝试：快手普通版 → 快手极速版
        val targetPackages = listOf(KUAI_SHOU_PACKAGE, KUAI_SHOU_LITE_PACKAGE)
        for (pkg in targetPackages) {
            val intent = pm.getLaunchIntentForPackage(pkg)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                    return
                } catch (_: Exception) {
                    // 继续尝试下一个
                }
            }
        }
        // Reached only when neither package gave an intent or when every start threw.
        MyToast(context, "您还未安装快手或快手极速版").show()
    }

    /**
     * 分享到抖音（使用 SDK）
     */
    fun shareToDouyin(activity: Activity) {
        // Everything shared here is fixed; the caller supplies only the Activity.
        val douYinOpenApi = DouYinOpenApiFactory.create(activity)

        if (!douYinOpenApi.isAppInstalled()) {
            MyToast(activity, "您还未安装抖音或抖音极速版").show()
            return
        }

        val contactHtmlObject = ContactHtmlObject()
        contactHtmlObject.html = "https://share.example/ai_vrbt/qtbz"
        contactHtmlObject.discription = "discription"
        contactHtmlObject.title = "我的壁纸组件都是在这里做的。与众不同的你也来试试哇~"

        val request = ShareToContact.Request()
        request.htmlObject = contactHtmlObject

        // If the installed app does not support contact sharing, nothing is sent and no message is
        // shown.
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            douYinOpenApi.shareToContacts(request)
        }
    }

    /**
     * 分享到微信
     */
    fun shareUrlToWX(
        context: Context,
        url: String,
        title: String,
        description: String,
        type: Int
    ) {
        // Depends on MyApplication.wxApi being set before this call. Both the install check and
        // sendReq go through it.
        if (!MyApplication.wxApi?.isWXAppInstalled!!) {
            MyToast(context, "您还未安装微信").show()
            return
        }

        val webpage = WXWebpageObject()
        webpage.webpageUrl = url

        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description

        // The logo is decoded at full size, scaled to 150×150 and encoded as PNG. The full-size
        // decode is recycled after scaling.
        val drawable = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
        val thumbBmp = Bitmap.createScaledBitmap(drawable, 150, 150, true)
        drawable.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp)

        val req = SendMessageToWX.Req()
        req.transaction = "1"
        req.message = msg
        // Only 1 selects a single chat. Any other value, including 0, posts to the timeline.
        if (type == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline // 朋友圈
        }

        MyApplication.wxApi?.sendReq(req)
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect on the output.
     */
    private fun bmpToByteArray(bm: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return outputStream.toByteArray()
    }

    /**
     * Sends a web-page share (req_type 1) with title, summary and target link. The caller's
     * listener, or else a default one, stays in qqShareListener until the Activity forwards the
     * result to handleQQShareResult.
     */
    fun shareToQQ(
        activity: Activity,
        url: String,
        title: String,
        description: String,
        listener: IUiListener? = null
    ) {
        if (!isQQInstalled(activity)) {
            MyToast(activity, "您还未安装QQ").show()
            return
        }

        val tencent = getTencent(activity)
        val params = Bundle().apply {
            putInt("req_type", 1)
            putString("title", title)
            putString("summary", description)
            putString("targetUrl", url)

            // The thumbnail file is written before the Bundle is sent. If that fails,
            // imageLocalUrl is left out and the share goes ahead without an image.
            val imagePath = saveDrawableToCache(activity, R.mipmap.ic_logo)
            if (imagePath != null) {
                putString("imageLocalUrl", imagePath)
            }
            putString("appName", activity.getString(R.string.app_name))
        }

        // Stored before the SDK call so that handleQQShareResult can find it when the result comes
        // back.
        qqShareListener = listener ?: createDefaultQQShareListener(activity)
        tencent.shareToQQ(activity, params, qqShareListener)
    }

    /**
     * The default listener acts only in onComplete, and it shows a toast only when
     * isQQShareSuccess accepts the response.
     */
    private fun createDefaultQQShareListener(activity: Activity): IUiListener {
        return BaseUiListener(
            onComplete = { response ->
                if (isQQShareSuccess(response)) {
                    MyToast(activity, "分享成功").show()
                }
            }
        )
    }

    /**
     * Success means the integer "ret" is 0; a missing ret counts as -1. For example, {"ret":0}
     * gives true and {"ret":1} gives false. A null response becomes "null", which JSONObject
     * rejects, so the result is false.
     */
    private fun isQQShareSuccess(response: Any?): Boolean {
        return try {
            val json = when (response) {
                is JSONObject -> response
                is String -> JSONObject(response)
                else -> JSONObject(response.toString())
            }
            json.optInt("ret", -1) == 0
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Checks by package name only. getPackageInfo throws when the package is absent or not visible
     * to this app, and that maps to false.
     */
    private fun isQQInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * QQ 分享的缩略图需要一张本地的图片地址，所以将分享图标暂时存放为一张本地图片
     */
    private fun saveDrawableToCache(context: Context, resId: Int): String? {
        return try {
            // Uses one fixed file name, so each QQ share overwrites the previous thumbnail.
            // Returns null if the resource cannot be decoded or the write throws. use closes the
            // stream before the path is returned.
            val file = File(context.cacheDir, "qq_share_thumb.jpg")
            val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: return null

            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
            bitmap.recycle()
            file.absolutePath
        } catch (_: Exception) {
            null
        }
    }
}

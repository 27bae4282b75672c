/*
 * Builds a full-width privacy-consent dialog that neither the back key nor an outside tap can
 * close, and whose body text carries two tappable agreement links. The constructor sets up the
 * window and then calls initContent. initContent finds each bracketed agreement title inside a
 * fixed multi-paragraph string, puts a ClickableSpan over it, and gives the spanned text to the
 * binding's content view. Tapping a link opens WebActivity with a title and a url extra. The
 * binding is public so callers can reach the layout's other views.
 */
package com.prirovio.fundesktopcomponent.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.DialogSplashXieyiBinding
import com.prirovio.fundesktopcomponent.mine.view.WebActivity

class SplashXieyiDialog(context: Context) : Dialog(context) {

    /**
     * Property initializers run before init in declaration order, so the binding is inflated
     * before setContentView uses its root.
     */
    val binding = DialogSplashXieyiBinding.inflate(layoutInflater)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        // Writing the attributes back to the window is what applies the sizes. The dialog spans
        // the screen width and grows only as tall as its content.
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = layoutParams
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        // With both disabled, the dialog can close only through code that calls dismiss, such as
        // listeners on the layout's views.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initContent()
    }

    private fun initContent() {
        val content =
            "1、我们重视您的隐私安全，您可以查看完整版《用户协议》与《隐私政策》以便了解我们收集、使用、存储信息的情况，以及对信息的保护措施。\n" +
                    "2、我们仅会根据您使用我们产品/服务的具体功能需要，收集必要的用户信息。您的权限（包括：读取手机相册、调用前置/后置摄像头、保存图片至手机等）仅在您的授权同意后，在您授权的范围内进行访问。未经您的授权后意，我们不会主动向任何第三方共享您的个人信息。\n" +
                    "3、为保障您的账号与使用安全，您需要授权我们包括设备标识符（IMEI、IDFA、MAC、IMSI、ICCID、AAID、设备序列码及其他相关信息）、应用信息（应用安装列表及其他相关信息）、设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息），设备网络环境信息(iP地址，WiFi信息，基站信息及其他网络相关信息）、剪切板。以产品实际采集情况为准。为了实现图片、文件的缓存和取用，降低流量消耗，您需要授权我们读取存储权限。您有权拒绝或取消授权。\n" +
                    "4、您可以访问、更正、删除您的个人信息，我们也提供注销账户和更正信息的渠道。如您同意上述约定，请您点击“同意并继续”，开始使用我们的产品/服务。"

        val spanString = SpannableString(content)
        // The title must appear in content exactly as written, because the span range is built
        // from this index. 《用户协议》 is 6 characters including both brackets, so forStart + 6 covers
        // the whole title.
        val forStart = content.indexOf("《用户协议》")
        var clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(
                        context,
                        WebActivity::class.java
                    ).putExtra("title", "用户协议")
                        .putExtra(
                            "url",
                            "https://protocol.example/appprotocol/appProtocol.html?id=2102301389124886529"
                        )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Each link is drawn in main_color with no underline, so it reads as coloured text
                // rather than a default link.
                ds.color = context.resources.getColor(R.color.main_color)
                ds.isUnderlineText = false
            }
        }
        spanString.setSpan(clickableSpan, forStart, forStart + 6, 0)

        // Same scheme as the first link: 《隐私政策》 is also 6 characters long.
        val forStart1 = content.indexOf("《隐私政策》")
        clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(
                        context,
                        WebActivity::class.java
                    ).putExtra("title", "隐私政策")
                        .putExtra(
                            "url",
                            "https://protocol.example/appprotocol/appProtocol.html?id=2102299858443001857"
                        )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.main_color)
                ds.isUnderlineText = false
            }
        }
        spanString.setSpan(
            clickableSpan,
            forStart1,
            forStart1 + 6,
            0
        )

        // Without LinkMovementMethod the spans would still be coloured but would not receive taps.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.content.text = spanString
    }
}

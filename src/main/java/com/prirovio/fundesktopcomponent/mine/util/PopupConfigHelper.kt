/*
 * Fetches a marketing popup configuration for a screen position, shows it in a dialog when it is
 * usable, and carries out the button action by jump type. query makes the network call on the IO
 * dispatcher and returns a bean only when the response succeeded and canShow passes. show builds
 * the dialog, and its click callback goes to handleJump. handleJump passes a pay jump to the
 * caller's onPayProduct with a validated product, and routes H5 and native jumps through Intent
 * builders that end in startActivitySafely. A pay product can be turned into JSON with
 * toPayProductJson and restored with parsePayProduct, which runs the same validity check again.
 */
package com.prirovio.fundesktopcomponent.mine.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.mine.UserVipActivity
import com.prirovio.fundesktopcomponent.mine.bean.PopWindowBean
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.VipPopWindowDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 营销弹窗业务衔接：拉取配置、按触发类型展示、唤起支付 / H5 / 超级会员页。
 */
object PopupConfigHelper {

    /** 首页查询位置 */
    const val POSITION_HOME = 1

    /** 三方平台支付查询位置 */
    const val POSITION_THIRD_PAY = 2

    /** 话费不匹配时触发 */
    const val TRIGGER_HUAFEI_MISMATCH = 1

    /**
     * These values are compared against bean.jumpType in handleJump; any other value makes
     * handleJump do nothing.
     */
    const val JUMP_PAY = 1
    const val JUMP_H5 = 2
    const val JUMP_NATIVE = 3

    /** 携带支付商品进入 UserVipActivity */
    const val EXTRA_POPUP_PAY_PRODUCT = "popupPayProductJson"

    /**
     * True only when bean is non-null and hasValidId returns true; for a null bean the safe call
     * gives null, which is not equal to true.
     */
    fun canShow(bean: PopWindowBean?): Boolean = bean?.hasValidId() == true

    /**
     * Only trigger type 1 can match, and only when the caller reports huafeiNotMatched; every
     * other trigger type, including unknown ones, counts as not matched.
     */
    fun isTriggerMatched(bean: PopWindowBean, huafeiNotMatched: Boolean): Boolean =
        when (bean.triggerType) {
            TRIGGER_HUAFEI_MISMATCH -> huafeiNotMatched
            else -> false
        }

    /**
     * 查询配置；接口成功且含 {@code id} 时视为需展示。
     */
    suspend fun query(positionType: Int): PopWindowBean? = withContext(Dispatchers.IO) {
        // Any exception from the request is caught and reported as null, the same result as having
        // nothing to show.
        try {
            val result = RetrofitClient.getInstance().apiService.queryPopupConfig(positionType)
            val bean = result.result
            // Both checks must pass, so a successful response without a valid id gives null;
            // success is compared to true, so a null flag counts as failure.
            if (result.success == true && canShow(bean)) bean else null
        } catch (_: Exception) {
            null
        }
    }

    fun show(
        context: Context,
        bean: PopWindowBean,
        sourceFeature: String? = null,
        onPayProduct: (VipPriceBean) -> Unit
    ): VipPopWindowDialog? {
        // A finishing or destroyed Activity cannot host the dialog, so null tells the caller that
        // nothing was shown.
        if (!canShow(bean) || !isHostAlive(context)) return null
        // Exceptions thrown while building or showing the dialog become a null result instead of
        // propagating.
        return try {
            // The dialog passes back the clicked bean, and that bean drives the jump.
            VipPopWindowDialog(context, bean) { clicked ->
                handleJump(context, clicked, sourceFeature, onPayProduct)
            }.also { it.show() }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 按 jumpType 唤起目标（支付 / H5 / 原生页），供弹窗按钮与外部复用。
     */
    fun handleJump(
        context: Context,
        bean: PopWindowBean,
        sourceFeature: String? = null,
        onPayProduct: (VipPriceBean) -> Unit
    ) {
        // Example: jumpType 1 with a product whose status is 0 shows the toast instead of calling
        // onPayProduct.
        when (bean.jumpType) {
            JUMP_PAY -> {
                val product = resolvePayProduct(bean)
                if (product == null) {
                    MyToast(context, "活动已结束").show()
                } else {
                    onPayProduct(product)
                }
            }
            // jumpParams is read as a URL for H5 and as a route for native jumps.
            JUMP_H5 -> openH5(context, bean.jumpParams)
            JUMP_NATIVE -> openNative(context, bean.jumpParams, sourceFeature)
        }
    }

    private fun openH5(context: Context, url: String?) {
        if (url.isNullOrBlank()) {
            MyToast(context, "跳转地址为空").show()
            return
        }
        val intent = Intent(context, WebActivity::class.java)
            .putExtra("title", "")
            .putExtra("url", url)
        startActivitySafely(context, intent)
    }

    /**
     * The route is resolved in this order: blank shows a toast; http or https opens the H5 page; a
     * route ending in UserVipActivity opens the in-app VIP page; intent: or android-app: URIs are
     * parsed and restricted; a dotted name without a colon is loaded as a class and launched if it
     * is an Activity; anything else is opened with ACTION_VIEW.
     */
    private fun openNative(context: Context, route: String?, sourceFeature: String?) {
        if (route.isNullOrBlank()) {
            MyToast(context, "跳转地址为空").show()
            return
        }
        if (route.startsWith("http://") || route.startsWith("https://")) {
            openH5(context, route)
            return
        }
        // This check runs before reflection, so the VIP page always gets sourceFeature, with an
        // empty string when it is null.
        if (isUserVipActivityRoute(route)) {
            val intent = Intent(context, UserVipActivity::class.java)
                .putExtra("sourceFeature", sourceFeature ?: "")
            startActivitySafely(context, intent)
            return
        }
        try {
            if (route.startsWith("intent:") || route.startsWith("android-app:")) {
                val intent = Intent.parseUri(route, Intent.URI_INTENT_SCHEME)
                restrictToBrowsable(intent)
                startActivitySafely(context, intent)
                return
            }
            // Example: "com.foo.BarActivity" is loaded by reflection, while "scheme:path" skips
            // it; an unknown class name throws and ends in the toast.
            val clazz = if (route.contains(".") && !route.contains(":")) Class.forName(route) else null
            if (clazz != null && Activity::class.java.isAssignableFrom(clazz)) {
                val intent = Intent(context, clazz)
                startActivitySafely(context, intent)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(route))
                startActivitySafely(context, intent)
            }
        } catch (_: Exception) {
            MyToast(context, "暂不支持该页面").show()
        }
    }

    /**
     * The BROWSABLE category, the cleared component and selector, and the removed URI grant flags
     * mean the parsed intent can only resolve through browsable intent filters and grants no URI
     * permissions.
     */
    private fun restrictToBrowsable(intent: Intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // The OR of the grant flags is inverted and ANDed in, so every other flag bit is kept.
        intent.flags = intent.flags and (
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            ).inv()
    }

    private fun isUserVipActivityRoute(route: String): Boolean {
        // Example: "a.b/UserVipActivity" becomes "b/UserVipActivity" and then "UserVipActivity",
        // so dotted names and slash paths both match.
        val simpleName = route.substringAfterLast('.')
        return simpleName.substringAfterLast('/').equals("UserVipActivity", ignoreCase = true)
    }

    private fun startActivitySafely(context: Context, intent: Intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the current task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 支付类型以接口 {@code product} 为准，不读取 {@code jumpParams}。
     */
    fun resolvePayProduct(bean: PopWindowBean): VipPriceBean? {
        val product = bean.product ?: return null
        return product.takeIf { isValidPayProduct(it) }
    }

    /**
     * A product is valid only when it is non-null, its id and price are not blank, and its status
     * is not 0.
     */
    fun isValidPayProduct(product: VipPriceBean?): Boolean =
        product != null &&
            !product.id.isNullOrBlank() &&
            !product.price.isNullOrBlank() &&
            product.status != 0

    fun toPayProductJson(product: VipPriceBean): String = GsonUtil.gson.toJson(product)

    fun parsePayProduct(json: String?): VipPriceBean? {
        if (json.isNullOrBlank()) return null
        return try {
            // Malformed JSON throws and yields null, and a parsed product that fails validation
            // also yields null.
            GsonUtil.gson.fromJson(json, VipPriceBean::class.java)?.takeIf { isValidPayProduct(it) }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The product goes out both as its id and as full JSON under EXTRA_POPUP_PAY_PRODUCT, and the
     * receiver can rebuild it with parsePayProduct.
     */
    fun startVipPayFromPopup(context: Context, product: VipPriceBean, sourceFeature: String? = null) {
        val intent = Intent(context, UserVipActivity::class.java)
            .putExtra("sourceFeature", sourceFeature ?: "")
            .putExtra("popupPayProductId", product.id)
            .putExtra(EXTRA_POPUP_PAY_PRODUCT, toPayProductJson(product))
        startActivitySafely(context, intent)
    }

    private fun isHostAlive(context: Context): Boolean {
        // A non-Activity context has no lifecycle to check, so it is treated as alive.
        val activity = context as? Activity ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }
}

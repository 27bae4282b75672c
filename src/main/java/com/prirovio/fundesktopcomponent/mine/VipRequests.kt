/*
 * Wraps the membership-purchase network calls: choosing how the open-VIP flow starts, fetching the
 * package list, and placing either a pay order or a WeChat sign order for the package and pay way
 * held by an OpenVipDialog. loadUserVipOpenType either launches H5OpenVIP2Activity or falls back
 * to helper.jumpToThirdPayActivity. The other three functions return the raw BaseResult for the
 * caller to check.
 */
package com.prirovio.fundesktopcomponent.mine

import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.mine.bean.PayInfo
import com.prirovio.fundesktopcomponent.mine.bean.SignInfo
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 话费支付开关打开时，由服务端决定开通方式：话费 H5（openType 1）打开 H5OpenVIP2Activity，否则走三方支付
 */
suspend fun loadUserVipOpenType(context: Context, helper: OpenVipTypeHelper, sourceFeature: String) {
    try {
        // Only the request runs on Dispatchers.IO; the branch below, including startActivity, runs
        // on the caller's dispatcher.
        val res = withContext(Dispatchers.IO) {
            RetrofitClient.getInstance().apiService.getVipOpenType(sourceFeature)
        }
        val h5Url = res.result.h5Url
        // All three conditions must hold to open the H5 page. For example, a success with openType
        // 2, or openType 1 with a null or empty h5Url, falls through to third-party pay.
        if (res.success && res.result.openType == 1 && !h5Url.isNullOrEmpty()) {
            helper.dismissLoadingDialog()
            context.startActivity(
                Intent(context, H5OpenVIP2Activity::class.java)
                    .putExtra("url", h5Url)
                    .putExtra("sourceFeature", sourceFeature)
            )
            helper.onOpenVipCallBack?.onStartActivity()
            return
        }
    } catch (e: Exception) {
    }
    // Reached whenever the H5 branch did not return, including when the request throws, because
    // the catch is empty. Every failure therefore ends in the third-party pay flow.
    helper.jumpToThirdPayActivity(sourceFeature)
}

/** 会员套餐列表 */
suspend fun loadPriceList(): BaseResult<List<VipPriceBean>> =
    RetrofitClient.getInstance().apiService.getVipPriceList()

/** 半屏弹窗下单：当前选中的套餐与支付方式 */
suspend fun requestOrder(dialog: OpenVipDialog): BaseResult<PayInfo> {
    // With no package selected, the order falls back to a default-constructed VipPriceBean and
    // carries its default id and price.
    val bean = dialog.vipPriceBean ?: VipPriceBean()
    return RetrofitClient.getInstance().apiService.createOrder(
        ApiService.CreateOrderBody(Constant.uid, bean.id, bean.price, dialog.payway)
    )
}

/** 半屏弹窗微信代扣签约下单 */
suspend fun loadWxDaikouPreId(dialog: OpenVipDialog): BaseResult<SignInfo> {
    // Uses the same fallback as requestOrder. Unlike createOrder, no pay way is sent here.
    val bean = dialog.vipPriceBean ?: VipPriceBean()
    return RetrofitClient.getInstance().apiService.createWxDaikouOrder(
        ApiService.CreateDaiKouOrderBody(Constant.uid, bean.id, bean.price)
    )
}

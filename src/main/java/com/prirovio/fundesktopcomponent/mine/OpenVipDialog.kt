/*
 * Shows a full-width dialog at the bottom of the screen where the user picks a VIP price package
 * and a payment method, then creates an order and starts an Alipay, WeChat or WeChat Daikou
 * payment. When the view is created, the dialog sets up its window and click listeners and loads
 * packages on an IO coroutine. setPriceAdapter then chooses the default package and setRecPrice
 * draws its summary. The open button goes through confirmCreateOrder (agreement check), then
 * insertCodePay, then createOrder or createWxDaikouOrder. Payment results come back
 * asynchronously, through mHandler messages for Alipay or EventBus events for WeChat, and are
 * logged through insertCodePay before the dialog closes. The EventBus registration made in
 * onCreateView is released in onDestroy, and a flag keeps the exit report to a single send even
 * though onDismiss and onDestroy both trigger it.
 */
package com.prirovio.fundesktopcomponent.mine

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelio.vrbt.utils.alipay.PayResult
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseDialogFragment
import com.prirovio.fundesktopcomponent.databinding.DialogOpenVipBinding
import com.prirovio.fundesktopcomponent.mine.adapter.DialogVipPriceRvAdapter
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.WxApiUtils
import com.prirovio.fundesktopcomponent.util.alipay.Alipay
import com.prirovio.fundesktopcomponent.util.wxpay.WxPay
import com.prirovio.fundesktopcomponent.widget.DaikouSuccessDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.TipsRedDialog
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * sourceFeature is written into every tracking payload and AbilityTracker call this dialog makes.
 */
class OpenVipDialog(private val sourceFeature: String) : BaseDialogFragment() {


    lateinit var binding: DialogOpenVipBinding
        private set
    /**
     * Passed unchanged into TipsRedDialog when the user tries to pay without accepting the
     * agreement.
     */
    private var isShowXuFeiXeiYi = false

    /**
     * Invoked only by the cancel button, before dismiss; the pay-result paths close the dialog
     * without calling it.
     */
    var onDialogCloseListener: (() -> Unit)? = null
    /**
     * Invoked for an Alipay "9000" result and for WX_PAY_SUCCESS, but not for the Daikou success
     * event.
     */
    var onPaySuccessListener: (() -> Unit)? = null

    /**
     * Package that is currently selected. It stays null until setPriceAdapter runs with a
     * non-empty list, and while it is null confirmCreateOrder refuses to create an order.
     */
    internal var vipPriceBean: VipPriceBean? = null
    /**
     * Compared against "wechat" in createOrder and insertCodePay; any other value is logged as
     * Alipay.
     */
    internal var payway: String = "alipay" //wechat 、alipay
    /**
     * Holds the same list instance that is handed to the adapter, so the positions the adapter
     * reports index directly into it.
     */
    private var priceList: List<VipPriceBean> = emptyList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own inflater and without attaching to container; the dialog
        // window hosts the root.
        binding = DialogOpenVipBinding.inflate(layoutInflater)
        // Paired with the isRegistered/unregister check in onDestroy.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window is MATCH_PARENT by WRAP_CONTENT with BOTTOM gravity and a transparent background,
        // so only the layout's own background is drawn.
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Back and outside touches cannot close the dialog; only the cancel button and the
        // payment-result paths dismiss it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        initClickListener()
        // Runs asynchronously, so the payment-method setup below happens before any package is
        // shown.
        getPriceList()
        insertPageVisitCode()

        // defaultPayType 1 selects Alipay; every other value selects WeChat, overriding the
        // field's initial "alipay".
        if (Constant.defaultPayType == 1) {
            payway = "alipay"
            binding.alipayCheckIv.isSelected = true
            binding.wxCheckIv.isSelected = false
        } else {
            payway = "wechat"
            binding.wxCheckIv.isSelected = true
            binding.alipayCheckIv.isSelected = false
        }
        // The agreement box starts checked, so the TipsRedDialog prompt appears only after the
        // user unchecks it.
        binding.xieyiCheckIv.isSelected = true


    }

    private fun initClickListener() {

        // dismiss() leads to onDismiss, which sends the page-exit report.
        binding.cancelTv.setOnClickListener {
            onDialogCloseListener?.invoke()
            dismiss()
        }


        binding.userServiceXieyiTv.setOnClickListener {
            startActivity(
                Intent(requireContext(), WebActivity::class.java).putExtra(
                    "title",
                    "会员服务协议"
                ).putExtra("url", "https://protocol.example/appprotocol/appProtocol.html?id=2102300718958993410")
            )
        }

        binding.xufeiXieyiTv.setOnClickListener {
            startActivity(
                Intent(requireContext(), WebActivity::class.java).putExtra(
                    "title",
                    "自动续费协议"
                ).putExtra("url", "https://embed.example/app_embed_common/?id=1978638864044072961&channelId=wallpaperHouse")
            )
        }

        // This listener and the Alipay one below keep exactly one check image selected and payway
        // in step with it.
        binding.wxPayLayout.setOnClickListener {
            binding.wxCheckIv.isSelected = true
            binding.alipayCheckIv.isSelected = false
            payway = "wechat"
        }

        binding.alipayLayout.setOnClickListener {
            binding.wxCheckIv.isSelected = false
            binding.alipayCheckIv.isSelected = true
            payway = "alipay"
        }

        // Only toggles the selection state; confirmCreateOrder reads it at click time.
        binding.xieyiCheckIv.setOnClickListener {
            binding.xieyiCheckIv.isSelected = !binding.xieyiCheckIv.isSelected
        }

        // The visibility of onePriceLayout is the only state here: visible means collapsed, so a
        // click expands the horizontal list and flips the arrow and label, and the next click
        // collapses it again.
        binding.llAllPrice.setOnClickListener {
            if (binding.onePriceLayout.isVisible) {
                binding.onePriceLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                binding.ivDownUp.setImageResource(R.mipmap.ic_pay_dialog_up)
                binding.switchTv.text = "收起套餐"
            } else {
                binding.onePriceLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
                binding.ivDownUp.setImageResource(R.mipmap.ic_pay_dialog_down)
                binding.switchTv.text = "查看全部套餐"
            }
        }

        // Type 0 becomes pay_position "开通按钮" and the default event names in insertCodePay.
        binding.openTv.setOnClickListener {
            confirmCreateOrder(0)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 处理页面退出事件
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Sent before super.onDismiss, while the fragment still has its context; the shared flag
        // stops onDestroy from reporting a second time.
        reportPageFinishCode()
        super.onDismiss(dialog)
    }

    /**
     * Set once a report has actually been sent; onDismiss and onDestroy both check it.
     */
    private var hasReportedPageFinish = false

    /**
     * 报告三方支付弹框页面退出事件
     * 记录用户退出支付弹框的行为
     */
    private fun reportPageFinishCode() {
        // 防止重复报告
        if (hasReportedPageFinish) return
        // When there is no context the method returns before setting the flag, so a later call can
        // still report.
        val ctx = context ?: return
        hasReportedPageFinish = true

        val payJson = JSONObject()
        payJson.put("source_feature", sourceFeature)
        // One timestamp is used for both the JSON payload and AbilityTracker so that the two
        // records match.
        val eventTime = System.currentTimeMillis()
        payJson.put("event_time", eventTime)
        insertCodeClickEventGuaranteed(
            ctx, "OpenVipDialog", OpenVipDialog::class.java.name,
            "pay_wall_finish_window", payJson.toString(), "退出三方支付弹窗页面"
        )
        AbilityTracker.trackSanfangPay(this, "pay_wall_finish_window", sourceFeature, eventTime = eventTime)
    }

    /**
     * 报告三方支付弹框页面访问事件
     * 记录用户进入支付弹框的行为
     */
    private fun insertPageVisitCode() {
        // Runs once per onViewCreated and records the visit with the same fields as the exit
        // report.
        val payJson = JSONObject()
        payJson.put("source_feature", sourceFeature)
        val eventTime = System.currentTimeMillis()
        payJson.put("event_time", eventTime)
        insertCodeClickEvent(
            requireContext(), this, "pay_wall_view_window",
            payJson.toString(), "访问三方支付弹窗页面", "", ""
        )
        AbilityTracker.trackSanfangPay(this, "pay_wall_view_window", sourceFeature, eventTime = eventTime)
    }

    /**
     * Case by case: with no package it shows a toast; with the agreement unchecked it shows
     * TipsRedDialog, whose confirm button checks the box and continues; otherwise it goes straight
     * on. Closing the tip dialog any other way creates no order.
     */
    private fun confirmCreateOrder(type: Int) {
        if (vipPriceBean != null) {
            if (binding.xieyiCheckIv.isSelected) {
                toCreateOrder(type)
            } else {
                val mTipsRedDialog = TipsRedDialog(requireContext(), isShowXuFeiXeiYi)
                mTipsRedDialog.show()
                mTipsRedDialog.binding.confirmTv.setOnClickListener {
                    mTipsRedDialog.dismiss()
                    binding.xieyiCheckIv.isSelected = true
                    toCreateOrder(type)
                }
            }
        } else {
            toastShort("请选择套餐")
        }

    }

    private fun toCreateOrder(type: Int) {
        // Tracking is recorded before the request, so a click is logged even when order creation
        // later fails.
        insertCodePay(type)
        createOrder()
    }


    /**
     * 获取会员套餐数据
     * 获取成功后设置默认选中项和价格列表UI
     */
    private fun getPriceList() {
        // loadPriceList runs on IO and the result is applied back on the main dispatcher. A result
        // with success false shows nothing, and exceptions, including a null result under `!!`,
        // are only logged.
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    loadPriceList()
                }
                if (result.success) {
                    setPriceAdapter(result.result!!)
                }
            } catch (e: Exception) {
                L.e("获取套餐失败：$e")
                e.printStackTrace()
            }
        }

    }


    /**
     * 设置会员套餐列表并渲染UI
     * 根据membershipProductSignSwitch过滤代扣套餐，根据membershipProductId设置默认选中项
     * 同时设置推荐标签并调整套餐顺序
     */
    private fun setPriceAdapter(list: List<VipPriceBean>) {
        // membershipProductSignSwitch != 1 时,过滤掉代扣套餐(productType == 3)
        val filteredList = (if (Constant.membershipProductSignSwitch != 1) {
            list.filter { it.productType != 3 }
        } else {
            list
        }).toMutableList()

        // Becomes true only when Constant.membershipProductId matches a package id in the filtered
        // list.
        var isSelected = false

        if (!Constant.membershipProductId.isNullOrEmpty()) {
            // The loop does not break. With ids [a, b, a] and a configured id of a, indices 0 and
            // 2 are both marked selected and the bean at index 2 becomes vipPriceBean.
            for (i in filteredList.indices) {
                if (filteredList[i].id == Constant.membershipProductId) {
                    vipPriceBean = filteredList[i]
                    filteredList[i].selected = true
                    isSelected = true
                }
            }
            // With no match, the first package is the default. With an empty list nothing is
            // selected and vipPriceBean keeps its previous value, which is null on the first load.
            if (!isSelected && filteredList.isNotEmpty()) {
                vipPriceBean = filteredList[0]
                filteredList[0].selected = true
            }
        } else {
            if (filteredList.isNotEmpty()) {
                vipPriceBean = filteredList[0]
                filteredList[0].selected = true
            }
        }

        // The default package is flagged as recommended and moved to the front: from [A, B, C]
        // with C chosen, the list becomes [C, A, B]. A package already at position 0 stays where
        // it is.
        vipPriceBean?.let { info ->
            info.isRec = true
            val pos = filteredList.indexOfFirst { it.id == info.id }
            if (pos > 0) {
                filteredList.add(0, filteredList.removeAt(pos))
            }
        }

        priceList = filteredList

        vipPriceBean?.let { setRecPrice(it) }

        // Packages scroll horizontally.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val adapter = DialogVipPriceRvAdapter(requireContext(), filteredList)
        binding.recyclerView.adapter = adapter
        adapter.setListener(object : DialogVipPriceRvAdapter.OnItemClickChangeListener {
            // Clears every selected flag, selects the clicked package, redraws the summary,
            // refreshes the whole adapter and logs type 7 (click_pay_price_window). isRec is not
            // changed, so recIv appears only for the package that was the original default.
            override fun onItemClickChange(position: Int) {
                priceList.forEach {
                    it.selected = false
                }
                priceList[position].selected = true
                vipPriceBean = priceList[position]
                setRecPrice(vipPriceBean!!)
                adapter.notifyDataSetChanged()

                insertCodePay(7)
            }

        })

    }



    /**
     * 设置价格名称倾斜标签文本
     * 标签旋转角度固定为-45度
     */
    private fun updatePriceNameTag(name: String?) {
        // A null name clears the text. The tag is placed immediately if the view is already laid
        // out; otherwise it is placed after the next layout pass.
        binding.tvPriceName.text = name ?: ""
        val tv = binding.tvPriceName
        if (tv.isLaidOut && !tv.isLayoutRequested) {
            applyPriceNameTagPosition()
        } else {
            tv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed on its first call, so positioning runs once per update.
                    v.removeOnLayoutChangeListener(this)
                    applyPriceNameTagPosition()
                }
            })
        }
    }


    /**
     * 应用标签位置计算
     * 以首行文本中心为旋转中心，并将该中心对齐到固定的偏移点
     */
    private fun applyPriceNameTagPosition() {
        val tv = binding.tvPriceName
        val text = tv.text?.toString().orEmpty()
        // Empty text returns early and leaves any earlier rotation and position in place.
        if (text.isEmpty()) return

        // The dp offsets are converted to pixels: at density 3 the anchor is (84, 96) px.
        val density = resources.displayMetrics.density
        val cornerX = TAG_TEXT_CENTER_OFFSET_X_DP * density
        val cornerY = TAG_TEXT_CENTER_OFFSET_Y_DP * density

        val layout = tv.layout
        val lineCenterXInTv: Float
        val lineCenterYInTv: Float
        if (layout != null && layout.lineCount > 0) {
            // Center of the first line in view coordinates, padding included: for a line from 0 to
            // 60 with 10 px left padding, x is 40.
            lineCenterXInTv = (layout.getLineLeft(0) + layout.getLineRight(0)) / 2f + tv.totalPaddingLeft
            lineCenterYInTv = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + tv.totalPaddingTop
        } else {
            // Fallback when there is no layout yet: the text is measured directly, padding is
            // ignored, and the vertical center comes from the font's ascent and descent.
            val paint = tv.paint
            val width = paint.measureText(text)
            val fm = paint.fontMetrics
            lineCenterXInTv = width / 2f
            lineCenterYInTv = (-fm.ascent + fm.descent) / 2f
        }

        // The pivot is the line center, so the -45° rotation turns around it, and the x/y shift
        // puts that center on the anchor: a center of (40, 20) with an anchor of (84, 96) gives x
        // 44 and y 76.
        tv.pivotX = lineCenterXInTv
        tv.pivotY = lineCenterYInTv
        tv.rotation = -45f

        tv.x = cornerX - lineCenterXInTv
        tv.y = cornerY - lineCenterYInTv
    }

    /**
     * Daily price is price divided by quantity, truncated to 2 decimals: 30 over 31 gives 0.96. A
     * result that truncates to 0.00 is shown as 0.01. A zero quantity makes divide throw
     * ArithmeticException.
     */
    private fun setRecPrice(vipPriceBean: VipPriceBean) {
        val t1 = BigDecimal(vipPriceBean.price)
        val bc1 = BigDecimal(vipPriceBean.quantity)
        val bc = t1.divide(bc1, 2, RoundingMode.DOWN)
        if (bc.toString().equals("0.00")) {
            binding.dayPriceTv.text = "0.01"
        } else {
            binding.dayPriceTv.text = "$bc"
        }

        // A null or "0" original price clears the text. A ".00" suffix is dropped, so "68.00"
        // shows as 原价￥68 while "68.50" stays as it is.
        if (null != vipPriceBean.originalPrice && vipPriceBean.originalPrice != "0") {
            val originalPrice = vipPriceBean.originalPrice!!
            if (originalPrice.endsWith(".00")) {
                var modifiedString = originalPrice.substring(0, originalPrice.length - 3)
                binding.originalPriceTv.text = "原价￥$modifiedString"
            } else
                binding.originalPriceTv.text = "原价￥$originalPrice"
        } else {
            binding.originalPriceTv.text = ""
        }
        // The OR leaves the flag set no matter how many times this runs.
        binding.originalPriceTv.paintFlags = binding.originalPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The current price is shown only when showPriceFlag is 1.
        if (vipPriceBean.showPriceFlag == 1) {
            binding.priceTv.text = "现价￥${vipPriceBean.price}"
            binding.priceTv.visibility = View.VISIBLE
        } else {
            binding.priceTv.visibility = View.GONE
        }

        updatePriceNameTag(vipPriceBean.displayName)

        // isRec is set only by setPriceAdapter, for the default package.
        if (vipPriceBean.isRec) {
            binding.recIv.visibility = View.VISIBLE
        } else {
            binding.recIv.visibility = View.GONE
        }


    }







    /**
     * productType 3 is paid only through WeChat Daikou; with Alipay selected it stops with a toast
     * and no loading dialog. For other types, a non-empty alipayOrderInfo takes precedence over
     * wxPayInfo, and with neither present a toast is shown. The final result arrives later through
     * mHandler or onMessageEvent.
     */
    private fun createOrder() {
        if (vipPriceBean?.productType == 3 && payway == "wechat") {
            createWxDaikouOrder()
            return
        } else if (vipPriceBean?.productType == 3) {
            toastShort("暂不支持支付宝")
            return
        }
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                // The order request runs on the IO dispatcher and is passed this dialog.
                val orderResult = withContext(Dispatchers.IO) { requestOrder(this@OpenVipDialog) }
                if (orderResult.success) {
                    val payData = orderResult.result
                    if (!payData!!.alipayOrderInfo.isNullOrEmpty()) {
                        // mHandler is handed to Alipay; handleMessage below expects
                        // Constant.ALIPAY_FLAG messages whose obj is a result map.
                        Alipay(activity!!, payData.alipayOrderInfo!!, mHandler).pay()
                        return@launch
                    }
                    if (payData.wxPayInfo != null) {
                        WxPay(activity!!, payData.wxPayInfo!!).pay()
                        return@launch
                    }
                    toastShort("支付参数异常，请重试")
                    return@launch
                }
                toastShort("订单创建失败，请重试")
            } catch (e: Exception) {
                toastShort("订单创建失败，请重试")
            } finally {
                // finally also runs after return@launch, so the loading dialog closes on every
                // path.
                dismissLoadingDialog()
            }
        }
    }




    /**
     * 创建微信代扣订单并发起签约
     * 开启小程序跳转时通过 launchWxMiniProgram 启动微信小程序签约，否则通过 wxDaikouSign 直接签约
     */
    private fun createWxDaikouOrder() {
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { loadWxDaikouPreId(this@OpenVipDialog) }
                dismissLoadingDialog()
                if (result.success) {
                    val data = result.result!!
                    // With signMiniJumpEnabled, signing goes through the mini program with the
                    // user, product id, payway and price; otherwise preEntrustwebId is used.
                    // Success comes back as WX_PAY_DAIKOU_SUCCESS.
                    if (data.signMiniJumpEnabled) {
                        WxApiUtils.launchWxMiniProgram(
                            miniOriginalId = data.miniOriginalId,
                            signJumpUrl = data.signJumpUrl,
                            userId = Constant.uid,
                            productId = vipPriceBean?.id!!,
                            orderType = payway,
                            payMoney = vipPriceBean?.price!!
                        )
                        return@launch
                    }
                    WxApiUtils.wxDaikouSign(data.preEntrustwebId)
                    return@launch
                }
                toastShort("订单创建失败，请重试")
            } catch (e: Exception) {
                toastShort("订单创建失败，请重试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Type codes: 0 is the open button, 1 and 2 are retention clicks, 3 and 4 are retention views,
     * 5 is success, 6 is failure and 7 is a package click; any other value gets the default names.
     * This class calls it with 0, 5, 6 and 7. Example: 5 gives is_success "1", pay_result_window
     * and isSuccess true. A null vipPriceBean throws at `!!`, and the catch then skips all
     * logging.
     */
    private fun insertCodePay(type: Int) {
        try {
            val payJson = JSONObject()
            payJson.put("source_feature", sourceFeature)
            payJson.put("payWay", if (payway == "wechat") "微信" else "支付宝")
            payJson.put("productId", vipPriceBean?.id!!)
            payJson.put("payMoney", vipPriceBean?.price!!)
            payJson.put("productType", vipPriceBean?.productType)
            // Set only for types 0, 1 and 2; it is passed to AbilityTracker as leavePayDialog.
            var leavePayDialog: String? = null
            when (type) {
                0 -> payJson.put("pay_position", "开通按钮").also { leavePayDialog = "开通按钮" }
                1 -> payJson.put("pay_position", "退出挽留弹窗").also { leavePayDialog = "退出挽留弹窗" }
                2 -> payJson.put("pay_position", "取消支付弹窗").also { leavePayDialog = "取消支付弹窗" }
                5 -> payJson.put("is_success", "1")
                6 -> payJson.put("is_success", "0")
            }
            val eventName = when (type) {
                1, 2 -> "order_create"
                3 -> "view_order_sanfang_exit_retention"
                4 -> "view_order_sanfang_retention"
                5, 6 -> "pay_result_window"
                7 -> "click_pay_price_window"
                else -> "order_create_window"
            }
            val actionType = when (type) {
                1 -> "三方支付-页面退出挽留点击"
                2 -> "三方支付-支付调起后退出挽留点击"
                3 -> "三方支付-页面退出挽留弹窗访问"
                4 -> "三方支付-支付调起后退出挽留弹窗访问"
                5 -> "三方支付开通成功"
                6 -> "三方支付开通失败"
                7 -> "三方支付套餐点击"
                else -> "点击三方支付-立即开通按钮"
            }
            insertCodeClickEvent(requireContext(), this, eventName, payJson.toString(), actionType, "", "")
            // This mapping repeats eventName; a new type must be added to both.
            val funnelEventName = when (type) {
                1, 2 -> "order_create"
                3 -> "view_order_sanfang_exit_retention"
                4 -> "view_order_sanfang_retention"
                5, 6 -> "pay_result_window"
                7 -> "click_pay_price_window"
                else -> "order_create_window"
            }
            // Non-null by this point, because the `!!` calls above would already have thrown.
            val productId = vipPriceBean?.id
            val payMoney = vipPriceBean?.price
            val productType = vipPriceBean?.productType
            val isSuccess = when (type) {
                5 -> true
                6 -> false
                else -> null
            }
            AbilityTracker.trackSanfangPay(this, funnelEventName, sourceFeature, payway, productId, payMoney, productType, leavePayDialog, isSuccess)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the dialog; the result is
     * handled there.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                Constant.ALIPAY_FLAG -> {
                    // msg.obj is cast to a map without a check. Status "9000" counts as success,
                    // "6001" as cancel, and every other status as failure; cancel and failure both
                    // log type 6.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    L.e("支付结果：$payResult")
                    val resultStatus: String? = payResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast(requireContext(), "支付成功").show()
                        insertCodePay(5)
                        onPaySuccessListener?.invoke()
                        // Listeners run first, and the dismiss is posted 500 ms later.
                        Handler().postDelayed(Runnable {
                            dismiss()
                        }, 500)

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        insertCodePay(6)
                        MyToast(requireContext(), "取消支付").show()
                    } else {
                        insertCodePay(6)
                        MyToast(requireContext(), "支付失败").show()
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread, and event results other than the three below are ignored. Daikou
     * success does not call onPaySuccessListener and waits for the DaikouSuccessDialog confirm
     * before dismissing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        if (event.result == Constant.WX_PAY_SUCCESS) {
            insertCodePay(5)
            MyToast(requireContext(), "支付成功").show()
            onPaySuccessListener?.invoke()
            Handler().postDelayed(Runnable {
                dismiss()
            }, 500)

        } else if (event.result == Constant.WX_PAY_CANCEL) {
            insertCodePay(6)

            MyToast(requireContext(), "取消支付").show()
        } else if (event.result == Constant.WX_PAY_DAIKOU_SUCCESS) {
            insertCodePay(5)
            showDaikouSuccessDialog()
        }
    }

    /**
     * Confirming closes the success dialog and then dismisses this dialog 500 ms later.
     */
    private fun showDaikouSuccessDialog() {
        val dialog = DaikouSuccessDialog(requireContext())
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            Handler().postDelayed(Runnable {
                dismiss()
            }, 500)
        }
    }

    override fun onDestroy() {
        // Reports the page exit here only if onDismiss has not already done so.
        reportPageFinishCode()
        // The isRegistered check keeps a repeated onDestroy from unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {

        /**
         * 标签锚点距离视图左上角的偏移(以dp为单位)
         */
        private const val TAG_TEXT_CENTER_OFFSET_X_DP = 28f
        private const val TAG_TEXT_CENTER_OFFSET_Y_DP = 32f


    }

}

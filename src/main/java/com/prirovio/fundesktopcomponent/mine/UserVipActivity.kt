/*
 * Runs a membership purchase page that loads price plans from the server, keeps one plan selected,
 * and turns a confirm tap into a server order. Ordinary plans go to an Alipay or WeChat payment
 * call, and product type 3 goes to a WeChat signing flow. Alipay results come back as a message on
 * mHandler and WeChat results as an EventBus event. Both paths log a result event, then show a
 * success dialog or a retention dialog. A plan passed in the intent as popupPayProductJson is paid
 * automatically after the first layout and again after login, until a logged-in order attempt
 * clears the flag. The fields vipPriceBean, pendingPayProduct and payway decide which plan and
 * channel orders and tracking events report.
 */
package com.prirovio.fundesktopcomponent.mine

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelio.vrbt.utils.alipay.PayResult
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.ApiService
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityUserVipBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.adapter.VipPriceRvAdapter
import com.prirovio.fundesktopcomponent.mine.bean.PopWindowBean
import com.prirovio.fundesktopcomponent.mine.bean.VipPriceBean
import com.prirovio.fundesktopcomponent.mine.bean.VipPurchaseNoticeData
import com.prirovio.fundesktopcomponent.mine.util.PopupConfigHelper
import com.prirovio.fundesktopcomponent.mine.view.WebActivity
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.EventBusNotifyEvent
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.WxApiUtils
import com.prirovio.fundesktopcomponent.util.alipay.Alipay
import com.prirovio.fundesktopcomponent.util.wxpay.WxPay
import com.prirovio.fundesktopcomponent.widget.DaikouSuccessDialog
import com.prirovio.fundesktopcomponent.widget.TipsRedDialog
import com.prirovio.fundesktopcomponent.widget.VipPayBackDialog
import com.prirovio.fundesktopcomponent.widget.VipPaySuccessDialog
import com.prirovio.fundesktopcomponent.widget.VipPopWindowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so WeChat payment events only
 * reach a live instance.
 */
class UserVipActivity : BaseActivity() {

    /**
     * Currently selected plan, set by setPriceAdapter and by item clicks; it is the default plan
     * for confirmCreateOrder and the fallback in toCreateOrder and insertCodePay.
     */
    private var vipPriceBean: VipPriceBean? = null
    /**
     * Channel sent as payWay in createOrder, changed by onCreate and the two payment-row click
     * listeners; "wechat" also makes tracking report the WeChat label.
     */
    var payway = "alipay"
    private lateinit var binding:ActivityUserVipBinding
    /**
     * Order number from the last successful createOrder response; stays empty until then and is
     * forwarded to H5HongBaoActivity after a WeChat success.
     */
    private var orderNo = ""
    private var isShowBack = false
    private var vipPayCancelDialog: VipPayBackDialog? = null
    private var isShowXuFeiXeiYi = false
    /**
     * Launch extras that are copied into every tracking payload; isH5OpenNo is used only for popup
     * trigger matching.
     */
    private var sourceFeature: String? = null
    private var isH5OpenFailure = false
    private var isH5OpenClose = false
    private var isH5OpenNo = false
    /**
     * The filtered list handed to the adapter; item clicks index into this field, so it must stay
     * the same list the adapter shows.
     */
    private var priceList: List<VipPriceBean> = listOf()
    /**
     * Filled asynchronously by fetchPopupConfig; while it is still null, a cancelled payment falls
     * through to the regular retention dialog.
     */
    private var popupConfig: PopWindowBean? = null
    private var vipPopWindowDialog: VipPopWindowDialog? = null
    /**
     * Plan the user is about to pay for, stored by confirmCreateOrder so the agreement dialog and
     * a login round trip still pay for the same plan; it takes priority over vipPriceBean.
     */
    private var pendingPayProduct: VipPriceBean? = null
    private var popupPayProduct: VipPriceBean? = null
    /**
     * True while the plan from the intent is still waiting to be paid; cleared only when
     * toCreateOrder reaches a logged-in user.
     */
    private var autoPayFromPopup = false
    /**
     * Both onStop and onDestroy call reportPageFinishCode, and this flag keeps the finish event to
     * a single report.
     */
    private var hasReportedPageFinish = false
    /**
     * Id of the plan that was selected before the latest click; tapping an already selected type-3
     * plan again triggers confirm.
     */
    private var selectPriceId = ""

    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when(result.resultCode){
                // 登录页返回 1100 时刷新
                1100 -> {
                    // A finished login can now let toCreateOrder proceed, so prices reload and a
                    // pending popup payment is retried; other result codes are ignored.
                    getPriceList()
                    tryAutoPayFromPopup()
                }
            }
        }
    
    /**
     * Created on the main thread during construction, so handleMessage runs there and may touch
     * dialogs; Alipay posts its result here with what set to ALIPAY_FLAG and a map in obj.
     */
    private val mHandler = object: Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                Constant.ALIPAY_FLAG ->{
                    val result = PayResult(msg.obj as Map<String, String>)
                    L.e("支付结果："+result)
                    val resultStatus = result.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) { // 9000 订单支付成功
                        insertCodePay(5)
                        showPaySuccessDialog()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        insertCodePay(6)
                        handelCancelPay()
                    } else { // 支付失败
                        insertCodePay(6)
                        toast("支付失败")
                        handelCancelPay()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sink(null)
        // The binding must exist before any listener or view setup below, since almost every
        // method reads it.
        binding = ActivityUserVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        isH5OpenFailure = intent.getBooleanExtra("isH5OpenFailure",false)
        isH5OpenClose = intent.getBooleanExtra("isH5OpenClose",false)
        sourceFeature = intent.getStringExtra("sourceFeature")
        isH5OpenNo = intent.getBooleanExtra("isH5OpenNo", false)
        // parsePayProduct receives the raw extra, which may be absent; auto-pay is armed only when
        // a plan was parsed.
        popupPayProduct = PopupConfigHelper.parsePayProduct(intent.getStringExtra("popupPayProductJson"))
        autoPayFromPopup = popupPayProduct != null
        clickListener()
        initPurchaseNotice()
        initDaikouIcons()
        getPriceList()
        fetchPopupConfig()
        insertPageVisitCode()
        // A defaultPayType of 1 selects Alipay and any other value selects WeChat. The price
        // request has already been launched but not yet answered, so a type-3 plan chosen later in
        // setPriceAdapter still overrides this by clicking the WeChat row.
        if (Constant.defaultPayType == 1) {
            payway = "alipay"
            binding.alipayCheckIv.isSelected = true
            binding.wxCheckIv.isSelected = false
        } else {
            payway = "wechat"
            binding.wxCheckIv.isSelected = true
            binding.alipayCheckIv.isSelected = false
        }
        // The agreement starts ticked, so confirm goes straight to toCreateOrder unless the user
        // unticks it.
        binding.xieyiCheckIv.isSelected = true
        // Called last so every view and listener is ready; the actual payment is posted to run
        // after layout.
        tryAutoPayFromPopup()
    }

    /**
     * 进入会员中心页面的定位埋点
     */
    private fun insertPageVisitCode() {
        // The same eventTime goes to both trackers so the two page-visit records match.
        val jsonObject = JSONObject()
        jsonObject.put("source_feature", sourceFeature)
        jsonObject.put("is_h5_open_failure",isH5OpenFailure)
        jsonObject.put("is_h5_open_close",isH5OpenClose)
        val eventTime = System.currentTimeMillis()
        jsonObject.put("event_time", eventTime)
        insertCodeClickEvent(this,"pay_wall_view",jsonObject.toString(),"访问三方支付页面","","")
        AbilityTracker.trackSanfangPay(
            this,
            "pay_wall_view",
            sourceFeature,
            isH5OpenFailure = isH5OpenFailure,
            isH5OpenClose = isH5OpenClose,
            eventTime = eventTime
        )
    }

    /**
     * On success the prices reload and a pending popup payment is retried; a plain confirm tap is
     * not replayed, so the user taps again. If one-key login does not succeed, the code-login
     * screen opens through activityResultLauncher, whose 1100 result does the same reload.
     */
    private fun startOneKeyLogin(){
        val entryPointText = "会员中心"
        LoginHelper(lifecycleScope).startOneKeyLogin(this, entryPointText, object : LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                getPriceList()
                tryAutoPayFromPopup()
            }

            override fun onOneKeyLoginFailure(entryPoint: String) {
                val intent = Intent(this@UserVipActivity, CodeLoginDialogActivity::class.java)
                intent.putExtra("entryPoint",entryPointText)
                activityResultLauncher.launch(intent)
            }
        })
    }
    
    /**
     * Each successful call rebuilds the adapter and selection from scratch; an unsuccessful
     * response or exception keeps whatever list is already shown, and the loading dialog is always
     * dismissed.
     */
    private fun getPriceList() {
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getVipPriceList()
                }
                if (result.success) {
                    setPriceAdapter(result.result!!)
                }
            } catch (e: Exception) {
                // ignore
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    private fun initPurchaseNotice() {
        binding.noticeMarqueeView.setNotices(VipPurchaseNoticeData.buildMockList())
    }

    /**
     * Builds 11 × 26 = 286 entries so the logo strip has a long run to scroll.
     */
    private fun initDaikouIcons() {
        val icons = ArrayList<Int>()
        // 重复 11 次，每次 26 个互不重复图标
        for (repeat in 0 until 11) {
            icons.add(R.mipmap.icon1);icons.add(R.mipmap.icon2);icons.add(R.mipmap.icon3);icons.add(R.mipmap.icon4);icons.add(R.mipmap.icon5)
            icons.add(R.mipmap.icon6);icons.add(R.mipmap.icon7);icons.add(R.mipmap.icon8);icons.add(R.mipmap.icon9);icons.add(R.mipmap.icon10)
            icons.add(R.mipmap.icon11);icons.add(R.mipmap.icon12);icons.add(R.mipmap.icon13);icons.add(R.mipmap.icon14);icons.add(R.mipmap.icon15)
            icons.add(R.mipmap.icon16);icons.add(R.mipmap.icon17);icons.add(R.mipmap.icon18);icons.add(R.mipmap.icon19);icons.add(R.mipmap.icon20)
            icons.add(R.mipmap.icon21);icons.add(R.mipmap.icon22);icons.add(R.mipmap.icon23);icons.add(R.mipmap.icon24);icons.add(R.mipmap.icon25)
            icons.add(R.mipmap.icon26)
        }
        binding.daikouMarqueeView.setLogoList(icons)
    }

    /**
     * Picks the initial selection: membershipProductId if it is present in the filtered list,
     * otherwise the first entry. For example, with plans [A type 1, B type 3], a switch value of 0
     * and membershipProductId equal to B's id, B is filtered out, no match is found and A is
     * selected. When the switch is 1 the incoming list itself is used, so the selected flags are
     * written onto those same objects. Only the type-3 case changes views here; otherwise the
     * layout defaults stand.
     */
    private fun setPriceAdapter(priceList: List<VipPriceBean>) {
        // 根据后台开关过滤代扣产品：开关不为 1 时不展示代扣产品类型(3)
        val mutableList = if (Constant.membershipProductSignSwitch != 1) {
            priceList.filter { it.productType != 3 }
        } else {
            priceList
        }
        // 若已设置 membershipProductId，优先选中该产品
        if(!Constant.membershipProductId.isNullOrEmpty()){
            var flag = false
            // No break, so if several entries share the id, each is flagged and the last one
            // becomes vipPriceBean.
            for (i in mutableList.indices){
                if(mutableList[i].id == Constant.membershipProductId){
                    vipPriceBean = mutableList[i]
                    mutableList[i].selected = true
                    flag = true
                }
            }
            // 未找到该产品时，回落到列表第一项
            if(!flag && mutableList.isNotEmpty()){
                vipPriceBean = mutableList[0]
                mutableList[0].selected = true
            }
        }else{
            if (mutableList.isNotEmpty()) {
                vipPriceBean = mutableList[0]
                mutableList[0].selected = true
            }
        }
        // Recording the initial selection means that a first tap on a preselected type-3 plan
        // confirms immediately.
        selectPriceId = vipPriceBean?.id ?: ""
        if (vipPriceBean?.productType == 3) {
            binding.daikouLayout.visibility = View.VISIBLE
            binding.daikouMarqueeView.start()
            binding.layoutXuFeiXieYi.visibility = View.VISIBLE
            binding.alipayLayout.visibility = View.GONE
            // Type-3 plans are paid only through WeChat, so the Alipay row is hidden and the
            // WeChat row is selected by simulating its click.
            binding.wxPayLayout.callOnClick()
            binding.payButtonTagIv.visibility = View.VISIBLE
        }
        this.priceList = mutableList
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerView.layoutManager = manager
        val vipPriceRvAdapter = VipPriceRvAdapter(this@UserVipActivity, mutableList)
        binding.recyclerView.adapter = vipPriceRvAdapter
        vipPriceRvAdapter.setListener(object : VipPriceRvAdapter.OnItemClickChangeListener {
            // Clears every flag, selects pos, switches the type-3 views on or off and logs a plan
            // click (code 7). Example with type-3 plan D preselected: tapping D confirms at once;
            // tapping A and then D only selects D, because selectPriceId is still A's id; tapping
            // D a third time confirms.
            override fun onItemClickChange(pos: Int) {
                for (i in this@UserVipActivity.priceList.indices){
                    this@UserVipActivity.priceList[i].selected = false
                }
                this@UserVipActivity.priceList[pos].selected = true
                vipPriceBean = this@UserVipActivity.priceList[pos]
                // isShowBack is not read anywhere in this class; only the item click resets it.
                isShowBack = false
                vipPriceRvAdapter.notifyDataSetChanged()
                if (vipPriceBean?.productType == 3) {
                    binding.daikouLayout.visibility = View.VISIBLE
                    binding.daikouMarqueeView.start()
                    binding.layoutXuFeiXieYi.visibility = View.VISIBLE
                    binding.alipayLayout.visibility = View.GONE
                    binding.wxPayLayout.callOnClick()
                    binding.payButtonTagIv.visibility = View.VISIBLE
                } else {
                    binding.daikouLayout.visibility = View.GONE
                    binding.daikouMarqueeView.stop()
                    binding.layoutXuFeiXieYi.visibility = View.GONE
                    binding.alipayLayout.visibility = View.VISIBLE
                    binding.payButtonTagIv.visibility = View.GONE
                }
                insertCodePay(7, vipPriceBean)
                if (vipPriceBean?.productType == 3) {
                    if (vipPriceBean?.id == selectPriceId) {
                        binding.confirmTv.callOnClick()
                    }
                }
                selectPriceId = vipPriceBean?.id ?: ""
            }

        })
    }

    /**
     * Pays for the intent's plan with position code 0, bypassing whatever plan is selected. The
     * flag is checked again inside the post because a login or manual order may have cleared it,
     * or the page may be closing. If the user is not logged in, the flag stays true, so the login
     * callbacks call this again.
     */
    private fun tryAutoPayFromPopup() {
        if (!autoPayFromPopup) return
        val popupProduct = popupPayProduct ?: return
        if (!PopupConfigHelper.isValidPayProduct(popupProduct)) return
        binding.root.post {
            if (!autoPayFromPopup || isFinishing || isDestroyed) return@post
            confirmCreateOrder(0, popupProduct)
        }
    }

    /**
     * Hardware back is routed through backIv by onKeyDown, so both paths end in finishActivity.
     */
    private fun clickListener(){
        binding.backIv.setOnClickListener {
            finishActivity()
        }
        binding.userServiceXieyiTv.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title","会员服务协议")
            intent.putExtra("url","https://portal.example/appprotocol/appProtocol.html?id=2102300718958993410")
            startActivity(intent)
        }
        binding.xufeiXieyiTv.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title","自动续费服务协议")
            intent.putExtra("url","https://crbt.example/app_embed_common/?id=1978638864044072961&channelId=wallpaperHouse")
            startActivity(intent)
        }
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
        binding.xieyiCheckIv.setOnClickListener {
            binding.xieyiCheckIv.isSelected = !binding.xieyiCheckIv.isSelected
        }

        // A manual confirm always uses position code 0 and the currently selected plan.
        binding.confirmTv.setOnClickListener {
            confirmCreateOrder(0)
        }
    }


    /**
     * Scales the view from 0.96 to 1.0 and back over 800 ms, restarting forever; the animator is
     * not kept, so this class never cancels it.
     */
    fun startBreathAnimation(view:View) {
        val animator = ValueAnimator.ofFloat(0.96f, 1.0f, 0.96f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // 缩放范围 0.96f - 1.0f
                view.scaleX = value
                view.scaleY = value
            }
        }
        animator.start()
    }

    /**
     * type is the position code passed on to insertCodePay. The default argument reads
     * vipPriceBean at call time. The plan is stored in pendingPayProduct before the agreement
     * check, so a later confirm in TipsRedDialog pays for the same plan. Closing that dialog
     * without confirming creates no order.
     */
    private fun confirmCreateOrder(type:Int, payProduct: VipPriceBean? = vipPriceBean) {
        val product = payProduct
        if (product == null) {
            toastShort("请选择套餐")
            return
        }
        pendingPayProduct = product
        if (binding.xieyiCheckIv.isSelected) {
            toCreateOrder(type)
        } else {
            val dialog = TipsRedDialog(this,isShowXuFeiXeiYi)
            dialog.show()
            dialog.binding.confirmTv.setOnClickListener {
                dialog.dismiss()
                binding.xieyiCheckIv.isSelected = true
                toCreateOrder(type)
            }
        }
    }

    private fun toCreateOrder(type: Int) {
        // Falls back to vipPriceBean when no pending plan exists; pendingPayProduct is never
        // cleared, so it survives the login round trip.
        val payProduct = pendingPayProduct ?: vipPriceBean
        if (payProduct == null) {
            toastShort("请选择套餐")
            return
        }
        // Retrying from the retention dialog reaches here, so closing it avoids leaving it over
        // the payment screen.
        vipPayCancelDialog?.dismiss()
        if (UserInfoCache.isLogin()) {
            autoPayFromPopup = false
            insertCodePay(type, payProduct)
            createOrder(payProduct)
        }else{
            startOneKeyLogin()
        }
    }

    /**
     * Codes: 0 open button, 1 exit-retention click, 2 retention click after payment, 3 and 4
     * retention dialog views, 5 and 6 success and failure results, 7 plan click. Example: code 2
     * keeps viewName "order_create" and adds pay_position for the cancel-payment dialog. A null
     * product, id or price throws at the !! and is swallowed, so neither tracker records the
     * event.
     */
    private fun insertCodePay(type:Int, payProduct: VipPriceBean? = pendingPayProduct ?: vipPriceBean){
        try {
            val jsonObject = JSONObject()
            jsonObject.put("source_feature", sourceFeature)
            jsonObject.put("is_h5_open_failure",isH5OpenFailure)
            jsonObject.put("is_h5_open_close",isH5OpenClose)
            // Type-3 plans always report the WeChat label, whatever payway says.
            jsonObject.put("payWay",if(payProduct?.productType == 3 || payway == "wechat") "微信" else "支付宝")
            jsonObject.put("productId",payProduct!!.id!!)
            jsonObject.put("payMoney",payProduct.price!!)
            jsonObject.put("productType",payProduct.productType)
            var viewName = "order_create"
            var clickPositionName = "点击三方支付-立即开通按钮"
            if(type == 0){
                jsonObject.put("pay_position", "开通按钮")
            }else if(type == 1){
                clickPositionName = "三方支付-页面退出挽留点击"
                jsonObject.put("pay_position", "退出挽留弹窗")
            }else if(type == 2){
                clickPositionName = "三方支付-支付调起后退出挽留点击"
                jsonObject.put("pay_position", "取消支付弹窗")
            }else if(type == 3){
                viewName = "view_order_sanfang_exit_retention"
                clickPositionName = "三方支付-页面退出挽留弹窗访问"
            }else if(type == 4){
                viewName = "view_order_sanfang_retention"
                clickPositionName = "三方支付-支付调起后退出挽留弹窗访问"
            }else if(type == 5){
                viewName = "pay_result"
                clickPositionName = "三方支付开通成功"
                jsonObject.put("is_success", "1")
            }else if(type == 6){
                viewName = "pay_result"
                clickPositionName = "三方支付开通失败"
                jsonObject.put("is_success", "0")
            }else if(type == 7){
                viewName = "click_pay_price"
                clickPositionName = "三方支付套餐点击"
            }
            insertCodeClickEvent(this,viewName,jsonObject.toString(),clickPositionName,"","")

            // The tracker event names repeat the viewName mapping above for each code, and only
            // codes 0 to 2 carry a pay position.
            val traceEventName = when (type) {
                3 -> "view_order_sanfang_exit_retention"
                4 -> "view_order_sanfang_retention"
                5, 6 -> "pay_result"
                7 -> "click_pay_price"
                else -> "order_create"
            }
            val payWay = when (type) {
                0 -> "开通按钮"
                1 -> "退出挽留弹窗"
                2 -> "取消支付弹窗"
                else -> null
            }
            AbilityTracker.trackSanfangPay(
                host = this,
                event = traceEventName,
                sourceFeature = sourceFeature,
                payWay = payway,
                productId = vipPriceBean?.id,
                payMoney = vipPriceBean?.price,
                productType = vipPriceBean?.productType,
                payPosition = payWay,
                isSuccess = when (type) {
                    5 -> true
                    6 -> false
                    else -> null
                },
                isH5OpenFailure = isH5OpenFailure,
                isH5OpenClose = isH5OpenClose
            )
        }catch (e:Exception){}
    }

    /**
     * A blank id or price stops here with a toast. Type-3 plans go to the signing flow. Otherwise
     * the server response picks the channel: a non-empty alipayOrderInfo goes to Alipay with
     * mHandler for the result; otherwise wxPayInfo goes to WxPay, whose outcome arrives through
     * onMessageEvent.
     */
    private fun createOrder(payProduct: VipPriceBean) {
        val productId = payProduct.id
        val payMoney = payProduct.price
        if (productId.isNullOrBlank() || payMoney.isNullOrBlank()) {
            toastShort("订单创建失败，请重试")
            return
        }
        if (payProduct.productType == 3) {
            createWxDaikouOrder(payProduct)
            return
        }
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val payInfoResponse = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.createOrder(
                        ApiService.CreateOrderBody(
                            userId = Constant.uid,
                            productId = productId,
                            payMoney = payMoney,
                            payWay = payway
                        )
                    )
                }
                if (payInfoResponse.success) {
                    // A null result throws here and ends in the same toast through the catch.
                    val payInfo = payInfoResponse.result!!
                    // Saved so a WeChat success can pass it on to H5HongBaoActivity.
                    orderNo = payInfo.orderNo
                    val alipayOrderInfo = payInfo.alipayOrderInfo
                    if (!alipayOrderInfo.isNullOrEmpty()) {
                        Alipay(this@UserVipActivity, alipayOrderInfo, mHandler).pay()
                    } else {
                        val wxPayInfo = payInfo.wxPayInfo
                        if (wxPayInfo != null) {
                            WxPay(this@UserVipActivity,wxPayInfo).pay()
                        } else {
                            toastShort("支付参数异常，请重试")
                        }
                    }
                } else {
                    toastShort("订单创建失败，请重试")
                }
            } catch (e: Exception) {
                toastShort("订单创建失败，请重试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * The server's sign info decides the route: with signMiniJumpEnabled it opens a WeChat mini
     * program, otherwise it starts signing with preEntrustwebId. Completion arrives as
     * WX_PAY_DAIKOU_SUCCESS in onMessageEvent.
     */
    private fun createWxDaikouOrder(payProduct: VipPriceBean) {
        val productId = payProduct.id
        val payMoney = payProduct.price
        if (productId.isNullOrBlank() || payMoney.isNullOrBlank()) {
            toastShort("订单创建失败，请重试")
            return
        }
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.createWxDaikouOrder(
                        ApiService.CreateDaiKouOrderBody(
                            userId = Constant.uid,
                            productId = productId,
                            payMoney = payMoney
                        )
                    )
                }
                if (response.success) {
                    val signInfo = response.result!!
                    if (signInfo.signMiniJumpEnabled) {
                        WxApiUtils.launchWxMiniProgram(
                            miniOriginalId = signInfo.miniOriginalId,
                            signJumpUrl = signInfo.signJumpUrl,
                            userId = Constant.uid,
                            productId = productId,
                            orderType = "wechat",
                            payMoney = payMoney
                        )
                    } else {
                        WxApiUtils.wxDaikouSign(signInfo.preEntrustwebId)
                    }
                } else {
                    toastShort("订单创建失败，请重试")
                }
            } catch (e: Exception) {
                toastShort("订单创建失败，请重试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Runs on the main thread, so dialogs can be shown directly. Cancel and failure are handled
     * the same way; only ordinary payment success also opens H5HongBaoActivity, and signing
     * success shows its own dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusNotifyEvent) {
        if (event.result == Constant.WX_PAY_SUCCESS){
            insertCodePay(5)
            showPaySuccessDialog()
            jumpToH5HongBaoActivity()
        } else if (event.result == Constant.WX_PAY_CANCEL){
            // 取消支付
            insertCodePay(6)
            handelCancelPay()
        } else if (event.result == Constant.WX_PAY_FAIL){
            // 支付失败
            insertCodePay(6)
            handelCancelPay()
        } else if (event.result == Constant.WX_PAY_DAIKOU_SUCCESS){
            insertCodePay(5)
            showDaikouSuccessDialog()
        }
    }

    private fun jumpToH5HongBaoActivity(){
        val intent = Intent(this, H5HongBaoActivity::class.java)
        intent.putExtra("orderNo",orderNo)
        startActivity(intent)
    }

    /**
     * Confirming closes the whole page, not just the dialog.
     */
    private fun showDaikouSuccessDialog() {
        val dialog = DaikouSuccessDialog(this)
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            finishActivity()
        }
    }

    private fun showPaySuccessDialog() {
        val dialog = VipPaySuccessDialog(this)
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            finishActivity()
        }
    }

    /**
     * Fetches popup settings in lifecycleScope, so the request is cancelled with the page. Until
     * it completes, tryShowPopupConfig returns false.
     */
    private fun fetchPopupConfig() {
        lifecycleScope.launch {
            popupConfig = PopupConfigHelper.query(2)
        }
    }

    /**
     * The configured popup takes priority; the built-in retention dialog appears only when no
     * popup is shown and a plan is selected.
     */
    private fun handelCancelPay() {
        if (tryShowPopupConfig()) return
        val product = vipPriceBean
        if (product != null) {
            showPayCancelDialog(2)
        }
    }

    /**
     * Returns true when a popup is already showing or was just created, so the caller skips the
     * retention dialog. The popup logs view code 4 before showing; if show returns null, the
     * result is false and the fallback dialog also logs code 4.
     */
    private fun tryShowPopupConfig(): Boolean {
        val config = popupConfig ?: return false
        if (!config.hasValidId() || isFinishing || isDestroyed) return false
        if (!PopupConfigHelper.isTriggerMatched(config, isH5OpenNo)) return false
        if (vipPopWindowDialog?.isShowing == true) return true
        insertCodePay(4)
            vipPopWindowDialog = PopupConfigHelper.show(
                context = this,
                bean = config,
                onPayProduct = { product -> payFromPopupConfig(product) }
            )
            return vipPopWindowDialog != null
    }

    /**
     * Uses position code 2 and the popup's own plan instead of the selected one.
     */
    private fun payFromPopupConfig(product: VipPriceBean) {
        confirmCreateOrder(2, product)
    }

    /**
     * Only one instance is shown at a time. Its confirm re-enters confirmCreateOrder with the same
     * code, and toCreateOrder then dismisses it. In this class it is called only with code 2.
     */
    private fun showPayCancelDialog(type:Int){
        if (vipPayCancelDialog?.isShowing == true) return
        insertCodePay(4)
        vipPayCancelDialog = VipPayBackDialog(this,vipPriceBean!!)
        vipPayCancelDialog?.show()
        vipPayCancelDialog?.binding?.confirmTv?.setOnClickListener {
            confirmCreateOrder(type)
        }
    }

    private fun finishActivity(){
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The notice marquee runs only while the page is in the foreground.
        binding.noticeMarqueeView.start()
    }

    override fun onPause() {
        super.onPause()
        binding.noticeMarqueeView.stop()
    }

    /**
     * Reports the exit as soon as a finishing page stops; the later call in onDestroy is then
     * skipped by hasReportedPageFinish.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            reportPageFinishCode()
        }
    }

    /**
     * Dismisses dialogs still attached to this window before it goes away, and reports the exit in
     * case onStop did not see isFinishing.
     */
    override fun onDestroy() {
        binding.noticeMarqueeView.stop()
        vipPopWindowDialog?.dismiss()
        vipPopWindowDialog = null
        vipPayCancelDialog?.dismiss()
        vipPayCancelDialog = null
        reportPageFinishCode()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Sends the same exit data to both trackers with one shared eventTime; the flag is set first
     * so a second call returns at once.
     */
    private fun reportPageFinishCode() {
        if (hasReportedPageFinish) return
        hasReportedPageFinish = true
        val jsonObject = JSONObject()
        jsonObject.put("source_feature", sourceFeature)
        jsonObject.put("is_h5_open_failure", isH5OpenFailure)
        jsonObject.put("is_h5_open_close", isH5OpenClose)
        val eventTime = System.currentTimeMillis()
        jsonObject.put("event_time", eventTime)
        insertCodeClickEventGuaranteed(
            tag = "UserVipActivity",
            clickViewClass = UserVipActivity::class.java.name,
            viewName = "pay_wall_finish",
            paramsExt = jsonObject.toString(),
            clickPositionName = "退出三方支付页面"
        )
        AbilityTracker.trackSanfangPay(
            host = this,
            event = "pay_wall_finish",
            sourceFeature = sourceFeature,
            isH5OpenFailure = isH5OpenFailure,
            isH5OpenClose = isH5OpenClose,
            eventTime = eventTime
        )
    }

    /**
     * Consumes the back key and acts as if the back icon was tapped, keeping both exits on the
     * same path.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            binding.backIv.callOnClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}

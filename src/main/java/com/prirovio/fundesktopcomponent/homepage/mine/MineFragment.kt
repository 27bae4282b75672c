/*
 * Builds the mine tab and keeps it in step with the login and membership state. onCreateView wires
 * the entries. onResume first paints the cached user, then in the view's scope loads the support
 * entry configuration and refreshes the profile from the server. loadBottomAd fetches one feed ad
 * into the bottom container. Login goes through one-key login and falls back to the listener for
 * code login. The binding and the loaded ads live only between onCreateView and onDestroyView,
 * which releases both.
 */
package com.prirovio.fundesktopcomponent.homepage.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.MineBottomAdStore
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.FragmentMineBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.NetRequest
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.mine.view.H5HelpRefundActivity
import com.prirovio.fundesktopcomponent.mine.view.SettingActivity
import com.prirovio.fundesktopcomponent.mine.view.commonfunction.MyWidgetsActivity
import com.prirovio.fundesktopcomponent.mine.view.commonfunction.MyWorkActivity
import com.prirovio.fundesktopcomponent.mine.view.functionsetting.FunctionSettingActivity
import com.prirovio.fundesktopcomponent.util.CustomerServiceHelper
import com.prirovio.fundesktopcomponent.util.WechatCustomerConfigHelper
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页“我的”tab：登录状态、会员状态、常用功能、帮助与退款、客服、设置、底部广告
 */
class MineFragment : BaseFragment() {

    /**
     * Without a listener set, a failed one-key login leads nowhere.
     */
    interface OnMineListener {
        /** 一键登录不可用时改用验证码登录 */
        fun toCodeLogin(entryPoint: String)
    }

    /**
     * Null outside the view's lifetime; async code reads it through ?. and stops when the view is
     * gone.
     */
    private var binding: FragmentMineBinding? = null
    private var mineListener: OnMineListener? = null
    /**
     * Ads currently shown at the bottom; a non-empty list blocks further loads and is destroyed
     * with the view.
     */
    private var bottomAds: List<TTNativeExpressAd> = emptyList()

    fun setMineListener(listener: OnMineListener) {
        mineListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentMineBinding.inflate(inflater, container, false)
        binding = b
        // Taps start login only when no user is logged in.
        b.toLoginIv.setOnClickListener { if (!UserInfoCache.isLogin()) login() }
        b.vipLayout.setOnClickListener { openVip() }
        b.openVipTv.setOnClickListener { openVip() }
        // Common entries appear in the order addCommonFunc is called; the widgets entry asks for
        // login first.
        addCommonFunc(b, "我的组件") {
            if (UserInfoCache.isLogin()) startActivity(Intent(requireContext(), MyWidgetsActivity::class.java)) else login()
        }
        b.diyWorkLayout.setOnClickListener { startActivity(Intent(requireContext(), MyWorkActivity::class.java)) }
        addCommonFunc(b, "功能设置") { startActivity(Intent(requireContext(), FunctionSettingActivity::class.java)) }
        b.helpRefundLayout.setOnClickListener { startActivity(Intent(requireContext(), H5HelpRefundActivity::class.java)) }
        b.feedbackLayout.setOnClickListener { CustomerServiceHelper.open(requireContext()) }
        b.settingLayout.setOnClickListener { startActivity(Intent(requireContext(), SettingActivity::class.java)) }
        return b.root
    }

    private fun addCommonFunc(b: FragmentMineBinding, name: String, onClick: () -> Unit) {
        // Inflated against the container for its layout params but added by hand, since
        // attachToRoot is false.
        val tv = layoutInflater.inflate(R.layout.item_mine_common_func, b.rvCommonFunc, false) as TextView
        tv.text = name
        tv.setOnClickListener { onClick() }
        b.rvCommonFunc.addView(tv)
    }

    override fun onResume() {
        super.onResume()
        // The cached user goes first so the header is filled before the network refresh below.
        showUser(UserInfoCache.getCache(requireContext()))
        viewLifecycleOwner.lifecycleScope.launch {
            // 客服入口按服务端配置显示
            CustomerServiceHelper.refreshChannel()
            // The entry's visibility is set only after both configuration calls return.
            WechatCustomerConfigHelper.load()
            binding?.feedbackLayout?.visibility = if (CustomerServiceHelper.shouldShowEntry()) View.VISIBLE else View.GONE
            if (UserInfoCache.isLogin()) {
                try {
                    // A failed request or an exception leaves the cached user on screen; a success
                    // refreshes both the cache and the header.
                    val res = withContext(Dispatchers.IO) { NetRequest.requestUserInfo() }
                    if (res.success) {
                        UserInfoCache.cache(requireContext(), res.result)
                        showUser(res.result)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Runs on every resume, but loadBottomAd returns early while ads are already held.
        loadBottomAd()
    }

    private fun showUser(user: UserInfo?) {
        val b = binding ?: return
        if (user == null) {
            b.nameTv.text = "点击登录"
            b.toLoginTipsTv.visibility = View.VISIBLE
        } else {
            b.nameTv.text = "用户${user.id}"
            b.toLoginTipsTv.visibility = View.GONE
        }
        // memberStatus 2 counts as member; a null user gets the non-member texts.
        if (user?.memberStatus == 2) {
            b.vipEndTimeTv.text = "尊享会员中"
            b.openVipTv.text = "查看权益"
        } else {
            b.vipEndTimeTv.text = "开通会员，解锁全部特权"
            b.openVipTv.text = "立即开通"
        }
    }

    private fun login() {
        LoginHelper(lifecycleScope).startOneKeyLogin(
            requireContext(),
            SourceFeature.MINE_CENTER.value,
            object : LoginHelper.LoginCallback {
                // Only refreshes the header; an action that needed login, such as opening
                // membership, must be tapped again.
                override fun onSuccess(userInfo: UserInfo) {
                    showUser(userInfo)
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    mineListener?.toCodeLogin(entryPoint)
                }
            })
    }

    private fun openVip() {
        // Membership pages need a logged-in user, so login is started instead and the tap ends
        // here.
        if (!UserInfoCache.isLogin()) {
            login()
            return
        }
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            requireContext(),
            SourceFeature.MINE_CENTER.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    OpenVipDialog(SourceFeature.MINE_CENTER.value).show(childFragmentManager, "OpenVipDialog")
                }
            })
    }

    /** 底部信息流广告：拉取广告位后由穿山甲渲染 */
    private fun loadBottomAd() {
        // Avoids stacking a second ad over one already shown.
        if (bottomAds.isNotEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing placement, code id or view ends the load with no change.
            val adInfo = MineBottomAdStore.fetchPlacement() ?: return@launch
            val codeId = MineBottomAdStore.codeIdOf(adInfo) ?: return@launch
            val container = binding?.mineBottomAdContainer ?: return@launch
            CsjExpressFeedLoader(requireActivity()).load(
                codeId, 343f, 0f, 1,
                { ads ->
                    if (binding?.mineBottomAdContainer !== container || bottomAds.isNotEmpty()) {
                        // Reached when the view was recreated or another load already filled the
                        // slot while this one ran; these ads are destroyed instead of shown.
                        CsjExpressFeedLoader.destroy(ads)
                    } else {
                        bottomAds = ads
                        // Only the first ad is shown, but the whole list is kept so that all of
                        // them are destroyed later.
                        ads.firstOrNull()?.expressAdView?.let { container.removeAllViews(); container.addView(it) }
                    }
                },
                { container.removeAllViews() },
                adInfo.placementAdId,
                AdScene.MINE_BOTTOM_LIST_AD.value,
                adInfo
            )
        }
    }

    override fun onDestroyView() {
        // Ads are destroyed and the binding dropped before super, so late callbacks find no view.
        CsjExpressFeedLoader.destroy(bottomAds)
        bottomAds = emptyList()
        binding = null
        super.onDestroyView()
    }
}

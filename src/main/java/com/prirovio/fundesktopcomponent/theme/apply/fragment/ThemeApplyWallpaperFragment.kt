/*
 * Shows the wallpapers of the theme held by the host ThemeApplyActivity in a two-column grid and
 * handles a tap on one. Each tap first records a click event and a tracker event. Then it either
 * opens the wallpaper detail screen or runs a login and membership gate. The gate ends in the
 * set-wallpaper dialog or the VIP purchase flow. pendingWallpaper carries the tapped item across
 * the code-login activity so the result callback can resume the gate. The same JSON and tracker
 * helpers label both the click and the later success event.
 */
package com.prirovio.fundesktopcomponent.theme.apply.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.FragmentThemeApplyWallpaperBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.apply.adapter.ThemeApplyWallpaperAdapter
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.widget.SelectWallpaperTypeDialog
import org.json.JSONObject

class ThemeApplyWallpaperFragment : BaseFragment() {

    companion object {
        private const val TAG = "ThemeApplyWallpaperFragment"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if used
     * outside that window.
     */
    private var _binding: FragmentThemeApplyWallpaperBinding? = null
    private val binding get() = _binding!!
    private var themeBean: ThemeBean? = null
    /**
     * Set just before the login gate runs and read by loginResultLauncher once code login returns.
     * It is never cleared, so a later result resumes with the last wallpaper that went through the
     * gate.
     */
    private var pendingWallpaper: WallpaperBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentThemeApplyWallpaperBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the host is not a ThemeApplyActivity, themeBean stays null and the grid is empty.
        themeBean = (activity as? ThemeApplyActivity)?.themeBean
        val wallpapers = themeBean?.wallpaperList ?: emptyList()

        binding.rvWallpaper.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvWallpaper.adapter = ThemeApplyWallpaperAdapter(wallpapers) { wallpaper ->
            applyWallpaper(wallpaper)
        }
        // The tip is hidden when the theme has no wallpapers.
        binding.tvTip.visibility = if (wallpapers.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun applyWallpaper(wallpaperBean: WallpaperBean) {
        insertCodeClickEvent(
            requireContext(), this, "click_theme_set_wallpaper",
            wallpaperDetailsJson(wallpaperBean).toString(),
            "点击主题设置壁纸", TAG, TAG
        )
        trackThemeWallpaper("click_theme_set_wallpaper", wallpaperBean)

        // The range is inclusive. For example, functionType 5 opens the detail screen directly,
        // while 1 or 11 goes through the login and membership gate.
        when (wallpaperBean.functionType) {
            in 2..10 -> {
                // 打开 WallpaperDetailActivity
                openWallpaperDetail(wallpaperBean)
            }
            else -> {
                // 走登录/会员校验流程
                pendingWallpaper = wallpaperBean
                // With no cached user, login runs first. The return stops the membership check
                // from running before login completes, because startLogin repeats the member check
                // on success.
                if (UserInfoCache.getCache(requireContext()) == null) {
                    startLogin(wallpaperBean)
                    return
                }
                // userRange 2 marks a member-only wallpaper. Membership is fetched asynchronously,
                // and the callback picks the dialog or the VIP page.
                if (wallpaperBean.userRange == 2) {
                    UserInfoMemberShipHelper(lifecycleScope)
                        .getMemberShip(requireContext(), object : UserInfoMemberShipHelper.MemberShipCallback {
                            override fun isVip(vip: Boolean) {
                                if (vip) showSetWallpaperDialog(wallpaperBean)
                                else jumpToVipOpenActivity()
                            }
                        })
                } else {
                    showSetWallpaperDialog(wallpaperBean)
                }
            }
        }
    }

    private fun startLogin(wallpaperBean: WallpaperBean) {
        LoginHelper(lifecycleScope).startOneKeyLogin(
            requireContext(), "主题应用页", object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    // Only memberStatus 2 counts as a member here. A member-only wallpaper with
                    // any other status sends the user to the VIP page.
                    if (wallpaperBean.userRange == 2 && userInfo.memberStatus != 2) {
                        jumpToVipOpenActivity()
                        return
                    }
                    showSetWallpaperDialog(wallpaperBean)
                }

                // If one-key login fails, the code-login activity is used instead. Its result is
                // handled by loginResultLauncher using pendingWallpaper, not this wallpaperBean.
                override fun onOneKeyLoginFailure(entryPoint: String) {
                    loginResultLauncher.launch(
                        Intent(requireContext(), CodeLoginDialogActivity::class.java)
                            .putExtra("entryPoint", entryPoint)
                    )
                }
            }
        )
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            // Only result code 1100 resumes the flow; every other code is ignored. The cache is
            // re-read because the result does not carry the user.
            1100 -> {
                val wallpaper = pendingWallpaper ?: return@registerForActivityResult
                val cache = UserInfoCache.getCache(requireContext())
                // A missing cache is treated like a non-member, so a member-only wallpaper goes to
                // the VIP page.
                if (wallpaper.userRange == 2 && (cache == null || cache.memberStatus != 2)) {
                    jumpToVipOpenActivity()
                } else {
                    showSetWallpaperDialog(wallpaper)
                }
            }
            else -> {}
        }
    }

    internal fun jumpToVipOpenActivity() {
        // The fragment may already be detached when an async callback lands, so this returns
        // silently.
        val activity = activity ?: return
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            activity, SourceFeature.VIP_WALLPAPER.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                // When the helper chooses a dialog instead of a page, it is shown on the host
                // activity's fragment manager.
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_WALLPAPER.value)
                        .show(activity.supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    private fun openWallpaperDetail(wallpaperBean: WallpaperBean) {
        // The list is rebuilt from the host activity. If it is empty, the detail screen gets a
        // single-item list holding only the tapped wallpaper.
        val wallpapers = (activity as? ThemeApplyActivity)?.themeBean?.wallpaperList ?: emptyList()
        val list = if (wallpapers.isEmpty()) arrayListOf(wallpaperBean) else ArrayList(wallpapers)
        // indexOfFirst returns -1 when no id matches, so coercion falls back to position 0.
        val position = list.indexOfFirst { it.id == wallpaperBean.id }.coerceAtLeast(0)
        startActivity(
            Intent(requireContext(), WallpaperDetailActivity::class.java)
                .putExtra("isHomePage", false)
                .putExtra("currentPosition", position)
                .putParcelableArrayListExtra("currentWallpaperList", list)
        )
    }

    /**
     * Also reached from async login and membership callbacks, which is why a missing activity ends
     * the call instead of crashing.
     */
    internal fun showSetWallpaperDialog(wallpaperBean: WallpaperBean) {
        val activity = activity ?: return
        val selectWallpaperTypeDialog = SelectWallpaperTypeDialog(
            activity, activity, lifecycleScope, wallpaperBean
        )
        // The listener is used only to record the success event; failures are not reported here.
        selectWallpaperTypeDialog.listener = object : SelectWallpaperTypeDialog.OnSetWallpaperListener {
            override fun onSetWallpaperSuccess(type: String) {
                insertCodeClickEvent(
                    activity, this, "theme_set_wallpaper_success",
                    wallpaperDetailsJson(wallpaperBean).toString(),
                    "主题设置壁纸成功", TAG, TAG
                )
                trackThemeWallpaper("theme_set_wallpaper_success", wallpaperBean)
            }
        }
        // resType 4 goes through showXiaomiTipDialog, resType 3 shows the dialog directly, and any
        // other value only shows an error toast.
        when (wallpaperBean.resType) {
            4 -> selectWallpaperTypeDialog.showXiaomiTipDialog(activity, 2, wallpaperBean, lifecycleScope)
            3 -> selectWallpaperTypeDialog.show()
            else -> toast("壁纸类型不存在")
        }
    }

    private fun wallpaperDetailsJson(wallpaperBean: WallpaperBean): JSONObject {
        // If JSONObject.put throws, an empty object is returned so the event is still logged. A
        // null theme id or name makes put drop that key rather than store it.
        return try {
            JSONObject().apply {
                put("resId", themeBean?.id)
                put("themeName", themeBean?.name)
                // Only resType 3 gets the static label; every other value, including 4, gets the
                // dynamic one.
                put("wallpaperType", if (wallpaperBean.resType == 3) "静态" else "动态")
                put("wallpaperId", wallpaperBean.id)
            }
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * This mirrors wallpaperDetailsJson for the tracker, using English keys and values but the
     * same resType 3 rule.
     */
    private fun trackThemeWallpaper(event: String, wallpaperBean: WallpaperBean) {
        AbilityTracker.track(
            this,
            event,
            mapOf(
                "res_id" to themeBean?.id,
                "theme_name" to themeBean?.name,
                "wallpaper_id" to wallpaperBean.id,
                "wallpaper_type" to (if (wallpaperBean.resType == 3) "static" else "live")
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}

/*
 * Shows the icons of the theme held by the hosting ThemeApplyActivity in a four-column grid, lets
 * the user select some or all of them, and pins the selection to the launcher as shortcuts.
 * Pressing install passes through a gate. With no cached user it starts login. A selection that
 * needs membership is checked remotely or sent to the open-membership flow. Otherwise
 * ThemeIconShortcutInstaller runs. The adapter is the shared state: its selection drives the
 * select-bar counters, and its added ids are reloaded from ThemeIconAddedStore on view creation,
 * on resume and after each install. A help link fetches a tutorial video for the device brand and
 * shows it in a dialog.
 */
package com.prirovio.fundesktopcomponent.theme.apply.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseFragment
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.FragmentThemeApplyIconBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.checkShortcutPremission_XiaoMi
import com.prirovio.fundesktopcomponent.deskComponent.bean.deviceManufacturer
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.apply.adapter.ThemeApplyIconAdapter
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconAddedStore
import com.prirovio.fundesktopcomponent.theme.apply.shortcut.ThemeIconShortcutInstaller
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.widget.ExplainTipDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 主题应用 - 图标 Page
 *
 * 展示主题包内的图标清单，并将选中的图标添加到桌面。
 */
class ThemeApplyIconFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentThemeApplyIconBinding? = null
    private val binding get() = _binding!!
    /**
     * Copied from the host activity in onViewCreated; it is null when another activity hosts the
     * fragment, which leaves an empty icon list and null tracking fields.
     */
    private var themeBean: ThemeBean? = null
    /**
     * Lives from onViewCreated to onDestroyView, so code that may run later reads it null-safely.
     */
    private var iconAdapter: ThemeApplyIconAdapter? = null

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires; it receives the code-login screen's result.
     */
    private val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != 1100) return@registerForActivityResult
        val iconList = iconAdapter?.getSelectedIcons().orEmpty()
        if (iconList.isEmpty()) return@registerForActivityResult
        // Reads the user cached by the login screen and compares its memberStatus with 2 instead
        // of querying membership remotely.
        val userInfo = UserInfoCache.getCache(requireContext())
        if (!needVip(iconList) || (userInfo != null && userInfo.memberStatus == 2)) {
            pinSelectedIcons(iconList)
        } else {
            jumpToVipOpenActivity()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentThemeApplyIconBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        themeBean = (activity as? ThemeApplyActivity)?.themeBean
        val iconList = themeBean?.iconList.orEmpty()

        // The lambda runs whenever the adapter's selection changes, keeping the counters and the
        // select-all label in sync.
        val adapter = ThemeApplyIconAdapter(iconList) {
            refreshSelectBar()
        }
        iconAdapter = adapter

        binding.rvIcon.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvIcon.itemAnimator = null
        binding.rvIcon.adapter = adapter

        // Added ids are loaded before the first refreshSelectBar so the added and pending counts
        // are right from the start.
        refreshAddedState()
        refreshSelectBar()

        binding.tvSelectAction.setOnClickListener {
            // When only some items are selected, a tap selects all; it clears only when every item
            // is selected.
            if (adapter.isAllSelected()) adapter.clearSelect() else adapter.selectAll()
        }
        binding.btnInstallIcons.setOnClickListener { startInstallIcons() }
        binding.tvIconHelp.setOnClickListener { showIconInstallTutorial() }

        // With an empty icon list, the select bar, the bottom install area and the fade are all
        // hidden.
        val hasIcon = iconList.isNotEmpty()
        binding.selectBar.visibility = if (hasIcon) View.VISIBLE else View.GONE
        binding.bottomLayout.visibility = if (hasIcon) View.VISIBLE else View.GONE
        binding.bottomFade.visibility = if (hasIcon) View.VISIBLE else View.GONE
    }

    /**
     * Builds the payload for insertCodeClickEvent; codeNames a, null, c give "a/null/c", because
     * both branches stringify null. Any exception yields an empty object so the caller still
     * proceeds.
     */
    private fun iconDetailsJson(iconList: List<ThemeIconBean>): JSONObject {
        return try {
            var iconNameList = ""
            for (i in iconList.indices) {
                iconNameList = if (iconNameList.isEmpty()) {
                    iconList[i].codeName.toString()
                } else {
                    "${iconNameList}/${iconList[i].codeName}"
                }
            }
            JSONObject().apply {
                put("resId", themeBean?.id)
                put("themeName", themeBean?.name)
                put("iconNameList", iconNameList)
            }
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * Unlike iconDetailsJson, mapNotNull drops null codeNames, so a, null, c becomes "a/c" here.
     */
    private fun trackThemeIcon(event: String, iconList: List<ThemeIconBean>) {
        val iconNameList = iconList.mapNotNull { it.codeName }.joinToString("/")
        AbilityTracker.track(
            this, event,
            mapOf(
                "res_id" to themeBean?.id,
                "theme_name" to themeBean?.name,
                "icon_name_list" to iconNameList
            )
        )
    }

    /**
     * The order is: reject an empty selection, record the click in both trackers, then gate on
     * login and membership.
     */
    private fun startInstallIcons() {
        val iconList = iconAdapter?.getSelectedIcons().orEmpty()
        if (iconList.isEmpty()) {
            toast("请先选择要安装的图标")
            return
        }
        val json = iconDetailsJson(iconList).toString()
        insertCodeClickEvent(
            requireContext(), this, "click_theme_set_icon", json,
            "点击主题设置图标", "", ""
        )
        trackThemeIcon("click_theme_set_icon", iconList)
        val userInfo = UserInfoCache.getCache(requireContext())
        // A missing cached user is treated as logged out; the login flow then continues to pinning
        // or membership itself.
        if (userInfo == null) {
            startLogin(iconList)
        } else if (!needVip(iconList)) {
            pinSelectedIcons(iconList)
        } else {
            val memberShipHelper = UserInfoMemberShipHelper(lifecycleScope)
            memberShipHelper.getMemberShip(requireContext(), object : UserInfoMemberShipHelper.MemberShipCallback {
                override fun isVip(isMember: Boolean) {
                    if (isMember) pinSelectedIcons(iconList) else jumpToVipOpenActivity()
                }
            })
        }
    }

    /**
     * Tries one-key login first and, on success, compares the returned user's memberStatus with 2.
     * On failure it opens CodeLoginDialogActivity with the same entryPoint, whose result returns
     * through loginResultLauncher.
     */
    private fun startLogin(iconList: List<ThemeIconBean>) {
        val loginHelper = LoginHelper(lifecycleScope)
        loginHelper.startOneKeyLogin(requireContext(), "主题应用页",
            object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    if (!needVip(iconList) || userInfo.memberStatus == 2) {
                        pinSelectedIcons(iconList)
                    } else {
                        jumpToVipOpenActivity()
                    }
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    loginResultLauncher.launch(
                        Intent(requireContext(), CodeLoginDialogActivity::class.java)
                            .putExtra("entryPoint", entryPoint)
                    )
                }
            })
    }

    /**
     * Membership is required when the theme itself or any selected icon has userRange 2; the theme
     * is read from the activity, not from the themeBean field.
     */
    private fun needVip(iconList: List<ThemeIconBean>): Boolean {
        return (activity as? ThemeApplyActivity)?.themeBean?.userRange == 2
                || iconList.any { it.userRange == 2 }
    }

    /**
     * Returns silently when detached. OpenVipTypeHelper decides where to send the user, and when
     * it calls onOpenVipDialog the dialog is shown on the activity's fragment manager with the
     * VIP_THEME source.
     */
    private fun jumpToVipOpenActivity() {
        val fragmentActivity = activity ?: return
        val openVipHelper = OpenVipTypeHelper(lifecycleScope)
        openVipHelper.jumpToOpenVipActivity(fragmentActivity, SourceFeature.VIP_THEME.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_THEME.value)
                        .show(fragmentActivity.supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    /**
     * This is the shared final step of every gate path, and it does nothing outside
     * ThemeApplyActivity. On Xiaomi devices without the shortcut permission, only the activity's
     * dialog is shown, and the user must press install again.
     */
    private fun pinSelectedIcons(iconList: List<ThemeIconBean>) {
        val themeApplyActivity = activity as? ThemeApplyActivity ?: return
        if (deviceManufacturer.contains("xiaomi", true)
            && !checkShortcutPremission_XiaoMi(requireContext())
        ) {
            themeApplyActivity.showDesktopShortcutsDialog()
            return
        }

        // The loading dialog is dismissed only by the completion callback; the message callback
        // just toasts on the UI thread.
        showLoadingDialog("正在添加图标...")
        // Runs in the view lifecycle scope, and onDestroyView additionally calls cancel.
        ThemeIconShortcutInstaller.start(
            requireContext(), viewLifecycleOwner.lifecycleScope, iconList,
            { message ->
                themeApplyActivity.runOnUiThread { toast(message) }
            },
            { _, _, _ ->
                themeApplyActivity.runOnUiThread {
                    // The three completion arguments are ignored, so the toast and success events
                    // follow every completion.
                    dismissLoadingDialog()
                    // Refreshes first so newly pinned icons show as added before the success
                    // events are sent.
                    refreshAddedState()
                    toast("添加完成")
                    val json = iconDetailsJson(iconList).toString()
                    insertCodeClickEvent(
                        requireContext(), this, "theme_set_icon_success", json,
                        "主题设置图标成功", "", ""
                    )
                    trackThemeIcon("theme_set_icon_success", iconList)
                }
            }
        )
    }

    /**
     * Fetches the tutorial list for Build.BRAND on the IO dispatcher and picks the entry whose
     * code equals ICON_INSTALL_TUTORIAL_CODE.
     */
    private fun showIconInstallTutorial() {
        val fragmentActivity = activity ?: return
        lifecycleScope.launch {
            try {
                showLoadingDialog()
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance()
                        .apiService.getSkinTeachVideo(Build.BRAND)
                }
                // The fragment may have been detached during the request, so it stops before
                // toasting or creating the dialog.
                if (!isAdded) return@launch
                val video = response.result?.firstOrNull { it.code == ICON_INSTALL_TUTORIAL_CODE }
                val videoUrl = video?.videoUrl
                // An unsuccessful response, a missing entry and an empty URL all get the same
                // toast.
                if (!response.success || videoUrl.isNullOrEmpty()) {
                    toast("教程加载中，请稍后再试")
                    return@launch
                }
                // When the entry's name is null or empty, the default title is used instead.
                ExplainTipDialog(
                    fragmentActivity, video?.name.orEmpty().ifEmpty { "图标安装教程" }, videoUrl
                ).show()
            } catch (e: Exception) {
                if (!isAdded) return@launch
                toast("教程加载中，请稍后再试")
            } finally {
                // Runs on every path, including the early returns and exceptions, so the loading
                // dialog never stays up.
                dismissLoadingDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the store's added ids each time the fragment returns to the foreground.
        refreshAddedState()
    }

    /**
     * The two guards make this a no-op before the view exists or after detach. It replaces the
     * adapter's added set with ids from the store for the theme's full icon list.
     */
    private fun refreshAddedState() {
        val iconAdapter = this.iconAdapter ?: return
        val context = this.context ?: return
        val iconList = (activity as? ThemeApplyActivity)?.themeBean?.iconList.orEmpty()
        iconAdapter.setAddedIds(ThemeIconAddedStore.loadAddedIds(context, iconList))
    }

    /**
     * With 3 added, 2 selected and 8 pending, it shows "3", "2" and "/8", and the action label
     * switches between select all and cancel select all.
     */
    private fun refreshSelectBar() {
        val iconAdapter = this.iconAdapter ?: return
        val selected = iconAdapter.selectedCount()
        binding.tvAddedCount.text = iconAdapter.addedCount().toString()
        binding.tvSelectedCount.text = selected.toString()
        binding.tvTotalCount.text = "/" + iconAdapter.pendingCount()
        binding.tvSelectAction.text = if (iconAdapter.isAllSelected()) "取消全选" else "全选"
    }

    override fun onDestroyView() {
        // Cancels a running install before the binding and adapter are released, since its
        // completion callback refreshes views through them.
        ThemeIconShortcutInstaller.cancel()
        super.onDestroyView()
        iconAdapter = null
        _binding = null
    }

    companion object {
        /**
         * This code is matched against each entry's code in the tutorial video list.
         */
        private const val ICON_INSTALL_TUTORIAL_CODE = "icon_install_tutorial"
    }
}

/*
 * Shows the chat-background settings screen, where the user turns the WeChat and QQ backgrounds on
 * or off, sets each one's transparency, grants usage-access and overlay permissions, and opens
 * tutorial videos. onCreate wires every listener and then calls refreshUi, which reads the
 * switches and alpha values from ChatSkinConfigStore and the permission state from
 * ChatSkinPermissionHelper. onResume reads the same state again and calls
 * ChatSkinServiceHelper.syncAfterConfigChange, because the user may come back from a system
 * settings page. Two flags shared across methods keep switch refreshes from being saved as user
 * changes and mark a pending visit to settings. The two tutorial actions run the same skinTeach
 * request and differ only in which entry code they look for and which dialog they open.
 */
package com.prirovio.fundesktopcomponent.mine.view.functionsetting

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.ApiNewRequest
import com.prirovio.fundesktopcomponent.api.ApiNewResponseList
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig
import com.prirovio.fundesktopcomponent.chatskin.store.ChatSkinConfigStore
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinPermissionHelper
import com.prirovio.fundesktopcomponent.chatskin.util.ChatSkinServiceHelper
import com.prirovio.fundesktopcomponent.databinding.ActivityChatSkinSettingBinding
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.widget.ApplyXFCPermissionDialog
import com.prirovio.fundesktopcomponent.widget.ExplainTipDialog
import com.prirovio.fundesktopcomponent.widget.LockBackgroundTutorialDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 聊天背景皮肤设置页面。
 *
 * 用户在此页面启用 / 关闭微信、QQ 的独立聊天背景开关，并管理相关权限。
 */
class ChatSkinSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any setup call. Every other method reads it, so none of them may
     * run before that point.
     */
    private lateinit var binding: ActivityChatSkinSettingBinding
    /**
     * Set to true just before a system settings page is opened. It is cleared on the next
     * onResume, which then refreshes the permission buttons.
     */
    private var pendingPermissionAfterSettings = false
    /**
     * True only while refreshSwitchState calls setChecked. During that time both switch listeners
     * return without writing, so values loaded from the store are never saved back as a user
     * toggle.
     */
    private var suppressSwitchCallback = false
    /**
     * Entry code that showLockBackgroundTutorialDialog searches for in the skinTeach list.
     */
    private val LOCK_BACKGROUND_TUTORIAL_CODE = "lock_tutorial"

    /**
     * The binding must be inflated and set as the content view before the setup calls, because
     * each one reaches views through it. Listeners are attached before refreshUi fills in the
     * saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityChatSkinSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backIv.setOnClickListener { finish() }

        setupSwitches()
        setupAlphaSeekBars()
        setupPermissionActions()
        setupBottomTip()
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        // 从设置页返回后刷新权限状态
        refreshSwitchState()
        // Alpha values are read again as well, so the seek bars and labels match the store after
        // the user returns.
        refreshAlphaState()
        refreshPermissionButtons()
        // 权限开齐后回到本页即启动覆盖服务
        ChatSkinServiceHelper.syncAfterConfigChange(this)
        // The flag is consumed only once. Later resumes skip this branch until a permission dialog
        // sets it again.
        if (pendingPermissionAfterSettings) {
            pendingPermissionAfterSettings = false
            refreshPermissionButtons()
        }
    }

    // ---- UI 初始化 ----

    private fun refreshUi() {
        // Runs the same three refreshes as onResume, without the service sync.
        refreshSwitchState()
        refreshAlphaState()
        refreshPermissionButtons()
    }

    // ---- 微信 / QQ 开关 ----

    private fun setupSwitches() {
        // The labelled return exits only this lambda, so a suppressed callback leaves the stored
        // state untouched.
        binding.wechatSwitch.setOnSlideButtonClickListener listener@{ isOn ->
            if (suppressSwitchCallback) return@listener
            handleTargetSwitch(AppTarget.WECHAT, isOn)
        }
        binding.qqSwitch.setOnSlideButtonClickListener listener@{ isOn ->
            if (suppressSwitchCallback) return@listener
            handleTargetSwitch(AppTarget.QQ, isOn)
        }
    }

    /**
     * 开关切换处理。
     */
    private fun handleTargetSwitch(target: AppTarget, enable: Boolean) {
        // The store is written first, so the service sync runs after the new enabled value has
        // been saved.
        ChatSkinConfigStore.setTargetEnabled(this, target, enable)
        ChatSkinServiceHelper.syncAfterConfigChange(this)
    }

    private fun refreshSwitchState() {
        // The flag wraps only these two setChecked calls and is reset right after them.
        suppressSwitchCallback = true
        binding.wechatSwitch.setChecked( ChatSkinConfigStore.isEnabled(this, AppTarget.WECHAT))
        binding.qqSwitch.setChecked(ChatSkinConfigStore.isEnabled(this, AppTarget.QQ))
        suppressSwitchCallback = false
    }

    private fun setupAlphaSeekBars() {
        bindAlphaSeekBar(binding.wechatAlphaSeekBar, binding.wechatAlphaValueTv, AppTarget.WECHAT)
        bindAlphaSeekBar(binding.qqAlphaSeekBar, binding.qqAlphaValueTv, AppTarget.QQ)
    }

    /**
     * While dragging, only the percentage label changes. The alpha is saved once, when the touch
     * ends, in onStopTrackingTouch.
     */
    private fun bindAlphaSeekBar(
        seekBar: android.widget.SeekBar,
        valueTv: android.widget.TextView,
        target: AppTarget
    ) {
        seekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: android.widget.SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress-to-alpha conversion and formatting are left to ChatBackgroundConfig.
                // Programmatic progress changes from updateAlphaUi also pass through here.
                val alpha = ChatBackgroundConfig.seekProgressToAlpha(progress)
                valueTv.text = ChatBackgroundConfig.formatAlphaPercent(alpha)
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
                // A null SeekBar ends the callback and nothing is saved.
                val progress = seekBar?.progress ?: return
                val alpha = ChatBackgroundConfig.seekProgressToAlpha(progress)
                // With no stored config for this app, the bar snaps back to the value
                // updateAlphaUi shows, a toast explains why, and no alpha or tracking event is
                // recorded.
                if (ChatSkinConfigStore.loadStored(this@ChatSkinSettingActivity, target) == null) {
                    refreshAlphaState()
                    showNoSkinToast(target)
                    return
                }
                ChatSkinConfigStore.updateAlpha(this@ChatSkinSettingActivity, target, alpha)
                // The event value joins the app label and the raw progress. For example, progress
                // 40 gives "<label>_40/100".
                AbilityTracker.trackPermission(
                    this@ChatSkinSettingActivity,
                    "hmxxpfys_klcx",
                    "${target.label}_$progress/100"
                )
            }
        })
    }

    private fun showNoSkinToast(target: AppTarget) {
        // The string resource is formatted with the app's label as its argument.
        MyToast(
            this,
            getString(R.string.chat_skin_setting_no_skin, target.label)
        ).show()
    }

    private fun refreshAlphaState() {
        updateAlphaUi(binding.wechatAlphaSeekBar, binding.wechatAlphaValueTv, AppTarget.WECHAT)
        updateAlphaUi(binding.qqAlphaSeekBar, binding.qqAlphaValueTv, AppTarget.QQ)
    }

    private fun updateAlphaUi(
        seekBar: android.widget.SeekBar,
        valueTv: android.widget.TextView,
        target: AppTarget
    ) {
        // 0.65 is used when the app has no stored config. The bar and label then show that default
        // even though nothing is saved until a skin exists.
        val alpha = ChatSkinConfigStore.loadStored(this, target)?.alpha ?: 0.65f
        seekBar.progress = ChatBackgroundConfig.alphaToSeekProgress(alpha)
        valueTv.text = ChatBackgroundConfig.formatAlphaPercent(alpha)
    }

    // ---- 权限操作 ----

    private fun setupPermissionActions() {
        // Each button only starts its flow. The granted/not-granted look comes from
        // refreshPermissionButtons.
        binding.openUsageAccessTv.setOnClickListener { requestUsageAccessPermission() }
        binding.openOverlayTv.setOnClickListener { requestOverlayPermission() }
        binding.checkJiaochengTv.setOnClickListener { showLockBackgroundTutorialDialog() }
    }
    private fun showLockBackgroundTutorialDialog() {
        // Runs in lifecycleScope, so the request is cancelled with the activity. The finally block
        // dismisses the loading dialog on every exit path.
        lifecycleScope.launch {
            showLoadingDialog()
            try {
                // The inner catch turns any request or parse failure into an empty
                // ApiNewResponseList. Its unset result then leads to the toast below instead of an
                // exception.
                val result = withContext(Dispatchers.IO) {
                    try {
                        val res = ApiNewRequest.skinTeach()
                        // Both branches call getResult(), so the outcome is the same whatever the
                        // response type.
                        val rawResponse = when (res) {
                            is ApiNewResponseList -> res.getResult()
                            else -> res.getResult()
                        }
                        // A null result becomes an empty string, which cannot be read as a JSON
                        // object, so that case ends in the inner catch.
                        val responseString = rawResponse?.toString() ?: ""
                        val responseObject = com.google.gson.JsonParser.parseString(responseString).asJsonObject
                        val listType = object : com.google.gson.reflect.TypeToken<List<SkinTeachVideo>>() {}.type
                        // The raw result is expected to be an object whose "result" member is an
                        // array of SkinTeachVideo entries.
                        val result = com.google.gson.Gson().fromJson<List<SkinTeachVideo>>(responseObject.get("result"), listType)
                        // The rebuilt response keeps the original code and message but carries the
                        // parsed list as its result.
                        ApiNewResponseList<List<SkinTeachVideo>>().also {
                            it.setCode(res.getCode())
                            it.setMessage(res.getMessage())
                            it.setResult(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ApiNewResponseList<List<SkinTeachVideo>>()
                    }
                }

                // Takes the first entry whose code matches, or null when the list is missing or
                // has no match.
                val videoUrl = result.result?.firstOrNull { it.code == LOCK_BACKGROUND_TUTORIAL_CODE }?.videoUrl

                // A dialog opens only when the response succeeded and a non-empty URL was found.
                // Every other outcome shows the same toast.
                if (result.success && !videoUrl.isNullOrEmpty()) {
                    LockBackgroundTutorialDialog(this@ChatSkinSettingActivity, videoUrl, "锁定后台任务教程").show()
                } else {
                    MyToast(mContext, "教程加载中，请稍后再试").show()
                }
            } catch (e: Exception) {
                // Covers failures outside the IO block, such as building or showing the dialog.
                MyToast(mContext, "教程加载中，请稍后再试").show()
            } finally {
                dismissLoadingDialog()
            }
        }
    }
    private fun requestUsageAccessPermission() {
        // Once usage access is granted, taps do nothing, since no dialog is shown.
        if (ChatSkinPermissionHelper.hasUsageStatsPermission(this)) return
        showApplyPermissionDialog(
            type = 1,
            title = getString(R.string.chat_skin_setting_permission_usage_dialog_title)
        ) {
            // The flag is set before leaving for settings, so the following onResume sees it.
            pendingPermissionAfterSettings = true
            ChatSkinPermissionHelper.openUsageAccessSettings(this)
        }
    }

    private fun requestOverlayPermission() {
      // Same as the usage-access flow, but checks and opens the overlay permission.
      if (ChatSkinPermissionHelper.hasOverlayPermission(this)) return
        showApplyPermissionDialog(
            type = 0,
            title = getString(R.string.chat_skin_setting_permission_overlay_dialog_title)
        ) {
            pendingPermissionAfterSettings = true
            ChatSkinPermissionHelper.openOverlaySettings(this)
        }
    }

    private fun showApplyPermissionDialog(
        type: Int,
        title: String,
        onConfirm: () -> Unit
    ) {
        val dialog = ApplyXFCPermissionDialog(this)
        dialog.show()
        dialog.binding.title.text = title
        // Type 0 means the overlay permission and any other value means usage access. The event
        // code and the tracking name are the same string either way.
        val code = if (type == 0) "apply_xfc_permission" else "apply_user_permission"
        val ctName = if (type == 0) "apply_xfc_permission" else "apply_user_permission"
        // Refusing logs the choice and closes the dialog without calling onConfirm, so the pending
        // flag stays false.
        dialog.binding.cancelTv.setOnClickListener {
            dialog.dismiss()
            insertCodeClickEvent(
                context = this,
                code = code,
                param = JSONObject().put("action", "refuse").toString(),
                type = "",
                codeSecond = "",
                codeThird = ""
            )
            AbilityTracker.trackPermission(this, ctName, "refuse")
        }
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            insertCodeClickEvent(
                context = this,
                code = code,
                param = JSONObject().put("action", "agree").toString(),
                type = "",
                codeSecond = "",
                codeThird = ""
            )
            AbilityTracker.trackPermission(this, ctName, "agree")
            // onConfirm runs last, after the dialog is dismissed and the agreement is logged.
            onConfirm()
        }
    }

    private fun refreshPermissionButtons() {
        updatePermissionButton(
            binding.openUsageAccessTv,
            ChatSkinPermissionHelper.hasUsageStatsPermission(this)
        )
        updatePermissionButton(
            binding.openOverlayTv,
            ChatSkinPermissionHelper.hasOverlayPermission(this)
        )
    }

    /**
     * A granted permission gets the outlined "enabled" style and a disabled button. A missing one
     * gets the filled "open" style and stays tappable.
     */
    private fun updatePermissionButton(button: android.widget.TextView, granted: Boolean) {
        button.isEnabled = !granted
        if (granted) {
          button.text = getString(R.string.chat_skin_setting_action_enabled)
            button.setBackgroundResource(R.drawable.shape_bg_main_stroke_8)
            button.setTextColor(getColor(R.color.main_color))
        } else {
            button.isEnabled = true
            button.text = getString(R.string.chat_skin_setting_action_open)
            button.setBackgroundResource(R.drawable.shape_bg_main_8)
            button.setTextColor(getColor(R.color.white))
        }
    }

    // ---- 底部提示（查看授权教程链接）----

    private fun setupBottomTip() {
        val tip = getString(R.string.chat_skin_setting_bottom_tip)
        val link = getString(R.string.chat_skin_setting_bottom_tip_link)
        val spannable = SpannableString(tip)
        val labelText = getString(R.string.chat_skin_setting_bottom_tip_label)

        // If the label is not found, labelStart falls back to 0. The colour span always runs from
        // index 0 to the end of the label, so any text before the label is coloured too.
        val labelStart = tip.indexOf(labelText).takeIf { it >= 0 } ?: 0
        val labelEnd = labelStart + labelText.length
        spannable.setSpan(
            ForegroundColorSpan(getColor(R.color.main_black)),
            0,
            labelEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The link text becomes tappable only when it occurs in the tip. Otherwise the tip shows
        // as plain text with just the label colour.
        val linkStart = tip.indexOf(link)
        if (linkStart >= 0) {
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openTeachVideo()
                    }

                    // Overrides the default link look with the main colour, bold type and an
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = getColor(R.color.main_color)
                        ds.typeface = Typeface.DEFAULT_BOLD
                        ds.isUnderlineText = true
                    }
                },
                linkStart,
                linkStart + link.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // hides the tap background.
        binding.bottomTipTv.movementMethod = LinkMovementMethod.getInstance()
        binding.bottomTipTv.highlightColor = Color.TRANSPARENT
        binding.bottomTipTv.text = spannable
    }

    /**
     * Uses the same fetch and parse as showLockBackgroundTutorialDialog but looks for the
     * "permission" entry. It also checks success and a missing URL separately, each with its own
     * early return.
     */
    private fun openTeachVideo() {
        lifecycleScope.launch {
            showLoadingDialog()
            try {
                val result = withContext(Dispatchers.IO) {
                    try {
                        val response = ApiNewRequest.skinTeach()
                        // 解析 skin_teach 异步返回的数据结构
                        val rawResponse = when (response) {
                            is ApiNewResponseList -> response.getResult()
                            else -> response.getResult()
                        }
                        val responseString = rawResponse?.toString() ?: ""
                        val responseObject = com.google.gson.JsonParser.parseString(responseString).asJsonObject
                        
                        val listType = object : com.google.gson.reflect.TypeToken<List<SkinTeachVideo>>() {}.type
                        val result = com.google.gson.Gson().fromJson<List<SkinTeachVideo>>(
                            responseObject.get("result"),
                            listType
                        )
                        
                        ApiNewResponseList<List<SkinTeachVideo>>().also {
                            it.setCode(response.getCode())
                            it.setMessage(response.getMessage())
                            it.setResult(result)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ApiNewResponseList<List<SkinTeachVideo>>()
                    }
                }
                // An unsuccessful response, including the empty one built by the inner catch,
                // shows the loading toast and stops here. The finally block still dismisses the
                // loading dialog.
                if (!result.success) {
                    MyToast(this@ChatSkinSettingActivity, getString(R.string.chat_skin_setting_teach_loading))
                        .show()
                    return@launch
                }

                // 从返回列表中解析出 code 为 permission 的教程，截取其 videoUrl
                val videoUrl = result.result?.firstOrNull { it.code == "permission" }?.videoUrl
                // A missing or empty URL ends the flow the same way as a failed response.
                if (videoUrl.isNullOrEmpty()) {
                    MyToast(this@ChatSkinSettingActivity, getString(R.string.chat_skin_setting_teach_loading))
                        .show()
                    return@launch
                }

                // Opens the explanation dialog with a fixed title and the tutorial video URL.
                ExplainTipDialog(
                    this@ChatSkinSettingActivity,"设置聊天皮肤教程",
                    videoUrl = videoUrl
                ).show()
            } catch (e: Exception) {
                MyToast(this@ChatSkinSettingActivity, getString(R.string.chat_skin_setting_teach_loading))
                    .show()
            } finally {
                dismissLoadingDialog()
            }
        }
    }

}

/*
 * Hosts the widget customization screen. It previews one or more desktop widgets in a swipeable
 * banner, shows a list of settings panels for the selected widget, and saves the result to the
 * local "my_widget_list.json" list before placing it on the desktop. onCreate reads either a list
 * of WidgetsBean (new widgets) or a single saved WidgetCustomBean (edit mode) from the intent and
 * turns them into widget holders through WidgetPreviewFactory. Each page selection routes through
 * loadCustomVH, which asks WidgetPanelBinder to fill the holder's panel list through panelHosts.
 * panelHosts hands out lazily built, cached panel holders that all pages share. Saving runs
 * checkLogin, then saveWidgetByClick, then an optional membership check, then
 * cacheAndSaveToMyWidget.
 */
package com.prirovio.fundesktopcomponent.deskComponent.view

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityWidgetCustomBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemAirConditionThemeBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemBgColorBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemBlankBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemCarouselTimeBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemCityBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemClickAudioBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemCopyBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventCycleBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventDateBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemEventNameBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemFontColorBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemReplacePhotoBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemSelectPhotoBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemTemperatureBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemTimbreBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemTimeFormatBinding
import com.prirovio.fundesktopcomponent.databinding.CustomItemTransparentBgBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.BannerWidgetAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.BaseAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.AirConditionThemeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BlankVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CarouselTimeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CityVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ClickAudioVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CopyVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventCycleVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.SelectPhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TemperatureVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimbreVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.Anniversary01VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.ElectronicBadgeCircleVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.MorePhotoStyle02CarouselVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig02VH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH.WeatherBig03VH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.bean.checkShortcutPremission
import com.prirovio.fundesktopcomponent.deskComponent.bean.deviceManufacturer
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetPinResultReceiver
import com.prirovio.fundesktopcomponent.deskComponent.configure.isHaveCustom
import com.prirovio.fundesktopcomponent.deskComponent.factory.MediaPickCoordinator
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPanelBinder
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPanelHosts
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPanelRegistry
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetPreviewFactory
import com.prirovio.fundesktopcomponent.deskComponent.factory.WidgetSaveValidation
import com.prirovio.fundesktopcomponent.deskComponent.store.WidgetNormalResourceHelper
import com.prirovio.fundesktopcomponent.homepage.login.bean.LoginInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.FileCache
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class WidgetCustomActivity : BaseActivity() {

    /**
     * Inflated in onCreate; every panel getter inflates into binding.rvCustom, so none of them may
     * run before onCreate has set this.
     */
    private lateinit var binding: ActivityWidgetCustomBinding

    /**
     * Non-null only when the screen was opened to edit an already saved widget; it switches
     * onCreate, initWidgetVHList, the panel getters and the save path into edit mode.
     */
    private var singleWidgetCustomBean: WidgetCustomBean? = null
    /**
     * Registered in onCreate and unregistered and cleared in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private var widgetPinResultReceiver: WidgetPinResultReceiver? = null

    /**
     * Passed to WidgetPanelBinder.bind for every page. Each method forwards to the matching lazy
     * getter, so the binder always receives the same panel instance for a given option during this
     * activity's life, and settings a user changes carry across banner pages.
     */
    private val panelHosts = object : WidgetPanelHosts {
        override fun copy(): CopyVH = getCopyVH()
        override fun fontColor(): FontColorVH = getFontColorVH()
        override fun bg(): BgColorVH = getBgColorVH()
        override fun timbre(): TimbreVH = getTimbreVH()
        override fun transparentBg(): TransparentBgVH = getTransparentBgVH()
        override fun timeFormat(): TimeFormatVH = getTimeFormatVH()
        override fun replacePhoto1(): ReplacePhotoVH = getReplacePhoto01VH()
        override fun replacePhoto2(): ReplacePhotoVH = getReplacePhoto02VH()
        override fun replacePhoto3(): ReplacePhotoVH = getReplacePhoto03VH()
        override fun selectPhoto(): SelectPhotoVH = getSelectPhotoVH()
        override fun carouselTime(): CarouselTimeVH = getCarouselTimeVH()
        override fun airTheme(): AirConditionThemeVH = getAirConditionThemeVH()
        override fun temperature(): TemperatureVH = getTemperatureVH()
        override fun clickAudio(): ClickAudioVH = getClickAudioVH()
        override fun eventName(): EventNameVH = getEventNameVH()
        override fun eventDate(): EventDateVH = getEventDateVH()
        override fun eventCycle(): EventCycleVH = getEventCycleVH()
        override fun city(): CityVH = getCityVH()
    }

    /**
     * The holder of the banner page currently shown. It is first set in
     * dealWidgetsBeanListToWidgetVHList, then replaced by loadCustomVH on each page change, and
     * read by the save, login and activity-result paths.
     */
    var currentWidgetVH: BaseWidgetVH? = null
    /**
     * Each panel field stays null until its getter first runs; from then on the getter returns
     * this same instance.
     */
    private var selectPhotoVH: SelectPhotoVH? = null
    private var replacePhoto01VH: ReplacePhotoVH? = null
    private var replacePhoto02VH: ReplacePhotoVH? = null
    private var replacePhoto03VH: ReplacePhotoVH? = null

    private var copyVH: CopyVH? = null
    private var transparentBgVH: TransparentBgVH? = null
    private var bgColorVH: BgColorVH? = null
    private var timeFormatVH: TimeFormatVH? = null
    private var carouselTimeVH: CarouselTimeVH? = null
    private var airConditionThemeVH: AirConditionThemeVH? = null
    private var temperatureVH: TemperatureVH? = null
    private var fontColorVH: FontColorVH? = null
    private var timbreVH: TimbreVH? = null
    private var clickAudioVH: ClickAudioVH? = null
    /**
     * Created once in onCreate and appended to a holder's panel list by loadCustomVH when the
     * panel metadata asks for a trailing blank item.
     */
    private lateinit var blankVH: BlankVH

    private var eventNameVH: EventNameVH? = null
    private var eventDateVH: EventDateVH? = null
    private var eventCycleVH: EventCycleVH? = null
    private var cityVH: CityVH? = null



    /**
     * Looked up from WidgetConfig.widgetStyleMap using the first page's widgetType;
     * applyBannerGalleryPadding only changes the padding for the values "2x2" and "2x4".
     */
    private var sizeType: String? = null
    /**
     * Taken from the intent, or replaced by the saved bean's widgetColumnName in edit mode; when
     * non-null it is preferred over the bean's own column name in tracking and in newly saved
     * beans.
     */
    private var titleName: String? = null

    /**
     * Lazy, so the coordinator is built on the first openAlbum call or the first activity result
     * that reaches it.
     */
    private val mediaPickCoordinator by lazy { MediaPickCoordinator(this) }

    /**
     * Copies the cached access token and user id into Constant each time the activity comes to the
     * front, so a login finished in another screen is picked up here; without a cache the existing
     * values are left as they are.
     */
    override fun onResume() {
        super.onResume()
        val loginInfoCache = LoginInfoCache.getCache(this)
        if (loginInfoCache != null) {
            Constant.token = loginInfoCache.accessToken
            Constant.uid = loginInfoCache.userId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this,"#F3F5F7",true)

        binding = ActivityWidgetCustomBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        // rvCustom is the vertical list that shows the settings panels of the selected widget.
        binding.rvCustom.layoutManager = LinearLayoutManager(mContext)
        blankVH = BlankVH(CustomItemBlankBinding.inflate(mLayoutInflater, binding.rvCustom, false))

        // Listeners are attached before any holder exists; if save is tapped that early,
        // cacheAndSaveToMyWidget returns as soon as it finds currentWidgetVH null.
        clickListener()

        val intent = intent
        // Index into widgetList of the widget to show first; 0 when the extra is absent.
        val currentPosition = intent.getIntExtra("currentPosition", 0)
        val widgetList =
            IntentCompat.getParcelableArrayListExtra<WidgetsBean>(
                intent,
                "widgetList",
                WidgetsBean::class.java
            )
        titleName = intent.getStringExtra("titleName")
        singleWidgetCustomBean = IntentCompat.getParcelableExtra<WidgetCustomBean>(
            intent,
            "WidgetCustomBean",
            WidgetCustomBean::class.java
        )

        // The coroutine is tied to the activity lifecycle, so the suspend holder creation and the
        // 300 ms delays stop when the activity is destroyed.
        lifecycleScope.launch {
            if (singleWidgetCustomBean == null) {
                dealWidgetsBeanListToWidgetVHList(widgetList, currentPosition)
            } else {
                // In edit mode, copies widgetId from the first cached entry whose widgetName
                // equals the edited bean's. With no cache file, empty content or no match,
                // widgetId stays as the intent delivered it.
                val haveCache =
                    CacheConfig.isHaveCache(mContext, "my_widget_list.json")
                if (haveCache) {
                    val jsonStr = FileCache.readData(mContext, "my_widget_list.json")
                    val widgetCache =
                        if (jsonStr.isEmpty()) null else GsonUtil.gson.fromJson<ArrayList<WidgetCustomBean>>(
                            jsonStr, object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type
                        )
                    if (widgetCache != null) {
                        for (customBean in widgetCache) {
                            if (customBean.widgetName == singleWidgetCustomBean?.widgetName) {
                                singleWidgetCustomBean?.widgetId = customBean.widgetId
                                break
                            }
                        }
                    }
                }
                // Wraps the saved bean's widgetType in a one-item WidgetsBean list so edit mode
                // uses the same building path; initWidgetVHList then swaps the saved bean into the
                // single holder.
                val list = ArrayList<WidgetsBean>()
                list.add(
                    WidgetsBean(
                        componentStyleCode = singleWidgetCustomBean!!.widgetType
                    )
                )
                // In edit mode the saved column name replaces whatever "titleName" extra was
                // passed.
                titleName = singleWidgetCustomBean?.widgetColumnName
                dealWidgetsBeanListToWidgetVHList(list, 0)
            }
        }
        // Listens for "add_widget_action" broadcasts. Registration is not exported, so only
        // broadcasts from this app reach it; from Android 13 the platform overload with the flag
        // is used, and ContextCompat on older versions.
        widgetPinResultReceiver = WidgetPinResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("add_widget_action")
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(widgetPinResultReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(mContext, widgetPinResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        // The toolbar's right text, which opens the add-to-desktop tutorial, is shown only when
        // the manufacturer name contains one of three names, compared case-insensitively.
        if (deviceManufacturer.contains("xiaomi", true) || deviceManufacturer.contains(
                "oppo",
                true
            ) || deviceManufacturer.contains("vivo", true)
        ) {
            binding.toolbar.isShowRightTextView(true)
        } else {
            binding.toolbar.isShowRightTextView(false)
        }
    }

    private fun clickListener() {
        binding.toolbar.onLeftClick = { finish() }
        binding.toolbar.onRightClick = {
            showAddWidgetToDesktopExplainTutorial()
        }

        binding.llSaveWidget.setOnClickListener {
            // checkLogin returns false while it starts a login flow, so a tap without a cached
            // user never saves; the user has to tap save again after logging in.
            if (checkLogin()) {
                saveWidgetByClick()
            }
        }
    }

    /**
     * Reorders, filters and deduplicates the incoming beans, builds holders, shows them in the
     * banner and loads the first page's panels. The list passed in is changed in place by the swap
     * below.
     */
    private suspend fun dealWidgetsBeanListToWidgetVHList(
        widgetList: ArrayList<WidgetsBean>?,
        currentPosition: Int
    ) {
        if (widgetList == null) {
            return
        }
        // Swaps the chosen widget to index 0 so it becomes the first banner page; for example [A,
        // B, C] with currentPosition 2 becomes [C, B, A].
        if (currentPosition != 0) {
            val tempBean = widgetList[0]
            widgetList[0] = widgetList[currentPosition]
            widgetList[currentPosition] = tempBean
        }

        // Drops every "jiewan" bean and keeps only the first of any duplicates. Two beans are
        // duplicates when both have the same non-empty resId, or when both have an empty resId and
        // the same componentStyleCode. For example A(res 1), B(res 1), C(no res, style x), D(no
        // res, style x) leaves [A, C]; a bean with a resId never matches one without.
        val filterWidgetList = ArrayList<WidgetsBean>()
        for (widgetsBean in widgetList) {
            val jieWanStyle = widgetsBean.componentStyleCode == "jiewan"

            if (jieWanStyle) {
                continue
            }
            val exist = filterWidgetList.any {
                widgetsBean.resId.isNotEmpty() && it.resId.isNotEmpty() && widgetsBean.resId == it.resId ||
                        widgetsBean.resId.isEmpty() && it.resId.isEmpty() && widgetsBean.componentStyleCode == it.componentStyleCode
            }
            if (exist) continue
            filterWidgetList.add(widgetsBean)
        }

        // Beans the factory cannot build are skipped; if none remain, the banner and panels are
        // left empty.
        val widgetVHList = initWidgetVHList(filterWidgetList)
        if (widgetVHList.isEmpty()) return
        currentWidgetVH = widgetVHList[0]
        // sizeType comes from the first page only, and page changes do not update it, so the
        // gallery padding follows the first widget's size.
        sizeType = WidgetConfig.widgetStyleMap[currentWidgetVH!!.widgetCustomBean.widgetType]

        // The VIP icon and tip are set here for the first page; loadCustomVH sets them again for
        // every page it loads.
        val userRange = currentWidgetVH!!.widgetCustomBean.userRange
        if (userRange == 2) {
            binding.ivVip.visibility = View.VISIBLE
        } else {
            binding.ivVip.visibility = View.GONE
        }
        binding.tvTip.text = currentWidgetVH?.actionInfo

        loadWidgetVHItem(widgetVHList)

        // Each of these three holder types waits 300 ms before its panels are loaded; every other
        // type loads at once.
        if (currentWidgetVH is MorePhotoStyle02CarouselVH) {
            delay(300)
        }

        if (currentWidgetVH is Anniversary01VH) {
            delay(300)
        }

        if (currentWidgetVH is WeatherBig02VH || currentWidgetVH is WeatherBig03VH) {
            delay(300)
        }

        // The first page's panels are loaded here; later pages load through onPageSelected in
        // loadWidgetVHItem.
        loadCustomVH(currentWidgetVH!!)


    }

    /**
     * If the shortcut permission check fails on one specific manufacturer, a dialog is shown and
     * nothing is saved. Otherwise a widget with userRange 2 is saved only when the membership
     * callback reports isVip true, and sends the user to the VIP flow when it reports false. Any
     * other userRange, including a null one while no holder exists, saves directly.
     */
    private fun saveWidgetByClick() {
        if (!checkShortcutPremission(mContext) && deviceManufacturer.contains(
                "xiaomi",
                true
            )
        ) {
            showDesktopShortcutsDialog()
        } else {
            val userRange = currentWidgetVH?.widgetCustomBean?.userRange
            if (userRange == 2) {
                val memberShipHelper = UserInfoMemberShipHelper(lifecycleScope)
                memberShipHelper.getMemberShip(this, object : UserInfoMemberShipHelper.MemberShipCallback {
                    override fun isVip(isVip: Boolean) {
                        if (isVip) {
                            cacheAndSaveToMyWidget()
                        } else {
                            jumpToVipOpenActivity()
                        }
                    }
                })
            } else {
                cacheAndSaveToMyWidget()
            }
        }
    }

    /**
     * Returns true only when a UserInfo is cached. Otherwise it starts one-key login and returns
     * false at once. A successful login does not save; it only opens the VIP flow when the widget
     * has userRange 2 and the user's memberStatus is not 2. If one-key login fails, the code-login
     * activity is started through activityResultLauncher, whose handler runs a similar VIP check.
     */
    private fun checkLogin(): Boolean {
        return if (UserInfoCache.getCache(this) == null) {
            val loginHelper = LoginHelper(lifecycleScope)
            loginHelper.startOneKeyLogin(
                this,
                "保存组件",
                object : LoginHelper.LoginCallback {
                    override fun onSuccess(userInfo: UserInfo) {
                        val userRange = currentWidgetVH?.widgetCustomBean?.userRange
                        if (userRange == 2 && userInfo.memberStatus != 2) {
                            jumpToVipOpenActivity()
                        }
                    }

                    override fun onOneKeyLoginFailure(entryPoint: String) {
                        val intent =
                            Intent(this@WidgetCustomActivity, CodeLoginDialogActivity::class.java)
                                .putExtra("entryPoint", entryPoint)
                        activityResultLauncher.launch(intent)
                    }

                })
            false
        } else {
            true
        }
    }

    /**
     * OpenVipTypeHelper decides how to continue. If it calls back onOpenVipDialog, an
     * OpenVipDialog tagged "OpenVipDialog" is shown for the VIP_COMPONENT source.
     */
    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            this,
            SourceFeature.VIP_COMPONENT.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_COMPONENT.value).show(
                        supportFragmentManager,
                        "OpenVipDialog"
                    )
                }
            })
    }

    /**
     * Loads the saved list (empty when there is no file or the content is empty), validates the
     * current holder with the validator registered for its type, then names, caches and places the
     * widget. A failed validation shows its message, runs its optional recover action and stops
     * before anything is written. The method also returns quietly when there is no holder or no
     * validator for the type.
     */
    private fun cacheAndSaveToMyWidget() {
        lifecycleScope.launch {
            val list = ArrayList<WidgetCustomBean>()
            val haveCache = CacheConfig.isHaveCache(mContext, "my_widget_list.json")
            if (haveCache) {
                val jsonStr = FileCache.readData(mContext, "my_widget_list.json")
                val widgetCache =
                    if (jsonStr.isEmpty()) null else GsonUtil.gson.fromJson<ArrayList<WidgetCustomBean>>(
                        jsonStr,
                        object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type
                    )
                if (widgetCache != null) {
                    list.addAll(widgetCache)
                }
            }
            if (singleWidgetCustomBean != null) {
                singleWidgetUpdate = true
            }

            val widgetVH = currentWidgetVH ?: return@launch
            val validator = WidgetPreviewFactory.get(widgetVH.widgetType) ?: return@launch
            val validation = validator.validateBeforeSave(widgetVH, this@WidgetCustomActivity)
            if (validation is WidgetSaveValidation.Failed) {
                MyToast(mContext, validation.message).show()
                validation.recover?.invoke()
                return@launch
            }

            // The list file is written before createWidgetToDesktop runs, so the entry is cached
            // whatever that call returns.
            updateWidgetNameAndCache(widgetVH, validator.defaultSaveName, list)
            val addSuccess = createWidgetToDesktop(mContext, widgetVH.widgetCustomBean)
            // In edit mode the screen closes after saving; in new mode it stays open, so the user
            // can save again.
            if (singleWidgetCustomBean != null) {
                Toast.makeText(mContext, "组件信息修改成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                if (addSuccess) {
                    Toast.makeText(mContext, "请到桌面查看或添加小组件", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(mContext, "请到桌面查看或添加小组件", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * In edit mode this delegates to updateSingleWidgetAndCache. In new mode the name is the
     * default save name plus "#" and one more than the number of cached entries of the same
     * widgetType. For example, with two entries of type T and default name N, the result is "N#3".
     * The bean is then appended, and the whole list is written back.
     */
    private fun updateWidgetNameAndCache(
        widgetVH: BaseWidgetVH,
        widgetName: String,
        list: ArrayList<WidgetCustomBean>
    ) {
        if (singleWidgetCustomBean != null) {
            updateSingleWidgetAndCache(widgetVH, list)
        } else {
            val widgetCount = getWidgetCountByType(widgetVH.widgetCustomBean.widgetType, list)
            widgetVH.widgetCustomBean.widgetName = widgetName + "#" + (widgetCount + 1)
            if (titleName != null) {
                widgetVH.widgetCustomBean.widgetColumnName = titleName
            }
            widgetVH.widgetCustomBean.isHaveCustom = isHaveCustom(widgetVH.widgetCustomBean)
            list.add(widgetVH.widgetCustomBean)
            CacheConfig.cache(mContext, "my_widget_list.json", list)
            insertCodeClickSaveWidget(widgetVH)
        }
    }

    /**
     * Replaces the first cached entry with the same widgetName by removing it and appending the
     * edited bean, so the edited widget moves to the end of the list. With no match, the bean is
     * simply appended; its name is never changed here.
     */
    private fun updateSingleWidgetAndCache(
        widgetVH: BaseWidgetVH,
        list: ArrayList<WidgetCustomBean>
    ) {
        widgetVH.widgetCustomBean.isHaveCustom = isHaveCustom(widgetVH.widgetCustomBean)
        var removeIndex: Int = -1
        for (i in list.indices) {
            val customBean = list[i]
            if (widgetVH.widgetCustomBean.widgetName == customBean.widgetName) {
                removeIndex = i
                break
            }
        }
        if (removeIndex != -1) {
            list.removeAt(removeIndex)
        }
        list.add(widgetVH.widgetCustomBean)
        CacheConfig.cache(mContext, "my_widget_list.json", list)
        insertCodeClickSaveWidget(widgetVH)
    }

    /**
     * Sends the same save attributes to two trackers: a JSON string for insertCodeClickEvent and
     * separate arguments for AbilityTracker. The "widgetId" key carries widgetType, not the bean's
     * widgetId.
     */
    fun insertCodeClickSaveWidget(widgetVH: BaseWidgetVH) {
        val attr = JSONObject()
            .put("widgetColumnName", titleName ?: widgetVH.widgetCustomBean.widgetColumnName)
            .put("isVipWidget", widgetVH.widgetCustomBean.userRange == 2)
            .put("widgetName", widgetVH.widgetCustomBean.widgetName)
            .put("widgetId", widgetVH.widgetCustomBean.widgetType)
            .put("isHaveCustom", widgetVH.widgetCustomBean.isHaveCustom)
            .put("resId", widgetVH.widgetCustomBean.resId)
            .put("resType", widgetVH.widgetCustomBean.resType)
            .toString()
        insertCodeClickEvent(
            WidgetCustomActivity::class.java,
            "click_save_widgets",
            attr,
            "点击按钮“保存到我的组件”",
            "HomePageActivity",
            ""
        )
        AbilityTracker.trackWidget(
            this,
            "click_save_widgets",
            titleName ?: widgetVH.widgetCustomBean.widgetColumnName,
            widgetVH.widgetCustomBean.userRange == 2,
            widgetVH.widgetCustomBean.widgetName,
            widgetVH.widgetCustomBean.widgetType,
            widgetVH.widgetCustomBean.isHaveCustom,
            widgetVH.widgetCustomBean.resId,
            widgetVH.widgetCustomBean.resType
        )
    }

    /**
     * Linear count of cached beans whose widgetType equals typeName; 0 for an empty list.
     */
    private fun getWidgetCountByType(typeName: String, list: List<WidgetCustomBean>): Int {
        var count = 0

        for (widgetCustomBean in list) {
            if (typeName == widgetCustomBean.widgetType) {
                count++
            }
        }
        return count
    }


    /**
     * Builds one holder per bean, in order, with the banner as parent, and skips beans the factory
     * returns null for. In new mode each holder's bean first gets the bean's normal resource rules
     * applied, and badge holders are told afterwards. In edit mode, when exactly one holder
     * results, its bean is replaced by the saved bean and default custom loading is turned off, so
     * the saved settings are not overwritten.
     */
    private suspend fun initWidgetVHList(widgetBeanList: ArrayList<WidgetsBean>): List<BaseWidgetVH> {
        val widgetVHList = ArrayList<BaseWidgetVH>()

        for (widgetsBean in widgetBeanList) {
            val holder = WidgetPreviewFactory.createAndApplyMeta(
                widgetsBean,
                this@WidgetCustomActivity,
                binding.bannerWidget
            ) ?: continue

            if (singleWidgetCustomBean == null) {
                WidgetNormalResourceHelper.applyRules(
                    this@WidgetCustomActivity,
                    widgetsBean.componentStyleCode,
                    widgetsBean.normalResourceRules,
                    holder.widgetCustomBean
                )
                (holder as? ElectronicBadgeCircleVH)?.onPresetResourcesApplied()
            }
            widgetVHList.add(holder)
        }

        if (widgetVHList.size == 1 && singleWidgetCustomBean != null) {
            widgetVHList[0].widgetCustomBean = singleWidgetCustomBean!!
            widgetVHList[0].isLoadDefaultWidgetCustom = false
        }
        return widgetVHList
    }

    /**
     * Sets the indicator, gallery effect, side padding, adapter and page listener on the banner.
     * Padding is applied once now and again after layout via post, because before layout the
     * banner width is 0 and the first call falls back to the screen width.
     */
    private fun loadWidgetVHItem(widgetList: List<BaseWidgetVH>) {
        binding.bannerWidget.setIndicator(CircleIndicator(this))
        applyBannerGalleryTransformers()
        applyBannerGalleryPadding()
        binding.bannerWidget.setAdapter(BannerWidgetAdapter(widgetList))
        binding.bannerWidget.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // position indexes the same list given to BannerWidgetAdapter, so each selected
                // page reloads that holder's panels.
                loadCustomVH(widgetList[position])
                Log.e(TAG, "onPageSelected: position = $position")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        binding.bannerWidget.post {
            applyBannerGalleryPadding()
        }
    }

    private fun applyBannerGalleryTransformers() {
        binding.bannerWidget.setBannerGalleryEffect(
            40,
            8,
            0.9f
        )
    }

    /**
     * Pads the pager's inner RecyclerView so the card sits centred with neighbours peeking in:
     * sideOffset = (bannerWidth - cardWidth) / 2 - 4dp, clamped at 0. For example, with density 3,
     * banner 1080 px and card 480 px, the margin is (12 + 0.5).toInt() = 12 and sideOffset = 300 -
     * 12 = 288. Any sizeType other than "2x2" or "2x4" leaves the padding untouched.
     */
    private fun applyBannerGalleryPadding() {
        val density = resources.displayMetrics.density
        val bannerWidth = binding.bannerWidget.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val cardWidth = when (sizeType) {
            "2x2" -> resources.getDimensionPixelSize(R.dimen.widget_item_2x2_size)
            "2x4" -> resources.getDimensionPixelSize(R.dimen.widget_item_2x4_width)
            else -> return
        }
        val pageMargin = (4f * density + 0.5f).toInt()
        val sideOffset = ((bannerWidth - cardWidth) / 2 - pageMargin).coerceAtLeast(0)

        // If ViewPager2's first child is not a RecyclerView, the method returns without padding.
        val recyclerView = binding.bannerWidget.viewPager2.getChildAt(0) as? RecyclerView ?: return
        recyclerView.setPadding(
            sideOffset,
            recyclerView.paddingTop,
            sideOffset,
            recyclerView.paddingBottom
        )
        // Without this, the padded area would clip the neighbouring pages instead of showing them.
        recyclerView.clipToPadding = false
    }

    /**
     * Makes the holder current, sets the title from WidgetPanelRegistry (empty text when the type
     * has no metadata), and fills the holder's viewHolderList through the binder and panelHosts.
     * It then shows that list in rvCustom, updates the VIP icon and tip, and sends a "view_widget"
     * event to both trackers. A null viewHolderList leaves rvCustom with no adapter.
     */
    private fun loadCustomVH(baseWidgetVH: BaseWidgetVH) {
        currentWidgetVH = baseWidgetVH
        val panelMeta = WidgetPanelRegistry.get(currentWidgetVH!!.widgetType)
        binding.toolbar.setTitleText(panelMeta?.title ?: "")

        WidgetPanelBinder.bind(currentWidgetVH!!, panelHosts)
        if (panelMeta?.appendBlank == true) {
            currentWidgetVH?.viewHolderList?.add(blankVH)
        }
        baseWidgetVH.let {
            binding.rvCustom.adapter =
                it.viewHolderList?.let { it1 -> BaseAdapter(it1) }
            Log.e("FAN", "loadCustomVH: adapter")

            if (it.widgetCustomBean.userRange == 2) {
                binding.ivVip.visibility = View.VISIBLE
            } else {
                binding.ivVip.visibility = View.GONE
            }
            binding.tvTip.text = it.actionInfo
            val attr = JSONObject()
                .put("widgetColumnName", titleName ?: it.widgetCustomBean.widgetColumnName)
                .put("isVipWidget", it.widgetCustomBean.userRange == 2)
                .put("widgetName", it.widgetCustomBean.widgetName)
                .put("widgetId", it.widgetCustomBean.widgetType)
                .toString()
            insertCodeClickEvent(
                WidgetCustomActivity::class.java,
                "view_widget",
                attr,
                "成功加载组件详情界面",
                "HomePageActivity",
                ""
            )
            AbilityTracker.trackWidget(
                this,
                "view_widget",
                titleName ?: it.widgetCustomBean.widgetColumnName,
                it.widgetCustomBean.userRange == 2,
                it.widgetCustomBean.widgetName,
                it.widgetCustomBean.widgetType
            )

        }
    }

    /**
     * Every panel getter follows this pattern: return the cached instance if present, otherwise
     * inflate into rvCustom without attaching, seed from the saved bean in edit mode, cache and
     * return it. The seed therefore applies only on first creation, and later calls keep whatever
     * the user changed.
     */
    private fun getCopyVH(): CopyVH {
        copyVH?.let {
            return it
        }
        val copyVH = CopyVH(CustomItemCopyBinding.inflate(mLayoutInflater, binding.rvCustom, false))
        this.singleWidgetCustomBean?.let { customBean ->
            copyVH.setNowText(customBean.copy)
        }
        this.copyVH = copyVH
        return copyVH
    }

    private fun getFontColorVH(): FontColorVH {
        fontColorVH?.let {
            return it
        }
        val fontColorVH = FontColorVH(
            mContext,
            CustomItemFontColorBinding.inflate(mLayoutInflater, binding.rvCustom, false)
        )
        this.singleWidgetCustomBean?.let { customBean ->
            fontColorVH.defaultColor = customBean.fontColor
        }
        this.fontColorVH = fontColorVH
        return fontColorVH
    }

    private fun getBgColorVH(): BgColorVH {
        bgColorVH?.let {
            return it
        }
        val bgColorVH =
            BgColorVH(
                mContext,
                CustomItemBgColorBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        // The background color is always copied in edit mode; the image path is applied and
        // previewed only when it is non-empty.
        this.singleWidgetCustomBean?.let { customBean ->
            bgColorVH.currentBgColor = customBean.bgColor
            customBean.bgImagePath?.let {
                if (it.isNotEmpty()) {
                    bgColorVH.currentBgImagePath = it
                    bgColorVH.updateImgBg(it)
                }
            }
        }

        this.bgColorVH = bgColorVH
        return bgColorVH
    }

    private fun getTimbreVH(): TimbreVH {
        timbreVH?.let {
            return it
        }

        val timbreVH =
            TimbreVH(
                mContext,
                CustomItemTimbreBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            timbreVH.defaultTimberResInt = customBean.audioResInt
        }
        this.timbreVH = timbreVH
        return timbreVH
    }

    private fun getTransparentBgVH(): TransparentBgVH {
        transparentBgVH?.let {
            return it
        }
        val transparentBgVH =
            TransparentBgVH(
                CustomItemTransparentBgBinding.inflate(
                    mLayoutInflater,
                    binding.rvCustom,
                    false
                )
            )
        this.singleWidgetCustomBean?.let { customBean ->
            transparentBgVH.defaultCheck = customBean.isBgTransparent
        }
        this.transparentBgVH = transparentBgVH
        return transparentBgVH
    }

    private fun getTimeFormatVH(): TimeFormatVH {
        timeFormatVH?.let {
            return it
        }
        val timeFormatVH =
            TimeFormatVH(
                CustomItemTimeFormatBinding.inflate(
                    mLayoutInflater,
                    binding.rvCustom,
                    false
                )
            )
        this.singleWidgetCustomBean?.let { customBean ->
            timeFormatVH.defaultTimeFormat = customBean.timeFormat
        }
        this.timeFormatVH = timeFormatVH
        return timeFormatVH
    }

    /**
     * The three photo-replacement panels get no seed from the saved bean and differ only in their
     * label text.
     */
    private fun getReplacePhoto01VH(): ReplacePhotoVH {
        replacePhoto01VH?.let {
            return it
        }
        replacePhoto01VH = ReplacePhotoVH(
            CustomItemReplacePhotoBinding.inflate(mLayoutInflater, binding.rvCustom, false),
            "更换照片1"
        )
        return replacePhoto01VH!!
    }

    private fun getReplacePhoto02VH(): ReplacePhotoVH {
        replacePhoto02VH?.let {
            return it
        }
        replacePhoto02VH = ReplacePhotoVH(
            CustomItemReplacePhotoBinding.inflate(mLayoutInflater, binding.rvCustom, false),
            "更换照片2"
        )
        return replacePhoto02VH!!
    }

    private fun getReplacePhoto03VH(): ReplacePhotoVH {
        replacePhoto03VH?.let {
            return it
        }
        replacePhoto03VH = ReplacePhotoVH(
            CustomItemReplacePhotoBinding.inflate(mLayoutInflater, binding.rvCustom, false),
            "更换照片3"
        )
        return replacePhoto03VH!!
    }

    private fun getSelectPhotoVH(): SelectPhotoVH {
        selectPhotoVH?.let {
            return it
        }
        val selectPhotoVH = SelectPhotoVH(
            mContext, CustomItemSelectPhotoBinding.inflate(mLayoutInflater, binding.rvCustom, false)
        )
        // Copies the saved image paths in the map's iteration order and then appends the literal
        // "0" as the last entry. When the map is null, the holder keeps its own default list.
        this.singleWidgetCustomBean?.let { customBean ->
            val imagePathList = ArrayList<String>()
            customBean.resourceImgPathMap?.let { imgPathMap ->
                imgPathMap.values.forEach {
                    imagePathList.add(it)
                }
                imagePathList.add("0")
                selectPhotoVH.imagePathList = imagePathList
            }
        }
        this.selectPhotoVH = selectPhotoVH
        return selectPhotoVH
    }

    private fun getCarouselTimeVH(): CarouselTimeVH {
        carouselTimeVH?.let {
            return it
        }
        val carouselTimeVH =
            CarouselTimeVH(
                mContext,
                CustomItemCarouselTimeBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            carouselTimeVH.carouseTimeValue = customBean.carouseTime
        }
        this.carouselTimeVH = carouselTimeVH
        return carouselTimeVH
    }

    private fun getAirConditionThemeVH(): AirConditionThemeVH {
        airConditionThemeVH?.let {
            return it
        }
        val airConditionThemeVH =
            AirConditionThemeVH(
                mContext,
                CustomItemAirConditionThemeBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            airConditionThemeVH.defaultStyle = customBean.airConditionStyleRes
        }
        this.airConditionThemeVH = airConditionThemeVH
        return airConditionThemeVH
    }

    private fun getClickAudioVH(): ClickAudioVH {
        clickAudioVH?.let {
            return it
        }
        val clickAudioVH =
            ClickAudioVH(
                CustomItemClickAudioBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            val check = customBean.audioResInt != -1
            clickAudioVH.defaultCheck = check
        }
        this.clickAudioVH = clickAudioVH
        return clickAudioVH
    }

    private fun getTemperatureVH(): TemperatureVH {
        temperatureVH?.let {
            return it
        }
        // No seed is taken from the saved bean for temperature.
        temperatureVH = TemperatureVH(
            CustomItemTemperatureBinding.inflate(mLayoutInflater, binding.rvCustom, false)
        )
        return temperatureVH!!
    }

    private fun getEventNameVH(): EventNameVH {
        eventNameVH?.let {
            return it
        }
        val eventNameVH =
            EventNameVH(CustomItemEventNameBinding.inflate(mLayoutInflater, binding.rvCustom, false))
        this.singleWidgetCustomBean?.let { customBean ->
            eventNameVH.defaultText = customBean.copy ?: ""
        }
        this.eventNameVH = eventNameVH
        return eventNameVH
    }

    private fun getEventDateVH(): EventDateVH {
        eventDateVH?.let {
            return it
        }
        val eventDateVH =
            EventDateVH(
                mContext,
                CustomItemEventDateBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            eventDateVH.defaultDateStr = customBean.date
            eventDateVH.isContentSelectDay = customBean.isContentSelectDay
        }
        this.eventDateVH = eventDateVH
        return eventDateVH
    }

    private fun getEventCycleVH(): EventCycleVH {
        eventCycleVH?.let {
            return it
        }
        val eventCycleVH =
            EventCycleVH(
                mContext,
                CustomItemEventCycleBinding.inflate(mLayoutInflater, binding.rvCustom, false)
            )
        this.singleWidgetCustomBean?.let { customBean ->
            eventCycleVH.defaultCycleType = customBean.cycleType
        }
        this.eventCycleVH = eventCycleVH
        return eventCycleVH
    }

    /**
     * Public access to the same cached CityVH that the panels use, for callers outside this
     * activity.
     */
    fun obtainCityVH(): CityVH = getCityVH()

    private fun getCityVH(): CityVH {
        cityVH?.let {
            return it
        }
        val cityVH =
            CityVH(this, CustomItemCityBinding.inflate(mLayoutInflater, binding.rvCustom, false))
        this.singleWidgetCustomBean?.let { customBean ->
            cityVH.cityCode = customBean.citycode
        }
        this.cityVH = cityVH
        return cityVH
    }

    /**
     * Forwards to MediaPickCoordinator, by default for one image with crop type 1. The cropped
     * path arrives through onCropped, and the coordinator's results come back via
     * onActivityResult.
     */
    fun openAlbum(
        maxSelectable: Int = 1,
        cropType: Int = 1,
        onCropped: (String) -> Unit
    ) {
        mediaPickCoordinator.pick(maxSelectable, cropType, onCropped)
    }

    /**
     * Registered in a property initializer, which runs during construction and therefore before
     * the activity is started, as registerForActivityResult requires. It is used by checkLogin for
     * the code-login screen; result code 1100 triggers the VIP check against the now cached user
     * info.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1100) {
                val userRange = currentWidgetVH?.widgetCustomBean?.userRange
                if (userRange == 2) {
                    val info = UserInfoCache.getCache(this)
                    if (info == null || info.memberStatus != 2) {
                        jumpToVipOpenActivity()
                    }
                }
            }
        }

    /**
     * Request 1001 with RESULT_OK and an app widget id other than -1 runs createWidgetToDesktop
     * again for the current widget. Any request 1001 returns here without reaching the media
     * coordinator, and every other result is forwarded to it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001
            && resultCode == Activity.RESULT_OK
        ) {
            val widgetId: Int = data!!.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, -1
            )
            if (widgetId != -1) {
                createWidgetToDesktop(mContext, currentWidgetVH!!.widgetCustomBean)
            }
            return
        }
        mediaPickCoordinator.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters the pin receiver and clears the field, so the unregister call happens only once.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (widgetPinResultReceiver != null) {
            unregisterReceiver(widgetPinResultReceiver)
            widgetPinResultReceiver = null
        }
    }

}

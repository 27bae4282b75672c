/*
 * Shows wallpapers passed in the intent as a vertical, page-snapping list and plays only the page
 * that comes to rest. While the list moves, video is paused. When it goes idle,
 * playCurrentVisibleItem finds the settled page, pauses the previous page's previews and starts
 * the new one, and maybeLoadMore may then fetch another page. The adapter translates between
 * adapter positions, which also count ad pages, and indices into wallpaperList: currentPosition
 * holds the index and lastSnapAdapterPosition the position. Applying, saving and collecting pass
 * through login and membership gates, and a live wallpaper setup leaves a flag that onResume turns
 * into a one-time tip.
 */
package com.prirovio.fundesktopcomponent.wallpaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.ad.csj.WallpaperDetailDrawAdStore
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityWallpaperDetailBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.util.EventBusCollectNotifyEvent
import com.prirovio.fundesktopcomponent.util.ShareHelper
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.wallpaper.adapter.WallpaperItemAdapter
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.AudioWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.EmotionWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.LensStickerWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.TimeWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.WeatherWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.DynamicWallpaperTipHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperDownloadHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPlaybackCoordinator
import com.prirovio.fundesktopcomponent.wallpaper.util.cacheSpecialWallpaperAssets
import com.prirovio.fundesktopcomponent.wallpaper.util.setSpecialLiveWallpaper
import com.prirovio.fundesktopcomponent.widget.LenticularTransitionEffectDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.SelectWallpaperTypeDialog
import com.prirovio.fundesktopcomponent.widget.ShareDialog
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import com.prirovio.fundesktopcomponent.widget.WeatherWallpaperSelectCityDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/** 壁纸详情：竖向整页翻看，每 5 张插一条 Draw 广告，从列表进入时滑到末尾自动加载下一页。 */
class WallpaperDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityWallpaperDetailBinding

    /** 所在分类 id，翻页时按列表页同样的每页 10 条请求。 */
    var id: String = ""
        private set
    /**
     * maybeLoadMore fetches further pages only when this is true.
     */
    private var isHomePage = false
    /**
     * This is an index into wallpaperList, not an adapter position. It is clamped in onCreate and
     * updated whenever a wallpaper page settles.
     */
    private var currentPosition = 0
    /**
     * Holds the paging state of the last loaded page. Its pageNum and pages decide whether another
     * page exists, and it is replaced after each successful load.
     */
    private var currentPageData: WallpaperResult? = null
    /**
     * The same list instance is handed to the adapter, so new records are added here before
     * onWallpapersAppended is called.
     */
    private val wallpaperList = ArrayList<WallpaperBean>()

    private var detailAdapter: WallpaperItemAdapter? = null
    private var playbackCoordinator: WallpaperVideoPlaybackCoordinator? = null
    /**
     * The last known settled adapter position, used when the layout manager reports no visible
     * item. It is -1 until onCreate sets the entry page.
     */
    private var lastSnapAdapterPosition = -1
    /**
     * Kept so that only one page request runs at a time.
     */
    private var loadMoreJob: Job? = null
    /**
     * The holder whose previews were last started, kept so they can be paused when another page
     * settles or the activity pauses.
     */
    private var previewHolder: WallpaperItemAdapter.ItemViewHolder? = null

    /** 壁纸 id → 选中的时段 / 天气 / 情绪槽位。 */
    private val selectedSlots = HashMap<String, Int>()
    /**
     * Ids whose gravity preview has been activated. The whole set is handed back to the adapter
     * after each addition.
     */
    private val gravityActivatedIds = HashSet<String>()
    /**
     * Set right before the live wallpaper is applied and consumed by the next onResume.
     */
    private var pendingDesktopTip = false
    /**
     * The action waiting for the code-login screen to return.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. Only result code 1100 runs the waiting action; any other result
     * drops it.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 1100) pendingAction?.invoke()
        pendingAction = null
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Idle means the snap has finished, so the settled page plays and paging is checked.
            // Dragging or settling only pauses the video.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playCurrentVisibleItem()
                maybeLoadMore()
            } else {
                playbackCoordinator?.pauseForScroll()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#00000000", false)
        binding = ActivityWallpaperDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isHomePage = intent.getBooleanExtra("isHomePage", false)
        id = intent.getStringExtra("id").orEmpty()
        currentPosition = intent.getIntExtra("currentPosition", 0)
        currentPageData = IntentCompat.getParcelableExtra(intent, "currentPageData", WallpaperResult::class.java)
        IntentCompat.getParcelableArrayListExtra(intent, "currentWallpaperList", WallpaperBean::class.java)
            ?.let { wallpaperList.addAll(it) }
        // Without data the activity closes before the adapter is built, leaving detailAdapter and
        // playbackCoordinator null. onResume, onPause and onDestroy all tolerate that.
        if (wallpaperList.isEmpty()) {
            MyToast(this, "数据传递失败").show()
            finish()
            return
        }
        // Keeps the entry index inside the list: with four wallpapers, an index of 9 becomes 3 and
        // -2 becomes 0.
        currentPosition = currentPosition.coerceIn(0, wallpaperList.size - 1)
        binding.ivBack.setOnClickListener { finish() }
        listOf(binding.gravityGuideLayout, binding.touchGuideLayout, binding.featureTipGuideLayout).forEach { guide ->
            guide.setOnClickListener { it.visibility = View.GONE }
        }
        initListAdapter()
    }

    private fun initListAdapter() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.setItemViewCacheSize(2)
        val coordinator = WallpaperVideoPlaybackCoordinator(this, true)
        playbackCoordinator = coordinator
        WallpaperDetailDrawAdStore.invalidate()
        val adapter = WallpaperItemAdapter(this, wallpaperList, binding.recyclerview, coordinator)
        detailAdapter = adapter
        adapter.setWallpaperFunction = { applyWallpaper(it) }
        adapter.downLoadToLocalFunction = { saveToAlbum(it) }
        // Collecting needs only a login, while applying and saving also go through the membership
        // check.
        adapter.collectedFunction = { bean, position -> requireLogin { toggleCollect(bean, position) } }
        adapter.shareFunction = { bean ->
            val url = ShareHelper.buildWallpaperShareUrl("https://avatar-share.example/app_embed_qtbz/pages/avatarShare/index", bean.id, bean.resType, "wallpaperDetails")
            ShareDialog(this, url).apply { show() }.binding.run {
                doyin.setOnClickListener { ShareHelper.shareToDouyin(this@WallpaperDetailActivity) }
                wx.setOnClickListener { ShareHelper.shareUrlToWX(this@WallpaperDetailActivity, url, "超绝壁纸分享给你", "海量手机壁纸组件，你的桌面美化大师", 1) }
                qq.setOnClickListener { ShareHelper.shareToQQ(this@WallpaperDetailActivity, url, "超绝壁纸分享给你", "海量手机壁纸组件，你的桌面美化大师") }
                kuaishou.setOnClickListener { ShareHelper.shareToKuaishou(this@WallpaperDetailActivity, url) }
            }
        }
        // The target screens are named by string and started through openSetup, which turns a
        // missing class into a toast.
        adapter.chatSkinFunction = { openSetup("com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinSetupActivity", it) }
        adapter.keyboardSkinFunction = { openSetup("com.prirovio.fundesktopcomponent.keyboardskin.ui.MiniKeyboardSkinSetupActivity", it) }
        adapter.chargingAnimationFunction = { bean ->
            startActivity(
                Intent().setClassName(this, "com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationDetailActivity")
                    .putParcelableArrayListExtra("currentWallpaperList", arrayListOf(bean))
                    .putExtra("currentPosition", 0)
            )
        }
        adapter.previewFunction = { _, isPreview ->
            binding.previewLayout.isVisible = isPreview
            binding.ivBack.isVisible = !isPreview
        }
        // Supplies the same slot that playback uses, so the adapter's slot display matches the
        // playing video.
        adapter.timeSlotIndexProvider = { dataIndex -> slotIndexOf(wallpaperList[dataIndex]) }
        adapter.onTimeSlotSelected = { dataIndex, slotIndex, _ -> onSlotSelected(dataIndex, slotIndex) }
        adapter.onGravityPreviewActivated = { wallpaperId ->
            gravityActivatedIds += wallpaperId
            adapter.gravityPreviewActivatedIds = gravityActivatedIds
        }
        // Adopts the position the adapter reports when an ad page is inserted above, so the
        // fallback in snapAdapterPosition follows the shifted positions.
        adapter.onAdInsertedAbove = { lastSnapAdapterPosition = it }
        binding.recyclerview.adapter = adapter
        // The snap helper makes each fling stop on a single page, which the idle handling relies
        // on.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerview)
        binding.recyclerview.addOnScrollListener(scrollListener)

        // The entry wallpaper's adapter position may differ from its data index once ad pages are
        // counted. A negative lookup falls back to the raw data index.
        adapter.bindEntryIndex(currentPosition)
        val initial = adapter.adapterPositionOfWallpaper(currentPosition).takeIf { it >= 0 } ?: currentPosition
        lastSnapAdapterPosition = initial
        binding.recyclerview.scrollToPosition(initial)
        // The nested post waits one more message-loop turn so the layout from scrollToPosition has
        // run and the entry page's holder can be found. Ad preloading starts only after that first
        // playCurrentVisibleItem.
        binding.recyclerview.post {
            binding.recyclerview.post {
                playCurrentVisibleItem()
                adapter.startDrawAdPreload()
            }
        }
    }

    /**
     * A slot the user picked wins. Otherwise time wallpapers start at the slot their show rules
     * resolve, and every other wallpaper starts at slot 0.
     */
    private fun slotIndexOf(bean: WallpaperBean): Int = selectedSlots[bean.id] ?: when {
        TimeWallpaperUiHelper.isTimeWallpaper(bean) -> TimeWallpaperUiHelper.resolveInitialSlotIndex(bean.timeWallpaperShowRules.orEmpty())
        else -> 0
    }

    /** 有槽位的壁纸（时间 / 天气 / 情绪）带上所选槽位的视频。 */
    private fun playableBean(bean: WallpaperBean): WallpaperBean {
        // The slot is read through slotIndexOf, so an earlier choice still applies when the page
        // is played again.
        val slot = slotIndexOf(bean)
        return when (bean.functionType) {
            3 -> TimeWallpaperUiHelper.beanWithSlotVideo(bean, slot)
            6 -> WeatherWallpaperUiHelper.beanWithSlotVideo(bean, slot)
            7 -> EmotionWallpaperUiHelper.beanWithSlotVideo(bean, slot)
            else -> bean
        }
    }

    private fun onSlotSelected(dataIndex: Int, slotIndex: Int) {
        val bean = wallpaperList.getOrNull(dataIndex) ?: return
        // The choice is stored first, so later replays and the slot provider see it even when the
        // adapter or the slot list is missing.
        selectedSlots[bean.id] = slotIndex
        val adapter = detailAdapter ?: return
        when (bean.functionType) {
            3 -> adapter.applyTimeSlotSelection(dataIndex, slotIndex, bean.timeWallpaperShowRules.orEmpty())
            // For types 6 and 7 the adapter is updated only when the helper returns a slot list.
            // The replay below happens either way.
            6 -> WeatherWallpaperUiHelper.slots(bean)?.let { adapter.applyWeatherSlotSelection(dataIndex, slotIndex, it) }
            7 -> EmotionWallpaperUiHelper.slots(bean)?.let { adapter.applyEmotionSlotSelection(dataIndex, slotIndex, it) }
        }
        val position = adapter.adapterPositionOfWallpaper(dataIndex)
        // Replays only when the wallpaper currently has an adapter position.
        if (position >= 0) playbackCoordinator?.playItem(binding.recyclerview, position, playableBean(bean))
    }

    /**
     * Prefers the first fully visible item, then the first partly visible one during a scroll, and
     * finally the last known position when nothing is laid out.
     */
    private fun snapAdapterPosition(): Int {
        val manager = binding.recyclerview.layoutManager as? LinearLayoutManager ?: return lastSnapAdapterPosition
        val completely = manager.findFirstCompletelyVisibleItemPosition()
        val position = if (completely != RecyclerView.NO_POSITION) completely else manager.findFirstVisibleItemPosition()
        return position.takeIf { it != RecyclerView.NO_POSITION } ?: lastSnapAdapterPosition
    }

    private fun playCurrentVisibleItem() {
        // Posted runnables can arrive after the activity has begun finishing, so they stop here.
        if (isFinishing || isDestroyed) return
        val adapter = detailAdapter ?: return
        val position = snapAdapterPosition()
        if (position < 0) return
        lastSnapAdapterPosition = position
        val holder = binding.recyclerview.findViewHolderForAdapterPosition(position) as? WallpaperItemAdapter.ItemViewHolder
        // Compared by identity, so previews are paused only when the settled page is a different
        // holder.
        if (holder !== previewHolder) pausePreviews(previewHolder)
        previewHolder = holder
        // An ad page has no wallpaper behind it. It only notifies the adapter, shows the back
        // button and pauses video, and currentPosition keeps the last wallpaper index.
        if (adapter.isAdPosition(position)) {
            adapter.onDrawAdPageShown()
            binding.ivBack.isVisible = true
            playbackCoordinator?.pauseForScroll()
            return
        }
        // A non-ad position without a wallpaper index is ignored.
        val dataIndex = adapter.wallpaperIndexOf(position).takeIf { it >= 0 } ?: return
        currentPosition = dataIndex
        val bean = wallpaperList[dataIndex]
        holder?.apply {
            startGravityPreview()
            startClockPreview()
            startLenticularPreview()
            startLensStickerPreview()
            if (bean.functionType == 8) showTouchWallpaperPreview()
            if (bean.functionType == 9) showAudioWallpaperPreview()
        }
        playbackCoordinator?.playItem(binding.recyclerview, position, playableBean(bean))
        // Warms up the next wallpaper's video. At the end of the list, getOrNull yields null.
        playbackCoordinator?.preloadVideo(wallpaperList.getOrNull(dataIndex + 1)?.videoUrl)
        showGuideOnce(bean)
    }

    private fun pausePreviews(holder: WallpaperItemAdapter.ItemViewHolder?) {
        holder ?: return
        holder.pauseGravityPreview()
        holder.pauseClockPreview()
        holder.pauseLenticularPreview()
        holder.pauseLensStickerPreview()
        holder.pauseAudioPreview()
    }

    /** 各类功能壁纸第一次出现时显示一次玩法引导。 */
    private fun showGuideOnce(bean: WallpaperBean) {
        // There is one stored flag per functionType, written before the guide is shown, so each
        // type's guide appears once. Types outside 4 to 10 never get a guide.
        val key = "wallpaper_guide_shown_${bean.functionType}"
        val sp = SharedPreferencesHelper(this)
        if (bean.functionType !in 4..10 || sp.getBoolean(key, false)) return
        sp.putBoolean(key, true)
        when (bean.functionType) {
            4 -> {
                binding.tvGravityGuideTitle.setText(R.string.gravity_guide_title_block)
                binding.gravityGuideLayout.visibility = View.VISIBLE
                binding.ivGravityGuidePhone.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_three_d_phone_shake))
            }
            8 -> {
                binding.ivTouchGuideGif.setImageResource(R.drawable.gif_touch_wallpaper)
                binding.touchGuideLayout.visibility = View.VISIBLE
            }
            else -> {
                val (icon, title, desc) = when (bean.functionType) {
                    5 -> Triple(R.mipmap.ic_wallpaper_type_lenticular, R.string.lenticular_guide_title_block, R.string.wallpaper_type_tip_desc_lenticular)
                    6 -> Triple(R.mipmap.ic_tips_weather_wallpaper, R.string.weather_guide_title, R.string.weather_guide_desc)
                    7 -> Triple(R.mipmap.ic_tips_emotion_wallpaper, R.string.emotion_guide_title, R.string.emotion_guide_desc)
                    9 -> Triple(R.mipmap.ic_wallpaper_type_audio, R.string.audio_guide_title, R.string.audio_guide_desc)
                    10 -> Triple(R.mipmap.ic_wallpaper_type_lens_sticker, R.string.lens_sticker_guide_title_block, R.string.wallpaper_type_tip_desc_lens_sticker)
                    else -> return
                }
                binding.ivFeatureTipIcon.setImageResource(icon)
                binding.tvFeatureTipTitle.setText(title)
                binding.tvFeatureTipDesc.setText(desc)
                // The note is cleared for other types because the same layout is reused for each
                // guide.
                binding.tvFeatureTipNote.text = if (bean.functionType == 7) getString(R.string.emotion_guide_note) else ""
                binding.featureTipGuideLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun maybeLoadMore() {
        val pageData = currentPageData ?: return
        // Loads only when entered from the home list, within three items of the end, and while
        // pages remain. With 10 wallpapers, index 7 triggers a load and index 6 does not; pageNum
        // 3 of 3 stops paging.
        if (!isHomePage || currentPosition < wallpaperList.size - 3 || pageData.pageNum >= pageData.pages) return
        // While a request is active, further idle events do nothing here.
        if (loadMoreJob?.isActive == true) return
        loadMoreJob = lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { fetchWallpaperPage(pageData.pageNum + 1) }
                // A failed response leaves currentPageData unchanged, so the next idle event asks
                // for the same page again.
                if (!response.success) return@launch
                // The paging state advances even when the page has no records.
                currentPageData = response.result
                val records = response.result.records.orEmpty()
                if (records.isNotEmpty()) {
                    wallpaperList.addAll(records)
                    detailAdapter?.onWallpapersAppended()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ---------------- 设为壁纸 ----------------

    /** 未登录先登录；会员壁纸（userRange 2）再校验会员，非会员去开通。 */
    private fun requireLogin(action: () -> Unit) {
        // A cached user runs the action at once.
        if (UserInfoCache.getCache(this) != null) {
            action()
            return
        }
        // Kept for the code-login path, whose result comes back through loginLauncher.
        pendingAction = action
        LoginHelper(lifecycleScope).startOneKeyLogin(this, "壁纸详情页", object : LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                pendingAction = null
                action()
            }

            override fun onOneKeyLoginFailure(entryPoint: String) {
                // When one-tap login fails, the code-login screen opens for a result. The pending
                // action runs only if that screen returns 1100.
                loginLauncher.launch(Intent(this@WallpaperDetailActivity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint))
            }
        })
    }

    /**
     * Login comes first. After that, only wallpapers with userRange 2 ask for membership, and a
     * non-member goes to jumpToVipOpenActivity instead of running the action.
     */
    private fun requireVip(bean: WallpaperBean, action: () -> Unit) = requireLogin {
        if (bean.userRange != 2) {
            action()
            return@requireLogin
        }
        UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this, object : UserInfoMemberShipHelper.MemberShipCallback {
            override fun isVip(isVip: Boolean) {
                if (isVip) action() else jumpToVipOpenActivity()
            }
        })
    }

    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this, SourceFeature.VIP_WALLPAPER.value, object : OpenVipTypeHelper.OnOpenVipCallBack {
            override fun onOpenVipDialog() {
                super.onOpenVipDialog()
                OpenVipDialog(SourceFeature.VIP_WALLPAPER.value).show(supportFragmentManager, "OpenVipDialog")
            }
        })
    }

    /**
     * Branch order matters, because types 5 and 6 are matched before the general 2 to 10 range.
     * Type 5 first asks for a transition effect and type 6 for a city. Types outside the range use
     * the dialog chosen by resType, and any other resType shows a toast.
     */
    private fun applyWallpaper(bean: WallpaperBean) = requireVip(bean) {
        when (bean.functionType) {
            5 -> LenticularTransitionEffectDialog(this) { type ->
                LenticularWallpaperStore.setTransitionType(this, type)
                applySpecial(bean)
            }.show()
            6 -> chooseWeatherCity(bean)
            in 2..10 -> applySpecial(bean)
            else -> {
                val dialog = SelectWallpaperTypeDialog(this, this, lifecycleScope, bean)
                when (bean.resType) {
                    3 -> dialog.show()
                    4 -> dialog.showXiaomiTipDialog(this, 2, bean, lifecycleScope)
                    else -> toast("壁纸类型不存在")
                }
            }
        }
    }

    private fun chooseWeatherCity(bean: WallpaperBean) {
        lifecycleScope.launch {
            // A network error, an unsuccessful response and an empty list all end in the same
            // toast.
            val cities = runCatching { withContext(Dispatchers.IO) { RetrofitClient.getInstance().apiService.getCityList() } }
                .getOrNull()?.takeIf { it.success }?.result
            if (cities.isNullOrEmpty()) {
                toast("城市列表获取失败")
                return@launch
            }
            WeatherWallpaperSelectCityDialog(this@WallpaperDetailActivity, ArrayList(cities), null).apply {
                // The chosen city code is passed on to the asset caching step.
                onConfirmSetWallpaper = { cityCode -> applySpecial(bean, cityCode) }
            }.show()
        }
    }

    /** 在 IO 线程缓存素材，成功后按机型提示打开系统动态壁纸预览。 */
    private fun applySpecial(bean: WallpaperBean, cityCode: String = "") {
        showLoadingDialog("壁纸准备中")
        lifecycleScope.launch {
            // Types 9 and 10 use their own caching routines. Every other type caches through
            // cacheSpecialWallpaperAssets with the current slot and city, and any exception counts
            // as failure.
            val ready = withContext(Dispatchers.IO) {
                runCatching {
                    when (bean.functionType) {
                        9 -> applyAudioWallpaperCached(bean, AudioWallpaperUiHelper.imageUrl(bean).orEmpty(), AudioWallpaperUiHelper.audioItems(bean))
                        10 -> applyLensStickerWallpaperCached(bean, LensStickerWallpaperUiHelper.frameUrls(bean).orEmpty())
                        else -> cacheSpecialWallpaperAssets(this@WallpaperDetailActivity, bean, slotIndexOf(bean), cityCode)
                    }
                }.getOrDefault(false)
            }
            // The loading dialog closes on both outcomes before the result is checked.
            dismissLoadingDialog()
            if (!ready) {
                toast("壁纸资源下载失败，请重试")
                return@launch
            }
            DynamicWallpaperTipHelper.runWithDeviceTip(this@WallpaperDetailActivity, lifecycleScope) {
                // The flag is set before setSpecialLiveWallpaper runs, so the onResume after the
                // user returns shows the tip.
                markPendingLiveWallpaperDesktopTip()
                setSpecialLiveWallpaper(bean)
            }
        }
    }

    /** 打开系统动态壁纸预览前调用；回到本页时提示回桌面查看。 */
    fun markPendingLiveWallpaperDesktopTip() {
        pendingDesktopTip = true
    }

    private fun showDesktopTip() {
        val dialog = TipsDialog(this, "设置成功", "返回桌面即可查看动态壁纸")
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            // Confirming sends the user to the home screen in a new task.
            startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        dialog.binding.cancelTv.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    // ---------------- 收藏 / 保存 ----------------

    private fun toggleCollect(bean: WallpaperBean, position: Int) {
        lifecycleScope.launch {
            // The target state is the opposite of the current flag, and the bean changes only
            // after the server confirms.
            val collect = !bean.isFavorite
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val api = RetrofitClient.getInstance().apiService
                    if (collect) api.collect(bean.id, bean.resType) else api.cancelCollect(bean.id, bean.resType)
                }
            }.getOrNull()
            if (result?.success != true) {
                // Shows the server's message when there is one, and a generic network error
                // otherwise.
                toast(result?.message ?: "网络异常，请重试")
                return@launch
            }
            bean.isFavorite = collect
            detailAdapter?.notifyCollectChanged(position)
            toast(if (collect) "收藏成功" else "已取消收藏")
            // Other screens learn of the change through EventBus, with 1 for collected and 0 for
            // removed.
            EventBus.getDefault().post(EventBusCollectNotifyEvent(bean.resType, position, if (collect) 1 else 0, bean.id))
        }
    }

    private fun saveToAlbum(bean: WallpaperBean) = requireVip(bean) {
        // Video is saved only for resType 4 with a non-blank video URL; everything else saves the
        // cover image. A blank address stops before any loading dialog opens.
        val isVideo = bean.resType == 4 && !bean.videoUrl.isNullOrBlank()
        val url = (if (isVideo) bean.videoUrl else bean.coverUrl)?.takeIf { it.isNotBlank() } ?: run {
            toast("壁纸地址为空")
            return@requireVip
        }
        showLoadingDialog("保存中")
        WallpaperDownloadHelper(lifecycleScope).saveToAlbum(this, url, isVideo, object : WallpaperDownloadHelper.DownloadCallback {
            override fun onSuccess(filePath: String) {
                dismissLoadingDialog()
                toast("已保存到相册")
            }

            // Failure only closes the dialog; no message is shown here.
            override fun onFailure() {
                dismissLoadingDialog()
            }
        })
    }

    private fun openSetup(className: String, bean: WallpaperBean) {
        runCatching { startActivity(Intent().setClassName(this, className).putExtra("wallpaper_bean", bean)) }
            .onFailure { toast("暂不支持") }
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback when the page returns to the foreground. The coordinator is null only
        // when onCreate closed the activity early.
        if (playbackCoordinator != null) binding.recyclerview.post { playCurrentVisibleItem() }
        if (pendingDesktopTip) {
            // Cleared before showing, so the tip appears once per live wallpaper setup.
            pendingDesktopTip = false
            showDesktopTip()
        }
    }

    override fun onPause() {
        // Video and previews stop before the activity leaves the foreground.
        playbackCoordinator?.pause()
        pausePreviews(previewHolder)
        super.onPause()
    }

    override fun onDestroy() {
        detailAdapter?.releaseAds()
        playbackCoordinator?.release()
        if (::binding.isInitialized) binding.recyclerview.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }
}

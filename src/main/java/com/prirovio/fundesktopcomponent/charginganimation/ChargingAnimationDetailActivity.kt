/*
 * Shows a vertically paging list of charging-animation wallpapers passed in by intent, lets the
 * user pick prompt sounds and a progress effect, and applies the chosen combination after login
 * and membership checks. Saved choices are read from ChargingAnimationSelectionStore into the
 * sound and effect fields and their dirty flags. refreshBottomUi then pushes those fields into the
 * bottom labels, the check marks and the animated effect preview. When scrolling stops, the
 * snapped adapter position is mapped to a wallpaper index, with ad pages reported by the adapter
 * skipped, the visible video plays, and the next page is fetched near the end of the list. The
 * set-now button builds ApplyOptions, validates them, and passes through login and an optional VIP
 * check before ChargingAnimationApplyHelper.apply; the pending fields carry the request across the
 * code-login screen.
 */
package com.prirovio.fundesktopcomponent.charginganimation

import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.BaseResult
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.ad.csj.RechargeDetailDrawAdStore
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.charginganimation.adapter.ChargingAnimationDetailAdapter
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingPromptSoundSelection
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingSoundUiItem
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationSelectionStore
import com.prirovio.fundesktopcomponent.charginganimation.util.ChargingAnimationApplyHelper
import com.prirovio.fundesktopcomponent.charginganimation.widget.ChargingProgressEffectDialog
import com.prirovio.fundesktopcomponent.charginganimation.widget.ChargingSoundDialog
import com.prirovio.fundesktopcomponent.databinding.ActivityChargingAnimationDetailBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.wallpaper.bean.SkinTeachVideo
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperResult
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperVideoPlaybackCoordinator
import com.prirovio.fundesktopcomponent.widget.ExplainTipDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 充电动画壁纸详情页。 */
class ChargingAnimationDetailActivity : BaseActivity() {
    /**
     * Inflated in onCreate before initData runs, so it is assigned even when the activity finishes
     * early and onDestroy can still use it.
     */
    private lateinit var binding: ActivityChargingAnimationDetailBinding

    /**
     * The same list instance is handed to the adapter and later grown in place by maybeLoadMore,
     * which then calls onWallpapersAppended. Indices into it are wallpaper indices, which can
     * differ from adapter positions once ad pages are inserted.
     */
    private var wallpaperList: ArrayList<WallpaperBean>? = null
    /**
     * Index into wallpaperList of the wallpaper on screen; it stays -1 if the intent has none, and
     * initData rejects that. The set-now button and maybeLoadMore both read it.
     */
    private var currentPosition = -1
    /**
     * Sent to the wallpaper list API when further pages are loaded.
     */
    private var styleCode: String = STYLE_CODE_CHARGING
    /**
     * Paging info of the last loaded page; its pageNum and pages decide whether maybeLoadMore asks
     * for more, and each successful fetch replaces it.
     */
    private var currentPageData: WallpaperResult? = null

    /**
     * Only counts while soundDirty is true; displaySoundName and the set-now button both check the
     * flag first.
     */
    private var selectedSounds: ChargingPromptSoundSelection? = null
    /**
     * Only counts while effectDirty is true, as displayEffect shows; a chosen "none" effect is
     * stored here as null.
     */
    private var selectedEffect: ChargingProgressEffectItem? = null
    /** 提示音选择是否已设置（弹窗或本地缓存）。 */
    private var soundDirty = false
    /** 进度特效选择是否已设置（弹窗或本地缓存）。 */
    private var effectDirty = false
    /** 当前已绑定的特效 key，用于跳过重复加载并忽略过期的加载结果。 */
    private var boundEffectKey: String? = null

    /**
     * Starts true and is forced back to true whenever an effect is chosen, because an effect
     * cannot be applied without the wallpaper.
     */
    private var wallpaperChecked = true
    private var muteCloseSoundChecked = true

    /**
     * Created in initListAdapter, so it stays null if initData rejected the intent.
     */
    private var detailAdapter: ChargingAnimationDetailAdapter? = null
    /**
     * Non-null only after initListAdapter; onResume uses that to tell whether the list was ever
     * set up.
     */
    private var videoPlaybackCoordinator: WallpaperVideoPlaybackCoordinator? = null
    /**
     * Adapter position, not wallpaper index, of the last snapped page. It is the fallback when the
     * layout manager reports no position, and onAdInsertedAbove overwrites it with the index the
     * adapter reports.
     */
    private var lastSnapAdapterPosition = -1
    /**
     * Kept so that a second idle scroll does not start another page load while one is still
     * active.
     */
    private var loadMoreJob: Job? = null
    /**
     * True while an ad page is on screen and the bottom overlay is hidden; setPageOverlayVisible
     * skips repeated calls with it, and onResume uses it to avoid restarting the effect animation
     * behind an ad.
     */
    private var overlayHiddenForAd = false

    /**
     * Holds an apply request while the code-login activity is open; only the login launcher reads
     * these, and doApplyChargingAnimation clears them.
     */
    private var pendingApplyBean: WallpaperBean? = null
    private var pendingApplyOptions: ChargingAnimationApplyHelper.ApplyOptions? = null

    /**
     * The idle steps run in this order: updateCurrentPositionFromList syncs currentPosition,
     * playback follows, and maybeLoadMore then compares that position with the list end. Dragging
     * or settling pauses the video.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    updateCurrentPositionFromList()
                    playCurrentVisibleItem()
                    maybeLoadMore()
                }
                RecyclerView.SCROLL_STATE_SETTLING,
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Pausing here keeps the video from running while its page is scrolling off
                    // screen.
                    videoPlaybackCoordinator?.pauseForScroll()
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val loginResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != 1100) return@registerForActivityResult
        val bean = pendingApplyBean ?: return@registerForActivityResult
        val options = pendingApplyOptions ?: return@registerForActivityResult
        continueApplyAfterAuth(bean, options)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#00000000", false)
        sink(null)
        // The binding is set before initData so that the content view exists even when the
        // activity finishes because of bad intent data.
        binding = ActivityChargingAnimationDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initData has already shown a toast and called finish on failure, so no listeners,
        // restored state or adapter are set up.
        if (!initData()) return

        binding.ivBack.setOnClickListener { finish() }
        binding.tvTutorial.setOnClickListener { showTutorialDialog() }

        // Must run before refreshBottomUi, which renders the sound, effect and check fields
        // restored here.
        restoreSelectionState()
        setupBottomActions()
        refreshBottomUi()
        initListAdapter()
    }

    /**
     * Returns false when the list is missing or empty or the position is negative. Larger
     * positions pass here; currentWallpaper uses getOrNull, so such a position yields no bean
     * instead of throwing.
     */
    private fun initData(): Boolean {
        wallpaperList = IntentCompat.getParcelableArrayListExtra(
            intent,
            EXTRA_LIST,
            WallpaperBean::class.java
        )
        currentPosition = intent.getIntExtra(EXTRA_POSITION, -1)
        styleCode = intent.getStringExtra(EXTRA_STYLE_CODE) ?: STYLE_CODE_CHARGING
        currentPageData = IntentCompat.getParcelableExtra(
            intent,
            EXTRA_PAGE_DATA,
            WallpaperResult::class.java
        )

        if (wallpaperList.isNullOrEmpty() || currentPosition < 0) {
            MyToast(this, "数据传递失败").show()
            finish()
            return false
        }
        return true
    }

    /**
     * The mute flag comes from the config store. A sound selection is loaded only when the store
     * reports one, so soundDirty mirrors whether a saved choice exists. The effect store returns
     * its dirty flag and item as a pair.
     */
    private fun restoreSelectionState() {
        val context = this
        muteCloseSoundChecked = ChargingAnimationConfigStore.isMuteNoSound(context)
        wallpaperChecked = true

        soundDirty = ChargingAnimationSelectionStore.hasSoundSelection(context)
        selectedSounds = if (soundDirty) {
            ChargingAnimationSelectionStore.loadSound(context)
        } else {
            null
        }

        val (effectDirtyLoaded, effect) = ChargingAnimationSelectionStore.loadEffect(context)
        effectDirty = effectDirtyLoaded
        selectedEffect = effect
        if (selectedEffect != null) {
            wallpaperChecked = true
        }
    }

    private fun setupBottomActions() {
        binding.tvChargingSetting.setOnClickListener {
            startActivity(Intent(this, ChargingAnimationSettingActivity::class.java))
        }

        binding.tvSetPromptSound.setOnClickListener {
            openSoundDialog()
        }

        binding.tvAddProgressEffect.setOnClickListener {
            openEffectDialog()
        }

        // Checking is always allowed. Unchecking is refused with a toast while an effect is
        // displayed, which keeps the effect-needs-wallpaper rule.
        binding.llChargingWallpaper.setOnClickListener {
            val next = !wallpaperChecked
            if (!next && displayEffect() != null) {
                MyToast(this, "选择特效时需勾选充电动画壁纸").show()
                return@setOnClickListener
            }
            wallpaperChecked = next
            refreshChecks()
        }

        binding.llMuteCloseSound.setOnClickListener {
            muteCloseSoundChecked = !muteCloseSoundChecked
            refreshChecks()
        }

        // A sound goes into the options only when it is dirty and has at least one entry, and the
        // effect only when effectDirty is set. Both dirty flags are passed on so
        // tryApplyChargingAnimation can fall back to the active store for a side the user did not
        // touch.
        binding.tvSetNow.setOnClickListener {
            val bean = currentWallpaper() ?: return@setOnClickListener
            val options = ChargingAnimationApplyHelper.ApplyOptions(
                wallpaperChecked,
                muteCloseSoundChecked,
                if (soundDirty) selectedSounds?.takeIf { it.hasAny } else null,
                if (effectDirty) selectedEffect else null,
                soundDirty,
                effectDirty
            )
            // This block is reporting only: an exception thrown while building or sending the
            // events is swallowed, so the apply call below still runs.
            try {
                val finalSound = options.selectedSounds?.takeIf { it.hasAny }
                val finalEffect = options.progressEffect?.takeIf { !it.isNone }
                // A combo pack reports its own id. Otherwise the ids of whichever of charge,
                // disconnect and full are set are joined with commas, e.g. charge "a" and full "c"
                // give "a,c", and no sound gives an empty string.
                val soundId = finalSound?.combo?.id
                    ?: listOfNotNull(finalSound?.charge, finalSound?.disconnect, finalSound?.full)
                        .joinToString(",") { it.id }
                insertCodeClickEvent(
                    this,
                    "click_set_charging_anim",
                    JSONObject().apply {
                        put("wallpaperId", bean.id ?: "")
                        put("wallpaperName", bean.name ?: "")
                        put("soundId", soundId)
                        put("soundName", finalSound?.displayName ?: "")
                        put("effectId", finalEffect?.id ?: "")
                        put("effectName", finalEffect?.name ?: "")
                    }.toString(),
                    "点击设置充电动画",
                    "",
                    ""
                )
                AbilityTracker.track(
                    this,
                    "click_set_charging_anim",
                    mapOf(
                        "wallpaper_id" to bean.id,
                        "wallpaper_name" to bean.name,
                        "sound_id" to soundId,
                        "sound_name" to finalSound?.displayName,
                        "effect_id" to finalEffect?.id,
                        "effect_name" to finalEffect?.name
                    )
                )
            } catch (_: Exception) {
            }
            tryApplyChargingAnimation(bean, options)
        }
    }

    /**
     * Single refresh point after any selection change: labels, check marks, then the effect
     * preview.
     */
    private fun refreshBottomUi() {
        binding.tvPromptSoundName.text = displaySoundName().orEmpty()
        binding.tvProgressEffectName.text = displayEffect()?.name.orEmpty()
        refreshChecks()
        bindProgressEffect(displayEffect())
    }

    private fun refreshChecks() {
        binding.ivChargingWallpaperCheck.isSelected = wallpaperChecked
        binding.ivMuteCloseSoundCheck.isSelected = muteCloseSoundChecked
    }

    /**
     * Returns null when the user never set a sound or when the selection has no entries.
     */
    private fun displaySoundName(): String? {
        if (!soundDirty) return null
        return selectedSounds?.takeIf { it.hasAny }?.displayName
    }

    private fun displayEffect(): ChargingProgressEffectItem? {
        return if (effectDirty) selectedEffect else null
    }

    /**
     * The dialog receives "none" when no effect is displayed, so it can mark that option as
     * selected.
     */
    private fun selectedEffectIdForDialog(): String {
        return displayEffect()?.id ?: "none"
    }

    /**
     * A null or "none" effect clears the binding key, stops the animation, clears Glide and hides
     * both the preview frame and the battery text.
     */
    private fun bindProgressEffect(effect: ChargingProgressEffectItem?) {
        if (effect == null || effect.isNone) {
            boundEffectKey = null
            stopProgressEffectAnim()
            Glide.with(this).clear(binding.ivProgressEffect)
            binding.flProgressEffect.isVisible = false
            binding.tvBatteryLevel.isVisible = false
            binding.tvBatteryLevel.text = ""
            return
        }

        // A local material file is preferred only when its path is non-blank and the file exists;
        // otherwise a non-blank URL is loaded.
        val localPath = effect.localMaterialPath
        val glideModel = when {
            !localPath.isNullOrBlank() && File(localPath).exists() -> File(localPath)
            !effect.materialUrl.isNullOrBlank() -> effect.materialUrl
            else -> {
                boundEffectKey = null
                stopProgressEffectAnim()
                Glide.with(this).clear(binding.ivProgressEffect)
                binding.flProgressEffect.isVisible = false
                binding.tvBatteryLevel.isVisible = false
                binding.tvBatteryLevel.text = ""
                return
            }
        }

        // The key joins the effect id with its model, e.g. id 7 loaded from URL U gives "7|U". If
        // it matches the bound key and the view is still showing a drawable, only the animation is
        // resumed and no reload starts.
        val cacheKey = "${effect.id}|$glideModel"
        if (cacheKey == boundEffectKey &&
            binding.flProgressEffect.isVisible &&
            binding.ivProgressEffect.drawable != null
        ) {
            resumeProgressEffectAnim()
            return
        }
        // Set before the request starts, so that onResourceReady can tell whether a finished load
        // is still the one wanted.
        boundEffectKey = cacheKey

        binding.flProgressEffect.isVisible = true
        // The battery text stays hidden until the effect drawable is ready, so it never shows over
        // an empty frame.
        binding.tvBatteryLevel.isVisible = false
        binding.tvBatteryLevel.text = ""

        Glide.with(this)
            .load(glideModel)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.tvBatteryLevel.isVisible = false
                    // Returning false lets Glide handle the failed target in its usual way.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A load whose model or key is no longer the bound one skips the custom
                    // handling below.
                    if (model != glideModel || boundEffectKey != cacheKey) {
                        return false
                    }
                    // A new drawable from the constant state lets this view start and mutate its
                    // own instance; mutate alone is used when no constant state is available.
                    val drawable = resource.constantState?.newDrawable()?.mutate()
                        ?: resource.mutate()
                    binding.ivProgressEffect.setImageDrawable(drawable)
                    (drawable as? Animatable)?.start()
                    binding.tvBatteryLevel.text = "${readBatteryPercent()}%"
                    binding.tvBatteryLevel.isVisible = true
                    // Returning true tells Glide the listener has already set the image on the
                    // view.
                    return true
                }
            })
            .into(binding.ivProgressEffect)
    }

    /**
     * Starts the animation only when it is not already running; non-animatable drawables are left
     * alone.
     */
    private fun resumeProgressEffectAnim() {
        (binding.ivProgressEffect.drawable as? Animatable)?.let { anim ->
            if (!anim.isRunning) anim.start()
        }
    }

    private fun stopProgressEffectAnim() {
        (binding.ivProgressEffect.drawable as? Animatable)?.stop()
    }

    /**
     * A missing service gives -1, and the result is clamped into 0..100, so -1 is shown as 0% and
     * any value over 100 as 100%.
     */
    private fun readBatteryPercent(): Int {
        val manager = getSystemService(BATTERY_SERVICE) as? BatteryManager
        val percent = manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        return percent.coerceIn(0, 100)
    }

    private fun currentWallpaper(): WallpaperBean? = wallpaperList?.getOrNull(currentPosition)

    /**
     * The first callback adds an item and the second removes one. Each change marks soundDirty,
     * saves to the store at once and refreshes the bottom UI.
     */
    private fun openSoundDialog() {
        ChargingSoundDialog(
            this,
            { item ->
                soundDirty = true
                // Merges into the existing selection, starting from an empty one when there is
                // none.
                selectedSounds = (selectedSounds ?: ChargingPromptSoundSelection()).withSet(item)
                ChargingAnimationSelectionStore.saveSound(this@ChargingAnimationDetailActivity, selectedSounds)
                refreshBottomUi()
                try {
                    val type = when (item) {
                        is ChargingSoundUiItem.Combo -> "组合包"
                        is ChargingSoundUiItem.Single -> "单个提示音包"
                    }
                    insertCodeClickEvent(
                        this,
                        "select_charging_voice_item",
                        JSONObject().apply {
                            put("id", item.id)
                            put("name", item.displayName)
                            put("type", type)
                        }.toString(),
                        "选择某个提示音",
                        "",
                        ""
                    )
                    AbilityTracker.track(
                        this,
                        "select_charging_voice_item",
                        mapOf("id" to item.id, "name" to item.displayName, "type" to type)
                    )
                } catch (_: Exception) {
                }
            },
            { item ->
                soundDirty = true
                val updated = (selectedSounds ?: ChargingPromptSoundSelection()).withUnset(item)
                // An emptied selection is stored as null; soundDirty stays true, so
                // tryApplyChargingAnimation uses options.hasSound rather than the active store.
                selectedSounds = updated.takeIf { it.hasAny }
                ChargingAnimationSelectionStore.saveSound(this@ChargingAnimationDetailActivity, selectedSounds)
                refreshBottomUi()
            }
        ).show()
    }

    /**
     * Picking "none" still marks effectDirty but stores null; picking a real effect also forces
     * wallpaperChecked so the two stay consistent.
     */
    private fun openEffectDialog() {
        ChargingProgressEffectDialog(
            this,
            selectedEffectIdForDialog(),
            { effect ->
                effectDirty = true
                selectedEffect = if (effect.isNone) null else effect
                ChargingAnimationSelectionStore.saveEffect(this@ChargingAnimationDetailActivity, selectedEffect)
                if (selectedEffect != null) wallpaperChecked = true
                refreshBottomUi()
                try {
                    insertCodeClickEvent(
                        this,
                        "select_charging_anim_item",
                        JSONObject().apply {
                            put("id", effect.id)
                            put("name", effect.name)
                        }.toString(),
                        "选择某个充电特效",
                        "",
                        ""
                    )
                    AbilityTracker.track(
                        this,
                        "select_charging_anim_item",
                        mapOf("id" to effect.id, "name" to effect.name)
                    )
                } catch (_: Exception) {
                }
            }
        ).show()
    }

    private fun showTutorialDialog() {
        // A failed response, no entry with code "recharging_animation", an empty video URL or an
        // exception all end with the same toast.
        lifecycleScope.launch {
            try {
                showLoadingDialog()
                val response = withContext(Dispatchers.IO) { fetchTutorialResult() }
                if (!response.success) {
                    MyToast(
                        this@ChargingAnimationDetailActivity,
                        getString(R.string.chat_skin_setting_teach_loading)
                    ).show()
                    return@launch
                }
                val video: SkinTeachVideo? = response.result
                    ?.firstOrNull { it.code == "recharging_animation" }
                val videoUrl = video?.videoUrl
                if (!videoUrl.isNullOrEmpty()) {
                    ExplainTipDialog(
                        this@ChargingAnimationDetailActivity,
                        "设置充电动画教程",
                        videoUrl
                    ).show()
                } else {
                    MyToast(
                        this@ChargingAnimationDetailActivity,
                        getString(R.string.chat_skin_setting_teach_loading)
                    ).show()
                }
            } catch (_: Exception) {
                MyToast(
                    this@ChargingAnimationDetailActivity,
                    getString(R.string.chat_skin_setting_teach_loading)
                ).show()
            } finally {
                // Runs on every path, including the early return after a failed response, so the
                // loading dialog never stays open.
                dismissLoadingDialog()
            }
        }
    }

    private fun initListAdapter() {
        val list = wallpaperList ?: return
        val context = this
        // Vertical paging: together with the PagerSnapHelper below, each snap settles on one
        // full-height page.
        binding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.setHasFixedSize(true)
        binding.recyclerview.setItemViewCacheSize(2)

        val coordinator = WallpaperVideoPlaybackCoordinator(context, true)
        videoPlaybackCoordinator = coordinator
        RechargeDetailDrawAdStore.invalidate()

        detailAdapter = ChargingAnimationDetailAdapter(
            context,
            list,
            binding.recyclerview,
            coordinator
        )
        binding.recyclerview.adapter = detailAdapter

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerview)
        binding.recyclerview.addOnScrollListener(scrollListener)

        // Ads inserted above the current page shift adapter positions, so the last snap position
        // is replaced with the index the adapter reports.
        detailAdapter?.onAdInsertedAbove = { index ->
            lastSnapAdapterPosition = index
        }
        detailAdapter?.bindEntryIndex(currentPosition)

        // Maps the entry wallpaper index to its adapter position, falling back to the raw index
        // when the adapter returns a negative value.
        val initialAdapterPosition = detailAdapter
            ?.adapterPositionOfWallpaper(currentPosition)
            ?.takeIf { it >= 0 }
            ?: currentPosition

        lastSnapAdapterPosition = initialAdapterPosition
        binding.recyclerview.scrollToPosition(initialAdapterPosition)
        // Playback and ad preload are deferred by two posted messages, so they run after the
        // scrollToPosition request has had a chance to lay out and snapAdapterPosition can find
        // the item.
        binding.recyclerview.post {
            binding.recyclerview.post {
                playCurrentVisibleItem()
                detailAdapter?.startDrawAdPreload()
            }
        }
    }

    private fun tryApplyChargingAnimation(
        bean: WallpaperBean,
        options: ChargingAnimationApplyHelper.ApplyOptions
    ) {
        // 未改过的维度沿用本地已保存选择；若仍为空则提示。
        val hasSound = if (options.soundDirty) {
            options.hasSound
        } else {
            ChargingAnimationActiveStore.hasActiveSound(this)
        }
        val hasEffect = if (options.effectDirty) {
            options.hasEffect
        } else {
            ChargingAnimationActiveStore.hasActiveEffect(this)
        }

        when {
            // Example: nothing newly chosen, nothing active and the wallpaper unchecked gives the
            // first toast. An effect with the wallpaper unchecked gives the second. A sound alone
            // with the wallpaper unchecked passes both checks.
            !hasSound && !hasEffect && !options.wallpaperChecked -> {
                MyToast(this, "请选择提示音或充电动画壁纸").show()
                return
            }
            hasEffect && !options.wallpaperChecked -> {
                MyToast(this, "请选择充电动画壁纸").show()
                return
            }
        }

        // Without cached user info the request is stored before login starts, because the
        // code-login path resumes only through the pending fields.
        if (UserInfoCache.getCache(this) == null) {
            pendingApplyBean = bean
            pendingApplyOptions = options
            startLoginForApply(bean, options)
            return
        }

        continueApplyAfterAuth(bean, options)
    }

    private fun continueApplyAfterAuth(
        bean: WallpaperBean,
        options: ChargingAnimationApplyHelper.ApplyOptions
    ) {
        // The membership lookup runs only when the options require VIP for this bean. A non-VIP
        // user is sent to the VIP page, and the apply is not resumed from here.
        if (options.requiresVip(bean)) {
            UserInfoMemberShipHelper(lifecycleScope).getMemberShip(
                this@ChargingAnimationDetailActivity,
                object : UserInfoMemberShipHelper.MemberShipCallback {
                    override fun isVip(isVip: Boolean) {
                        if (isVip) {
                            doApplyChargingAnimation(bean, options)
                        } else {
                            jumpToVipOpenActivity()
                        }
                    }
                }
            )
        } else {
            doApplyChargingAnimation(bean, options)
        }
    }

    private fun doApplyChargingAnimation(
        bean: WallpaperBean,
        options: ChargingAnimationApplyHelper.ApplyOptions
    ) {
        // Cleared before applying, so a later login result cannot replay a request that has
        // already been applied.
        pendingApplyBean = null
        pendingApplyOptions = null
        // The success dialog is shown only through the helper's completion callback.
        ChargingAnimationApplyHelper.apply(this, lifecycleScope, bean, options) {
            showSetSuccessTipsDialog()
        }
    }

    private fun startLoginForApply(
        bean: WallpaperBean,
        options: ChargingAnimationApplyHelper.ApplyOptions
    ) {
        // Success of one-key login continues with the captured bean and options. Failure opens the
        // code-login activity, whose result comes back through loginResultLauncher and the pending
        // fields.
        LoginHelper(lifecycleScope).startOneKeyLogin(
            this,
            "充电动画详情页",
            object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    continueApplyAfterAuth(bean, options)
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    val intent = Intent(
                        this@ChargingAnimationDetailActivity,
                        CodeLoginDialogActivity::class.java
                    ).putExtra("entryPoint", entryPoint)
                    loginResultLauncher.launch(intent)
                }
            }
        )
    }

    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            this,
            SourceFeature.VIP_CHARGING_ANIMATION.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                // Besides the base behaviour, shows the VIP dialog fragment tagged with the
                // charging-animation source.
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_CHARGING_ANIMATION.value).show(
                        supportFragmentManager,
                        "OpenVipDialog"
                    )
                }
            }
        )
    }

    private fun showSetSuccessTipsDialog() {
        // The dialog can only be closed through its confirm button: back and outside touches are
        // disabled and the cancel button and its divider are hidden.
        val dialog = TipsDialog(this, "设置成功", "如需取消设置请在【我的】-【功能设置】-【充电动画设置】关闭")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.binding.cancelTv.isVisible = false
        dialog.binding.line2.isVisible = false
        dialog.binding.confirmTv.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Prefers the first fully visible item and then the first partly visible one, e.g. mid-drag
     * when no page is fully on screen. If both are missing, or there is no linear layout manager,
     * the last snapped position is returned.
     */
    private fun snapAdapterPosition(): Int {
        val layoutManager = binding.recyclerview.layoutManager as? LinearLayoutManager
            ?: return lastSnapAdapterPosition
        val completely = layoutManager.findFirstCompletelyVisibleItemPosition()
        val anchored = if (completely != RecyclerView.NO_POSITION) {
            completely
        } else {
            layoutManager.findFirstVisibleItemPosition()
        }
        return anchored.takeIf { it != RecyclerView.NO_POSITION } ?: lastSnapAdapterPosition
    }

    /**
     * An ad page still updates lastSnapAdapterPosition but leaves currentPosition on the previous
     * wallpaper.
     */
    private fun updateCurrentPositionFromList() {
        val adapterPosition = snapAdapterPosition()
        if (adapterPosition == RecyclerView.NO_POSITION) return
        lastSnapAdapterPosition = adapterPosition
        if (detailAdapter?.isAdPosition(adapterPosition) == true) return
        // Falls back to the adapter position itself when there is no adapter, and a negative index
        // leaves currentPosition unchanged.
        val wallpaperIndex = detailAdapter?.wallpaperIndexOf(adapterPosition) ?: adapterPosition
        if (wallpaperIndex >= 0) currentPosition = wallpaperIndex
    }

    private fun playCurrentVisibleItem() {
        // Posted callbacks can arrive after finish, so playback is skipped once the activity is
        // going away.
        if (isFinishing || isDestroyed) return
        var adapterPosition = snapAdapterPosition()
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // 上一页为广告页且上报位置变化时，仍按广告页处理。
        if (lastSnapAdapterPosition >= 0 &&
            adapterPosition != lastSnapAdapterPosition &&
            detailAdapter?.isAdPosition(lastSnapAdapterPosition) == true
        ) {
            adapterPosition = lastSnapAdapterPosition
        }
        lastSnapAdapterPosition = adapterPosition

        // An ad page reports its display to the adapter, hides the overlay and pauses the video
        // instead of playing it.
        if (detailAdapter?.isAdPosition(adapterPosition) == true) {
            detailAdapter?.onDrawAdPageShown()
            setPageOverlayVisible(visible = false)
            videoPlaybackCoordinator?.pauseForScroll()
            return
        }

        setPageOverlayVisible(visible = true)
        val list = wallpaperList ?: return
        // Falls back to the adapter position when the adapter gives no valid wallpaper index.
        val wallpaperIndex = detailAdapter?.wallpaperIndexOf(adapterPosition)?.takeIf { it >= 0 }
            ?: adapterPosition
        currentPosition = wallpaperIndex
        // currentPosition is already updated above, but an index outside the list stops before
        // playback.
        if (wallpaperIndex !in list.indices) return

        videoPlaybackCoordinator?.playItem(
            binding.recyclerview,
            adapterPosition,
            list[wallpaperIndex]
        )
        // Preloads the following wallpaper's video; at the last item the bean is null and null is
        // passed through.
        val nextBean = list.getOrNull(wallpaperIndex + 1)
        videoPlaybackCoordinator?.preloadVideo(nextBean?.videoUrl)
    }

    /**
     * Pages are requested ten items at a time for the current styleCode.
     */
    private suspend fun fetchWallpaperPage(page: Int): BaseResult<WallpaperResult> =
        RetrofitClient.getInstance().apiService.getWallpaperList(styleCode, page, 10)

    /**
     * Loads only within three items of the end, e.g. with 20 items it starts once currentPosition
     * is 17 or more. It also stops when pageNum has reached pages, or when a load is still active.
     */
    private fun maybeLoadMore() {
        val list = wallpaperList ?: return
        val pageData = currentPageData ?: return
        if (currentPosition < list.size - 3) return
        if (pageData.pageNum >= pageData.pages) return
        if (loadMoreJob?.isActive == true) return

        loadMoreJob = lifecycleScope.launch {
            try {
                val nextPage = pageData.pageNum + 1
                val response = withContext(Dispatchers.IO) { fetchWallpaperPage(nextPage) }
                if (!response.success) return@launch
                // Page info is replaced even when the new page has no records, so pageNum keeps
                // advancing toward pages.
                currentPageData = response.result
                val records = response.result.records.orEmpty()
                if (records.isNotEmpty()) {
                    // Appended in place to the list the adapter was given, after which the adapter
                    // is told to update.
                    list.addAll(records)
                    detailAdapter?.onWallpapersAppended()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        // Video and effect animation are stopped before super.onPause.
        videoPlaybackCoordinator?.pause()
        stopProgressEffectAnim()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The coordinator is null when initData failed, so playback is attempted only on a fully
        // set-up page, after a posted layout pass.
        if (videoPlaybackCoordinator != null) {
            binding.recyclerview.post { playCurrentVisibleItem() }
        }
        // The effect is not restarted while an ad page has hidden the overlay.
        if (!overlayHiddenForAd) {
            resumeProgressEffectAnim()
        }
    }

    /**
     * The binding check protects calls that might arrive before onCreate has inflated the view.
     * Repeated calls with the same visibility return early.
     */
    private fun setPageOverlayVisible(visible: Boolean) {
        if (!::binding.isInitialized) return
        val hidden = !visible
        if (overlayHiddenForAd == hidden) return
        overlayHiddenForAd = hidden
        val vis = if (visible) View.VISIBLE else View.GONE
        binding.tvTutorial.visibility = vis
        binding.buttonLayout.visibility = vis
        binding.llOptions.visibility = vis
        binding.tvSetNow.visibility = vis
        if (visible) {
            // Showing again rebinds the current effect; an unchanged key with a drawable only
            // resumes the animation.
            bindProgressEffect(displayEffect())
        } else {
            stopProgressEffectAnim()
            binding.flProgressEffect.isVisible = false
            binding.tvBatteryLevel.isVisible = false
        }
    }

    override fun onDestroy() {
        // Ads and the video coordinator are released first, then the effect image is cleared.
        detailAdapter?.releaseAds()
        videoPlaybackCoordinator?.release()
        stopProgressEffectAnim()
        runCatching {
            // The application context is used because the activity is being destroyed, and
            // runCatching drops any failure from the clear.
            Glide.with(applicationContext).clear(binding.ivProgressEffect)
        }
        // Removes the listener so no further scroll callbacks reach this activity.
        binding.recyclerview.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }

    /**
     * Intent keys that callers use to pass the list, the entry position, the style code and the
     * current page data, plus the default style code.
     */
    companion object {
        const val EXTRA_LIST = "currentWallpaperList"
        const val EXTRA_POSITION = "currentPosition"
        const val EXTRA_STYLE_CODE = "styleCode"
        const val EXTRA_PAGE_DATA = "currentPageData"
        const val STYLE_CODE_CHARGING = "charging_animation"
    }
}

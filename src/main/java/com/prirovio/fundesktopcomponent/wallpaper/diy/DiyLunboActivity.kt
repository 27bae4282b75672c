/*
 * Hosts a screen for building a carousel live wallpaper from 2 to 9 photos, either as a new work
 * or as an edit of a stored LUNBO work from MyWorkStore. photoList feeds a three-column grid,
 * keeps an empty entry at index 0 as the add tile while fewer than maxPhotoCount photos are
 * chosen, and gallerySourceUris holds the picker URIs in the same order as the non-empty paths.
 * State comes from the saved instance bundle first and otherwise from the intent's work id.
 * Setting the wallpaper checks the photo count, login and membership, saves the work on the IO
 * dispatcher, then sets the live wallpaper.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityDiyLunboBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.mine.bean.MyWorkRecord
import com.prirovio.fundesktopcomponent.mine.util.MyWorkStore
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.diy.adapter.DiyLunboPhotoAdapter
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboCarouselMode
import com.prirovio.fundesktopcomponent.wallpaper.diy.util.DiyLunboFrequency
import com.prirovio.fundesktopcomponent.wallpaper.diy.widget.DiyLunboCarouselModeDialog
import com.prirovio.fundesktopcomponent.wallpaper.diy.widget.DiyLunboFrequencyDialog
import com.prirovio.fundesktopcomponent.wallpaper.util.DynamicWallpaperTipHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.setDiyLunboLiveWallpaper
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DiyLunboActivity : BaseActivity() {

    private lateinit var binding: ActivityDiyLunboBinding
    private lateinit var photoAdapter: DiyLunboPhotoAdapter
    /**
     * Starts with one empty entry, which is the add tile; every mutation below is followed by
     * ensureAddSlotVisible, refreshPhotoCount and notifyDataSetChanged.
     */
    private val photoList = mutableListOf("")
    /**
     * The n-th URI belongs to the n-th non-empty path in photoList; it can be empty when only file
     * paths are known, such as after restoring a record without source URIs.
     */
    private val gallerySourceUris = mutableListOf<Uri>()
    private val selectPhotoCode = 10010
    private val maxPhotoCount = 9
    private var carouselMode: DiyLunboCarouselMode = DiyLunboCarouselMode.AUTO
    private var frequency: DiyLunboFrequency = DiyLunboFrequency.DEFAULT

    /**
     * Overwritten in onCreate from the "sourceFeature" extra, so it is null when start was called
     * without one; it is only sent with the click events.
     */
    private var sourceFeature: String? = ""

    /** 当前编辑的作品 id；非空表示「编辑已有作品」 */
    private var editingWorkId: String? = null

    /**
     * Receives the result of CodeLoginDialogActivity; any result code other than 1100 is ignored,
     * otherwise the cached user is re-read and memberStatus 2 goes straight to applying while
     * anything else opens the VIP flow.
     */
    private val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != 1100) return@registerForActivityResult
        val userInfo = UserInfoCache.getCache(this)
        if (userInfo != null && userInfo.memberStatus == 2) {
            applyAsWallpaper()
        } else {
            jumpToVipOpenActivity()
        }
    }

    companion object {
        /** 编辑已有【轮播壁纸】作品时附带的作品 id；不带即「新增」 */
        const val EXTRA_WORK_ID = "extra_work_id"

        private const val STATE_WORK_ID = "state_work_id"
        private const val STATE_PHOTOS = "state_photos"
        private const val STATE_SOURCE_URIS = "state_source_uris"
        private const val STATE_MODE = "state_mode"
        private const val STATE_FREQ_TYPE = "state_freq_type"
        private const val STATE_FREQ_MINUTES = "state_freq_minutes"

        /**
         * 启动 DIY轮播壁纸 制作页。
         * @param activity 启动来源（来源 Activity 或 Fragment 的 activity）
         * @param workId 仅编辑已有作品时传入；不传即新增
         */
        fun start(
            activity: Activity,
            workId: String? = null,
            sourceFeature: String? = null,
        ) {
            // Each extra is added only when non-blank, so a blank workId opens the screen for a
            // new work.
            val intent = Intent(activity, DiyLunboActivity::class.java)
            if (!workId.isNullOrBlank()) {
                intent.putExtra(EXTRA_WORK_ID, workId)
            }
            if(!sourceFeature.isNullOrBlank()){
                intent.putExtra("sourceFeature", sourceFeature)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * setupPhotoList must run before any restore because applySelectedPhotos calls
     * photoAdapter.notifyDataSetChanged on a lateinit field; bindSettings and
     * updateFrequencyRowEnabled run after restoring so the labels and row state show the restored
     * mode and frequency.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityDiyLunboBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        sourceFeature = intent.getStringExtra("sourceFeature")
        setupPhotoList()
        // A recreated activity is rebuilt from its bundle, so the intent's work id is only read
        // when restoreUiState returns false.
        if (!restoreUiState(savedInstanceState)) {
            restoreFromWorkIfNeeded()
        }
        bindSettings()
        setupClicks()
        refreshPhotoCount()
        updateFrequencyRowEnabled()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_WORK_ID, editingWorkId)
        // Only non-empty paths are saved; the add tile is rebuilt on restore by
        // ensureAddSlotVisible.
        outState.putStringArrayList(STATE_PHOTOS, ArrayList(photoList.filter { it.isNotEmpty() }))
        outState.putStringArrayList(
            STATE_SOURCE_URIS,
            ArrayList(gallerySourceUris.map { it.toString() })
        )
        outState.putString(STATE_MODE, carouselMode.name)
        outState.putInt(STATE_FREQ_TYPE, frequency.type)
        outState.putInt(STATE_FREQ_MINUTES, frequency.minutes)
    }

    /**
     * Returns true when it has set the state, so onCreate skips restoreFromWorkIfNeeded.
     */
    private fun restoreUiState(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null) return false
        editingWorkId = savedInstanceState.getString(STATE_WORK_ID)
        // When no photos were saved and the saved work id still resolves to a stored LUNBO record,
        // that record is reloaded.
        editingWorkId?.takeIf { it.isNotBlank() && !savedInstanceState.containsKey(STATE_PHOTOS) }?.let { id ->
            MyWorkStore.getById(this, id)?.takeIf { it.type == MyWorkRecord.WorkType.LUNBO }?.let {
                applyLunboRecord(it)
                return true
            }
        }
        val paths =
            savedInstanceState.getStringArrayList(STATE_PHOTOS)?.filter { it.isNotEmpty() }
                ?: emptyList()
        // Returning false with no photos, no work id and no saved mode lets onCreate fall back to
        // the intent's EXTRA_WORK_ID.
        if (paths.isEmpty() && editingWorkId.isNullOrBlank() && !savedInstanceState.containsKey(STATE_MODE)) return false
        if (paths.isNotEmpty()) {
            applySelectedPhotos(
                paths.take(maxPhotoCount),
                parseSourceUris(savedInstanceState.getStringArrayList(STATE_SOURCE_URIS))
            )
        }
        // valueOf throws on an unknown name, so a bad or missing saved mode becomes AUTO.
        carouselMode = runCatching {
            DiyLunboCarouselMode.valueOf(
                savedInstanceState.getString(STATE_MODE) ?: DiyLunboCarouselMode.AUTO.name
            )
        }.getOrDefault(DiyLunboCarouselMode.AUTO)
        val type = savedInstanceState.getInt(STATE_FREQ_TYPE, DiyLunboFrequency.DEFAULT.type)
        val minutes = savedInstanceState.getInt(STATE_FREQ_MINUTES, DiyLunboFrequency.DEFAULT.minutes)
        // Type 6 is the only type whose minutes are kept, clamped to 1..1440 (2000 becomes 1440, 0
        // becomes 1); every other type is rebuilt through DiyLunboFrequency.preset.
        frequency = if (type == 6) {
            DiyLunboFrequency(6, minutes.coerceIn(1, 1440))
        } else {
            DiyLunboFrequency.preset(type)
        }
        return true
    }

    /** 编辑已有 DIY轮播壁纸 作品：从 [MyWorkStore] 回显所有状态 */
    private fun restoreFromWorkIfNeeded() {
        // Returns silently when the extra is missing, the id is not stored, or the record is not a
        // LUNBO work, leaving the empty new-work state.
        val workId = intent.getStringExtra(EXTRA_WORK_ID) ?: return
        val record = MyWorkStore.getById(this, workId) ?: return
        if (record.type != MyWorkRecord.WorkType.LUNBO) return
        applyLunboRecord(record)
    }

    /**
     * Records the id so the next save passes it to MyWorkStore; when the record has no non-empty
     * paths the current photo list is left unchanged.
     */
    private fun applyLunboRecord(record: MyWorkRecord) {
        editingWorkId = record.id
        val paths = record.framePaths.filter { it.isNotEmpty() }
        if (paths.isNotEmpty()) {
            applySelectedPhotos(paths.take(maxPhotoCount), parseSourceUris(record.sourceUris))
        }
        carouselMode = runCatching {
            DiyLunboCarouselMode.valueOf(record.lunboMode ?: DiyLunboCarouselMode.AUTO.name)
        }.getOrDefault(DiyLunboCarouselMode.AUTO)
        val type = record.lunboFreqType
        // A record without a frequency type gets DEFAULT; type 6 without stored minutes falls back
        // to 60 before clamping to 1..1440.
        frequency = when {
            type == null -> DiyLunboFrequency.DEFAULT
            type == 6 ->
                DiyLunboFrequency(6, (record.lunboFreqMinutes ?: 60).coerceIn(1, 1440))
            else -> DiyLunboFrequency.preset(type)
        }
    }

    /**
     * Blank strings and strings that fail to parse are dropped, so the result can be shorter than
     * raw.
     */
    private fun parseSourceUris(raw: List<String>?): List<Uri> {
        if (raw.isNullOrEmpty()) return emptyList()
        return raw.mapNotNull { if (it.isBlank()) null else runCatching { Uri.parse(it) }.getOrNull() }
    }

    private fun setupPhotoList() {
        photoAdapter = DiyLunboPhotoAdapter(this, photoList)
        photoAdapter.listener = object : DiyLunboPhotoAdapter.OnItemClickChangeListener {
            override fun onDeletePhoto(position: Int) {
                removePhotoAt(position)
            }

            override fun onAddPhoto(position: Int) {
                selectPhoto()
            }
        }
        // Three columns; itemAnimator is null because every change goes through
        // notifyDataSetChanged.
        binding.rvPhotos.apply {
            layoutManager = GridLayoutManager(this@DiyLunboActivity, 3)
            adapter = photoAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
    }

    private fun bindSettings() {
        binding.tvModeValue.text = carouselMode.label
        binding.tvFrequencyValue.text = frequency.label
    }

    private fun setupClicks() {
        binding.backIv.setOnClickListener { finish() }

        // Choosing a mode updates its label and re-evaluates the frequency row, since frequency
        // only applies in AUTO mode.
        binding.rowMode.setOnClickListener {
            DiyLunboCarouselModeDialog(this, carouselMode) { mode ->
                carouselMode = mode
                binding.tvModeValue.text = mode.label
                updateFrequencyRowEnabled()
            }.show()
        }

        // The row is also disabled for non-AUTO modes by updateFrequencyRowEnabled; DOUBLE_TAP is
        // additionally refused here with a toast.
        binding.rowFrequency.setOnClickListener {
            if (carouselMode == DiyLunboCarouselMode.DOUBLE_TAP) {
                MyToast(this, "双击模式下无需设置换图频率").show()
                return@setOnClickListener
            }
            DiyLunboFrequencyDialog(this, frequency) { freq ->
                frequency = freq
                binding.tvFrequencyValue.text = freq.label
            }.show()
        }

        // The click is logged before the login, membership and save checks, so it is recorded even
        // when they stop the flow.
        binding.btnSetWallpaper.setOnClickListener {
            insetClick()
            checkLoginAndVipThenApply()
        }
    }
    /**
     * Sends the same click id with source_feature both to insertCodeClickEvent as a JSON string
     * and to AbilityTracker as a map.
     */
    private fun insetClick(){
        try {
            val jsonObject = JSONObject()
            jsonObject.put("source_feature", sourceFeature)
            val actionContext = jsonObject.toString()
            insertCodeClickEvent(this,"click_set_diy_lunbo",actionContext,"点击设置diy轮播壁纸","","")
            AbilityTracker.track(this,"click_set_diy_lunbo",mapOf("source_feature" to sourceFeature))
        }catch (e:Exception){

        }

    }

    /**
     * Enabled only in AUTO mode; otherwise the row is dimmed to 0.4 alpha and the value text and
     * end arrow switch to the gray resources.
     */
    private fun updateFrequencyRowEnabled() {
        val enabled = carouselMode == DiyLunboCarouselMode.AUTO
        binding.rowFrequency.isEnabled = enabled
        binding.rowFrequency.alpha = if (enabled) 1f else 0.4f
        val textColor = if (enabled) R.color.main_color else R.color.gray_9a
        binding.tvFrequencyValue.setTextColor(
            ContextCompat.getColor(this, textColor)
        )
        val arrowRes = if (enabled) R.mipmap.ic_more_red else R.mipmap.ic_more_gray_9a
        binding.tvFrequencyValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, arrowRes, 0
        )
    }

    /**
     * Needs at least 2 selected photos; with no cached user it starts login, otherwise membership
     * is fetched asynchronously and the callback either applies or opens the VIP flow.
     */
    private fun checkLoginAndVipThenApply() {
        if (selectedPhotoCount() < 2) {
            MyToast(this, "请上传多张照片").show()
            return
        }
        val userInfo = UserInfoCache.getCache(this)
        if (userInfo == null) {
            startLogin()
            return
        }
        UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this,
            object : UserInfoMemberShipHelper.MemberShipCallback {
                override fun isVip(isVip: Boolean) {
                    if (isVip) {
                        applyAsWallpaper()
                    } else {
                        jumpToVipOpenActivity()
                    }
                }
            })
    }

    /**
     * Tries one-key login first; on success memberStatus 2 applies directly, and on failure the
     * code-login screen is launched through loginResultLauncher, which repeats the same membership
     * branch.
     */
    private fun startLogin() {
        LoginHelper(lifecycleScope).startOneKeyLogin(
            this,
            "DIY轮播壁纸",
            object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    if (userInfo.memberStatus == 2) {
                        applyAsWallpaper()
                    } else {
                        jumpToVipOpenActivity()
                    }
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    val intent = Intent(this@DiyLunboActivity, CodeLoginDialogActivity::class.java)
                        .putExtra("entryPoint", entryPoint)
                    loginResultLauncher.launch(intent)
                }
            })
    }

    /**
     * Passes the DIY carousel source feature to OpenVipTypeHelper; when the helper calls
     * onOpenVipDialog, an OpenVipDialog is shown under the tag "OpenVipDialog".
     */
    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this,
            SourceFeature.DIY_LUNBO_WALLPAPER.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.DIY_LUNBO_WALLPAPER.value).show(
                        supportFragmentManager, "OpenVipDialog"
                    )
                }
            })
    }

    /**
     * Reached only after the checks above; it keeps its own empty check because the login and
     * membership callbacks arrive later.
     */
    private fun applyAsWallpaper() {
        val paths = photoList.filter { it.isNotEmpty() }
        if (paths.isEmpty()) {
            MyToast(this, "请上传照片").show()
            return
        }
        // 在协程外先取快照
        val sourceUriStrings = gallerySourceUris.map { it.toString() }
        showLoadingDialog("处理中")
        lifecycleScope.launch {
            // 保存作品放到 IO 线程执行
            val workId = withContext(Dispatchers.IO) {
                // The returned id is stored in editingWorkId, so a second tap in the same screen
                // passes that id instead of null.
                MyWorkStore.saveLunboWork(
                    this@DiyLunboActivity,
                    editingWorkId,
                    paths,
                    sourceUriStrings,
                    carouselMode.name,
                    frequency.type,
                    frequency.minutes
                )?.also { editingWorkId = it }
            }
            // The loading dialog is dismissed before the result is checked, so it closes on both
            // failure and success.
            dismissLoadingDialog()
            if (workId == null) {
                MyToast(this@DiyLunboActivity, "照片保存失败，请重试").show()
                return@launch
            }
            // The live wallpaper is set only after a successful save, and it runs through
            // DynamicWallpaperTipHelper.
            DynamicWallpaperTipHelper.runWithDeviceTip(this@DiyLunboActivity, lifecycleScope) {
                this@DiyLunboActivity.setDiyLunboLiveWallpaper()
            }
        }
    }

    /**
     * The album opens directly only when both camera and image permissions are granted; otherwise
     * an explanation dialog comes first.
     */
    private fun selectPhoto() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
        )
        if (XXPermissions.isGranted(this, permissions)) {
            openAlbum()
        } else {
            showPermissionTipsDialog(permissions)
        }
    }

    private fun showPermissionTipsDialog(permissions: Array<String>) {
        val dialog = PermissionTipsDialog(
            this,
            "“辰光壁纸”想访问您的照片",
            "辰光壁纸需要您开启相机和存储权限来完成轮播壁纸选图"
        )
        dialog.show()
        // The confirm button dismisses the dialog, then requests the permissions, and openAlbum
        // runs from ApplyPermissionHelper's callback.
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            ApplyPermissionHelper().checkPermission(this@DiyLunboActivity, permissions) {
                openAlbum()
            }
        }
    }

    private fun openAlbum() {
        // The picker result replaces the whole selection, so it is pre-seeded with the current
        // photos, preferring URIs when any exist and otherwise the non-empty paths, with at most
        // maxPhotoCount selectable.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .showSingleMediaType(true)
            .maxSelectable(maxPhotoCount)
            .apply {
                if (gallerySourceUris.isNotEmpty()) {
                    setSelectedList(ArrayList(gallerySourceUris))
                } else {
                    setSelectedPaths(photoList.filter { it.isNotEmpty() })
                }
            }
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .showPreview(false)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "$packageName.fileProvider"))
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .imageEngine(GlideEngine())
            .forResult(selectPhotoCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results for selectPhotoCode with at least one path are applied; the toast
        // counts every returned path, before both lists are cut to maxPhotoCount.
        if (data != null && requestCode == selectPhotoCode) {
            val resultPaths = Matisse.obtainPathResult(data)
            if (!resultPaths.isNullOrEmpty()) {
                val result = Matisse.obtainResult(data) ?: emptyList()
                MyToast(this, "已添加${resultPaths.size}张").show()
                applySelectedPhotos(resultPaths.take(maxPhotoCount), result.take(maxPhotoCount))
            }
        }
    }

    /**
     * Out-of-range positions and the add tile are ignored. The URI index is the number of photos
     * before the position: for ["", a, b, c] and position 2 it is 1, so b and its URI are removed
     * together.
     */
    private fun removePhotoAt(position: Int) {
        if (position < 0 || position >= photoList.size || photoList[position].isEmpty()) return
        val uriIndex = photoList.take(position).count { it.isNotEmpty() }
        photoList.removeAt(position)
        if (uriIndex in gallerySourceUris.indices) {
            gallerySourceUris.removeAt(uriIndex)
        }
        ensureAddSlotVisible()
        refreshPhotoCount()
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces both lists outright; when sourceUris is null or empty, gallerySourceUris stays
     * empty and openAlbum falls back to pre-selecting by path.
     */
    private fun applySelectedPhotos(paths: List<String>, sourceUris: List<Uri>? = null) {
        photoList.clear()
        photoList.addAll(paths)
        gallerySourceUris.clear()
        if (!sourceUris.isNullOrEmpty()) {
            gallerySourceUris.addAll(sourceUris.take(maxPhotoCount))
        }
        ensureAddSlotVisible()
        refreshPhotoCount()
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * With 9 photos and an add tile, the tile at index 0 is removed so the grid shows 9 cells;
     * with 8 photos and no tile, an empty entry is inserted at index 0.
     */
    private fun ensureAddSlotVisible() {
        val hasAddSlot = photoList.firstOrNull() == ""
        val photoCount = selectedPhotoCount()
        if (photoCount >= maxPhotoCount) {
            if (hasAddSlot) photoList.removeAt(0)
        } else if (!hasAddSlot) {
            photoList.add(0, "")
        }
    }

    private fun selectedPhotoCount(): Int = photoList.count { it.isNotEmpty() }

    /**
     * For example 3 photos show "(3/9)"; the add tile is never counted.
     */
    private fun refreshPhotoCount() {
        binding.tvPhotoTitle.text = "(${selectedPhotoCount()}/$maxPhotoCount)"
    }
}

/*
 * Lets the user build a DIY Guangshan live wallpaper from two to four photos, either as a new work
 * or by re-editing one loaded from MyWorkStore. The photo grid is driven by photoList, where an
 * empty string is the add slot. That slot sits at index 0 while fewer than four photos are chosen.
 * gallerySourceUris mirrors the non-empty entries in order, so the picker can reopen with the same
 * selection. Picking runs through a permission check, the Matisse picker and onActivityResult,
 * which replaces both lists together. The set button checks photo count, then login, then
 * membership, and only then saves the work on an IO thread and installs the wallpaper.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityDiyGuangshanBinding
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
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.wallpaper.diy.adapter.DiyGuangshanPhotoAdapter
import com.prirovio.fundesktopcomponent.wallpaper.diy.widget.DiyGuangshanGuideDialog
import com.prirovio.fundesktopcomponent.wallpaper.util.DynamicWallpaperTipHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.setDiyGuangshanLiveWallpaper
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

/**
 * DIY 光栅壁纸
 */
class DiyGuangshanActivity : BaseActivity() {

    private lateinit var binding: ActivityDiyGuangshanBinding
    private lateinit var photoAdapter: DiyGuangshanPhotoAdapter

    /**
     * Kept so the guide is not shown twice and can be dismissed in onDestroy; the dialog's
     * callback clears it.
     */
    private var guideDialog: DiyGuangshanGuideDialog? = null
    /**
     * Main-looper handler that delays the automatic guide; its pending runnable is removed in
     * onDestroy so it cannot fire after the activity is gone.
     */
    private val guideHandler = Handler(Looper.getMainLooper())

    /** 若以「我的作品」重新编辑时非空 */
    private var editingWorkId: String? = null

    /**
     * Starts as a single add slot, so an empty editor shows only the add tile. Entries are file
     * paths, and the empty string is skipped by every count and by saving.
     */
    private val photoList: MutableList<String> = mutableListOf("")

    /** 与 photoList 中有效项顺序一致，用于恢复 Matisse 选图与重新编辑 */
    private val gallerySourceUris: MutableList<Uri> = mutableListOf()

    /**
     * Request code passed to Matisse.forResult and matched in onActivityResult.
     */
    private val selectPhotoCode = 10011
    /**
     * Caps the picker and restored lists, and decides the add slot: at four photos the add slot is
     * removed.
     */
    private val maxPhotoCount = 4

    /** 最少 2 张照片 */
    private val minPhotoCount = 2

    companion object {
        /**
         * Intent extra read by restoreFromWorkIfNeeded to load a saved work for re-editing.
         */
        const val EXTRA_WORK_ID = "extra_work_id"
        /**
         * Bundle keys written in onSaveInstanceState and read back in restoreUiState.
         */
        private const val STATE_WORK_ID = "state_work_id"
        private const val STATE_PHOTOS = "state_photos"
        private const val STATE_SOURCE_URIS = "state_source_uris"

        /**
         * Adds workId and sourceFeature only when they are non-blank, so a blank id opens a fresh
         * editor.
         */
        fun start(activity: Activity, workId: String? = null, sourceFeature: String? = null) {
            val intent = Intent(activity, DiyGuangshanActivity::class.java)
            if (!workId.isNullOrBlank()) {
                intent.putExtra(EXTRA_WORK_ID, workId)
            }
            if (!sourceFeature.isNullOrBlank()) {
                intent.putExtra("sourceFeature", sourceFeature)
            }
            activity.startActivity(intent)
        }
    }

    private var sourceFeature: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this,"#FFFFFF",true);
        binding = ActivityDiyGuangshanBinding.inflate(mLayoutInflater)
        setContentView(binding.root)
        sourceFeature = intent.getStringExtra("sourceFeature")

        // Must run before any restore, because applySelectedPhotos calls photoAdapter, which is
        // lateinit.
        setupPhotoList()

        // Saved instance state takes priority over the intent extra; the work named in the intent
        // is loaded only when restoreUiState reports that nothing was restored.
        if (!restoreUiState(savedInstanceState)) {
            restoreFromWorkIfNeeded()
        }

        setupClicks()
        refreshPhotoCount()

        // The guide shows automatically only for a fresh, empty editor whose first-show flag is
        // still set, after a 500 ms delay through guideHandler.
        if (editingWorkId == null && selectedPhotoCount() == 0 && shouldAutoShowGuide()) {
            guideHandler.postDelayed(showGuideRunnable, 500L)
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. It handles the code-login fallback from startLogin. Any
     * result code other than 1100 is ignored; otherwise the cached user's memberStatus chooses
     * between applying the wallpaper and the membership flow, the same split as in startLogin's
     * onSuccess.
     */
    private val loginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode != 1100) {
                return@registerForActivityResult
            }
            val userInfo = UserInfoCache.getCache(this)
            if (userInfo != null && userInfo.memberStatus == 2) {
                applyAsWallpaper()
            } else {
                jumpToVipOpenActivity()
            }
        }

    /**
     * Only non-empty paths are saved, so ensureAddSlotVisible rebuilds the add slot on restore;
     * URIs are saved as strings and parsed back by parseSourceUris.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_WORK_ID, editingWorkId)
        outState.putStringArrayList(STATE_PHOTOS, ArrayList(photoList.filter { it.isNotEmpty() }))
        outState.putStringArrayList(
            STATE_SOURCE_URIS,
            ArrayList(gallerySourceUris.map { it.toString() })
        )
    }

    /**
     * Returns true once saved state has been handled, which stops onCreate from also loading the
     * work named in the intent.
     */
    private fun restoreUiState(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null) return false
        val savedId = savedInstanceState.getString(STATE_WORK_ID)
        editingWorkId = savedId
        if (!savedId.isNullOrBlank() && !savedInstanceState.containsKey(STATE_PHOTOS)) {
            // The saved path list is preferred over the stored record, which is used only when no
            // list was saved. If the record is missing or not GUANGSHAN, editingWorkId keeps the saved id.
            MyWorkStore.getById(this, savedId)?.let { record ->
                if (record.type == MyWorkRecord.WorkType.GUANGSHAN) {
                    applyGuangshanRecord(record)
                    return true
                }
            }
        }
        val savedPhotos = savedInstanceState.getStringArrayList(STATE_PHOTOS)?.filter { it.isNotEmpty() }
            ?: emptyList()
        // With nothing saved at all it returns false, so onCreate falls back to the intent extra.
        // With an id but no photos it still returns true, leaving the grid with only the add slot.
        if (savedPhotos.isEmpty() && savedId.isNullOrBlank()) return false
        if (savedPhotos.isNotEmpty()) {
            applySelectedPhotos(
                savedPhotos.take(maxPhotoCount),
                parseSourceUris(savedInstanceState.getStringArrayList(STATE_SOURCE_URIS))
            )
        }
        return true
    }

    private fun restoreFromWorkIfNeeded() {
        // A missing extra, a missing record or a different work type each leaves the editor empty
        // without any message.
        val workId = intent.getStringExtra(EXTRA_WORK_ID) ?: return
        val record = MyWorkStore.getById(this, workId) ?: return
        if (record.type != MyWorkRecord.WorkType.GUANGSHAN) return
        applyGuangshanRecord(record)
    }

    /**
     * Sets editingWorkId even when the record has no frame paths, so a later save passes this id
     * to MyWorkStore. At most four paths are applied.
     */
    private fun applyGuangshanRecord(record: MyWorkRecord) {
        editingWorkId = record.id
        val paths = record.framePaths.filter { it.isNotEmpty() }
        if (paths.isNotEmpty()) {
            applySelectedPhotos(
                paths.take(maxPhotoCount),
                parseSourceUris(record.sourceUris)
            )
        }
    }

    /**
     * Blank strings, and strings whose parse throws, are dropped rather than failing the restore.
     */
    private fun parseSourceUris(raw: List<String>?): List<Uri> {
        if (raw.isNullOrEmpty()) return emptyList()
        return raw.mapNotNull { uriStr ->
            if (uriStr.isBlank()) null else runCatching { Uri.parse(uriStr) }.getOrNull()
        }
    }

    /**
     * Cancels a pending automatic guide and dismisses a showing one, so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        guideHandler.removeCallbacks(showGuideRunnable)
        guideDialog?.dismiss()
        guideDialog = null
        super.onDestroy()
    }

    private val showGuideRunnable = Runnable { showGuideDialogIfNeeded() }

    /**
     * The flag defaults to true, so the guide counts as unseen until markGuideShown writes false.
     */
    private fun shouldAutoShowGuide(): Boolean {
        val shp = SharedPreferencesHelper(this)
        return shp.getBoolean(
            "IS_FIRST_DIY_GUANGSHAN_GUIDE_SHOW",
            true
        )
    }

    private fun markGuideShown() {
        SharedPreferencesHelper(this).putBoolean(
            "IS_FIRST_DIY_GUANGSHAN_GUIDE_SHOW",
            false
        )
    }

    /**
     * @param force 手动触发时忽略是否已弹过（仍不能重复弹出）
     */
    private fun showGuideDialogIfNeeded(force: Boolean = false) {
        // This guard matters because the call can arrive from the delayed runnable after the
        // activity has begun finishing.
        if (isFinishing || isDestroyed) return
        if (guideDialog?.isShowing == true) return
        if (!force && !shouldAutoShowGuide()) return

        // markGuideShown runs from the dialog's callback rather than on show, so the first-show
        // flag stays set until that callback runs.
        val dialog = DiyGuangshanGuideDialog(this) {
            markGuideShown()
            guideDialog = null
        }
        dialog.show()
        guideDialog = dialog
    }

    private fun setupPhotoList() {
        photoAdapter = DiyGuangshanPhotoAdapter(this, photoList).apply {
            listener = object : DiyGuangshanPhotoAdapter.OnItemClickChangeListener {
                override fun onDeletePhoto(position: Int) {
                    removePhotoAt(position)
                }

                override fun onAddPhoto(position: Int) {
                    selectPhoto()
                }

                override fun onSelectMain(position: Int) {
                    setAsMainPhoto(position)
                }
            }
        }
        // Three-column grid with item animations turned off; every change refreshes it through
        // notifyDataSetChanged.
        binding.rvPhotos.apply {
            layoutManager = GridLayoutManager(this@DiyGuangshanActivity, 3)
            adapter = photoAdapter
            itemAnimator = null
            isNestedScrollingEnabled = false
        }
    }

    private fun setupClicks() {
        binding.backIv.setOnClickListener { finish() }
        binding.jiaochengTv.setOnClickListener { showGuideDialogIfNeeded(force = true) }
        // The click is tracked before any checks, so it is recorded even when applying is later
        // refused.
        binding.btnSetWallpaper.setOnClickListener {
            insetClick()

            checkLoginAndVipThenApply()
        }
    }

    /**
     * Reports the click to two trackers and swallows any exception, so tracking cannot stop the
     * apply flow. A null sourceFeature leaves source_feature out of the JSON, because org.json's
     * put with a null value removes the key.
     */
    private fun insetClick() {
        try {
            val eventParams = JSONObject()
            eventParams.put("source_feature", sourceFeature)
            val params = eventParams.toString()
            insertCodeClickEvent(this@DiyGuangshanActivity, "click_set_diy_guangshan", params,"点击设置diy光栅壁纸","","")
            AbilityTracker.track(
                this@DiyGuangshanActivity,
                "click_set_diy_guangshan",
                mapOf("source_feature" to sourceFeature)
            )
        } catch (_: Exception) {
        }
    }

    /**
     * 将该位置照片移到首个有效位置设为主图，并把对应的选图 Uri 移到最前。
     */
    private fun setAsMainPhoto(position: Int) {
        // Out-of-range positions and the add slot are ignored, and moving the photo that is
        // already first does nothing.
        if (position !in photoList.indices) return
        val path = photoList[position]
        if (path.isEmpty()) return
        val firstIdx = photoList.indexOfFirst { it.isNotEmpty() }
        if (position == firstIdx) return
        // This is the photo's index among non-empty entries, which is also its index in
        // gallerySourceUris. Example: ["", a, b, c] with position 3 gives firstIdx 1 and
        // mainUriIndex 2. The result is ["", c, a, b], and c's URI moves to the front.
        val mainUriIndex = photoList.take(position).count { it.isNotEmpty() }
        photoList.removeAt(position)
        photoList.add(firstIdx.coerceAtMost(photoList.size), path)
        // URIs are reordered only when that index exists, so a selection restored without URIs
        // still reorders its paths.
        if (mainUriIndex in gallerySourceUris.indices && gallerySourceUris.size > 1) {
            val uri = gallerySourceUris.removeAt(mainUriIndex)
            gallerySourceUris.add(0, uri)
        }
        photoAdapter.notifyDataSetChanged()
        MyToast(this, "已设为主图").show()
    }

    /**
     * The count checks are repeated in applyAsWallpaper because that method is also reached from
     * the login callbacks.
     */
    private fun checkLoginAndVipThenApply() {
        val count = selectedPhotoCount()
        if (count < minPhotoCount) {
            MyToast(this, "请上传${minPhotoCount}~${maxPhotoCount}张图片").show()
            return
        }
        if (count > maxPhotoCount) {
            MyToast(this, "最多上传${maxPhotoCount}张图片").show()
            return
        }
        // With no cached user, login starts. Otherwise membership is fetched asynchronously, and
        // its callback chooses between applying and the membership flow.
        if (UserInfoCache.getCache(this) == null) {
            startLogin()
            return
        }
        UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this,object : UserInfoMemberShipHelper.MemberShipCallback{
             override fun isVip(vip: Boolean) {
                 if(vip){
                     applyAsWallpaper()
                 }else{
                     jumpToVipOpenActivity()
                 }
             }
        })
    }

    private fun startLogin() {
        // Tries one-key login first. On failure it falls back to CodeLoginDialogActivity through
        // loginResultLauncher, whose result handler makes the same memberStatus split.
        LoginHelper(lifecycleScope).startOneKeyLogin(this, "DIY光栅壁纸", object :
            LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                if (userInfo.memberStatus == 2) {
                    applyAsWallpaper()
                } else {
                    jumpToVipOpenActivity()
                }
            }

            override fun onOneKeyLoginFailure(entryPoint: String) {
                val intent = Intent(this@DiyGuangshanActivity, CodeLoginDialogActivity::class.java)
                    .putExtra("entryPoint", entryPoint)
                loginResultLauncher.launch(intent)
            }
        })

    }

    /**
     * Opens the membership page for this feature. When the helper asks for a dialog instead,
     * OpenVipDialog is shown with the same source feature.
     */
    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(this,SourceFeature.DIY_GUANGSHAN_WALLPAPER.value,object : OpenVipTypeHelper.OnOpenVipCallBack{
            override fun onOpenVipDialog() {
                super.onOpenVipDialog()
                OpenVipDialog(SourceFeature.DIY_GUANGSHAN_WALLPAPER.value).show(supportFragmentManager,"OpenVipDialog")
            }
        })
    }

    /**
     * 保存作品并设为动态壁纸
     */
    private fun applyAsWallpaper() {
        val paths = photoList.filter { it.isNotEmpty() }
        if (paths.size < minPhotoCount) {
            MyToast(this, "请上传${minPhotoCount}~${maxPhotoCount}张图片").show()
            return
        }
        if (paths.size > maxPhotoCount) {
            MyToast(this, "最多上传${maxPhotoCount}张图片").show()
            return
        }
        // Paths and URIs are copied before launching, so changes made while saving do not alter
        // what is stored.
        val sourceUris = gallerySourceUris.map { it.toString() }
        showLoadingDialog("处理中")
        lifecycleScope.launch {
            // Saving runs on the IO dispatcher inside lifecycleScope. A returned id becomes
            // editingWorkId, so a second tap passes that id to saveGuangshanWork again.
            val workId = withContext(Dispatchers.IO) {
                MyWorkStore.saveGuangshanWork(this@DiyGuangshanActivity, editingWorkId, paths, sourceUris)?.also { editingWorkId = it }
            }
            dismissLoadingDialog()
            // A null id means the save failed; the loading dialog is already dismissed and no
            // wallpaper is set.
            if (workId == null) {
                MyToast(this@DiyGuangshanActivity, "照片保存失败，请重试").show()
                return@launch
            }
            // The wallpaper is set through the device-tip helper, which receives the setter as a
            // callback.
            DynamicWallpaperTipHelper.runWithDeviceTip(this@DiyGuangshanActivity, lifecycleScope) {
                this@DiyGuangshanActivity.setDiyGuangshanLiveWallpaper()
            }
        }
    }

    private fun selectPhoto() {
        // Camera and image-read permissions are checked together because the picker offers capture
        // as well as album selection.
        val camera = Manifest.permission.CAMERA
        val readImages = Manifest.permission.READ_MEDIA_IMAGES
        val permissions = arrayOf(camera, readImages)
        if (XXPermissions.isGranted(this, permissions)) {
            openAlbum()
        } else {
            showPermissionTipsDialog(permissions)
        }
    }

    /**
     * Explains the request first. Only the confirm button goes on to ApplyPermissionHelper, which
     * receives openAlbum as its callback.
     */
    private fun showPermissionTipsDialog(permissions: Array<String>) {
        val dialog = PermissionTipsDialog(
            this@DiyGuangshanActivity,
            "“辰光壁纸”想访问您的照片",
            "辰光壁纸需要您开启相机和存储权限来完成光栅壁纸选图"
        )
        dialog.show()
        dialog.binding.confirmTv.setOnClickListener {
            dialog.dismiss()
            val applyPermissionHelper = ApplyPermissionHelper()
            applyPermissionHelper.checkPermission(this@DiyGuangshanActivity, permissions) {
                openAlbum()
            }
        }
    }

    private fun openAlbum() {
        val builder = Matisse.from(this@DiyGuangshanActivity)
            .choose(MimeType.ofImage())
            .countable(true)
            .showSingleMediaType(true)
            .maxSelectable(maxPhotoCount)
        // Preselects the current choice so the picker returns the full set. Paths are used only
        // when no URIs are held, such as for a work stored without them.
        if (gallerySourceUris.isNotEmpty()) {
            builder.setSelectedList(ArrayList(gallerySourceUris))
        } else {
            builder.setSelectedPaths(photoList.filter { it.isNotEmpty() })
        }
        // Camera captures are shared through a FileProvider whose authority is the package name
        // followed by ".fileProvider".
        builder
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
        // The picker result replaces the whole selection instead of adding to it, since
        // preselected items come back along with new ones. An empty result leaves the current
        // photos untouched.
        if (data != null && requestCode == selectPhotoCode) {
            val photos = Matisse.obtainPathResult(data)
            if (!photos.isNullOrEmpty()) {
                val uris = Matisse.obtainResult(data) ?: emptyList()
                MyToast(this, "已选择${photos.size}张").show()
                applySelectedPhotos(photos.take(maxPhotoCount), uris.take(maxPhotoCount))
            }
        }
    }

    /**
     * Deletes a photo and the URI at the same non-empty index; for example, deleting position 2 of
     * ["", a, b] removes b and URI index 1. The add slot then reappears if it had been removed at
     * four photos.
     */
    private fun removePhotoAt(position: Int) {
        if (position !in photoList.indices) return
        if (photoList[position].isEmpty()) return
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
     * Keeps the add slot at index 0 only while fewer than four photos are chosen: four photos give
     * [a, b, c, d], and three give ["", a, b, c].
     */
    private fun ensureAddSlotVisible() {
        val hasAddSlot = photoList.firstOrNull() == ""
        val selectedCount = selectedPhotoCount()
        if (selectedCount >= maxPhotoCount) {
            if (hasAddSlot) {
                photoList.removeAt(0)
            }
        } else if (!hasAddSlot) {
            photoList.add(0, "")
        }
    }

    private fun selectedPhotoCount(): Int = photoList.count { it.isNotEmpty() }

    /**
     * Replaces both lists, then rebuilds the add slot, the title count and the grid; any URIs
     * beyond four are dropped.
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
     * Shows the selected count over the maximum, such as (3/4).
     */
    private fun refreshPhotoCount() {
        binding.tvPhotoTitle.text = "(${selectedPhotoCount()}/${maxPhotoCount})"
    }

}

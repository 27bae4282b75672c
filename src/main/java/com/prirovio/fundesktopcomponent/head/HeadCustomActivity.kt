/*
 * Builds a custom avatar. It shows the chosen head image clipped to a circle and lets the user
 * pick an ornament from a horizontal list loaded from the server. It then saves the head and
 * ornament, composed into one PNG, to the shared pictures folder. The selection lives in the
 * checked flags of hangingList, whose first item is the local no-ornament entry. Saving checks
 * membership when the head or ornament needs it, asks for storage permission, loads both images
 * with Glide on the IO dispatcher, composes them, and writes the file, while isSaving blocks
 * overlapping saves.
 */
package com.prirovio.fundesktopcomponent.head

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityHeadCustomBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.widget.MyToast
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 头像定制：在圆形头像上叠加挂饰（id "0" 为不加挂饰），保存合成后的透明底 PNG 到相册。
 */
class HeadCustomActivity : BaseActivity() {

    companion object {
        /** 服务端挂饰所在分类 */
        private const val HANGING_CATALOG_ID = "avatar_ornament"
        /**
         * Only the first page of up to 50 ornaments is requested; no further pages are loaded.
         */
        private const val HANGING_PAGE_SIZE = 50
    }

    private lateinit var binding: ActivityHeadCustomBinding
    private lateinit var headBean: WallpaperBean
    private val hangingList = ArrayList<WallpaperBean>()
    private lateinit var hangingAdapter: AvatarHangingListAdapter
    /**
     * Set from the start of doSaveToAlbum until its finally block, so taps on save during that
     * time do nothing.
     */
    private var isSaving = false

    /**
     * Handles the result of the code-login screen, where only result code 1100 counts as logged
     * in. After that, a cached memberStatus of 2 saves directly, and anything else goes to
     * membership purchase.
     */
    private val loginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != 1100) return@registerForActivityResult
            if (UserInfoCache.getCache(this)?.memberStatus == 2) saveToAlbum() else jumpToVipOpenActivity()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityHeadCustomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When no bean is passed in, the page shows an error and finishes; the return stops
        // onCreate before any view is bound.
        headBean = IntentCompat.getParcelableExtra(intent, HeadDetailsActivity.EXTRA_WALLPAPER_BEAN, WallpaperBean::class.java)
            ?: run {
                MyToast(mContext, "头像数据错误").show()
                finish()
                return
            }
        Glide.with(this).load(headBean.coverUrl).into(binding.headIv)
        // The oval outline together with clipToOutline shows the head as a circle, matching the
        // circle that composeHead draws into the saved file.
        binding.headIv.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        binding.headIv.clipToOutline = true

        // 第一项为「无挂饰」，默认选中
        hangingList.add(
            WallpaperBean(
                id = "0", coverUrl = null, videoUrl = null, name = "无", userRange = 0, resType = headBean.resType,
                isFavorite = false, functionType = 0, appStyleCode = null, checked = true
            )
        )
        // The adapter holds this same list, so later additions and checked changes need only
        // notifyDataSetChanged.
        hangingAdapter = AvatarHangingListAdapter(this, hangingList)
        hangingAdapter.onItemClickFunction = { position -> selectHanging(position) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = hangingAdapter

        binding.backIv.setOnClickListener { finish() }
        binding.saveTv.setOnClickListener { judgeUserVipAndSave() }
        loadHangingList()
    }

    private fun loadHangingList() {
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.getInstance().apiService.getWallpaperList(HANGING_CATALOG_ID, 1, HANGING_PAGE_SIZE)
                }
                if (response.success) {
                    // Loaded ornaments are appended after the no-ornament item, which stays at
                    // index 0 and starts selected; a null records list adds nothing.
                    hangingList.addAll(response.result.records.orEmpty())
                    hangingAdapter.notifyDataSetChanged()
                } else {
                    toast(response.message)
                }
            } catch (e: Exception) {
                // On failure the list keeps only the no-ornament item, so the plain head can still
                // be saved.
                toast("挂饰加载失败，请重试")
            }
        }
    }

    private fun selectHanging(position: Int) {
        // Clears every other checked flag so that exactly one item stays selected, which
        // selectedHanging relies on.
        hangingList.forEachIndexed { index, bean -> bean.checked = index == position }
        hangingAdapter.notifyDataSetChanged()
        val hanging = hangingList[position]
        if (hanging.id == "0") {
            // Clearing the Glide request stops a pending ornament load from filling the view after
            // it has been emptied.
            Glide.with(this).clear(binding.hangingIv)
            binding.hangingIv.setImageDrawable(null)
        } else {
            Glide.with(this).load(hanging.displayCoverUrl()).into(binding.hangingIv)
        }
    }

    /**
     * first throws when nothing is checked; the list starts with item 0 checked, and selectHanging
     * keeps one checked.
     */
    private fun selectedHanging(): WallpaperBean = hangingList.first { it.checked == true }

    /** 会员头像或会员挂饰需登录且为会员才能保存 */
    private fun judgeUserVipAndSave() {
        val hanging = selectedHanging()
        AbilityTracker.trackAvatar(
            this, "click_save_avatar_on_custom", headBean.id, headBean.resType, headBean.userRange == 2,
            hangingId = hanging.id
        )
        // A userRange of 2 marks a members-only resource; when neither the head nor the ornament
        // has it, saving needs no login.
        if (headBean.userRange != 2 && hanging.userRange != 2) {
            saveToAlbum()
            return
        }
        // With no cached user, one-tap login is tried first; if that fails, the code-login screen
        // opens, and loginResultLauncher handles its result.
        if (UserInfoCache.getCache(this) == null) {
            LoginHelper(lifecycleScope).startOneKeyLogin(this, "头像定制页", object : LoginHelper.LoginCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    if (userInfo.memberStatus == 2) saveToAlbum() else jumpToVipOpenActivity()
                }

                override fun onOneKeyLoginFailure(entryPoint: String) {
                    loginResultLauncher.launch(
                        Intent(this@HeadCustomActivity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint)
                    )
                }
            })
            return
        }
        // For a logged-in user, UserInfoMemberShipHelper decides membership and reports it through
        // isVip before the save or the purchase jump.
        UserInfoMemberShipHelper(lifecycleScope).getMemberShip(this, object : UserInfoMemberShipHelper.MemberShipCallback {
            override fun isVip(isVip: Boolean) {
                if (isVip) saveToAlbum() else jumpToVipOpenActivity()
            }
        })
    }

    private fun jumpToVipOpenActivity() {
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            this, SourceFeature.VIP_HEAD.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_HEAD.value).show(supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    private fun saveToAlbum() {
        // Ignores the request while an earlier save is still running.
        if (isSaving) return
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES"
        )
        // Requests both the legacy write permission and the image-read permission; doSaveToAlbum
        // runs only from the helper's callback.
        ApplyPermissionHelper().checkPermission(this, permissions) { doSaveToAlbum() }
    }

    private fun doSaveToAlbum() {
        isSaving = true
        showLoadingDialog("正在保存")
        // Read on the main thread before launching, so a selection change during the save does not
        // affect this one; null means no ornament.
        val hangingUrl = selectedHanging().takeIf { it.id != "0" }?.displayCoverUrl()
        lifecycleScope.launch {
            try {
                val success = withContext(Dispatchers.IO) {
                    // submit().get() blocks until Glide delivers the full bitmap, which is why it
                    // runs inside the IO context; a failed load throws and lands in the catch.
                    val head = Glide.with(this@HeadCustomActivity).asBitmap().load(headBean.coverUrl).submit().get()
                    val hanging = hangingUrl?.let {
                        Glide.with(this@HeadCustomActivity).asBitmap().load(it).submit().get()
                    }
                    saveBitmapToGallery(composeHead(head, hanging))
                }
                // This runs after withContext returns to the lifecycle scope's main thread, so the
                // toast can be shown here.
                MyToast(this@HeadCustomActivity, if (success) "保存成功，请到相册查看头像" else "保存失败").show()
            } catch (e: Exception) {
                MyToast(this@HeadCustomActivity, "保存失败").show()
            } finally {
                // The flag and the dialog are cleared whether the save succeeded, returned false
                // or threw.
                isSaving = false
                dismissLoadingDialog()
            }
        }
    }

    /** 头像居中裁成圆形铺满画布，挂饰按比例居中盖在上面（与预览的 fitCenter 一致） */
    private fun composeHead(head: Bitmap, hanging: Bitmap?): Bitmap {
        // The output is a square as big as the head's shorter side, so an 800×600 head gives a
        // 600×600 canvas.
        val size = minOf(head.width, head.height)
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val shader = BitmapShader(head, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            // Shifts the head so its centre sits under the circle: for 800×600 the shift is (-100,
            // 0), trimming 100 px from each side. CLAMP applies only outside the bitmap, which the
            // circle never reaches.
            setLocalMatrix(Matrix().apply { setTranslate(-(head.width - size) / 2f, -(head.height - size) / 2f) })
        }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        if (hanging != null) {
            // Uses a fit-centre scale: a 300×150 ornament on a 600 canvas scales by min(2, 4) = 2
            // to 600×300, drawn from y 150 to y 450.
            val scale = minOf(size.toFloat() / hanging.width, size.toFloat() / hanging.height)
            val w = hanging.width * scale
            val h = hanging.height * scale
            canvas.drawBitmap(hanging, null, RectF((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2), Paint(Paint.FILTER_BITMAP_FLAG))
        }
        return result
    }

    /** 写入系统相册 Pictures/辰光壁纸，Android 10 以上经 MediaStore */
    private fun saveBitmapToGallery(bitmap: Bitmap): Boolean {
        // A millisecond timestamp keeps file names distinct between saves.
        val fileName = "head_custom_${System.currentTimeMillis()}.png"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/辰光壁纸")
            }
            // Android 10 and later write through MediaStore using a relative path, so no file path
            // is needed; a failed insert returns false.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            // A null stream, a false compress result or an exception all count as failure, and the
            // inserted entry is then deleted so the gallery is left without an empty image.
            return runCatching { contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false }
                .getOrDefault(false).also { if (!it) contentResolver.delete(uri, null, null) }
        }
        // Older versions write straight into the public Pictures folder, which relies on the
        // storage permission requested before saving.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "辰光壁纸")
        if (!dir.exists() && !dir.mkdirs()) return false
        val file = File(dir, fileName)
        if (!FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }) return false
        // The scan broadcast makes the new file show up in gallery apps; when compress returns
        // false, the method returns before this point.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        return true
    }
}

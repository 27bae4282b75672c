/*
 * Shows one avatar passed in through the launching intent and lets the user preview it as a circle
 * or a square, favourite or unfavourite it, share it, open a customisation screen, or save the
 * shaped image to the gallery. The shared selectedTabIndex drives three things: the sliding tab
 * indicator, the animated corner radius that the head view's outline provider reads, and the
 * circle-or-square crop used when saving. Favouriting and saving need a cached login. Without one,
 * startLogin records the pending action in selectAction and resumes it once login succeeds. Login
 * can succeed through the one-key callback or through the code-login screen's activity result. For
 * resources with userRange 2, the membership check comes before the action, and non-members go to
 * the VIP purchase flow instead.
 */
package com.prirovio.fundesktopcomponent.head

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.hjq.permissions.XXPermissions
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.base.SourceFeature
import com.prirovio.fundesktopcomponent.databinding.ActivityHeadDetailsBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.LoginHelper
import com.prirovio.fundesktopcomponent.homepage.login.helper.UserInfoMemberShipHelper
import com.prirovio.fundesktopcomponent.homepage.login.view.CodeLoginDialogActivity
import com.prirovio.fundesktopcomponent.mine.OpenVipDialog
import com.prirovio.fundesktopcomponent.mine.OpenVipTypeHelper
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.ApplyPermissionHelper
import com.prirovio.fundesktopcomponent.util.EventBusCollectNotifyEvent
import com.prirovio.fundesktopcomponent.util.ShareHelper
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.widget.LoadingDialog
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.PermissionTipsDialog
import com.prirovio.fundesktopcomponent.widget.ShareDialog
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HeadDetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityHeadDetailsBinding
    private var wallpaperBean: WallpaperBean? = null
    private var position = 0
    /**
     * Set only to 0 or 1 right before startLogin. Both login completion paths read it to decide
     * whether to resume collecting or saving.
     */
    private var selectAction = 0 // 0：收藏操作 1：保存操作

    // 防止重复保存的标记，保存结束后重置，允许重试
    private var isSaving = false
    /**
     * Half of switchLayout's inner width. It stays 0 until initTabIndicator runs after layout, and
     * moveTabIndicator re-posts itself while it is still 0.
     */
    private var tabIndicatorWidth = 0
    /**
     * 0 means the oval preview and 1 means the square one. doSaveToAlbum reads it to choose a
     * circular or a square crop.
     */
    private var selectedTabIndex = 0
    /**
     * The head outline provider reads this on every invalidateOutline. It moves between 0 (square)
     * and half the view's smaller side (round).
     */
    private var currentCornerRadius = 0f
    /**
     * Kept so that a running radius animation can be cancelled before a new shape is applied, and
     * again in onDestroy.
     */
    private var shapeAnimator: ValueAnimator? = null

    // 缓存最近一次发起登录的头像信息，用于登录结果回调处理
    private var wallpaperBeanToLogin: WallpaperBean? = null
    /**
     * Handles the result of CodeLoginDialogActivity, which is opened only when one-key login
     * fails. Only result code 1100 resumes the pending action, and any other code drops it. For
     * userRange 2 the handler reads memberStatus from the cached user info rather than asking the
     * server, then collects or saves according to selectAction.
     */
    private val activityLoginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1100) {
                wallpaperBeanToLogin?.let {
                    if (it.userRange == 2) { // VIP资源：需要验证VIP状态
                        val userInfoCache = UserInfoCache.getCache(this)
                        if (userInfoCache != null && userInfoCache.memberStatus == 2) {
                            // VIP用户：执行对应操作（收藏/保存）
                            when (selectAction) {
                                0 -> collectWallpaper(it)
                                1 -> {
                                    saveToAlbum()
                                }
                            }
                        } else { // 非VIP用户：跳转到付费页面
                            jumpToVipOpenActivity()
                        }
                    } else if (selectAction == 0) { // 免费资源：直接执行操作
                        collectWallpaper(it)
                    } else {
                        saveToAlbum()
                    }
                }
            }
        }

    /**
     * A missing avatar extra ends the screen before any view is bound. With
     * EXTRA_DEFAULT_SQUARE_PREVIEW set to true, the preview starts on tab 1 (square) instead of
     * oval.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)

        // 初始化 ViewBinding
        binding = ActivityHeadDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        wallpaperBean = IntentCompat.getParcelableExtra(intent, EXTRA_WALLPAPER_BEAN, WallpaperBean::class.java)
        position = intent.getIntExtra("position", 0)
        selectedTabIndex = if (intent.getBooleanExtra(EXTRA_DEFAULT_SQUARE_PREVIEW, false)) 1 else 0

        // run returns from onCreate after finish(), so everything below can rely on a non-null
        // currentWallpaperBean.
        val currentWallpaperBean = wallpaperBean ?: run {
            MyToast(mContext, "头像数据错误").show()
            finish()
            return
        }

        if (currentWallpaperBean.isFavorite) {
            binding.ivCollection.setImageResource(R.mipmap.ic_collect_black)
            binding.tvCollection.text = "已收藏"
        } else {
            binding.ivCollection.setImageResource(R.mipmap.ic_collect_black_no)
            binding.tvCollection.text = "收藏"
        }

        // 加载头像图片
        binding.headIv.post {
            applyHeadShape(selectedTabIndex, animate = false)
        }
        Glide.with(this)
            .load(wallpaperBean?.coverUrl)
            .into(binding.headIv)
        // Until the posted shape is applied, currentCornerRadius is 0, so the image clips to a
        // plain rectangle.
        setupHeadOutline()
        clickListener()
        insertCodeClickEvent(
            this, "view_avatar", getDetailsJson(currentWallpaperBean).toString(), "查看头像详情", TAG, TAG
        )
        trackAvatar("view_avatar", currentWallpaperBean)
    }

    /**
     * Besides the listeners, this schedules initTabIndicator after switchLayout has been measured,
     * because the indicator width depends on it.
     */
    private fun clickListener() {
        binding.backIv.setOnClickListener {
            finish()
        }
        binding.switchLayout.post {
            initTabIndicator()
        }
        // moveTabIndicator ignores an animated move to the tab that is already selected, so
        // tapping the current shape does nothing.
        binding.ovalLayout.setOnClickListener {
            moveTabIndicator(0, true)
        }
        binding.rectangleLayout.setOnClickListener {
            moveTabIndicator(1, true)
        }

        // A logged-in tap toggles according to isFavorite. The collection tracking events fire
        // only when adding, not when cancelling. A logged-out tap remembers action 0 and defers to
        // login.
        binding.collectLayout.setOnClickListener {
            if (wallpaperBean == null) {
                MyToast(mContext, "头像数据错误").show()
                return@setOnClickListener
            }
            //检查登录状态
            if (UserInfoCache.getCache(this) == null) {
                // 未登录 → 一键登录
                selectAction = 0
                startLogin(wallpaperBean!!)
                return@setOnClickListener
            } else {
                if (wallpaperBean!!.isFavorite) {
                    cancelCollectWallpaper(wallpaperBean!!)
                } else {
                    collectWallpaper(wallpaperBean!!)
                    insertCodeClickEvent(
                        this, "click_collection_avatar", getDetailsJson(wallpaperBean!!).toString(), "收藏头像", "", ""
                    )
                    trackAvatar("click_collection_avatar", wallpaperBean!!)

                }
            }
        }
        // The dialog is built only when coverUrl is non-null, so with a null cover nothing is
        // shown and nothing is tracked. Each channel click logs its own share type. Dismissing
        // without picking any channel logs the type "null" instead.
        binding.shareTv.setOnClickListener {
            if (wallpaperBean == null) {
                MyToast(this, "头像数据有误").show()
                return@setOnClickListener
            }
            val id = wallpaperBean!!.id
            val shareDomain = "https://avatar-share.example/app_embed_qtbz/pages/avatarShare/index"
            val shareUrl = ShareHelper.buildWallpaperShareUrl(shareDomain, id, wallpaperBean!!.resType, "headDetails")
            val shareDialog = wallpaperBean!!.coverUrl?.let { ShareDialog(this, shareUrl) }
            shareDialog?.show()
            // A fresh flag for each tap on share, captured by that dialog's listeners, so an
            // earlier dialog's choice cannot suppress this one's dismiss event.
            var listenerFlag: Boolean = false
            shareDialog?.binding?.doyin?.setOnClickListener {
                listenerFlag = true
                ShareHelper.shareToDouyin(this)
                insertCodeShareClick(wallpaperBean!!, "douyin")
            }
            shareDialog?.binding?.wx?.setOnClickListener {
                listenerFlag = true
                ShareHelper.shareUrlToWX(this, shareUrl, "超绝头像分享给你", "海量手机壁纸组件，你的桌面美化大师", 1)
                insertCodeShareClick(wallpaperBean!!, "weixin")
            }
            shareDialog?.binding?.qq?.setOnClickListener {
                listenerFlag = true
                ShareHelper.shareToQQ(this, shareUrl, "超绝头像分享给你", "海量手机壁纸组件，你的桌面美化大师")
                insertCodeShareClick(wallpaperBean!!, "qq")
            }
            shareDialog?.binding?.kuaishou?.setOnClickListener {
                listenerFlag = true
                ShareHelper.shareToKuaishou(this, shareUrl)
                insertCodeShareClick(wallpaperBean!!, "kuaishou")
            }
            shareDialog?.setOnDismissListener {
                if (listenerFlag == false) {
                    insertCodeShareClick(wallpaperBean!!, "null")
                }
            }
        }
        // Forwards the same avatar object to HeadCustomActivity under the shared extra key.
        binding.headCustomTv.setOnClickListener {
            if (wallpaperBean == null) {
                MyToast(mContext, "头像数据错误").show()
                return@setOnClickListener
            }
            val intent = Intent(this, HeadCustomActivity::class.java)
            intent.putExtra(EXTRA_WALLPAPER_BEAN, wallpaperBean)
            startActivity(intent)
        }
        binding.saveTv.setOnClickListener {
            judgeUserVipAndSave()
        }
    }

    /**
     * Builds on the common details JSON, adds the chosen channel, and sends the same event both to
     * the click log and to AbilityTracker.
     */
    private fun insertCodeShareClick(wallpaperBean: WallpaperBean, shareType: String) {
        val jsonObject = getDetailsJson(wallpaperBean)
        jsonObject.put("shareType", shareType) // 抖音/微信/QQ/快手，未分享时为 "null"
        insertCodeClickEvent(
            this,
            "click_share_avatar",
            jsonObject.toString(),
            "分享头像",
            TAG,
            TAG
        )
        trackAvatar("click_share_avatar", wallpaperBean, shareType)
    }

    /**
     * The save-click event, with the oval flag, is logged before any check, so it is recorded even
     * when the URL is blank or login is needed. For userRange 2 a logged-in user is checked
     * through UserInfoMemberShipHelper, while the login callbacks read the cached memberStatus
     * instead.
     */
    private fun judgeUserVipAndSave() {
        val currentWallpaperBean = wallpaperBean ?: return
        val jsonObject = getDetailsJson(currentWallpaperBean)
        // True when tab 0 (oval) is selected, meaning the saved file will be a circular crop.
        val oval = selectedTabIndex == 0
        jsonObject.put("oval", oval)
        insertCodeClickEvent(
            this,
            "click_save_avatar_to_album",
            jsonObject.toString(),
            "保存头像到相册",
            TAG,
            TAG
        )
        trackAvatar("click_save_avatar_to_album", currentWallpaperBean, oval = oval)
        val coverUrl = currentWallpaperBean.coverUrl
        if (coverUrl.isNullOrBlank()) {
            MyToast(this, "图片地址无效").show()
            return
        }
        //检查登录状态
        if (UserInfoCache.getCache(this) == null) {
            selectAction = 1
            startLogin(currentWallpaperBean)
            return
        } else {
            // 已登录 → 检查VIP状态
            if (currentWallpaperBean.userRange == 2) { // VIP资源：需要验证VIP状态
                UserInfoMemberShipHelper(lifecycleScope).getMemberShip(
                    this,
                    object : UserInfoMemberShipHelper.MemberShipCallback {
                        override fun isVip(isVip: Boolean) {
                            if (isVip) {
                                saveToAlbum()
                            } else {
                                jumpToVipOpenActivity()
                            }
                        }
                    })
            } else {
                saveToAlbum()
            }
        }
    }

    /**
     * 调用SDK一键登录（传递原始头像信息，便于回调处理）
     */
    private fun startLogin(wallpaperBean: WallpaperBean) {
        // onSuccess below resumes with its own wallpaperBean parameter. Only the code-login
        // fallback path needs this cached copy.
        wallpaperBeanToLogin = wallpaperBean // 缓存当前头像信息
        LoginHelper(lifecycleScope).startOneKeyLogin(this, "头像详情页", object : LoginHelper.LoginCallback {
            override fun onSuccess(userInfo: UserInfo) {
                // 登录成功后继续之前的收藏/保存操作
                if (wallpaperBean.userRange == 2) {
                    // Reads the freshly cached user info rather than the userInfo argument.
                    // memberStatus 2 is the only value that lets a userRange 2 resource proceed.
                    val userInfo = UserInfoCache.getCache(this@HeadDetailsActivity)
                    if (userInfo != null && userInfo.memberStatus == 2) {
                        if (selectAction == 0) collectWallpaper(wallpaperBean) else saveToAlbum()
                    } else {
                        jumpToVipOpenActivity()
                    }
                } else if (selectAction == 0) {
                    collectWallpaper(wallpaperBean)
                } else {
                    saveToAlbum()
                }
            }

            // Hands the entry point on to the code-login screen. Its outcome arrives in
            // activityLoginResultLauncher, not in this callback.
            override fun onOneKeyLoginFailure(entryPoint: String) {
                // 一键登录不可用时进入登录页，结果由 activityLoginResultLauncher 处理
                activityLoginResultLauncher.launch(Intent(this@HeadDetailsActivity, CodeLoginDialogActivity::class.java).putExtra("entryPoint", entryPoint))
            }
        })
    }

    /**
     * 跳转到VIP开通界面
     */
    private fun jumpToVipOpenActivity() {
        // OpenVipTypeHelper decides where the user goes. Only when it calls onOpenVipDialog does
        // this screen also show OpenVipDialog, after the interface's default behaviour.
        OpenVipTypeHelper(lifecycleScope).jumpToOpenVipActivity(
            this,
            SourceFeature.VIP_HEAD.value,
            object : OpenVipTypeHelper.OnOpenVipCallBack {
                override fun onOpenVipDialog() {
                    super.onOpenVipDialog()
                    OpenVipDialog(SourceFeature.VIP_HEAD.value).show(supportFragmentManager, "OpenVipDialog")
                }
            })
    }

    private fun initTabIndicator() {
        // Example: switchLayout is 600 px wide with 20 px padding on each side. switchWidth is
        // 560, so each tab and the indicator are 280 px wide.
        val switchWidth = binding.switchLayout.width - binding.switchLayout.paddingLeft - binding.switchLayout.paddingRight
        tabIndicatorWidth = switchWidth / 2
        binding.tabIndicator.layoutParams = binding.tabIndicator.layoutParams.apply {
            width = tabIndicatorWidth
        }
        binding.tabIndicator.requestLayout()
        // Passing animate = false skips the same-index early return in moveTabIndicator, so the
        // restored or default tab is positioned and styled even when it equals the field's current
        // value.
        moveTabIndicator(selectedTabIndex, animate = false)
    }

    /**
     * Slides the indicator, updates the selected state of the two icons, and changes the head
     * shape with the same animate flag, keeping all three in step.
     */
    private fun moveTabIndicator(index: Int, animate: Boolean) {
        if (tabIndicatorWidth == 0) {
            binding.switchLayout.post {
                moveTabIndicator(index, animate)
            }
            return
        }
        if (selectedTabIndex == index && animate) {
            return
        }
        selectedTabIndex = index
        // Example: with a 280 px indicator, index 1 gives translationX 280 and index 0 gives 0.
        val targetX = tabIndicatorWidth.toFloat() * index
        // Cancelling first lets a quick second tap start from wherever the indicator currently is,
        // instead of fighting the running animation.
        binding.tabIndicator.animate().cancel()
        if (animate) {
            binding.tabIndicator.animate()
                .translationX(targetX)
                .setDuration(200L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else {
            binding.tabIndicator.translationX = targetX
        }
        if (index == 0) {
            binding.ovalIv.isSelected = true
            binding.rectangleIv.isSelected = false
        } else {
            binding.ovalIv.isSelected = false
            binding.rectangleIv.isSelected = true
        }
        applyHeadShape(index, animate)
    }

    private fun setupHeadOutline() {
        // A rounded rectangle whose radius is half the smaller side gives a circle on a square
        // view, or a capsule shape on a non-square one.
        binding.headIv.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, currentCornerRadius)
            }
        }
        binding.headIv.clipToOutline = true
    }

    private fun applyHeadShape(index: Int, animate: Boolean) {
        val headIv = binding.headIv
        if (headIv.width == 0 || headIv.height == 0) {
            headIv.post {
                applyHeadShape(index, animate)
            }
            return
        }
        // Example: a 400×300 view gives a radius of 150 for oval and 0 for square.
        val targetRadius = if (index == 0) {
            min(headIv.width, headIv.height) / 2f
        } else {
            0f
        }
        // Only one animator may write currentCornerRadius at a time. Because the new animation
        // starts from the current value, switching shape midway continues smoothly from the point
        // where the old one stopped.
        shapeAnimator?.cancel()
        // With no animation, or when already at the target, the radius is set directly and the
        // outline is refreshed once.
        if (!animate || currentCornerRadius == targetRadius) {
            currentCornerRadius = targetRadius
            headIv.invalidateOutline()
            return
        }
        shapeAnimator = ValueAnimator.ofFloat(currentCornerRadius, targetRadius).apply {
            duration = 250L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                currentCornerRadius = animator.animatedValue as Float
                headIv.invalidateOutline()
            }
            start()
        }
    }

    /**
     * 保存头像到相册（入口：检查条件+动态权限申请）
     */
    private fun saveToAlbum() {
        // A null coverUrl passes this check, and only a blank one is rejected here.
        if (isSaving) return
        val coverUrl = wallpaperBean?.coverUrl
        if (coverUrl != null && coverUrl.isBlank()) {
            MyToast(this, "图片地址无效").show()
            return
        }
        val requiredPermissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
        )
        // When XXPermissions reports the permissions as granted, the save starts at once.
        // Otherwise the tips dialog explains the request first.
        if (XXPermissions.isGranted(this, requiredPermissions)) {
            doSaveToAlbum()
        } else {
            showSavePermissionTips(requiredPermissions)
        }
    }

    /**
     * The system request starts only after the user confirms the tips dialog.
     * ApplyPermissionHelper runs doSaveToAlbum as its callback.
     */
    private fun showSavePermissionTips(permissions: Array<String>) {
        val tipsDialog = PermissionTipsDialog(
            this, "“辰光壁纸”想访问您的存储权限", "辰光壁纸需要您开启存储权限来完成头像保存到相册"
        )
        tipsDialog.show()
        tipsDialog.binding.confirmTv.setOnClickListener {
            tipsDialog.dismiss()
            ApplyPermissionHelper().checkPermission(this, permissions) {
                doSaveToAlbum()
            }
        }
    }

    /**
     * 实际执行保存到相册的业务逻辑（主线程处理UI，IO线程处理耗时操作）
     */
    private fun doSaveToAlbum() {
        isSaving = true
        val loadingDialog = LoadingDialog(this, "正在保存")
        loadingDialog.show()

        // Read on the main thread before launching, so switching tabs during a save does not
        // change the saved shape.
        val isCircle = selectedTabIndex == 0
        lifecycleScope.launch {
            // Glide's submit().get() blocks until the image is loaded, which is why loading,
            // cropping and writing all run on Dispatchers.IO. A load failure is thrown and reaches
            // the catch block, which shows the exception message.
            try {
                val success = withContext(Dispatchers.IO) {
                    // 获取头像原图 → 按形状裁剪 → 保存到相册
                    val source = Glide.with(this@HeadDetailsActivity)
                        .asBitmap()
                        .load(wallpaperBean?.coverUrl)
                        .submit()
                        .get()
                    saveBitmapToGallery(createShapedBitmap(source, isCircle))
                }
                if (success) {
                    MyToast(this@HeadDetailsActivity, "保存成功，请到相册查看头像").show()
                } else {
                    MyToast(this@HeadDetailsActivity, "保存失败").show()
                }
            } catch (e: Exception) {
                MyToast(this@HeadDetailsActivity, "保存失败\r\n${e.message}").show()
            } finally {
                // Runs on success, on failure and on exception alike, so a retry is always
                // possible afterwards and the loading dialog never stays open.
                isSaving = false
                loadingDialog.dismiss()
            }
        }
    }

    /** 根据选中形状裁剪位图：圆形模式输出透明背景圆形，方形模式输出居中正方形 */
    private fun createShapedBitmap(source: Bitmap, isCircle: Boolean): Bitmap {
        // Takes a centred square. Example: an 800×600 source gives size 600, left 100 and top 0,
        // which is a 600×600 crop of the middle.
        val size = minOf(source.width, source.height)
        val left = (source.width - size) / 2
        val top = (source.height - size) / 2
        val squareBitmap = Bitmap.createBitmap(source, left, top, size, size)
        if (!isCircle) {
            return squareBitmap
        }
        // ARGB_8888 keeps an alpha channel, so the area outside the circle stays transparent in
        // the PNG.
        val circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circleBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        // Example: size 600 gives a circle of radius 300 centred at (300, 300), filled through the
        // shader with the square image.
        canvas.drawCircle(radius, radius, radius, paint)
        // Bitmap.createBitmap can hand back the source itself. Only a separate intermediate bitmap
        // is recycled, and the source is left alone.
        if (squareBitmap != source) {
            squareBitmap.recycle()
        }
        return circleBitmap
    }

    /** 将位图保存到系统相册，Android 10 以上使用 MediaStore */
    private fun saveBitmapToGallery(bitmap: Bitmap): Boolean {
        val fileName = "head_${System.currentTimeMillis()}.png"
        // On Android 10 and later the file goes through MediaStore under Pictures. IS_PENDING 1
        // keeps the entry hidden from other apps until the write is complete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/辰光壁纸")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            // use closes the stream before IS_PENDING is cleared. A null stream, a failed compress
            // or a write error deletes the entry and makes the method return false, and the
            // caller then shows "保存失败".
            val written = runCatching {
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                } ?: false
            }.getOrDefault(false)
            if (!written) {
                contentResolver.delete(uri, null, null)
                return false
            }
            // Clearing IS_PENDING publishes the finished image to the gallery.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, values, null, null)
            return true
        }

        // Before Android 10 the file is written straight into a subfolder of the public Pictures
        // directory, which depends on the storage permission requested earlier.
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val saveDir = File(picturesDir, "辰光壁纸")
        // The directory is created on first use. If it cannot be created, the method reports
        // failure instead of throwing.
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            return false
        }
        val file = File(saveDir, fileName)
        // Returning false inside use still closes the stream before the method exits.
        FileOutputStream(file).use { outputStream ->
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                return false
            }
        }
        // Asks the media scanner to index the new file so it appears in the gallery.
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
        return true
    }

    /**
     * On success, this mutates the passed bean's isFavorite, which is the same object as the
     * wallpaperBean field when the call comes from this screen's click handlers. The next tap on
     * the collect button then cancels instead of adding. The EventBus event carries position with
     * a last argument of 1, so other screens can update the same item.
     */
    private fun collectWallpaper(wallpaperBean: WallpaperBean) {
        showLoadingDialog()

        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.apiService.collect(wallpaperBean.id, wallpaperBean.resType)
                }
                if (response.success) {
                    MyToast(mContext, "收藏成功\n可在个人中心查看").show()
                    wallpaperBean.isFavorite = true
                    binding.ivCollection.setImageResource(R.mipmap.ic_collect_black)
                    binding.tvCollection.text = "已收藏"
                    // 收藏成功后发送 EventBus 通知
                    EventBus.getDefault().post(EventBusCollectNotifyEvent(7, position, 1))
                } else {
                    toast(response.message)
                }
            } catch (e: Exception) {
                // Network or parsing exceptions show a generic retry message. A server-side
                // failure shows the server's message instead.
                toast("收藏失败，请重试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Mirrors collectWallpaper. On success it clears isFavorite, restores the un-collected icon,
     * and posts the event with a last argument of 0.
     */
    private fun cancelCollectWallpaper(wallpaperBean: WallpaperBean) {
        showLoadingDialog()

        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    RetrofitClient.apiService.cancelCollect(wallpaperBean.id, wallpaperBean.resType)
                }
                if (response.success) {
                    toast("取消收藏成功")
                    wallpaperBean.isFavorite = false
                    binding.ivCollection.setImageResource(R.mipmap.ic_collect_black_no)
                    binding.tvCollection.text = "收藏"
                    // 取消收藏成功后发送 EventBus 通知
                    EventBus.getDefault().post(EventBusCollectNotifyEvent(7, position, 0))
                } else {
                    toast(response.message)
                }
            } catch (e: Exception) {
                toast("取消收藏失败，请重试")
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * 获取头像详情的JSON对象
     */
    private fun getDetailsJson(wallpaperBean: WallpaperBean): JSONObject {
        try {
            return JSONObject().apply {
                put("isVip", wallpaperBean.userRange == 2) // 是否VIP内容
                put("resId", wallpaperBean.id)
                put("resType", wallpaperBean.resType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return JSONObject()
        }
    }

    /**
     * shareType and oval default to null for the events that do not use them. Here isVip is always
     * derived as userRange == 2.
     */
    private fun trackAvatar(
        event: String,
        wallpaperBean: WallpaperBean,
        shareType: String? = null,
        oval: Boolean? = null,
    ) {
        AbilityTracker.trackAvatar(
            this,
            event,
            wallpaperBean.id,
            wallpaperBean.resType,
            wallpaperBean.userRange == 2,
            shareType,
            oval,
        )
    }

    override fun onDestroy() {
        // Stops the radius animator so its update listener no longer touches the head view after
        // the screen is gone.
        shapeAnimator?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The same key is used both to read the avatar in onCreate and to pass it on to
         * HeadCustomActivity.
         */
        const val EXTRA_WALLPAPER_BEAN = "wallpaper_bean"
        const val EXTRA_DEFAULT_SQUARE_PREVIEW = "default_square_preview"
    }

}

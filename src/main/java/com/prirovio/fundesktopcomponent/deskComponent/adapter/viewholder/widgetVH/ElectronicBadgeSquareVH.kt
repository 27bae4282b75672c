/*
 * Shows a user photo fitted to a square badge front, and spins the badge one full turn around its
 * vertical axis on tap. Photos from the replace-photo panel pass through setBadgeFrontImage, which
 * draws them with applyFrontPhoto and records the path under key 135 in widgetCustomBean for the
 * next bind. startFlipAnimation chains runHalfFlip calls through animator end listeners.
 * isFlipping keeps spins from overlapping, and showingFront, read by both the spin and the
 * renderer, decides which face is visible.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeSquareWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.createSquareBadgeBitmap

/**
 * 方形电子徽章组件 ViewHolder，管理组件的加载、样式配置与展示。
 *
 * 默认组件类型 `052`
 */
class ElectronicBadgeSquareVH(
    val context: WidgetCustomActivity,
    widgetType: String = "052",
    val binding: ItemElectronicBadgeSquareWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * One half turn goes front to back and one goes back to front; each reads two entries of the
     * shared duration table, so the table must hold at least four.
     */
    companion object {
        /**
         * 总半翻转次数
         */
        private const val TOTAL_HALF_TURNS = 2
    }

    private var isFlipping = false
    /**
     * Tracks the visible face; it is toggled each time the badge passes edge-on.
     */
    private var showingFront = true

    override fun bind() {
        super.bind()
        actionInfo = "点击组件翻转吧唧"
        binding.flBadgeContent.cameraDistance = 8000 * context.resources.displayMetrics.density
        widgetCustomBean.resourceImgPathMap?.get(135)?.let { applyFrontPhoto(it) }
        binding.flBadge.setOnClickListener {
            // Clicks flip the badge only when this kind of holder is the activity's current one.
            if (context.currentWidgetVH !is ElectronicBadgeSquareVH) return@setOnClickListener
            startFlipAnimation()
        }
    }

    fun bindCustomVH(
        replacePhotoVH: ReplacePhotoVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // Clearing rather than appending keeps repeated bindCustomVH calls from stacking duplicate
        // panels.
        if (viewHolderList == null) viewHolderList = ArrayList() else viewHolderList?.clear()
        viewHolderList?.add(replacePhotoVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        replacePhotoVH.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 4) { path -> setBadgeFrontImage(path) }
        }
        this.bgColorVH?.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#E8E4F5", binding.ivBgImg)
        }
        transparentBgVH.transparentBgChange = { isTransparentBg(it, binding.ivBgImg) }
    }

    fun setBadgeFrontImage(imagePath: String) {
        applyFrontPhoto(imagePath)
        if (widgetCustomBean.resourceImgPathMap == null) widgetCustomBean.resourceImgPathMap = HashMap()
        // bind reads the same key, so the photo is restored on rebind.
        widgetCustomBean.resourceImgPathMap?.put(135, imagePath)
    }

    private fun applyFrontPhoto(imagePath: String) {
        val original = BitmapFactory.decodeFile(imagePath) ?: return
        val defaultStuff = BitmapFactory.decodeResource(context.resources, R.mipmap.electronic_badge_front_default_square)
        val run = Runnable {
            val w = binding.ivFront.width
            val h = binding.ivFront.height
            // Both view dimensions are passed to createSquareBadgeBitmap rather than a single
            // side; if either is still zero, the draw is skipped without a retry.
            if (w <= 0 || h <= 0) return@Runnable
            binding.ivFront.setImageBitmap(createSquareBadgeBitmap(original, w, h, defaultStuff))
            // Mid-spin on the back face, only the bitmap is replaced; the front reappears at the
            // next edge-on swap.
            if (showingFront) {
                binding.ivFront.visibility = View.VISIBLE
                binding.ivBadgeRing.visibility = View.VISIBLE
                binding.ivBack.visibility = View.GONE
            }
        }
        // Draws at once when the view is measured; otherwise it defers until after layout via
        // post.
        if (binding.ivFront.width > 0 && binding.ivFront.height > 0) run.run()
        else binding.ivFront.post(run)
    }

    private fun startFlipAnimation() {
        if (isFlipping) return
        isFlipping = true
        showingFront = true
        showFrontFace()
        binding.flBadgeContent.rotationY = 0f
        runHalfFlip(0)
    }

    private fun runHalfFlip(halfTurnIndex: Int) {
        // Past the last half turn, restore 0° and the front face, then release the guard for the
        // next tap.
        if (halfTurnIndex >= TOTAL_HALF_TURNS) {
            binding.flBadgeContent.rotationY = 0f
            showFrontFace()
            showingFront = true
            isFlipping = false
            return
        }
        // Half turn n uses segments 2n and 2n+1 of ElectronicBadgeCircleVH's table, e.g. n = 1
        // reads entries 2 and 3.
        val durationFirst = ElectronicBadgeCircleVH.SEGMENT_DURATION_MS[halfTurnIndex * 2]
        val durationSecond = ElectronicBadgeCircleVH.SEGMENT_DURATION_MS[halfTurnIndex * 2 + 1]
        val firstHalf = ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", 0f, 90f).apply {
            duration = durationFirst
            // Acceleration on the first segment and deceleration on the last give the whole spin a
            // soft start and stop, with constant speed in between.
            interpolator = if (halfTurnIndex == 0) AccelerateInterpolator() else LinearInterpolator()
        }
        firstHalf.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The face swap happens edge-on, where it cannot be seen; restarting at -90° makes
                // the new face rotate in toward 0° rather than past 90° into a mirrored view.
                showingFront = !showingFront
                if (showingFront) showFrontFace() else showBackFace()
                binding.flBadgeContent.rotationY = -90f
                ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", -90f, 0f).apply {
                    duration = durationSecond
                    interpolator = if (halfTurnIndex == TOTAL_HALF_TURNS - 1) DecelerateInterpolator() else LinearInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            runHalfFlip(halfTurnIndex + 1)
                        }
                    })
                    start()
                }
            }
        })
        firstHalf.start()
    }

    private fun showFrontFace() { binding.ivFront.visibility = View.VISIBLE; binding.ivBadgeRing.visibility = View.VISIBLE; binding.ivBack.visibility = View.GONE }
    private fun showBackFace() { binding.ivFront.visibility = View.GONE; binding.ivBadgeRing.visibility = View.GONE; binding.ivBack.visibility = View.VISIBLE }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        // Sets the default background for a new config, matching the fallback color passed in
        // bindCustomVH.
        widgetCustomBean.bgColor = Color.parseColor("#E8E4F5")
    }
}

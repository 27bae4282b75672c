/*
 * Shows a user photo cut into a heart on the front of a badge, and spins the badge one full turn
 * around its vertical axis when tapped. A photo picked in the replace-photo panel goes through
 * setBadgeFrontImage. That method draws it with applyFrontPhoto and stores its path under key 131
 * in widgetCustomBean, so bind can draw it again later. A tap runs startFlipAnimation, which
 * chains runHalfFlip calls through animator end listeners. isFlipping keeps spins from
 * overlapping, and showingFront, shared by the spin and the renderer, decides which face is
 * visible.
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
import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeHeartWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.createHeartBitmap

/**
 * 心形电子徽章组件 ViewHolder，管理组件的加载、样式配置与展示。
 *
 * 默认组件类型 `051`
 */
class ElectronicBadgeHeartVH(
    val context: WidgetCustomActivity,
    widgetType: String = "051",
    val binding: ItemElectronicBadgeHeartWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Two half turns take the badge from front to back and back to front. Each half turn reads two
     * durations, so ElectronicBadgeCircleVH.SEGMENT_DURATION_MS needs at least four entries.
     */
    companion object {
        /**
         * 总半翻转次数
         */
        private const val TOTAL_HALF_TURNS = 2
    }

    private var isFlipping = false
    /**
     * True while the front photo and ring are the visible face; it is toggled each time the badge
     * passes edge-on.
     */
    private var showingFront = true

    override fun bind() {
        super.bind()
        actionInfo = "点击组件翻转吧唧"
        // Camera distance is given in pixels, so it is scaled by screen density to keep the same
        // 3D perspective on every device.
        binding.flBadgeContent.cameraDistance = 8000 * context.resources.displayMetrics.density
        // 若有配置图则显示配置图
        widgetCustomBean.resourceImgPathMap?.get(131)?.let { path ->
            applyFrontPhoto(path)
        }
        binding.flBadge.setOnClickListener {
            // A tap only spins the badge while the activity's current widget holder is a heart
            // badge; otherwise the click is ignored.
            val leftOrRight = context.currentWidgetVH is ElectronicBadgeHeartVH
            if (!leftOrRight) return@setOnClickListener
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
        // Reusing and clearing the list keeps the three panels from being added twice when
        // bindCustomVH runs again.
        if (viewHolderList == null) viewHolderList = ArrayList() else viewHolderList?.clear()
        viewHolderList?.add(replacePhotoVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        replacePhotoVH.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 1) { path ->
                setBadgeFrontImage(path)
            }
        }
        this.bgColorVH?.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#E8E4F5", binding.ivBgImg)
        }
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    fun setBadgeFrontImage(imagePath: String) {
        applyFrontPhoto(imagePath)
        if (widgetCustomBean.resourceImgPathMap == null) {
            widgetCustomBean.resourceImgPathMap = HashMap()
        }
        // bind reads this same key, so a rebind restores the photo; the path is stored even when
        // decoding the file failed.
        widgetCustomBean.resourceImgPathMap?.put(131, imagePath)
    }

    private fun applyFrontPhoto(imagePath: String) {
        val original = BitmapFactory.decodeFile(imagePath) ?: return
        val defaultStuff = BitmapFactory.decodeResource(context.resources, R.mipmap.electronic_badge_front_default_heart)
        val run = Runnable {
            // The heart is drawn in a square whose side is the shorter view edge, e.g. a 300×240
            // view gives a 240-pixel bitmap.
            val size = minOf(binding.ivFront.width, binding.ivFront.height)
            if (size <= 0) return@Runnable
            val heartBitmap = createHeartBitmap(original, size, defaultStuff)
            binding.ivFront.setImageBitmap(heartBitmap)
            // If the back face is showing mid-spin, only the bitmap changes so the back stays
            // visible; the front returns at the next edge-on swap.
            if (showingFront) {
                binding.ivFront.visibility = View.VISIBLE
                binding.ivBadgeRing.visibility = View.VISIBLE
                binding.ivBack.visibility = View.GONE
            }
        }
        // Before layout the view size is zero, so drawing is posted to run after layout; if the
        // size is still zero then, nothing is drawn and nothing retries.
        if (binding.ivFront.width > 0 && binding.ivFront.height > 0) {
            run.run()
        } else {
            binding.ivFront.post(run)
        }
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
        // Past the last half turn the badge is reset to 0° with the front showing, and the guard
        // is released for the next tap.
        if (halfTurnIndex >= TOTAL_HALF_TURNS) {
            binding.flBadgeContent.rotationY = 0f
            showFrontFace()
            showingFront = true
            isFlipping = false
            return
        }
        val durationFirst = ElectronicBadgeCircleVH.SEGMENT_DURATION_MS[halfTurnIndex * 2]
        val durationSecond = ElectronicBadgeCircleVH.SEGMENT_DURATION_MS[halfTurnIndex * 2 + 1]
        val firstHalf = ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", 0f, 90f).apply {
            duration = durationFirst
            // Only the very first segment accelerates and only the very last decelerates, so the
            // whole spin eases in and out and keeps a steady speed at the joins.
            interpolator = if (halfTurnIndex == 0) AccelerateInterpolator() else LinearInterpolator()
        }
        firstHalf.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // At 90° the badge is edge-on, so the face swap is not seen; jumping to -90° lets
                // the new face turn in from the other side to 0° instead of going on to 180°,
                // where it would look mirrored.
                showingFront = !showingFront
                if (showingFront) showFrontFace() else showBackFace()
                binding.flBadgeContent.rotationY = -90f
                val secondHalf = ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", -90f, 0f).apply {
                    duration = durationSecond
                    interpolator = if (halfTurnIndex == TOTAL_HALF_TURNS - 1) DecelerateInterpolator() else LinearInterpolator()
                }
                secondHalf.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        runHalfFlip(halfTurnIndex + 1)
                    }
                })
                secondHalf.start()
            }
        })
        firstHalf.start()
    }

    private fun showFrontFace() {
        binding.ivFront.visibility = View.VISIBLE
        binding.ivBadgeRing.visibility = View.VISIBLE
        binding.ivBack.visibility = View.GONE
    }

    private fun showBackFace() {
        binding.ivFront.visibility = View.GONE
        binding.ivBadgeRing.visibility = View.GONE
        binding.ivBack.visibility = View.VISIBLE
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.bgColor = Color.parseColor("#E8E4F5")
    }
}

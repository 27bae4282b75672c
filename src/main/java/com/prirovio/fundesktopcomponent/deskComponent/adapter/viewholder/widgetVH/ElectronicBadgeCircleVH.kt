/*
 * Circular badge widget holder for the customization screen: it shows a front photo over a
 * background and flips the badge when tapped. bind sets up the preview and click handler, and
 * bindCustomVH wires the photo, background-colour and transparency editors to this preview and to
 * widgetCustomBean. Front-photo and background choices are written into widgetCustomBean so a
 * later bind can rebuild the preview. The flip chains two half turns of two 90° segments each, and
 * the isFlipping and showingFront flags decide which face is visible.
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

import com.prirovio.fundesktopcomponent.databinding.ItemElectronicBadgeCircleWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.createCircleBitmap

/**
 * 050 电子工牌挂件（圆形）
 * 点击后翻转：共两次半圈，每次半圈分两段 90°，正面→反面→正面
 * 每段时长见 SEGMENT_DURATION_MS
 */
class ElectronicBadgeCircleVH(val context: WidgetCustomActivity, widgetType: String = "050", val binding: ItemElectronicBadgeCircleWidgetBinding) : BaseWidgetVH(widgetType, binding.root) {

    private var isFlipping = false
    private var showingFront = true
    private var presetBgImagePath: String? = null

    /**
     * Copies the bean's background path, with blank treated as none; bind and bindCustomVH read
     * presetBgImagePath, so this must run before them for the preset image to take precedence.
     */
    fun onPresetResourcesApplied() {
        presetBgImagePath = widgetCustomBean.bgImagePath?.takeIf { it.isNotBlank() }
    }

    override fun bind() {
        super.bind()
        actionInfo = "点击组件翻转吧唧"
        // The camera distance is scaled by screen density so the Y rotation keeps the same
        // perspective on every screen; a large distance limits distortion while the badge is
        // edge-on.
        binding.flBadgeContent.cameraDistance = 8000 * context.resources.displayMetrics.density
        applyPreviewFromCustomBean()

        binding.flBadge.setOnClickListener {
            // The tap only flips when the activity's current holder is an ElectronicBadgeCircleVH.
            if (context.currentWidgetVH is ElectronicBadgeCircleVH) {
                startFlipAnimation()
            }
        }
    }

    fun bindCustomVH(replacePhotoVH: ReplacePhotoVH, bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        this.bgColorVH?.onSelectedBg = { selectedBg ->
            applySelectedBackground(selectedBg)
        }

        // Three cases in order: a preset image resets the picker to no image and white; else a
        // saved image is shown and passed to the picker; else only the saved colour is used.
        if (!presetBgImagePath.isNullOrBlank()) {
            applyPresetBackgroundImage(presetBgImagePath!!)
            bgColorVH.currentBgImagePath = null
            bgColorVH.currentBgColor = Color.WHITE
        } else if (!widgetCustomBean.bgImagePath.isNullOrBlank()) {
            val bgImagePath = widgetCustomBean.bgImagePath!!
            setBgImage(bgImagePath, binding.ivBgImg)
            bgColorVH.currentBgImagePath = bgImagePath
            bgColorVH.updateImgBg(bgImagePath)
            bgColorVH.currentBgColor = widgetCustomBean.bgColor
        } else {
            bgColorVH.currentBgImagePath = null
            bgColorVH.currentBgColor = widgetCustomBean.bgColor
            // A colour of 0 or white is left unapplied.
            if (widgetCustomBean.bgColor != 0 && widgetCustomBean.bgColor != Color.WHITE) {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        }

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        // The list is cleared rather than appended to, so binding again does not duplicate the
        // three editors.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(replacePhotoVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        replacePhotoVH.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 1) { imagePath ->
                setBadgeFrontImage(imagePath)
            }
        }

        transparentBgVH.transparentBgChange = { transparentBg ->
            isTransparentBg(transparentBg, binding.ivBgImg)
        }
    }

    private fun applySelectedBackground(selectedBg: String) {
        // The value "-1" brings back the preset image only when a preset exists; any other value,
        // or "-1" without a preset, goes to the colour handler with the default colour.
        if (selectedBg == "-1" && !presetBgImagePath.isNullOrBlank()) {
            applyPresetBackgroundImage(presetBgImagePath!!)
            return
        }

        setSelectedBgByDefaultColor(context, selectedBg, "#E8E4F5", binding.ivBgImg)
    }

    private fun applyPresetBackgroundImage(path: String) {
        // bgColorVH is null only while setBgImage runs and is then restored; callers set the
        // picker state themselves.
        val prevBgColorVH = bgColorVH
        bgColorVH = null  // 加载背景图期间暂时移除 bgColorVH，完成后恢复
        setBgImage(path, binding.ivBgImg)
        bgColorVH = prevBgColorVH
    }

    private fun applyPreviewFromCustomBean() {
        // 127：正面照片在 resourceImgPathMap 中的键
        widgetCustomBean.resourceImgPathMap?.get(127)
            ?.takeIf { it.isNotBlank() }
            ?.let(::applyFrontPhoto)

        // The preset path wins over the bean's path, for example preset "a.png" and bean "b.png"
        // gives "a.png".
        val bgPath = presetBgImagePath?.takeIf { it.isNotBlank() }
            ?: widgetCustomBean.bgImagePath?.takeIf { it.isNotBlank() }
        if (!bgPath.isNullOrBlank()) {
            applyPresetBackgroundImage(bgPath)
        }
    }

    fun setBadgeFrontImage(imagePath: String) {
        applyFrontPhoto(imagePath)
        if (widgetCustomBean.resourceImgPathMap == null) {
            widgetCustomBean.resourceImgPathMap = HashMap()
        }
        // The same key is read by applyPreviewFromCustomBean, so the photo comes back on the next
        // bind.
        widgetCustomBean.resourceImgPathMap?.put(127, imagePath)
    }

    private fun applyFrontPhoto(imagePath: String) {
        // A file that cannot be decoded is ignored and the current image stays.
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return
        val applyCircleBitmap = Runnable {
            // The bitmap is cut to the smaller side, for example a 300×280 view gives a 280
            // circle; if the view is still unmeasured when the posted runnable runs, nothing is
            // shown.
            val size = minOf(binding.ivFront.width, binding.ivFront.height)
            if (size <= 0) return@Runnable
            binding.ivFront.setImageBitmap(bitmap.createCircleBitmap(size))
            // Visibility changes only while the front is showing, so a new photo chosen during a
            // flip does not show the front on the back face.
            if (showingFront) {
                binding.ivFront.visibility = View.VISIBLE
                binding.ivBadgeRing.visibility = View.VISIBLE
                binding.ivBack.visibility = View.GONE
            }
        }
        if (binding.ivFront.width > 0 && binding.ivFront.height > 0) {
            applyCircleBitmap.run()
        } else {
            binding.ivFront.post(applyCircleBitmap)
        }
    }

    private fun startFlipAnimation() {
        // A tap while a flip is running is ignored; the flag is cleared only when the last half
        // turn ends.
        if (isFlipping) return
        isFlipping = true
        showingFront = true
        showFrontFace()
        binding.flBadgeContent.rotationY = 0f
        runHalfFlip(0)
    }

    private fun runHalfFlip(halfTurnIndex: Int) {
        // After TOTAL_HALF_TURNS the badge is put back at 0° with the front showing, ready for the
        // next tap.
        if (halfTurnIndex >= TOTAL_HALF_TURNS) {
            binding.flBadgeContent.rotationY = 0f
            showFrontFace()
            showingFront = true
            isFlipping = false
            return
        }

        // Half turn 0 uses segments 0 and 1 (700 ms out, 300 ms in), and half turn 1 uses segments
        // 2 and 3 (300 ms out, 700 ms in).
        val outDuration = SEGMENT_DURATION_MS[halfTurnIndex * 2]
        val inDuration = SEGMENT_DURATION_MS[halfTurnIndex * 2 + 1]

        val firstHalf = ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", 0f, 90f).apply {
            duration = outDuration
            interpolator = if (halfTurnIndex == 0) AccelerateInterpolator() else LinearInterpolator()
        }

        firstHalf.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The face is swapped at 90°, when the badge is edge-on, so the change cannot be
                // seen.
                showingFront = !showingFront

                if (showingFront) showFrontFace() else showBackFace()

                // Jumping from 90° to -90° keeps the badge edge-on, so turning back to 0° brings
                // the new face forward unmirrored.
                binding.flBadgeContent.rotationY = -90f
                ObjectAnimator.ofFloat(binding.flBadgeContent, "rotationY", -90f, 0f).apply {
                    duration = inDuration
                    interpolator = if (halfTurnIndex == 1) DecelerateInterpolator() else LinearInterpolator()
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
        // With a background image the colour becomes transparent; otherwise the default colour is
        // used.
        if (!widgetCustomBean.bgImagePath.isNullOrBlank()) {
            widgetCustomBean.bgColor = Color.TRANSPARENT
        } else {
            widgetCustomBean.bgColor = Color.parseColor("#E8E4F5")
        }
    }

    companion object {
        private const val TOTAL_HALF_TURNS = 2  // 两次半圈：正面 → 反面 → 正面

        // 每段 90° 的时长：第一次半圈 700ms + 300ms，第二次半圈 300ms + 700ms
        val SEGMENT_DURATION_MS = longArrayOf(700, 300, 300, 700)

        /**
         * Each half turn lasts 700 + 300 = 1000 ms and 300 + 700 = 1000 ms.
         */
        val HALF_TURN_DURATION_MS = longArrayOf(
            SEGMENT_DURATION_MS[0] + SEGMENT_DURATION_MS[1],
            SEGMENT_DURATION_MS[2] + SEGMENT_DURATION_MS[3]
        )
    }
}

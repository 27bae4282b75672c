/*
 * Drives a ten-slot photo carousel widget on the customization screen. bind fills the ImageViews
 * from photo paths already stored in widgetCustomBean. bindCustomVH then links the photo picker,
 * background-color and transparency holders and starts a back-and-forth scroll of listImage.
 * Adding and deleting photos both update imageListCropAfter and redraw through dealImageList and
 * putImageViewFromList. Both then update resourceImgPathMap with keys 0, 1, 2… in list order, so
 * the bean and the list stay in step.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.prirovio.fundesktopcomponent.databinding.ItemMorePhoto02CarouselWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.SelectPhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.dealImageList
import com.prirovio.fundesktopcomponent.util.putImageViewFromList
import com.prirovio.fundesktopcomponent.widget.MyToast

class MorePhotoStyle02CarouselVH(
    val context: WidgetCustomActivity,
    widgetType: String = "024",
    val binding: ItemMorePhoto02CarouselWidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {

    /**
     * Set in bindCustomVH and null until then, so updateImageList forwards nothing to the picker
     * before that call.
     */
    private var selectPhotoVH: SelectPhotoVH? = null

    /**
     * 处理过压缩的图片
     */
    private var imageListCropAfter: ArrayList<String> = ArrayList()

    /**
     * 可选择的照片数量
     */
    private val canSelectPhotoCount = 10

    /**
     * ImageView 列表
     */
    private var imageViewList: Array<ImageView>? = null

    /**
     * Paired animators whose end listeners start each other, giving an endless left-right scroll;
     * each is created at most once per holder, in bindCustomVH.
     */
    var animMoveToLeft: ObjectAnimator? = null
    var animMoveToRight: ObjectAnimator? = null

    override fun bind() {
        super.bind()

        //图片控件赋值
        imageViewList = arrayOf(
            binding.ivTargetImg01, binding.ivTargetImg02,
            binding.ivTargetImg03, binding.ivTargetImg04,
            binding.ivTargetImg05, binding.ivTargetImg06,
            binding.ivTargetImg07, binding.ivTargetImg08,
            binding.ivTargetImg09, binding.ivTargetImg10,
        )
        // Runs only when the bean already holds photos; the ten ImageViews above match the
        // canSelectPhotoCount limit of ten.
        if (widgetCustomBean.resourceImgPathMap != null && widgetCustomBean.resourceImgPathMap?.size != 0) {
            //已经有图片了，直接赋值
            //1.赋值
            imageListCropAfter.addAll(widgetCustomBean.resourceImgPathMap!!.values)
            //2.处理轮播列表
            imageListCropAfter = dealImageList(imageListCropAfter, canSelectPhotoCount)
            //3.添加进封面
            imageViewList?.let {
                putImageViewFromList(imageListCropAfter, it)
            }
        }
    }

    fun bindCustomVH(
        selectPhotoVH: SelectPhotoVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        this.selectPhotoVH = selectPhotoVH

        //设置依赖关系
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            //清空
            viewHolderList?.clear()
        }

        viewHolderList?.add(selectPhotoVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // An id of -1 means the add slot was tapped; any other id is cast to Int and used as the
        // index of the photo to delete.
        selectPhotoVH.onItemClick = { id: Any ->
            if (id == -1) { //添加图片
                // Remaining capacity: for example, 7 stored photos leave 10 - 7 = 3 to pick, and
                // at 10 the limit toast is shown instead.
                val canAddSize: Int = canSelectPhotoCount - imageListCropAfter.size
                if (canAddSize > 0) {
                    openAlbumGetPhotos(context, canAddSize, 3) {
                        updateImageList(it)
                    }
                } else {
                    MyToast(context, "最多只能添加" + canSelectPhotoCount + "张照片").show()
                }
            } else {
                //删除图片
                if (imageListCropAfter.size > id as Int) {
                    // The size check above means an out-of-range index is ignored rather than
                    // throwing. Removing shifts later photos down one place, and the map is then
                    // rebuilt from the list. For example, deleting index 1 from [a, b, c] yields
                    // {0=a, 1=c}.
                    imageListCropAfter.removeAt(id)
                    // Here the dealImageList result is used only for display and is not stored
                    // back into imageListCropAfter, unlike in bind.
                    val list = dealImageList(imageListCropAfter, canSelectPhotoCount)
                    //依赖图片的改变相应的改变轮播的宫格图片
                    imageViewList?.let {
                        putImageViewFromList(list, it)
                    }

                    //map删除该图片
                    widgetCustomBean.resourceImgPathMap = HashMap(imageListCropAfter.withIndex().associate { it.index to it.value })
                }
            }
        }

        // The fallback #000000 matches initDefaultConfig; unlike LotteryVH, this callback leaves
        // ivBgImg visibility and the transparency flag unchanged.
        this.bgColorVH?.onSelectedBg = { path ->
            setSelectedBgByDefaultColor(context, path, "#000000", binding.ivBgImg)
        }

        //透明背景选中变化
        transparentBgVH.transparentBgChange = { isCheck ->
            isTransparentBg(isCheck, binding.ivBgImg)
        }

        // The travel distance is how much wider listImage is than ivBgImg, and it is read only
        // once, here. For example, widths of 1000 and 400 give a range of -600 to 0. This animator
        // slides from -600 back to 0 over 13 s.
        if (animMoveToLeft == null) {
            animMoveToLeft =
                ObjectAnimator.ofFloat(
                    binding.listImage, "translationX", -(binding.listImage.width.toFloat() - binding.ivBgImg.width), 0f
                )
            animMoveToLeft!!.interpolator = DecelerateInterpolator()
            animMoveToLeft!!.duration = 13000L
            animMoveToLeft!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animMoveToRight?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            Log.e(TAG, "bind: animMoveToLeft != null")
        }

        // Mirror of the animator above: it moves from 0 to the negative offset, and its end
        // listener starts animMoveToLeft, closing the loop.
        if (animMoveToRight == null) {
            animMoveToRight = ObjectAnimator.ofFloat(
                binding.listImage,
                "translationX",
                0f,
                -(binding.listImage.width.toFloat() - binding.ivBgImg.width)
            )
            animMoveToRight!!.interpolator = DecelerateInterpolator()
            animMoveToRight!!.duration = 13000L
            animMoveToRight!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animMoveToLeft?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            Log.e(TAG, "bind: animMoveToRight != null")
        }

        Log.e(TAG, "bindCustomVH: animMoveToRight = ${animMoveToRight == null}")
        // Starts the loop only when neither direction is running, so a repeated bindCustomVH call
        // does not restart the scroll or run it twice.
        if (animMoveToRight != null && !animMoveToRight!!.isRunning && animMoveToLeft?.isRunning != true) {
            animMoveToRight?.start()
            Log.e(TAG, "bindCustomVH: 应该执行滚动动画 ${animMoveToRight == null}")
        }
    }

    /**
     * 更新图片列表
     */
    fun updateImageList(imagePath: String) {
        // Receives one path per call from the album callback in bindCustomVH; the picker holder is
        // updated first, then the carousel is redrawn.
        selectPhotoVH?.updateImageList(imagePath)

        imageListCropAfter.add(imagePath)

        //处理轮播列表
        val list = dealImageList(imageListCropAfter, canSelectPhotoCount)
        //依赖图片的改变相应的改变轮播的宫格图片
        imageViewList?.let {
            putImageViewFromList(list, it)
        }

        //map添加该图片
        if (widgetCustomBean.resourceImgPathMap == null) {
            widgetCustomBean.resourceImgPathMap = HashMap()
        }
        // The new key is the current map size, so {0=a, 1=b} gets key 2; this continues the 0..n-1
        // numbering that the delete path rebuilds.
        widgetCustomBean.resourceImgPathMap?.put(widgetCustomBean.resourceImgPathMap?.size!!, imagePath)
    }


    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)

        // Black default, also passed as the fallback color in onSelectedBg above.
        widgetCustomBean.bgColor = Color.parseColor("#000000")
    }
}

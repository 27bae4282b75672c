/*
 * Drives the charms widget preview, whose main content is an image the user picks. bind restores a
 * saved image from the bean's image-path map. bindCustomVH connects the photo replacement,
 * background color and transparency editors, copying the bean's current values in before attaching
 * listeners. Both the restore and the album upload use key 53, so an uploaded image and its later
 * restore refer to the same entry.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemFortunaCharmsWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class FortuneCharmsVH(
    val context: WidgetCustomActivity,
    widgetType: String = "011",
    val binding: ItemFortunaCharmsWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    override fun bind() {
        super.bind()
        /**
         * 设置已保存的图片
         */
        if (widgetCustomBean.resourceImgPathMap != null) {
            // Only key 53 is read. If the map exists but has no entry for that key, apply is
            // skipped and ivImage is left as it is.
            widgetCustomBean.resourceImgPathMap!![53]?.apply {
                setTargetImage(53, this, binding.ivImage)
            }
        }
    }

    /**
     * The same hex is passed as the fallback to setSelectedBgByDefaultColor below, so the two
     * values must stay in step.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)

        /**
         * 背景颜色默认值
         */
        widgetCustomBean.bgColor = Color.parseColor("#89210D")
    }

    fun bindCustomVH(
        replacePhotoVH: ReplacePhotoVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        /**
         * 背景颜色
         */
        bgColorVH.currentBgColor = widgetCustomBean.bgColor

        /**
         * 背景图片
         */
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this@FortuneCharmsVH.bgColorVH = bgColorVH
        this@FortuneCharmsVH.transparentBgVH = transparentBgVH

        // Clears an existing list or creates one, so repeated calls leave exactly these three
        // editors in this order.
        viewHolderList?.also {
            it.clear()
        } ?: run {
            viewHolderList = arrayListOf()
        }

        viewHolderList?.apply {
            add(replacePhotoVH)
            add(bgColorVH)
            add(transparentBgVH)
        }

        /**
         * 设置上传图片监听器
         */
        replacePhotoVH.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 1) {
                // The picked photo is set through setTargetImage with the same key 53 that bind
                // reads back.
                setTargetImage(53, it, binding.ivImage)
            }
        }

        /**
         * 添加背景颜色监听器
         */
        this@FortuneCharmsVH.bgColorVH?.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#89210D", binding.ivBgImg)
        }

        /**
         * 添加是否透明背景的监听
         */
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }
}

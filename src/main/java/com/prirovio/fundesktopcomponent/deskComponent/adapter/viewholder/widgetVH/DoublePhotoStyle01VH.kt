/*
 * Drives the editor preview of a two-photo widget, style 01, and ties four option panels to the
 * shared WidgetCustomBean. Photos live in the bean's resourceImgPathMap under key 29 for the first
 * image view and key 31 for the second. bind reads these keys back, and the upload callbacks pass
 * the same keys to setTargetImage. bindCustomVH seeds the background and transparency panels from
 * the bean, rebuilds viewHolderList, and installs the callbacks.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color

import com.prirovio.fundesktopcomponent.databinding.ItemDoublePhoto01WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * 双照片组件（样式01）
 */
class DoublePhotoStyle01VH(
    val context: WidgetCustomActivity,
    widgetType: String = "005",
    val binding: ItemDoublePhoto01WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * The default background #D4D2E7 is also passed to setSelectedBgByDefaultColor below, so both
     * values must change together.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.bgColor =
            Color.parseColor("#D4D2E7")
    }

    /**
     * The base bind runs first. After it, each saved photo is restored only if both the map and
     * its key exist; otherwise that image view is left as it is.
     */
    override fun bind() {
        super.bind()
        //回显照片
        val pathMap1 = widgetCustomBean.resourceImgPathMap
        pathMap1?.get(29)?.let { setTargetImage(29, it, binding.ivImg01) }

        // pathMap2 is the same map as pathMap1, read a second time.
        val pathMap2 = widgetCustomBean.resourceImgPathMap
        pathMap2?.get(31)?.let { setTargetImage(31, it, binding.ivImg02) }

    }

    /**
     * 绑定自定义view
     */
    fun bindCustomVH(
        replacePhotoVH01: ReplacePhotoVH,
        replacePhotoVH02: ReplacePhotoVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        // Only the background and transparency panels are seeded here; the photo panels get just
        // their callbacks.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // Clearing an existing list makes a repeated call replace the four panels instead of
        // appending them. The add order is photo 1, photo 2, background, transparency.
        if (viewHolderList == null) {
            viewHolderList = ArrayList<BaseViewHolder>()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(replacePhotoVH01)
        viewHolderList?.add(replacePhotoVH02)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        //上传图片01回调
        replacePhotoVH01.uploadImgClick = {
            openAlbumGetSinglePhoto(
                context,
                3
            ) {
                // The picked path goes to setTargetImage under key 29, the same key bind reads,
                // linking this picker to ivImg01.
                setTargetImage(29, it, binding.ivImg01)
            }
        }
        //上传图片02回调
        replacePhotoVH02.uploadImgClick = {
            openAlbumGetSinglePhoto(
                context,
                3
            ) {
                // Key 31 pairs this picker with ivImg02. It passes the same 3 to
                // openAlbumGetSinglePhoto as the first picker.
                setTargetImage(31, it, binding.ivImg02)
            }
        }
        //背景颜色改变回调
        bgColorVH?.onSelectedBg = { colorBgMode ->
            setSelectedBgByDefaultColor(
                context,
                colorBgMode,
                "#D4D2E7",
                binding.ivBgDefault
            )
        }
        //透明背景变化回调
        transparentBgVH.transparentBgChange = { isTransparentBg ->
            this.isTransparentBg(isTransparentBg, binding.ivBgDefault)
        }
    }
}

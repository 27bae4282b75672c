/*
 * Drives the editor preview of a two-photo widget, style 02, and ties four option panels to the
 * shared WidgetCustomBean. Photos live in the bean's resourceImgPathMap under key 35 for the first
 * image view and key 37 for the second. bind restores them from those keys, and the upload
 * callbacks pass the same keys to setTargetImage. bindCustomVH seeds the background and
 * transparency panels from the bean, rebuilds viewHolderList, and installs the callbacks.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color

import com.prirovio.fundesktopcomponent.databinding.ItemDoublePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * 双照片组件（样式02）
 */
class DoublePhotoStyle02VH(
    val context: WidgetCustomActivity,
    widgetType: String = "021",
    val binding: ItemDoublePhoto02WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * The default background #E8E2D2 is repeated in the background callback below, so both must be
     * changed together.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.bgColor =
            Color.parseColor("#E8E2D2")
    }

    /**
     * The base bind runs first. Each saved photo is then shown only when both the map and its key
     * are present; a missing entry leaves that image view untouched.
     */
    override fun bind() {
        super.bind()
        //回显照片
        val pathMap1 = widgetCustomBean.resourceImgPathMap
        pathMap1?.get(35)?.let { setTargetImage(35, it, binding.ivImg01) }

        // pathMap2 reads the same map as pathMap1.
        val pathMap2 = widgetCustomBean.resourceImgPathMap
        pathMap2?.get(37)?.let { setTargetImage(37, it, binding.ivImg02) }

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
        // The photo panels are not seeded from the bean; only background color, background image
        // path and transparency are.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // Clearing an existing list keeps a repeated call from stacking duplicate panels. The
        // order after refilling is photo 1, photo 2, background, transparency.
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
                // Key 35 matches what bind reads, so this photo is restored into ivImg01 on a
                // later bind.
                setTargetImage(35, it, binding.ivImg01)
            }
        }
        //上传图片02回调
        replacePhotoVH02.uploadImgClick = {
            openAlbumGetSinglePhoto(
                context,
                3
            ) {
                // Key 37 pairs this picker with ivImg02. The 3 passed to openAlbumGetSinglePhoto
                // is the same for both pickers.
                setTargetImage(37, it, binding.ivImg02)
            }
        }
        //背景颜色改变回调
        bgColorVH?.onSelectedBg = { colorBgMode ->
            setSelectedBgByDefaultColor(
                context,
                colorBgMode,
                "#E8E2D2",
                binding.ivBgDefault
            )
        }
        //透明背景变化回调
        transparentBgVH.transparentBgChange = { isTransparentBg ->
            this.isTransparentBg(isTransparentBg, binding.ivBgDefault)
        }
    }
}

/*
 * Shows the preview for a second three-photo widget layout and connects it to the same
 * customization panels as the first style. bind() restores saved photos stored under keys 61, 63
 * and 65, and bindCustomVH() copies the bean's background state into the panel view holders before
 * hooking their callbacks to this layout's views. Each key is used both when restoring a photo and
 * when a new one is picked, so the two places must stay in step. initDefaultConfig() sets a
 * default background color that the background picker reuses.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemThreePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class ThreePhotoStyle02VH(
    val context: WidgetCustomActivity,
    widgetType: String = "022",
    val binding: ItemThreePhoto02WidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {

    /**
     * Binds the base state first, then puts each stored photo on its view. A null map or an absent
     * key skips that view.
     */
    override fun bind() {
        super.bind()

        //设置更换的照片
        widgetCustomBean.resourceImgPathMap?.let {
            it[61]?.let { setTargetImage(61, it, binding.ivImg01) }
        }
        widgetCustomBean.resourceImgPathMap?.let {
            it[63]?.let { setTargetImage(63, it, binding.ivImg02) }
        }
        widgetCustomBean.resourceImgPathMap?.let {
            it[65]?.let { setTargetImage(65, it, binding.ivImg03) }
        }
    }

    fun bindCustomVH(
        replacePhotoVH01: ReplacePhotoVH,
        replacePhotoVH02: ReplacePhotoVH,
        replacePhotoVH03: ReplacePhotoVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        // Clearing instead of replacing keeps repeated calls from piling up entries. The five
        // entries are added in panel order: photos one to three, background color, transparency.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(replacePhotoVH01)
        viewHolderList?.add(replacePhotoVH02)
        viewHolderList?.add(replacePhotoVH03)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // A photo picked through each panel goes to the same key and image view that bind() reads
        // it back from.
        replacePhotoVH01.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(61, path, binding.ivImg01)
            }
        }
        replacePhotoVH02.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(63, path, binding.ivImg02)
            }
        }
        replacePhotoVH03.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(65, path, binding.ivImg03)
            }
        }

        // Falls back to the same color that initDefaultConfig() assigns.
        this.bgColorVH?.let {
            it.onSelectedBg = { selectedBg ->
                setSelectedBgByDefaultColor(context, selectedBg, "#E8E2D2", binding.ivBgDefault)
            }
        }

        //透明背景点击情况
        transparentBgVH.transparentBgChange = { isChecked ->
            isTransparentBg(isChecked, binding.ivBgDefault)
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        // Assigned after the super call, so it overrides any color the base default sets.
        widgetCustomBean.bgColor = Color.parseColor("#E8E2D2")
    }
}

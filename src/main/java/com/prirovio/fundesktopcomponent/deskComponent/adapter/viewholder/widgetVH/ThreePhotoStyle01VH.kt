/*
 * Renders a three-photo widget preview and links it to the customization panel. bind() restores
 * saved photos from the bean's image map under keys 41, 43 and 45, and bindCustomVH() seeds the
 * panel from the same bean and wires each panel callback back to a view here. A picked photo must
 * go to the same key that bind() reads, or the view and the stored path would disagree.
 * initDefaultConfig() sets the background color that the background picker also uses as its
 * fallback.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemThreePhoto01WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class ThreePhotoStyle01VH(
    val context: WidgetCustomActivity,
    widgetType: String = "014",
    val binding: ItemThreePhoto01WidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {

    /**
     * Runs the base binding first, then applies each saved photo. A null map or a missing key
     * leaves that image view untouched.
     */
    override fun bind() {
        super.bind()

        //设置更换的照片
        widgetCustomBean.resourceImgPathMap?.let {
            it[41]?.let { setTargetImage(41, it, binding.ivImg01) }
        }
        widgetCustomBean.resourceImgPathMap?.let {
            it[43]?.let { setTargetImage(43, it, binding.ivImg02) }
        }
        widgetCustomBean.resourceImgPathMap?.let {
            it[45]?.let { setTargetImage(45, it, binding.ivImg03) }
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

        // Reuses the list when it already exists, so a second call still holds five entries rather
        // than ten. The entries stay in panel order: three photo pickers, then background color,
        // then transparency.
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

        // Each picker opens the album for one photo and sends the chosen path to its own key and
        // view, the same pair that bind() restores.
        replacePhotoVH01.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(41, path, binding.ivImg01)
            }
        }
        replacePhotoVH02.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(43, path, binding.ivImg02)
            }
        }
        replacePhotoVH03.uploadImgClick = {
            openAlbumGetSinglePhoto(context, 3) { path ->
                setTargetImage(45, path, binding.ivImg03)
            }
        }

        // Reads the field assigned just above. The fallback color matches the one set in
        // initDefaultConfig().
        this.bgColorVH?.let {
            it.onSelectedBg = { selectedBg ->
                setSelectedBgByDefaultColor(context, selectedBg, "#D4D2E7", binding.ivBgDefault)
            }
        }

        //透明背景点击情况
        transparentBgVH.transparentBgChange = { isChecked ->
            isTransparentBg(isChecked, binding.ivBgDefault)
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        // Set after the super call, so it replaces any background color the base default assigns.
        widgetCustomBean.bgColor = Color.parseColor("#D4D2E7")
    }
}

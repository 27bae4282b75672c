/*
 * Shows a widget preview with one replaceable photo, and wires the photo, background color and
 * transparency panels to it. The photo path is read from resourceImgPathMap under key 21. bind
 * reapplies it through setTargetImage, and the replace panel's callback picks one album image and
 * hands it to setTargetImage with the same key. Background choices fall back to the color that
 * initDefaultConfig sets.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto01FixedWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * 只支持更改照片、背景的定制
 */
class SinglePhotoStyle01FixedVH(val context: WidgetCustomActivity, widgetType:String="013", val binding:ItemSinglePhoto01FixedWidgetBinding):
    BaseWidgetVH(widgetType,binding.root) {

    override fun bind() {
        super.bind()
        // Inside the inner apply, this is the stored path string, not the image view. When key 21
        // holds no path, the ?. chain stops and the image is left as it is.
        binding.ivTargetImg.apply {
            //修改此WidgetVH 目标图片
            widgetCustomBean.resourceImgPathMap?.get(21)?.apply {
                setTargetImage(21,this,binding.ivTargetImg)
            }
        }
    }

    /**
     * The panels get the bean's background state before callbacks are registered. viewHolderList
     * is cleared and refilled, so a repeat call still leaves three entries in photo, color,
     * transparency order.
     */
    fun bindCustomVH(replacePhotoVH:  ReplacePhotoVH,bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        //设置bgColorVH TransparentBgVH默认值
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        if(viewHolderList==null){
             viewHolderList= ArrayList()
        }else{
            viewHolderList?.clear()
        }
        viewHolderList?.add(replacePhotoVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        //当图片VH触发替换事件，开启openAlbumGetSinglePhoto->设置此Widget目标图片
        val vh = this
        // Uses key 21, the same key bind reads back from resourceImgPathMap.
        replacePhotoVH.uploadImgClick = {
            vh.openAlbumGetSinglePhoto(context,1) {
                //修改此WidgetVH 目标图片
                vh.setTargetImage(21,it,binding.ivTargetImg)
            }
        }

        //当背景VH选择了某个背景，设置此WidgetVH背景
        vh.bgColorVH?.onSelectedBg = {
            vh.setSelectedBgByDefaultColor(context,it,"#D6D0AF",binding.ivBgImg)
        }
        //是否透明背景
        transparentBgVH.transparentBgChange = {
            vh.isTransparentBg(it,binding.ivBgImg)
        }
    }

    /**
     * The default background is set to #D6D0AF after the super defaults, the same color
     * onSelectedBg uses as its fallback.
     */
    override fun initDefaultConfig(widgetCustomBean:WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        //设置默认背景色
        widgetCustomBean.bgColor =  Color.parseColor("#D6D0AF")
    }
}

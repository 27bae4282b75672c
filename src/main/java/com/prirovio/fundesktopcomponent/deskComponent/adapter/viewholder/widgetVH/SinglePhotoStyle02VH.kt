/*
 * Shows a widget preview with one replaceable photo, and wires the photo, background color and
 * transparency panels to it. The photo path is read from resourceImgPathMap under key 25. bind
 * reapplies it with setTargetImage, and the replace panel's callback picks one album image and
 * passes it on under that key. Background choices fall back to black, the color initDefaultConfig
 * sets.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.ReplacePhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 * Widget type defaults to 020. Its settings live in the widgetCustomBean inherited from
 * BaseWidgetVH.
 */
class SinglePhotoStyle02VH(val context: WidgetCustomActivity, widgetType: String="020", val binding: ItemSinglePhoto02WidgetBinding):
    BaseWidgetVH(widgetType,binding.root) {
    /**
     * The stored photo is applied only when key 25 holds a path; otherwise the target image is
     * left untouched.
     */
    override fun bind() {
        super.bind()
        //修改此WidgetVH 目标图片
        widgetCustomBean.resourceImgPathMap?.get(25)?.apply { setTargetImage(25,this,binding.ivTargetImg) }
    }

    /**
     * The panels get the bean's background state before callbacks are registered. viewHolderList
     * is cleared and refilled, so a repeat call keeps three entries in photo, color, transparency
     * order.
     */
    fun bindCustomVH(replacePhotoVH: ReplacePhotoVH,bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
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
        // Uses key 25, matching the key bind reads from resourceImgPathMap.
        replacePhotoVH.uploadImgClick = {
            vh.openAlbumGetSinglePhoto(context,1) {
                //修改此WidgetVH 目标图片
                vh.setTargetImage(25,it,binding.ivTargetImg)
            }
        }

        //当背景VH选择了某个背景，设置此WidgetVH背景
        vh.bgColorVH?.onSelectedBg = {
            vh.setSelectedBgByDefaultColor(context,it,"#000000",binding.ivBgImg)
        }
        //是否透明背景
        transparentBgVH.transparentBgChange = {
            vh.isTransparentBg(it,binding.ivBgImg)
        }
    }

    /**
     * Runs after the super defaults and sets black, the same color onSelectedBg passes as its
     * fallback.
     */
    override fun initDefaultConfig(widgetCustomBean:WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.bgColor =  Color.parseColor("#000000")
    }
}

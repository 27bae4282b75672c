/*
 * Shows a widget preview that cycles through up to ten user-chosen photos, and wires up the panels
 * that edit it. bind rebuilds the flipper from the photo paths saved in widgetCustomBean.
 * bindCustomVH copies the bean's current values into the four panels and registers callbacks that
 * write changes back to the bean and the preview. Adding or deleting a photo changes
 * imageListCropAfter first, then rewrites resourceImgPathMap so each key equals a list position.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemSinglePhoto01CarouselWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.SingleImageFlipperAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CarouselTimeVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.SelectPhotoVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 支持多元素定制的轮播照片widgetType = 023
 */
class SinglePhotoStyle01CarouselVH(val context: WidgetCustomActivity,widgetType:String = "023", val binding:ItemSinglePhoto01CarouselWidgetBinding):
    BaseWidgetVH(widgetType,binding.root) {
    //自定义元素VH
    private var selectPhotoVH: SelectPhotoVH? = null
    /**
     * A new adapter is built on every bind. The add and delete paths call notifyDataSetChanged on
     * it through ?., so before bind has run those refreshes are skipped.
     */
    private var singleImageFlipperAdapter : SingleImageFlipperAdapter?=null
    //裁剪过后的可显示图片List
    private var imageListCropAfter = ArrayList<String>()
    //最大可选照片数目
    private val canSelectPhotoCount =10

    /**
     * The image list is seeded from the saved map values before the adapter is built. The list is
     * cleared first, so binding again does not append the stored paths a second time.
     */
    override fun bind() {
        super.bind()
        imageListCropAfter.clear()
        if(widgetCustomBean.resourceImgPathMap!=null && widgetCustomBean.resourceImgPathMap!!.size!=0){
            imageListCropAfter.addAll(widgetCustomBean.resourceImgPathMap!!.values)
        }
        singleImageFlipperAdapter = SingleImageFlipperAdapter(context,imageListCropAfter)
        // The flip interval comes from the saved carousel time, the same value bindCustomVH gives
        // to the time panel.
        binding.adapterViewFlipper.flipInterval  = widgetCustomBean.carouseTime
        binding.adapterViewFlipper.adapter = singleImageFlipperAdapter
    }

    /**
     * Panel defaults are copied from the bean before any callback is registered. viewHolderList is
     * reused and cleared, so calling this again replaces the four entries (photo picker, carousel
     * time, background color, transparency) rather than duplicating them.
     */
    fun bindCustomVH(selectPhotoVH: SelectPhotoVH,carouselTimeVH: CarouselTimeVH,bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        //绑定定制VH参数
        carouselTimeVH.carouseTimeValue = widgetCustomBean.carouseTime
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        //绑定BgColorVH TransparentBgVH
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        this.selectPhotoVH = selectPhotoVH
        if(viewHolderList==null){
            viewHolderList = ArrayList()
        }else{
            viewHolderList?.clear()
        }
        viewHolderList?.add(selectPhotoVH)
        viewHolderList?.add(carouselTimeVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)


        //选图VH点击：-1为添加照片（openAlbumGetPhotos->updateImageList），否则删除对应位置的照片并重建resourceImgPathMap
        val vh = this
        selectPhotoVH.onItemClick = {
            if(it == -1){
                // Remaining slots: with 7 photos shown, the album is opened for at most 3 more. At
                // 10 the count is 0, and a toast reports the limit instead.
                var imgCount = vh.canSelectPhotoCount - vh.imageListCropAfter.size
                if(imgCount>0){
                    vh.openAlbumGetPhotos(vh.context,imgCount,1) {
                        // Each path the album callback delivers goes through updateImageList, one
                        // path per call.
                        it1 -> vh.updateImageList(it1)
                    }
                }else{
                    MyToast(vh.context,"最多只能添加${vh.canSelectPhotoCount}张照片").show()
                }
            }else{
                // Indexes at or past the list size are ignored. After a delete the map is rebuilt
                // from scratch, so removing index 1 from [a,b,c] leaves {0:a,1:c}. If the map is
                // null, the ?. calls leave it null.
                if(vh.imageListCropAfter.size>it){
                    vh.imageListCropAfter.removeAt(it)
                    vh.singleImageFlipperAdapter?.notifyDataSetChanged()
                    vh.widgetCustomBean.resourceImgPathMap?.clear()
                    for(i in 0 until vh.imageListCropAfter.size){
                        vh.widgetCustomBean.resourceImgPathMap?.put(i,vh.imageListCropAfter[i])
                    }
                }
            }
        }

        // A new time takes effect on the running flipper at once and is saved to the bean, which
        // the next bind reads.
        carouselTimeVH.timeChangeListener = {
            vh.binding.adapterViewFlipper.flipInterval = it
            vh.widgetCustomBean.carouseTime = it
        }
        //当背景VH选择了某个背景，设置此WidgetVH背景
        vh.bgColorVH?.onSelectedBg = {
            vh.setSelectedBgByDefaultColor(vh.context,it,
                "#D6D0AF",vh.binding.ivBgImg)
        }
        //是否透明背景
        transparentBgVH.transparentBgChange = {
            vh.isTransparentBg(it,vh.binding.ivBgImg)
        }
    }

    /**
     * The picker panel is told first, then the path is appended and the flipper refreshed. The map
     * is then created if null, or else cleared, and refilled with index keys: [a,b] plus c gives
     * {0:a,1:b,2:c}.
     */
    fun updateImageList(imagePath:String){
        selectPhotoVH?.updateImageList(imagePath)
        //更新列表
        imageListCropAfter?.add(imagePath)
        singleImageFlipperAdapter?.notifyDataSetChanged()
        //更新Map，key为序号，value为图片路径
        if(widgetCustomBean.resourceImgPathMap == null){
            widgetCustomBean.resourceImgPathMap = HashMap()
        }else{
            widgetCustomBean.resourceImgPathMap!!.clear()
        }
        for(i in 0 until imageListCropAfter.size){
            widgetCustomBean.resourceImgPathMap!!.put(i,imageListCropAfter[i])
        }

    }

    /**
     * The super defaults are applied first and the background color is then overwritten, so it
     * matches the fallback color passed to setSelectedBgByDefaultColor in bindCustomVH.
     */
    override fun initDefaultConfig(widgetCustomBean:WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        //设置默认背景色
        widgetCustomBean.bgColor =  Color.parseColor("#D6D0AF")
    }
}
